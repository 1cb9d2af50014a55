/*
 * Fetches pages of movie entries through getMovies and turns each content element into a MovieBean
 * with Gson. It shows the base class's data list in a two-column grid through a HomeMovieAdapter.
 * Refresh clears the list and loads page 1, load-more loads the stored page plus one, and loadData
 * loads page 1 with no refresh indicator. A tapped cell opens WebViewActivity. It passes the link
 * stored as the image layout's tag, the title text and the type id from the last successful reply.
 */
package com.zf.fivegame.browser.fragment.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.fragment.HomeBaseFragment;
import com.zf.fivegame.browser.ui.activity.WebViewActivity;
import com.zf.fivegame.browser.ui.home.adapter.HomeMovieAdapter;
import com.zf.fivegame.browser.ui.home.bean.MovieBean;
import com.zf.fivegame.browser.ui.myview.CustomScrollViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MovieFragment extends HomeBaseFragment {
    private HomeMovieAdapter adapter;
    /**
     * Set from data.id on each successful reply; null before the first one.
     */
    private String typeid;
    public MovieFragment(CustomScrollViewPager pager) {
        super(pager);
    }

    @Override
    protected void onLayoutRefresh(SwipeRefreshLayout layout) {
       // Clearing first makes page 1 replace the list.
       super.clearDataList();
       _loadData(1,layout);
    }

    @Override
    protected void onLayoutLoadMore(SwipeRefreshLayout layout) {
        _loadData(getmCurrentPagerNum() + 1, layout);
    }

    private void initPar(){
        adapter = new HomeMovieAdapter(getParentActivity(),getDataList(),R.layout.home_movie_grid_item);
        getListView().setAdapter(adapter);
        // Clicks go through the list view's item listener, which passes the tapped cell.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, android.view.View view, int position, long id) {
                RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.movie_img_layout);
                TextView text_title = (TextView) view.findViewById(R.id.movie_title);
                // The link is the tag on movie_img_layout, not any text, so toString needs that
                // tag set on the cell.
                String playUrl = layout.getTag().toString();
                Intent intent = new Intent(getParentActivity(), WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("url",playUrl);
                intent.putExtra("url_id",typeid);
                intent.putExtra("url_title",text_title.getText().toString());
                // The result returns to the parent activity under the HOME_TO_WEBVIEW ordinal.
                getParentActivity().startActivityForResult(intent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
            }
        });
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, View view) {
        // setHorizontalSpacing takes pixels, giving a 15-pixel gap between the two columns. It is
        // set before the adapter is attached.
        this.getListView().setHorizontalSpacing(15);
        this.initPar();
        return view;
    }

    @Override
    protected void loadData() {
       // The null layout makes the callback skip the refresh indicator.
       _loadData(1,null);
    }


    private void _loadData(int num, final SwipeRefreshLayout layout){
        // The page number is recorded at request time and stepped back when the reply fails, and
        // load-more adds one to it.
        super.setmCurrentPagerNum(num);
        JSONObject params = new JSONObject();
        try {
            params.put("page",num);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply is handled asynchronously, and only errno 1001 adds data.
        super.getRequest().getMovies(params, null, new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject result) {
                if(result != null){
                    int errNo = result.optInt("errno");
                    switch (errNo){
                        case 1001:
                            try {
                                JSONObject dataObj = result.optJSONObject("data");
                                typeid = dataObj.optString("id");
                                // Throws if content is missing or not an array; the exception is
                                // logged and nothing is added.
                                JSONArray jsonArray = dataObj.getJSONArray("content");
                                // An empty page adds nothing, but the counter keeps the new page
                                // number because errno was 1001.
                                if(jsonArray.length() > 0){
                                    Gson gson = new Gson();
                                    for (int i = 0;i < jsonArray.length();i++){
                                        MovieBean bean = gson.fromJson(jsonArray.getJSONObject(i).toString(),MovieBean.class);
                                        getDataList().add(bean);
                                    }
                                    // Passes the whole data list, not only the new page.
                                    adapter.addAllData(getDataList());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    if(errNo != 1001)
                        setmCurrentPagerNum(num - 1);
                }

                // Stops the indicator on every reply, null ones included.
                if(layout != null)
                    layout.setRefreshing(false);
            }
        });
    }

    @Override
    public int getGridViewNumColumn() {
        // Two columns, where the other home fragments use one.
        return 2;
    }

    @Override
    public String getPageTitle() {
        return "影视";
    }

    @Override
    public int getPosition() {
        return 2;
    }
}
