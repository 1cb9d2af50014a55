/*
 * Bookmarks page. It fetches the user's bookmarks with the activity's API token and shows them in
 * a vertical list with dividers. A reply with errno 1001 and a non-empty data array is parsed item
 * by item with Gson into CollectionBean objects, and a new adapter is set. Any other reply shows a
 * fixed empty-state message instead of the list.
 */
package com.zf.fivegame.browser.fragment.collhis;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.adapter.collhis.CollectionAdapter;
import com.zf.fivegame.browser.bean.CollectionBean;
import com.zf.fivegame.browser.fragment.BaseFragment;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浏览器中我的收藏
 */
public class CollectionFragment extends BaseFragment {

    /**
     * Page title returned by getPageTitle.
     */
    private static final String TITLE = "书签";
    private RecyclerView collection_recycler_view;
    private TextView collection_empty_tv;
    private BaseActivity baseActivity;
    private static final String collection_empty = "无书签";

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container,
                            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection,null);
        // Captured here because BaseFragment calls initView before loadData, so the request
        // callback can use it.
        baseActivity = getParentActivity();
        collection_recycler_view = view.findViewById(R.id.collection_recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(baseActivity);
        collection_recycler_view.setLayoutManager(llm);
        collection_recycler_view.addItemDecoration(new
                DividerItemDecoration(baseActivity,DividerItemDecoration.VERTICAL));
        collection_empty_tv = view.findViewById(R.id.collection_empty_tv);
        return view;
    }

    @Override
    protected void loadData() {
        getRequest().getCollection(baseActivity.getApi_token(), new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject json) {
                // Only errno 1001 with a non-null reply counts as success; a null reply or any
                // other code shows the empty panel.
                if(json != null && json.optInt("errno") == 1001){
                    JSONArray jArray = json.optJSONArray("data");
                    if(jArray.length() > 0){
                        // Shows the list again if an earlier empty result had hidden it.
                        if(collection_recycler_view.getVisibility() == View.GONE) {
                            collection_recycler_view.setVisibility(View.VISIBLE);
                            collection_empty_tv.setVisibility(View.GONE);
                        }
                        Gson gson = new Gson();
                        List<CollectionBean> cList = new ArrayList<>();
                        for(int i = 0;i < jArray.length();i++){
                            // An element that getJSONObject cannot read is skipped after its stack
                            // trace is printed; the rest are still added.
                            try {
                                CollectionBean cb = gson.fromJson(jArray.getJSONObject(i).toString(),CollectionBean.class);
                                cList.add(cb);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Each load makes a new adapter, replacing whatever the list showed
                        // before.
                        CollectionAdapter adapter = new CollectionAdapter(baseActivity,cList, R.layout.layout_collection_item);
                        collection_recycler_view.setAdapter(adapter);
                    }else{
                        emptyPanel();
                    }
                }else{
                    emptyPanel();
                }
            }
        });
    }

    /**
     * Hides the list and shows the fixed "no bookmarks" text in its place.
     */
    private void emptyPanel() {
        collection_recycler_view.setVisibility(View.GONE);
        collection_empty_tv.setText(collection_empty);
        collection_empty_tv.setVisibility(View.VISIBLE);
    }

    @Override
    public View getSlidableView() {
        return null;
    }

    @Override
    public int getPosition() {
        // No constructor is declared, so the no-argument BaseFragment constructor runs and the
        // pager field stays null; this position is then not used for pager registration.
        return 0;
    }

    @Override
    public String getPageTitle() {
        return TITLE;
    }
}
