/*
 * Shows a paged, single-column list of novels and opens a tapped one in WebViewActivity. initView
 * builds a HomeNovelAdapter over the base class's shared data list, and _loadData records the
 * requested page, calls getNovel, appends parsed NovelBean items to that list and passes it to the
 * adapter. loadData and pull-to-refresh both request page 1, with refresh clearing the list first,
 * and load-more asks for the recorded page plus one. The reply callback uses adapter, so initView
 * must have run before any reply is handled. typeid is written by each accepted reply and read by
 * the click listener.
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
import com.zf.fivegame.browser.ui.home.adapter.HomeNovelAdapter;
import com.zf.fivegame.browser.ui.home.bean.NovelBean;
import com.zf.fivegame.browser.ui.myview.CustomScrollViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页小说
 */
@SuppressLint("ValidFragment")
public class NovelFragment extends HomeBaseFragment {

    /**
     * Shares its backing list with getDataList, so items added there are what it displays.
     */
    private HomeNovelAdapter adapter;
    /**
     * Holds the id from the most recent accepted reply and is sent with every item opened
     * afterwards.
     */
    private String typeid;

    public NovelFragment(CustomScrollViewPager customScrollViewPager) {
        super(customScrollViewPager);
    }

    @Override
    protected void onLayoutRefresh(SwipeRefreshLayout layoutRefresh) {
        // Emptying the list first makes the page-1 reply replace the content instead of being
        // added to it.
        super.clearDataList();
        //加载网络数据
        _loadData(1,layoutRefresh);
    }

    @Override
    protected void onLayoutLoadMore(SwipeRefreshLayout layoutRefresh) {
        //加载网络数据
        _loadData(getmCurrentPagerNum() + 1,layoutRefresh);
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, View view) {
        initPar();
        return view;
    }
    private void initPar(){
        // Created with the shared data list and the novel row layout; it must exist before the
        // first reply arrives.
        adapter = new HomeNovelAdapter(getParentActivity(),getDataList(),R.layout.home_novel_list_item);
        adapter.setInnerItemListener(new HomeBaseAdapter.InnerItemOnClickListener() {
            @Override
            public void onItemClick(View view) {
                // Despite the variable name, this is the novel_name view; its tag carries the URL
                // and its text the title.
                TextView jokeTitle = (TextView) view.findViewById(R.id.novel_name);
                String url = jokeTitle.getTag().toString();
                Intent intent = new Intent(getParentActivity(), WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("url",url);
                // typeid is null until a reply has been accepted.
                intent.putExtra("url_id",typeid);
                intent.putExtra("url_title",jokeTitle.getText().toString());
                // The result returns to the parent activity with the HOME_TO_WEBVIEW ordinal as
                // request code.
                getParentActivity().startActivityForResult(intent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
            }
        });
        getListView().setAdapter(adapter);
    }
    /**
     * layoutRefresh is null for the initial load and the swipe layout for refresh and load-more.
     */
    private void _loadData(int page, final SwipeRefreshLayout layoutRefresh){
        // The page is recorded before the request and stepped back if the reply is rejected, so
        // load-more then asks for the rejected page again.
        setmCurrentPagerNum(page);
        JSONObject params = new JSONObject();
        try {
            params.put("page",page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getRequest().getNovel(params, null, new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Only a non-null reply with errno 1001 is used; otherwise the recorded page steps
                // back by one below.
                if (jsonObject != null && jsonObject.optInt("errno") == 1001){
                    try {
                        JSONObject jsonobj = jsonObject.optJSONObject("data");
                        typeid = jsonobj.optString("id");
                        JSONArray jsonArray = jsonobj.getJSONArray("content");
                        // No length check here: an empty content array still goes on to
                        // addAllData.
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            NovelBean bean = gson.fromJson(obj.toString(),NovelBean.class);
                            // Every item must carry a tag array; one without it throws, ends the
                            // loop and skips addAllData for this reply.
                            bean.setTagList(obj.getJSONArray("tag"));
                            getDataList().add(bean);
                        }
                        // Passes every item loaded since the last clear, not only this page.
                        adapter.addAllData(getDataList());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Example: load-more from page 4 records 5; a rejected reply restores 4 so the
                    // next load-more asks for 5 again.
                    setmCurrentPagerNum(page - 1);
                }
                // Stops the spinner after accepted and rejected replies and after a caught
                // JSONException; skipped on the first load, where it is null.
                if (layoutRefresh != null)
                    layoutRefresh.setRefreshing(false);
            }
        });
    }
    @Override
    protected void loadData(){
        //加载网络数据
        _loadData(1,null);
    }
    @Override
    public int getGridViewNumColumn() {
        // A single column, so novels appear one per row.
        return 1;
    }

    @Override
    public String getPageTitle() {
        return "小说";
    }

    @Override
    public int getPosition() {
        return 0;
    }
}
