/*
 * Fills search-history rows from a list of JSON objects passed up to HomeBaseAdapter and read back
 * through getBeanList. Each row shows the entry's title, or its url when the title is empty, plus
 * its type and extra text. The url is kept as the title view's tag.
 */
package com.zf.fivegame.browser.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.home.adapter.HomeBaseAdapter;
import com.zf.fivegame.browser.ui.myview.BaseViewHolder;
import com.zf.fivegame.browser.utils.LibSysUtils;

import java.util.List;

import org.json.JSONObject;

public class HistorySearchListAdapter extends HomeBaseAdapter {

    public HistorySearchListAdapter(BaseActivity activity, List jsonObjects, int layoutId) {
        super(activity, jsonObjects, layoutId);
    }

    /**
     * One holder instance belongs to the adapter. getViewHolder returns whichever holder was last
     * assigned here or in getSimpleView.
     */
    private ViewHolder holder = new ViewHolder();

    @Override
    protected BaseViewHolder getViewHolder() {
        return holder;
    }

    @Override
    protected View getSimpleView(int position, View itemView, ViewGroup parent, boolean isConvertView) {
        // The child views are looked up directly on every call, and it is these local references,
        // not the holder fields, that get their text below.
        TextView search_history_title = (TextView) itemView.findViewById(R.id.search_history_title);
        TextView search_url_type = (TextView) itemView.findViewById(R.id.search_url_type);
        TextView search_url_extra = (TextView) itemView.findViewById(R.id.search_url_extra);
        // For a recycled view the holder comes from the view's tag. A tagged holder is refreshed
        // with this view's children and tagged again, and an untagged view leaves holder null.
        if (isConvertView) {
            holder = (ViewHolder) itemView.getTag();
            if (holder == null) {
                holder = (ViewHolder) itemView.getTag();
            } else {
                holder.search_history_title = (TextView) itemView.findViewById(R.id.search_history_title);
                holder.search_url_type = (TextView) itemView.findViewById(R.id.search_url_type);
                holder.search_url_extra = (TextView) itemView.findViewById(R.id.search_url_extra);
                itemView.setTag(holder);
            }
        } else {
            // A null holder, left by an untagged recycled view, is replaced here before its fields
            // are set.
            if (holder == null) {
                holder = new ViewHolder();
            }
            holder.search_history_title = (TextView) itemView.findViewById(R.id.search_history_title);
            holder.search_url_type = (TextView) itemView.findViewById(R.id.search_url_type);
            holder.search_url_extra = (TextView) itemView.findViewById(R.id.search_url_extra);
            itemView.setTag(holder);
        }
        // The entry at the row position is cast to JSONObject. optString yields an empty string
        // for any missing key, so no field below is null.
        JSONObject bean = (JSONObject) getBeanList().get(position);

        if (!LibSysUtils.isEmpty(bean.optString("title"))) {
            search_history_title.setText(bean.optString("title"));
        } else {
            search_history_title.setText(bean.optString("url"));
        }
        // The tag always holds the url, even when the text shows the title, so the address stays
        // readable from the view.
        search_history_title.setTag(bean.optString("url"));
        search_url_type.setText(bean.optString("type"));
        search_url_extra.setText(bean.optString("extra"));
        return itemView;
    }

    private static class ViewHolder extends BaseViewHolder {
        private TextView search_history_title;
        private TextView search_url_type;
        private TextView search_url_extra;
    }
}
