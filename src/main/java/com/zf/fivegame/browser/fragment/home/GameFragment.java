/*
 * Fetches pages of game entries through getGames and converts each content element into a GameBean
 * with Gson. Each bean is appended to the base class's data list, and that list is handed to a
 * HomeGameAdapter on the list view. Refresh clears the list and loads page 1, load-more loads the
 * stored page plus one, and loadData loads page 1 with no refresh indicator. The type id from the
 * last successful reply is kept. It is sent, with the row's link and title, when a tapped row
 * opens WebViewActivity.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.fragment.HomeBaseFragment;
import com.zf.fivegame.browser.ui.activity.WebViewActivity;
import com.zf.fivegame.browser.ui.home.adapter.HomeGameAdapter;
import com.zf.fivegame.browser.ui.home.bean.GameBean;
import com.zf.fivegame.browser.ui.myview.CustomScrollViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class GameFragment extends HomeBaseFragment {
    /**
     * Set from data.id on each successful reply; null before the first one.
     */
    private String typeid;
    private HomeGameAdapter adapter;
    public GameFragment(CustomScrollViewPager customScrollViewPager) {
        super(customScrollViewPager);
    }

    @Override
    protected void onLayoutRefresh(SwipeRefreshLayout layout) {
        // Clearing before requesting page 1 replaces the list instead of adding to it.
        clearDataList();
        _loadData(1,layout);
    }

    private void _loadData(int num,final SwipeRefreshLayout layout){
       // The page number is recorded when the request is issued and stepped back when the reply
       // fails, and load-more adds one to it.
       super.setmCurrentPagerNum(num);
        JSONObject params = new JSONObject();
        try {
            params.put("page",num);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply arrives in the callback. Only errno 1001 is parsed; any other code, or a null
        // result, leaves the list untouched.
        super.getRequest().getGames(params, null, new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject result) {
                if(result != null){
                    int errNo = result.optInt("errno");
                    switch (errNo){
                        case 1001:
                            try {
                                JSONObject dataObj = result.optJSONObject("data");
                                typeid = dataObj.optString("id");
                                // getJSONArray throws if content is missing or not an array, which
                                // skips the parse. If one element fails getJSONObject, the loop
                                // stops with the earlier beans already added, and addAllData is
                                // then not called.
                                JSONArray jsonArray = dataObj.getJSONArray("content");
                                // An empty page adds nothing and leaves the adapter alone. The
                                // counter still stays on the new page number because errno was
                                // 1001.
                                if(jsonArray.length() > 0){
                                    Gson gson = new Gson();
                                    for (int i = 0;i < jsonArray.length();i++){
                                        GameBean bean = gson.fromJson(jsonArray.getJSONObject(i).toString(),GameBean.class);
                                        getDataList().add(bean);
                                    }
                                    // The whole data list, not just this page, is passed on.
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
                // Runs for every reply, so the indicator stops even when the result is null or
                // unsuccessful.
                if(layout != null)
                    layout.setRefreshing(false);
            }
        });
    }
    @Override
    protected void onLayoutLoadMore(SwipeRefreshLayout layout) {
        _loadData(getmCurrentPagerNum() + 1, layout);
    }

    private void initPar(){
        adapter = new HomeGameAdapter(getParentActivity(), getDataList(),R.layout.home_game_list_item);
        getListView().setAdapter(adapter);
        // Clicks are taken on the list view itself, not through an adapter listener.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                TextView text = (TextView) view.findViewById(R.id.game_href);
                TextView text_title = (TextView) view.findViewById(R.id.game_title);
                // The play link is the tag stored on the game_href view, not its text.
                String playUrl = text.getTag().toString();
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
        initPar();
        return view;
    }

    @Override
    protected void loadData() {
        // The null layout makes the callback skip the refresh indicator.
        _loadData(1,null);
    }

    @Override
    public int getGridViewNumColumn() {
        return 1;
    }

    @Override
    public String getPageTitle() {
        return "游戏";
    }

    @Override
    public int getPosition() {
        return 3;
    }
}
