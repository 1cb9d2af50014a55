/*
 * Fills the "more sites" screen from two independent server requests: a grid of hot sites and a
 * list of site categories. Each callback acts only when the object is non-null and errno is 1001.
 * Tapping a hot site opens WebViewActivity with the link and name read from that cell's text
 * views, plus the section id from the response. The category list gets its own adapter and then a
 * height set by setListViewHeight, since it sits inside a ScrollView.
 */
package com.zf.fivegame.browser.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.adapter.MoreWebsiteListAdapter;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.member.adapter.HomeWebsiteAdapter;
import com.zf.fivegame.browser.ui.member.bean.HomeWebsiteBean;
import com.zf.fivegame.browser.ui.myview.HomeGridView;
import com.zf.fivegame.browser.ui.myview.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更多网站 activity
 */
public class WebsiteMoreActivity extends BaseActivity {

    private HomeGridView more_hot_website_grid_view;
    private MyListView more_website_cate_list;
    /**
     * Scroll container that holds the grid and the category list.
     */
    private ScrollView more_website_scrollview;

    @Override
    protected void initParams() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_website_more);
        more_hot_website_grid_view = (HomeGridView) findViewById(R.id.more_hot_website_grid_view);
        more_website_cate_list = (MyListView) findViewById(R.id.more_website_cate_list);
        more_website_scrollview = (ScrollView) findViewById(R.id.more_website_scrollview);
    }

    @Override
    protected void initData() {
        // The two requests are not chained, so either list may appear first, or only one if the
        // other fails.
        getRequestEntry().getMoreHotsite(new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject object) {
                if (object != null) {
                    int errno = object.optInt("errno");
                    if (errno == 1001) {
                        JSONObject data = object.optJSONObject("data");
                        // Declared final so the click listener can capture it; every hot site gets
                        // this same id as url_id.
                        final String typeid = data.optString("id");
                        JSONArray dataArr = data.optJSONArray("content");
                        List<HomeWebsiteBean> homeWebsiteBeans = new ArrayList<>();
                        Gson gson = new Gson();
                        JSONObject dataObj;
                        // Each content object is converted to its JSON text and mapped to
                        // HomeWebsiteBean by Gson; keys without a matching field are ignored.
                        for (int i = 0; i < dataArr.length(); i++) {
                            dataObj = dataArr.optJSONObject(i);
                            homeWebsiteBeans.add(gson.fromJson(dataObj.toString(),HomeWebsiteBean.class));
                        }
                        //更新热门网站的数据
                        more_hot_website_grid_view.setAdapter(new HomeWebsiteAdapter(WebsiteMoreActivity.this,homeWebsiteBeans,R.layout.home_hot_website_item));
                        more_hot_website_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The URL and title are taken from the displayed cell text rather
                                // than the bean list, so they are whatever the adapter wrote into
                                // those views.
                                TextView hotHref = (TextView)view.findViewById(R.id.home_hot_website_href);
                                String hotName = ((TextView)view.findViewById(R.id.home_hot_website_name)).getText().toString();
                                Intent intent = new Intent(WebsiteMoreActivity.this,WebViewActivity.class);
                                // With this flag an already running WebViewActivity is brought
                                // forward and gets these extras through onNewIntent instead of
                                // being created again.
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.putExtra("url",hotHref.getText().toString());
                                intent.putExtra("url_id",typeid);
                                intent.putExtra("url_title",hotName);
                                startActivityForResult(intent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
                            }
                        });
                    }
                }
            }
        });

        //更新各种类型
        getRequestEntry().getMoreCategoryWebSite(new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject object) {
                if (object != null) {
                    int errno = object.optInt("errno");
                    if (errno == 1001) {
                        JSONObject data = object.optJSONObject("data");
                        String id = data.optString("id");
                        JSONArray dataArr = data.optJSONArray("content");
                        List<JSONObject> dataList = new ArrayList<>();
                        for (int i = 0; i < dataArr.length(); i++) {
                            dataList.add(dataArr.optJSONObject(i));
                        }
                        // The adapter receives the list view itself, the value 4 and the category
                        // id alongside the raw JSON objects.
                        MoreWebsiteListAdapter moreWebsiteListAdapter = new MoreWebsiteListAdapter(WebsiteMoreActivity.this,dataList,4,more_website_cate_list,id);
                        more_website_cate_list.setAdapter(moreWebsiteListAdapter);
                        // Called after setAdapter so it works on the adapter just installed.
                        setListViewHeight(more_website_cate_list);
                    }
                }
            }
        });



    }


    @Override
    protected CustomShareListener getUMShareListener() {
        return null;
    }

    @Override
    protected String getTitleName() {
        // Title text for the more-sites screen.
        return "更多站点";
    }

    @Override
    public void refreshActivity() {

    }
}
