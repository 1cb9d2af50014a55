/*
 * History page. It reads the browsing history stored as a JSON array string under the preference
 * key "show_history". It walks the records from the last index to the first and groups them by
 * DateFormat.getSummary of each record's "time". The result is an array of one-key objects, each
 * mapping a summary key to its records, and this array is handed to the adapter. If the preference
 * is missing, an empty label is shown in place of the list.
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

import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.adapter.collhis.HistoryAdapter;
import com.zf.fivegame.browser.common.DateFormat;
import com.zf.fivegame.browser.fragment.BaseFragment;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.utils.LibSysUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浏览器中历史记录
 */
public class HistoryFragment extends BaseFragment {

    private static final String TITLE = "历史";
    private RecyclerView collection_history_recycler_view;
    private BaseActivity baseActivity;
    private HistoryAdapter adapter;
    private TextView collection_history_empty;

    @Nullable
    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history,null);
        baseActivity = getParentActivity();
        collection_history_recycler_view = view.findViewById(R.id.collection_history_recycler_view);
        collection_history_empty = view.findViewById(R.id.collection_history_empty);
        return view;
    }

    @Override
    protected void loadData() {
        // With no stored history, the empty label is shown, the list is hidden and no adapter is
        // built.
        if(baseActivity.getPreferencesUtils().getInfo("show_history") == null) {
            collection_history_empty.setVisibility(View.VISIBLE);
            collection_history_recycler_view.setVisibility(View.GONE);
            return;
        }
        try {
            // A stored string that is not a JSON array throws JSONException, which the catch below
            // prints; the list is then left without an adapter.
            JSONArray hisArray = new JSONArray(baseActivity.getPreferencesUtils().getInfo("show_history"));
            List<String> mList = new ArrayList<>();

            // 按日期分组，最新的记录在前
            JSONArray newHisArray = new JSONArray();
            JSONObject tempObj = new JSONObject();
            for(int i = hisArray.length()-1; i >= 0;i--){
                JSONObject hisObj = hisArray.optJSONObject(i);
                // Records each entry's position in the stored array so the adapter can refer back
                // to it.
                hisObj.put("index",i);
                long time = hisObj.optLong("time");
                String timeKey = DateFormat.getSummary(time);
                // optString gives an empty string when the current group has no such key, so a new
                // group starts. Example: three records whose keys, read from the end, are A, A, B
                // become [{A:[r2,r1]},{B:[r0]}]. A key that comes back after a different key
                // starts a separate group.
                if(LibSysUtils.isEmpty(tempObj.optString(timeKey))){
                    tempObj = new JSONObject();
                    JSONArray temp = new JSONArray();
                    temp.put(hisObj);
                    tempObj.put(timeKey,temp);
                    newHisArray.put(tempObj);
                }else{
                    tempObj.optJSONArray(timeKey).put(hisObj);
                }
            }

            adapter = new HistoryAdapter(getParentActivity(),newHisArray, R.layout.layout_day_history_item);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            collection_history_recycler_view.setLayoutManager(linearLayoutManager);
            collection_history_recycler_view.addItemDecoration(new
                    DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
            collection_history_recycler_view.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getSlidableView() {
        return null;
    }

    @Override
    public int getPosition() {
        // Position 1 is passed to the pager registration in BaseFragment.
        return 1;
    }

    @Override
    public String getPageTitle() {
        return TITLE;
    }
}
