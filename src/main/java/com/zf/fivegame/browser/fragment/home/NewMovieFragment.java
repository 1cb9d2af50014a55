/*
 * Loads movies with page set to -1, maps each element of data.content to a MovieBean with Gson,
 * and binds them through HomeMovieAdapter to the grid of BaseGridFragment. This is the only page
 * shown here built on that base class, and it has no initSubView override. Clicks go through the
 * grid's OnItemClickListener, which takes the link from the tag of the row's image layout and the
 * title from its title view, then opens WebViewActivity for a result. Nothing is bound for a null
 * result, an errno other than 1001, a missing content array or an empty one.
 */
package com.zf.fivegame.browser.fragment.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.ui.activity.WebViewActivity;
import com.zf.fivegame.browser.ui.home.adapter.HomeMovieAdapter;
import com.zf.fivegame.browser.ui.home.bean.MovieBean;
import com.zf.fivegame.browser.ui.myview.CustomScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class NewMovieFragment extends BaseGridFragment {

    public NewMovieFragment(CustomScrollViewPager customScrollViewPager) {
        super(customScrollViewPager);
    }

    @Override
    public String getPageTitle() {
        return "影视";
    }

    @Override
    public int getPosition() {
        // This page's index is 2.
        return 2;
    }

    @Override
    protected void loadData() {
        JSONObject jsonObject= new JSONObject();
        try {
            jsonObject.put("page",-1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getRequest().getMovies(jsonObject, null, new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject result) {
                // checkNetworkError sees the raw result, null included, before the errno gate.
                checkNetworkError(result);
                if(result!=null&&result.optInt("errno")==1001){
                    try {

                        final JSONObject data=result.optJSONObject("data");
                        // The id under data is captured as final so every click sends the same
                        // url_id.
                        final String typeid=data.optString("id");
                        // getJSONArray throws when content is absent, which sends control to the
                        // catch with nothing bound.
                        JSONArray contents=data.getJSONArray("content");
                        if (contents.length()>0){
                            List<MovieBean>movieList=new ArrayList<>();
                            Gson gson=new Gson();
                            for (int i=0;i<contents.length();i++){
                                JSONObject object=contents.getJSONObject(i);
                                // Each element is turned back into a string and parsed by Gson. A
                                // Gson parse failure is unchecked and is not caught by the
                                // JSONException handler.
                                movieList.add(gson.fromJson(object.toString(), MovieBean.class));
                            }
                            getGridView().setAdapter(new HomeMovieAdapter(getParentActivity(),movieList,R.layout.home_movie_grid_item));

                            getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    //跳转到新的webview中绘制数据
                                    RelativeLayout imgLayout=(RelativeLayout) view.findViewById(R.id.movie_img_layout);
                                    TextView titleText=(TextView)view.findViewById(R.id.movie_title);

                                    // The link is stored as the tag of movie_img_layout, not in a
                                    // text view. The tag must be non-null or toString throws.
                                    String movieHref=imgLayout.getTag().toString();
                                    Intent intent=new Intent(getParentActivity(), WebViewActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    intent.putExtra("url",movieHref);
                                    intent.putExtra("url_id",typeid);
                                    intent.putExtra("url_title",titleText.getText().toString());
                                    // The request code is the ordinal of HOME_TO_WEBVIEW, shared
                                    // with the other home pages.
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
}
