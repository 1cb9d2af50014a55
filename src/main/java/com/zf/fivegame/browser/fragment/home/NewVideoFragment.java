/*
 * Fills a one-column grid with video entries from a single request and opens a tapped entry in
 * WebViewActivity. loadData sends page -1 to getVideo, parses each element of the reply's content
 * array into a VideoBean with Gson, and only after the whole array parses does it install a new
 * HomeVideoAdapter and item click listener. The id from the reply is captured by the listener and
 * sent with every video opened from that load. initSubView hands back the inflated view unchanged.
 */
package com.zf.fivegame.browser.fragment.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.ui.activity.WebViewActivity;
import com.zf.fivegame.browser.ui.home.adapter.HomeVideoAdapter;
import com.zf.fivegame.browser.ui.home.bean.VideoBean;
import com.zf.fivegame.browser.ui.myview.CustomScrollViewPager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页视频
 */
@SuppressLint("ValidFragment")
public class NewVideoFragment extends BaseGridColumnNum1Fragment {

    /**
     * The constructor takes an argument, which is why the ValidFragment lint warning is suppressed
     * on the class.
     */
    public NewVideoFragment(CustomScrollViewPager customScrollViewPager) {
        super(customScrollViewPager);
    }

    @Override
    protected void loadData(){
        JSONObject params = new JSONObject();
        try {
            // Always page -1; this fragment has no paging of its own.
            params.put("page",-1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getRequest().getVideo(params, null, new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Runs for every reply, null included, before the reply is checked.
                checkNetworkError(jsonObject);
                // Only a non-null reply with errno 1001 changes the grid; anything else is
                // ignored.
                if (jsonObject != null && jsonObject.optInt("errno") == 1001){
                    try {
                        JSONObject jsonobj = jsonObject.optJSONObject("data");
                        // Final so the click listener below can capture it for every item of this
                        // load.
                        final String typeid = jsonobj.optString("id");
                        // A missing or non-array content field throws, and the catch below leaves
                        // the previous adapter in place.
                        JSONArray jsonArray = jsonobj.getJSONArray("content");
                        // An empty array keeps the grid as it was.
                        if (jsonArray.length() > 0){
                            List<VideoBean> list = new ArrayList<>();
                            Gson gson = new Gson();
                            Type type = new TypeToken<VideoBean>(){}.getType();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // One bad element aborts the loop before setAdapter runs, so the
                                // grid never shows a partial list.
                                list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(),type));
                            }
                            // A new adapter is built per load from the complete list.
                            HomeVideoAdapter adapter = new HomeVideoAdapter(getParentActivity(),list,R.layout.home_video_item);
                            getGridView().setAdapter(adapter);
                            getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // The title comes from the row's video_title text.
                                    TextView videoTitle = (TextView) (view.findViewById(R.id.video_title));
                                    ImageView videoComment = (ImageView) (view.findViewById(R.id.video_comment));
                                    // The URL is taken from the tag of the video_comment image, so
                                    // the adapter must set that tag when it binds the row.
                                    String url = videoComment.getTag().toString();
                                    Intent intent = new Intent(getParentActivity(), WebViewActivity.class);
                                    // Brings an existing WebViewActivity to the front instead of
                                    // stacking a new one.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    intent.putExtra("url",url);
                                    intent.putExtra("url_id",typeid);
                                    intent.putExtra("url_title",videoTitle.getText().toString());
                                    // Called on the fragment itself, so Android routes the result
                                    // back to this fragment's onActivityResult with the
                                    // HOME_TO_WEBVIEW ordinal as request code.
                                    startActivityForResult(intent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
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
        return "视频";
    }

    @Override
    public int getPosition() {
        // Fixed position value returned for this page.
        return 7;
    }

    @Override
    protected View initSubView(View view) {
        return view;
    }
}
