/*
 * Shows a paged, two-column grid of pictures and opens a tapped picture in WebViewActivity.
 * initView sets the spacing and calls initPar, which installs a HomePictureBeautyAdapter over the
 * base class's shared data list together with a row click listener. _loadData records the
 * requested page, calls getBeautyPicture, appends parsed PictureBeautyBean items to that list and
 * hands it to the adapter. loadData and pull-to-refresh request page 1, with refresh clearing the
 * list first, and load-more requests the recorded page plus one. typeid is written by each
 * accepted reply and read when a picture is opened.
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
import com.zf.fivegame.browser.ui.home.adapter.HomePictureBeautyAdapter;
import com.zf.fivegame.browser.ui.home.bean.PictureBeautyBean;
import com.zf.fivegame.browser.ui.myview.CustomScrollViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页图片
 */
@SuppressLint("ValidFragment")
public class PictureFragment extends HomeBaseFragment {

    /**
     * Backed by the list from getDataList, so beans appended there are what the grid shows.
     */
    private HomePictureBeautyAdapter adapter;
    /**
     * Overwritten by each accepted reply; a tap sends the id of the latest accepted page.
     */
    private String typeid;

    public PictureFragment(CustomScrollViewPager customScrollViewPager) {
        super(customScrollViewPager);
    }

    @Override
    protected void onLayoutRefresh(SwipeRefreshLayout layoutRefresh) {
        // Clearing before the request makes page 1 replace the grid contents instead of being
        // added after them.
        super.clearDataList();
        //加载网络数据
        _loadData(1,layoutRefresh);
    }

    private void initPar(){
        adapter = new HomePictureBeautyAdapter(getParentActivity(),getDataList(),R.layout.home_picture_grid_item);
        // The adapter is attached before any reply arrives, because the callback calls
        // adapter.addAllData.
        getListView().setAdapter(adapter);
        // Uses the grid's own item click listener instead of an adapter inner listener, so a tap
        // anywhere on the row opens it.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView pictureTitle = (TextView) view.findViewById(R.id.picture_title);
                // The URL is in the tag of picture_href, not in its text, and the title comes from
                // picture_title.
                TextView textView = (TextView) view.findViewById(R.id.picture_href);
                String url = textView.getTag().toString();
                Intent intent = new Intent(getParentActivity(),WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("url",url);
                intent.putExtra("url_id",typeid);
                intent.putExtra("url_title",pictureTitle.getText().toString());
                // Started through the parent activity, which receives the result with the
                // HOME_TO_WEBVIEW ordinal as request code.
                getParentActivity().startActivityForResult(intent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
            }
        });
    }
    /**
     * layoutRefresh is null on the first load and the swipe layout for refresh and load-more.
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
        getRequest().getBeautyPicture(params, null, new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Only a non-null reply with errno 1001 adds pictures.
                if (jsonObject != null && jsonObject.optInt("errno") == 1001){
                    try {
                        JSONObject jsonobj = jsonObject.optJSONObject("data");
                        typeid = jsonobj.optString("id");
                        JSONArray jsonArray = jsonobj.getJSONArray("content");
                        if (jsonArray.length() > 0){
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A non-object element throws here, ending the loop and skipping
                                // addAllData for this reply.
                                PictureBeautyBean bean = gson.fromJson(jsonArray.getJSONObject(i).toString(),PictureBeautyBean.class);
                                getDataList().add(bean);
                            }
                        }
                        // Sits outside the length check, so the adapter is also updated when a
                        // page comes back empty.
                        adapter.addAllData(getDataList());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Example: load-more from page 2 records 3; a rejected reply puts it back to
                    // 2, and the next load-more asks for 3 again.
                    setmCurrentPagerNum(page - 1);
                }
                // Runs after accepted and rejected replies and after a caught JSONException, so
                // the spinner stops; null on the first load.
                if (layoutRefresh != null)
                    layoutRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onLayoutLoadMore(SwipeRefreshLayout layoutRefresh) {
        //加载网络数据
        //页数+1
        _loadData(getmCurrentPagerNum() + 1,layoutRefresh);
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, View view) {
        // Sets 15 pixels of horizontal spacing between the two columns before the adapter is
        // attached.
        getListView().setHorizontalSpacing(15);
        initPar();
        return view;
    }
    @Override
    protected void loadData(){
        //加载网络数据
        _loadData(1,null);
    }

    @Override
    public int getGridViewNumColumn() {
        // Two columns, matching the grid layout used for each picture row.
        return 2;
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
