/*
 * Fetches pages of entries through getJoke and builds a JokeAndNewsBean for each content element
 * with Gson, plus its images array. It shows the base class's data list through a
 * HomeJokeAndNewsAdapter. Refresh clears the list and loads page 1, load-more loads the stored
 * page plus one, and loadData loads page 1 without a refresh indicator. A tap inside a row opens
 * WebViewActivity. It passes the title view's tag as the link, the title view's text as the title,
 * and the type id saved from the last successful reply.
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

@SuppressLint("ValidFragment")
public class JokeFragment extends HomeBaseFragment {

    /**
     * Null until a successful reply sets it from data.id.
     */
    private String typeid;
    private HomeJokeAndNewsAdapter adapter;
    public JokeFragment(CustomScrollViewPager pager) {
        super(pager);
    }

    @Override
    protected void onLayoutRefresh(SwipeRefreshLayout layout) {
        // Clearing first makes a refresh replace the list rather than extend it.
        super.clearDataList();
        _loadData(1,layout);
    }

    @Override
    protected void onLayoutLoadMore(SwipeRefreshLayout layout) {
        // _loadData sets the counter when the request is sent, so from page 4 this requests and
        // records 5; a failed reply steps it back to 4.
        _loadData(getmCurrentPagerNum() + 1, layout);
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, View view) {
        this.initPar();
        return view;
    }


    private void initPar(){
        adapter = new HomeJokeAndNewsAdapter(getParentActivity(), getDataList(),R.layout.home_joke_and_news_list_item);
        // Clicks come through the adapter's inner listener, which passes the row view used to look
        // up the title.
        adapter.setInnerItemListener(new HomeBaseAdapter.InnerItemOnClickListener() {
            @Override
            public void onItemClick(View view) {
                TextView text = view.findViewById(R.id.joke_and_news_title);
                // The link is held as the title view's tag, while its text is the shown title.
                String url = text.getTag().toString();
                Intent intent = new Intent(getParentActivity(), WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("url",url);
                intent.putExtra("url_id",typeid);
                intent.putExtra("url_title",text.getText().toString());
                // Started from the parent activity, so the result is delivered there with the
                // HOME_TO_WEBVIEW ordinal as request code.
                getParentActivity().startActivityForResult(intent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
            }
        });
        this.getListView().setAdapter(adapter);
    }
    @Override
    protected void loadData() {
        // The null layout means there is no refresh indicator to stop.
        _loadData(1,null);
    }

    private void _loadData(int num,final SwipeRefreshLayout layout){
        super.setmCurrentPagerNum(num);
        JSONObject params = new JSONObject();
        try {
            params.put("page",num);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply is handled asynchronously. Null results and codes other than 1001 change no
        // data.
        super.getRequest().getJoke(params, null, new RequestUtils.CallBack() {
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
                                if(jsonArray.length() > 0){
                                    Gson gson = new Gson();
                                    for (int i = 0;i < jsonArray.length();i++){
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        // Gson fills the scalar fields, then images is set
                                        // separately from the raw JSON array.
                                        JokeAndNewsBean bean = gson.fromJson(obj.toString(),JokeAndNewsBean.class);
                                        // getJSONArray throws when an element lacks images. Items
                                        // before it stay in the data list, but the rest of the
                                        // loop and the addAllData call are skipped.
                                        bean.setImagesList(obj.getJSONArray("images"));
                                        getDataList().add(bean);
                                    }
                                    // The full data list is handed over, not only this page.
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
                // Runs on every reply, so the indicator stops even after a failure.
                if(layout != null)
                    layout.setRefreshing(false);
            }
        });
    }

    @Override
    public int getGridViewNumColumn() {
        return 1;
    }

    @Override
    public String getPageTitle() {
        return "笑话";
    }

    @Override
    public int getPosition() {
        return 5;
    }
}
