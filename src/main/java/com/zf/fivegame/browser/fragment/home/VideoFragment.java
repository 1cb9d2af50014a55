/*
 * Fragment for one tab of the home pager that fetches pages of video entries, appends them to the
 * base class's shared data list and opens a tapped entry in WebViewActivity. The first load and
 * pull-to-refresh both request page 1, with refresh clearing the list first, while load-more asks
 * for the stored page number plus one. Each reply is parsed with Gson into VideoBean rows and
 * handed to the adapter built in initPar, so initView has to run before any reply arrives. The id
 * from the latest good reply is kept and sent along with every entry that is opened.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.fragment.HomeBaseFragment;
import com.zf.fivegame.browser.ui.activity.WebViewActivity;
import com.zf.fivegame.browser.ui.home.adapter.HomeVideoAdapter;
import com.zf.fivegame.browser.ui.home.bean.VideoBean;
import com.zf.fivegame.browser.ui.myview.CustomScrollViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class VideoFragment extends HomeBaseFragment {

    public VideoFragment(CustomScrollViewPager viewPager) {
        super(viewPager);
    }

    /**
     * Adapter over the base class's data list; created once in initPar and reused for every page,
     * so later pages extend the same rows.
     */
    private HomeVideoAdapter adapter;
    /**
     * The "id" of the data object from the most recent successful reply; one value shared by all
     * items and overwritten by each new page.
     */
    private String typeid;

    @Override
    protected void onLayoutRefresh(SwipeRefreshLayout v) {
        // Clearing before requesting page 1 makes the refreshed page replace the old rows instead
        // of being appended after them.
        super.clearDataList();
        _loadData(1, v);
    }


    private void _loadData(final int pager_num, final SwipeRefreshLayout layout) {
        // The page number is stored before the request is sent and stepped back when the reply
        // fails, so load-more asks for a failed page again.
        super.setmCurrentPagerNum(pager_num);
        JSONObject obj = new JSONObject();
        try {
            obj.put("page", pager_num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getRequest().getVideo(obj, null, new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject o) {
                if (o != null) {
                    // Only errno 1001 is treated as success. Any other code leaves the list
                    // unchanged and steps the page number back.
                    if (o.optInt("errno") == 1001) {
                        try {
                            JSONObject data = o.optJSONObject("data");
                            typeid = data.optString("id");
                            // getJSONArray throws when "content" is missing; the catch below then
                            // leaves the list as it was and keeps the stored page number, unlike a
                            // non-1001 errno, which steps it back.
                            JSONArray jsonArray = data.getJSONArray("content");
                            if (jsonArray.length() > 0) {
                                Gson gson = new Gson();
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    VideoBean vb = gson.fromJson(jsonArray.getJSONObject(i).toString(), VideoBean.class);
                                    getDataList().add(vb);
                                }
                                // Rows are added to the shared list first and the whole list is
                                // then passed to the adapter; an empty "content" array skips this,
                                // so the adapter is left as it was.
                                adapter.addAllData(getDataList());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        setmCurrentPagerNum(pager_num - 1);
                    }
                }
                // The layout is null only for the first load from loadData; otherwise the spinner
                // is stopped on every outcome, including a null reply.
                if (layout != null) {
                    layout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onLayoutLoadMore(SwipeRefreshLayout v) {
        // Example: after pages 1 and 2 the stored number is 2, so this requests 3; if page 3
        // fails, the number goes back to 2 and the next load-more asks for 3 again.
        int next_num = super.getmCurrentPagerNum() + 1;
        _loadData(next_num, v);
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, View rootView) {
        initPar();
        return rootView;
    }

    private void initPar() {
        adapter = new HomeVideoAdapter(getParentActivity(), getDataList(), R.layout.home_video_item);
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView video_title = (TextView) view.findViewById(R.id.video_title);

                // The URL is read from the tag on the row's video_comment view, so the adapter has
                // to set that tag; a row without it would throw on toString.
                ImageView video_comment = (ImageView) view.findViewById(R.id.video_comment);
                String url = video_comment.getTag().toString();
                Intent intent = new Intent(getParentActivity(), WebViewActivity.class);
                // REORDER_TO_FRONT brings an already running WebViewActivity forward instead of
                // stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("url", url);
                intent.putExtra("url_id", typeid);
                intent.putExtra("url_title", video_title.getText().toString());
                // The request code is the enum's ordinal, so onActivityResult has to compare
                // against that same ordinal.
                startActivityForResult(intent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
            }
        });
    }

    @Override
    protected void loadData() {
        _loadData(1, null);
    }


    @Override
    public int getGridViewNumColumn() {
        // One column, so the grid lays out as a plain vertical list.
        return 1;
    }

    @Override
    public String getPageTitle() {
        return "视频";
    }

    @Override
    public int getPosition() {
        return 7;
    }
}
