/*
 * Fills a grid with picture entries fetched in a single request and opens a tapped entry in
 * WebViewActivity. loadData sends page -1 to getBeautyPicture, parses each element of the reply's
 * content array into a PictureBeautyBean with Gson, and only after the whole array parses does it
 * install a new HomePictureBeautyAdapter and click listener on the grid. The id read from the
 * reply is captured by that listener and sent with every item opened from this load. Each
 * successful call to loadData builds a fresh adapter instead of appending to the old one.
 */
package com.zf.fivegame.browser.fragment.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.ui.activity.WebViewActivity;
import com.zf.fivegame.browser.ui.home.adapter.HomePictureBeautyAdapter;
import com.zf.fivegame.browser.ui.home.bean.PictureBeautyBean;
import com.zf.fivegame.browser.ui.myview.CustomScrollViewPager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页美图
 */
@SuppressLint("ValidFragment")
public class NewPictureFragment extends BaseGridFragment {

    /**
     * The pager goes straight to BaseGridFragment; because the fragment takes a constructor
     * argument, the ValidFragment lint check is suppressed on the class.
     */
    public NewPictureFragment(CustomScrollViewPager customScrollViewPager) {
        super(customScrollViewPager);
    }

    @Override
    protected void loadData(){
        JSONObject params = new JSONObject();
        try {
            // A fixed page of -1 is sent, and nothing in this fragment ever asks for another page.
            params.put("page",-1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getRequest().getBeautyPicture(params, null, new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Called for every reply, null included, before the errno test below.
                checkNetworkError(jsonObject);
                // Only a non-null reply whose errno equals 1001 is used; any other reply leaves
                // the grid as it was.
                if (jsonObject != null && jsonObject.optInt("errno") == 1001){
                    try {
                        JSONObject jsonobj = jsonObject.optJSONObject("data");
                        // Final so the click listener can capture it; every item opened from this
                        // load gets this same id.
                        final String typeid = jsonobj.optString("id");
                        // getJSONArray throws if content is missing or not an array; the catch
                        // below absorbs it and the grid keeps its previous adapter.
                        JSONArray jsonArray = jsonobj.getJSONArray("content");
                        // An empty content array also leaves the existing adapter and listener in
                        // place.
                        if (jsonArray.length() > 0){
                            Gson gson = new Gson();
                            Type type = new TypeToken<PictureBeautyBean>(){}.getType();
                            List<PictureBeautyBean> list = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A non-object element throws here and aborts the load before the
                                // adapter is set, so a partly parsed list is never shown.
                                list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(),type));
                            }
                            HomePictureBeautyAdapter adapter = new HomePictureBeautyAdapter(getParentActivity(),list,R.layout.home_picture_grid_item);
                            getGridView().setAdapter(adapter);
                            getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Title and link views are looked up inside
                                    // picture_item_layout of the tapped row.
                                    RelativeLayout relativeLayout = (RelativeLayout) (view.findViewById(R.id.picture_item_layout));
                                    TextView pictureTitle = (TextView) relativeLayout.findViewById(R.id.picture_title);
                                    TextView textView = (TextView) relativeLayout.findViewById(R.id.picture_href);
                                    // The URL is carried in the tag of the picture_href view, not
                                    // in its text, so the adapter must put it there when binding
                                    // the row.
                                    String url = textView.getTag().toString();
                                    Intent intent = new Intent(getParentActivity(), WebViewActivity.class);
                                    // REORDER_TO_FRONT brings an already running WebViewActivity
                                    // forward instead of starting another copy.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    intent.putExtra("url",url);
                                    intent.putExtra("url_id",typeid);
                                    intent.putExtra("url_title",pictureTitle.getText().toString());
                                    // Started through the parent activity, so the result, with the
                                    // HOME_TO_WEBVIEW ordinal as request code, comes back to that
                                    // activity's onActivityResult.
                                    getParentActivity().startActivityForResult(intent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
                                }
                            });

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public String getPageTitle() {
        return "美图";
    }

    @Override
    public int getPosition() {
        // Fixed position value returned for this page.
        return 4;
    }
}
