/*
 * Shows a paged, single-column list of news entries and opens a tapped entry in WebViewActivity.
 * initView builds the adapter over the base class's shared data list, and every page request goes
 * through _loadData, which records the page number, calls getNews, appends parsed JokeAndNewsBean
 * items to that list and passes it to the adapter. loadData and pull-to-refresh both request page
 * 1, with refresh clearing the list first, and load-more requests the recorded page plus one.
 * Because the reply callback uses adapter, initView has to run before any reply is handled. The
 * typeid field is shared between the reply callback and the click listener.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.fragment.HomeBaseFragment;
import com.zf.fivegame.browser.ui.activity.WebViewActivity;
import com.zf.fivegame.browser.ui.home.adapter.HomeBaseAdapter;
import com.zf.fivegame.browser.ui.home.adapter.HomeJokeAndNewsAdapter;
import com.zf.fivegame.browser.ui.home.bean.JokeAndNewsBean;
import com.zf.fivegame.browser.ui.myview.CustomScrollViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页新闻
 */
@SuppressLint("ValidFragment")
public class NewsFragment extends HomeBaseFragment {

    /**
     * Built in initPar over the same list that getDataList returns, so beans appended to that list
     * are the ones it shows.
     */
    private HomeJokeAndNewsAdapter adapter;
    /**
     * Overwritten by each accepted reply, so a tap sends the id of the most recently loaded page,
     * not necessarily the page the item came from.
     */
    private String typeid;

    public NewsFragment(CustomScrollViewPager customScrollViewPager) {
        super(customScrollViewPager);
    }

    @Override
    protected void onLayoutRefresh(SwipeRefreshLayout layoutRefresh) {
        // Clearing first makes page 1 replace the list instead of being appended to it.
        super.clearDataList();
        //加载网络数据
        _loadData(1,layoutRefresh);
    }

    /**
     * layoutRefresh is null on the first load and is the swipe layout on refresh or load-more.
     */
    private void _loadData(int page, final SwipeRefreshLayout layoutRefresh){
        // The page is recorded before the request and stepped back if the reply is rejected, so
        // the next load-more asks for the rejected page again.
        setmCurrentPagerNum(page);
        JSONObject params = new JSONObject();
        try {
            params.put("page",page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getRequest().getNews(params, null, new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Only a non-null reply with errno 1001 adds items.
                if (jsonObject != null && jsonObject.optInt("errno") == 1001){
                    try {
                        JSONObject jsonobj = jsonObject.optJSONObject("data");
                        typeid = jsonobj.optString("id");
                        JSONArray jsonArray = jsonobj.getJSONArray("content");
                        if (jsonArray.length() > 0){
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                JokeAndNewsBean bean = gson.fromJson(obj.toString(),JokeAndNewsBean.class);
                                // Each item must have an images array; without one getJSONArray
                                // throws, the loop stops and addAllData is skipped for this reply.
                                bean.setImagesList(obj.getJSONArray("images"));
                                getDataList().add(bean);
                            }
                            // The list passed here holds every page loaded since the last clear,
                            // not just this one.
                            adapter.addAllData(getDataList());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Example: load-more from page 3 records 4; a rejected reply sets it back to
                    // 3. A rejected refresh of page 1 leaves 0, so the next load-more asks for
                    // page 1.
                    setmCurrentPagerNum(page - 1);
                }
                // Reached on accepted replies, rejected ones and after a caught JSONException, so
                // the spinner stops in each of those cases.
                if (layoutRefresh != null)
                    layoutRefresh.setRefreshing(false);
            }
        });

    }

    @Override
    protected void onLayoutLoadMore(SwipeRefreshLayout layoutRefresh) {
        //加载网络数据
        _loadData(getmCurrentPagerNum() + 1,layoutRefresh);
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, View view) {
        // The adapter has to exist before any reply arrives, because the callback calls
        // adapter.addAllData.
        initPar();
        return view;
    }
    private void initPar(){
        adapter = new HomeJokeAndNewsAdapter(getParentActivity(),getDataList(),R.layout.home_joke_and_news_list_item);
        adapter.setInnerItemListener(new HomeBaseAdapter.InnerItemOnClickListener() {
            @Override
            public void onItemClick(View view) {
                // The URL is read from the tag of joke_and_news_title and the title from its text,
                // so the adapter must set both when binding the row.
                TextView jokeTitle = (TextView) view.findViewById(R.id.joke_and_news_title);
                String url = jokeTitle.getTag().toString();
                Intent intent = new Intent(getParentActivity(), WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("url",url);
                // Sends the id from the latest accepted reply, or null if no reply has been
                // accepted yet.
                intent.putExtra("url_id",typeid);
                intent.putExtra("url_title",jokeTitle.getText().toString());
                // Launched through the parent activity, so the result arrives there with the
                // HOME_TO_WEBVIEW ordinal as request code.
                getParentActivity().startActivityForResult(intent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
            }
        });
        getListView().setAdapter(adapter);
    }
    @Override
    protected void loadData(){
        //加载网络数据
        _loadData(1,null);
    }
    @Override
    public int getGridViewNumColumn() {
        // One column, so entries are laid out as a plain list.
        return 1;
    }

    @Override
    public String getPageTitle() {
        return "新闻";
    }

    @Override
    public int getPosition() {
        // Fixed position value returned for this page.
        return 6;
    }
}
