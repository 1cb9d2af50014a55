/*
 * Shows browsing history grouped by day. The outer adapter walks a JSONArray whose elements each
 * map one day title to an array of history entries, and gives every day row its own nested
 * RecyclerView driven by SubHistoryAdapter. Tapping an entry opens WebViewActivity with its url,
 * type and title. Deleting an entry first removes matching records from the "show_history"
 * preference string, then drops the row from the day's array, removes the whole day row once that
 * array is empty, and last calls the InnerDeleteLister set through addOnClickDetail.
 */
package com.zf.fivegame.browser.adapter.collhis;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.ui.activity.WebViewActivity;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.myview.SlidingDeleteView;
import com.zf.fivegame.browser.utils.LibSysUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {
    private BaseActivity activity;
    private JSONArray dataArray;
    private int resourceId;

    /**
     * Listener told after each completed deletion; while it is null nobody is told.
     */
    private InnerDeleteLister deleteLister;
    /**
     * Holds a single listener, so a later call replaces the earlier one.
     */
    public void addOnClickDetail(InnerDeleteLister deleteLister) {
        this.deleteLister = deleteLister;
    }
    public HistoryAdapter(BaseActivity activity, JSONArray dataArray, int resourceId) {
        this.activity = activity;
        this.dataArray = dataArray;
        this.resourceId = resourceId;
    }
    /**
     * Drops the day entry at position from dataArray and refreshes the outer list.
     * SubHistoryAdapter calls it when a day's last entry is deleted.
     */
    public void removeItem(final HistoryHolder holder, int position) {
        dataArray.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = activity.getLayoutInflater().inflate(resourceId,null);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
        JSONObject jsonObject = dataArray.optJSONObject(position);
        // each day entry holds a single key: the day title
        String key = jsonObject.keys().next();
        holder.day_title.setText(key);
        // A fresh LinearLayoutManager is set on every bind, replacing the one a recycled row
        // already had.
        holder.history_recycler_view.setLayoutManager(new LinearLayoutManager(activity));
        // The divider is vertical, matching the vertical LinearLayoutManager. A rebound row keeps
        // the divider it already has.
        if (holder.history_recycler_view.getItemDecorationCount() == 0)
            holder.history_recycler_view.addItemDecoration(new DividerItemDecoration(activity,DividerItemDecoration.VERTICAL));
        // A new SubHistoryAdapter is built on each bind and keeps this holder and position, so
        // deleting its last entry can remove this day row. Example: with
        // [{"Today":[a,b]},{"Yesterday":[c]}], deleting c empties the Yesterday array, removeItem
        // runs for position 1, and one day row is left.
        holder.history_recycler_view.setAdapter(new SubHistoryAdapter(holder,position,jsonObject.optJSONArray(key)));
    }

    @Override
    public int getItemCount() {
        return dataArray.length();
    }

    /**
     * Adapter for the entries of one day; parentPosition is the day's index in dataArray at the
     * bind that created this adapter.
     */
    private class SubHistoryAdapter extends RecyclerView.Adapter<SubHistoryAdapter.MyViewHolder> {
        private JSONArray json_arr;
        private HistoryAdapter.HistoryHolder historyHolder;
        private int parentPosition;

        public SubHistoryAdapter(HistoryAdapter.HistoryHolder historyHolder, int parentPosition, JSONArray json_arr) {
            this.json_arr = json_arr;
            this.historyHolder = historyHolder;
            this.parentPosition = parentPosition;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Entry rows always use layout_history_item, while day rows use the resourceId given
            // to the outer adapter.
            View view = activity.getLayoutInflater().inflate(R.layout.layout_history_item, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            // The entry object is captured for the listeners, so the click and delete handlers
            // read its url, title, type and time rather than the row's text.
            final JSONObject jsonObject = json_arr.optJSONObject(position);
            holder.history_sliding_delete_view.setEnable(true);
            holder.history_sliding_delete_view.setOnDeleteViewStateChangedListener(new SlidingDeleteView.OnDeleteViewStateChangedListener() {
                @Override
                public void onGone() {

                }

                @Override
                public void onVisible() {

                }

                @Override
                public void onDownOrMove() {

                }
            });
            // The image loads only when the entry has an img value; if loading fails, the empty
            // favicon is shown.
            if (!LibSysUtils.isEmpty(jsonObject.optString("img")))
                Glide.with(activity).load(jsonObject.optString("img")).error(R.drawable.website_empty_favicon).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.history_website_img);
            holder.history_content.setText(jsonObject.optString("title"));
            holder.history_url.setText(jsonObject.optString("url"));
            LinearLayout lay_container = (LinearLayout) holder.history_sliding_delete_view.findViewById(R.id.lay_container);
            // The content row is set to the display width on every bind.
            lay_container.getLayoutParams().width = activity.getDisplayWidth();
            holder.lay_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", jsonObject.optString("url"));
                    // The entry's type is sent under the url_id extra.
                    intent.putExtra("url_id", jsonObject.optString("type"));
                    intent.putExtra("url_title", jsonObject.optString("title"));
                    activity.startActivityForResult(intent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
                }
            });
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With nothing stored under show_history the tap does nothing: the preference
                    // is unchanged and the row stays.
                    if (!LibSysUtils.isEmpty(activity.getPreferencesUtils().getInfo("show_history"))) {
                        try {
                            JSONArray jsonArray = new JSONArray(activity.getPreferencesUtils().getInfo("show_history"));
                            // Removes the stored entry with this row's time and url, and saves the list.
                            for (int k = jsonArray.length() - 1; k >= 0; k--) {
                                // The loop runs from the end, so removing at k never shifts an
                                // index still to be checked, and every match is removed, not just
                                // the first.
                                JSONObject stored = jsonArray.optJSONObject(k);
                                if (stored.optLong("time") == jsonObject.optLong("time") && stored.optString("url").equals(jsonObject.optString("url"))) {
                                    jsonArray.remove(k);
                                }
                            }
                            // The list is saved even when no stored entry matched, and the row is
                            // then still removed from the screen.
                            activity.getPreferencesUtils().putInfo("show_history", jsonArray.toString());
                            // position is the value from this bind; the full refresh in removeData
                            // rebinds the rows, so later taps get current positions.
                            removeData(holder, position);
                            /* 删除完成的回调 */
                            if (deleteLister !=null){
                                deleteLister.onDelete();
                            }
                        } catch (JSONException e) {
                            // A stored string that does not parse as a JSON array is only printed;
                            // the row stays and the listener is not called.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        /**
         * Closes the delete panel, removes the entry, and if the day's array is now empty removes
         * the day row from the outer adapter before notifying this adapter. Example: a day holding
         * [a] loses a, its length becomes 0, and removeItem runs with parentPosition.
         */
        public void removeData(MyViewHolder holder, int position) {
            holder.history_sliding_delete_view.smoothScrollTo(0, 0);
            json_arr.remove(position);
            if (json_arr.length() == 0) {
                removeItem(historyHolder, parentPosition);
            }
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return json_arr.length();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Looks up an entry row's views once, when the row is inflated.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            SlidingDeleteView history_sliding_delete_view;
            ImageView history_website_img;
            TextView history_content;
            TextView history_url;
            LinearLayout lay_container;
            TextView tv_delete;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                history_sliding_delete_view = (SlidingDeleteView) itemView.findViewById(R.id.history_sliding_delete_view);
                history_website_img = (ImageView) itemView.findViewById(R.id.history_website_img);
                history_content = (TextView) itemView.findViewById(R.id.history_content);
                lay_container = (LinearLayout) itemView.findViewById(R.id.lay_container);
                history_url = (TextView) itemView.findViewById(R.id.history_url);
                tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            }
        }
    }

    /**
     * Holds a day row's title view and the nested list that SubHistoryAdapter fills.
     */
    public class HistoryHolder extends RecyclerView.ViewHolder {
        RecyclerView history_recycler_view;
        TextView day_title;

        public HistoryHolder(@NonNull View itemView) {
            super(itemView);
            history_recycler_view = (RecyclerView) itemView.findViewById(R.id.day_content_recycler_view);
            day_title = (TextView) itemView.findViewById(R.id.day_title);
        }
    }


    /**
     * Implemented by the owner of this adapter to react after an entry has been deleted from both
     * the stored history and the list.
     */
    public interface InnerDeleteLister{
        void onDelete();
    }
}
