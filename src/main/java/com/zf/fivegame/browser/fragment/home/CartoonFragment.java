/*
 * Fetches pages of grouped entries through getCartoon and turns each JSON group and its nested
 * items into beans in the base class's data list. It shows that list in the list view through a
 * HomeCartoonAdapter. Refresh clears the list and asks for page 1, load-more asks for the stored
 * page number plus one, and loadData asks for page 1 with no refresh indicator. Each successful
 * reply also stores a type id. A tap on an item sends that id, with the item's link and title,
 * when it opens WebViewActivity.
 */
package com.zf.fivegame.browser.fragment.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.cust.ViewUtil;
import com.zf.fivegame.browser.fragment.HomeBaseFragment;
import com.zf.fivegame.browser.ui.activity.MainActivity;
import com.zf.fivegame.browser.ui.activity.WebViewActivity;
import com.zf.fivegame.browser.ui.home.adapter.HomeBaseAdapter;
import com.zf.fivegame.browser.ui.home.adapter.HomeCartoonAdapter;
import com.zf.fivegame.browser.ui.home.bean.CartoonBean;
import com.zf.fivegame.browser.ui.home.bean.CartoonItemBean;
import com.zf.fivegame.browser.ui.myview.CustomScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class CartoonFragment extends HomeBaseFragment {
    /**
     * Built in initPar over the base class's data list. The load callback calls addAllData on it,
     * so initView must have run before any reply is handled.
     */
    private HomeCartoonAdapter mRecyclerViewAdapter;
    /**
     * Taken from data.id on each successful reply: an empty string if the key is absent, and null
     * before the first success. It is sent as url_id on every click.
     */
    private String typeid;
    public CartoonFragment(CustomScrollViewPager viewPager) {
        super(viewPager);
    }

    @Override
    protected void onLayoutRefresh(SwipeRefreshLayout layout) {
        // Clearing first means a pull-to-refresh replaces the shown list rather than adding page 1
        // after it.
        super.clearDataList();
        _loadData(1,layout);
    }

    @Override
    protected void onLayoutLoadMore(SwipeRefreshLayout layout) {
        // The page number comes from the base class counter that _loadData keeps, so from page 2
        // this requests page 3.
        _loadData(getmCurrentPagerNum() + 1, layout);
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, View view) {
        this.initPar();
        return view;
    }

    private void initPar(){
        // The adapter gets the same data list that setCartoonData appends to.
        mRecyclerViewAdapter = new HomeCartoonAdapter(getParentActivity(),super.getDataList(), R.layout.home_cartoon_list_item);
        mRecyclerViewAdapter.setInnerItemListener(new HomeBaseAdapter.InnerItemOnClickListener() {
            @Override
            public void onItemClick(View view) {
                Log.i("system time","click Time: "+System.currentTimeMillis());
                TextView textView = view.findViewById(R.id.cartoon_name);
                // The link is the text of the cartoon_href view inside the tapped row. The title
                // is the cartoon_name text, and the extra value is that view's tag.
                String url = ((TextView)view.findViewById(R.id.cartoon_href)).getText().toString();

                Intent intent = new Intent(getParentActivity(), WebViewActivity.class);
                // REORDER_TO_FRONT brings an existing WebViewActivity in the task to the front
                // instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("url",url);
                intent.putExtra("url_id",typeid);
                intent.putExtra("url_title",textView.getText().toString());
                intent.putExtra("url_extra",textView.getTag().toString());
                // Started from the parent activity, so the result reaches that activity's
                // onActivityResult with the ordinal of HOME_TO_WEBVIEW as request code.
                getParentActivity().startActivityForResult(intent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
            }
        });
        getListView().setAdapter(mRecyclerViewAdapter);
    }

    public void scrollToTop(){
        ViewUtil.scrollToTop(super.getListView());

    }

    /**
     * Appends one CartoonBean per content element to the base class's data list and returns that
     * same list, which the caller ignores. Each group gets a fresh item list, so no two groups
     * share items. If a group's comic key is missing or not an array, getJSONArray throws; the
     * exception is logged and only that group is skipped while the loop goes on. Missing fields
     * fall back to 0 from optInt and an empty string from optString.
     */
    private List<CartoonBean> setCartoonData(JSONArray jsonArray){
        if(jsonArray.length() > 0){
            List<CartoonItemBean> itemBeanList = null;
            for (int i = 0;i < jsonArray.length();i++){
                try {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    CartoonBean bean = new CartoonBean();
                    bean.setId(obj.optInt("id"));
                    bean.setTitle(obj.optString("title"));
                    JSONArray comicArray = obj.getJSONArray("comic");

                    itemBeanList = new ArrayList<>();
                    if(comicArray.length() > 0){
                        for (int j = 0;j < comicArray.length();j++){
                            JSONObject itemObj = comicArray.getJSONObject(j);
                            CartoonItemBean itemBean = new CartoonItemBean();
                            itemBean.setId(itemObj.optInt("id"));
                            itemBean.setHref(itemObj.optString("href"));
                            itemBean.setImg(itemObj.optString("img"));
                            itemBean.setName(itemObj.optString("name"));
                            itemBeanList.add(itemBean);
                        }

                    }
                    bean.setItemBeanList(itemBeanList);
                    getDataList().add(bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return getDataList();
    }


    /**
     * Records currentPage, posts it as the page parameter to getCartoon and handles the reply
     * asynchronously in the callback below.
     */
    private void _loadData(int currentPage, final SwipeRefreshLayout layout){
        // The counter is set before the request and stepped back when the reply fails, so
        // load-more asks again for a page that failed.
        super.setmCurrentPagerNum(currentPage);
        final JSONObject params = new JSONObject();
        try {
            params.put("page",currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        super.getRequest().getCartoon(params, null, new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject result) {
                // The refresh indicator is stopped on every outcome, a null result included.
                if(result != null){
                    int errNo = result.optInt("errno");
                    switch (errNo){
                        // An errno of -1 hands control to MainActivity. Because getActivity() is
                        // cast, this fragment must be hosted by MainActivity.
                        case -1:
                            ((MainActivity)getActivity()).updateUIFromFragment();
                            break;
                        // 1001 is the only code treated as success: the panel is shown, the type
                        // id saved, the content parsed into the data list, and the whole list
                        // passed to the adapter.
                        case 1001:
                            showContentPanel();
                            JSONObject dataObj = result.optJSONObject("data");
                            typeid = dataObj.optString("id");
                            JSONArray jsonArray = dataObj.optJSONArray("content");
                            setCartoonData(jsonArray);
                            mRecyclerViewAdapter.addAllData(getDataList());
                            break;
                    }
                    if (errNo != 1001)
                        setmCurrentPagerNum(currentPage - 1);
                }
                if (layout != null)
                    layout.setRefreshing(false);



            }
        });
    }




    /**
     * Initial load of page 1. The null layout makes the callback skip the refresh indicator.
     */
    @Override
    protected void loadData() {
        _loadData(1,null);
    }

    @Override
    public int getGridViewNumColumn() {
        // One column, so each entry takes a full row.
        return 1;
    }

    @Override
    public String getPageTitle() {
        return "漫画";
    }


    @Override
    public int getPosition() {
        return 0;
    }
}
