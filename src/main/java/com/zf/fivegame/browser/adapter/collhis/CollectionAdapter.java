/*
 * Binds a list of CollectionBean entries to rows that each carry a sliding delete panel. Tapping a
 * row opens WebViewActivity for the entry's url through startActivityForResult. Tapping the delete
 * button asks the server to delete the entry by url and api token, and the entry is dropped
 * through removeData only when the reply's errno is 1001. The list passed to the constructor is
 * kept by reference and edited in place, so the caller's list shrinks as rows are deleted.
 */
package com.zf.fivegame.browser.adapter.collhis;

import android.content.Intent;
import android.support.annotation.NonNull;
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
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.bean.CollectionBean;
import com.zf.fivegame.browser.ui.activity.WebViewActivity;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.myview.SlidingDeleteView;
import com.zf.fivegame.browser.utils.LibSysUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.RVHolder> {
    private BaseActivity activity;
    private List<CollectionBean> listBeans;
    /**
     * Layout inflated for every row; it must contain each view id that RVHolder looks up, plus
     * lay_container inside the sliding view.
     */
    private int resourceId;

    public CollectionAdapter(BaseActivity activity, List<CollectionBean> listBeans, int resourceId) {
        this.activity = activity;
        this.listBeans = listBeans;
        this.resourceId = resourceId;
    }

    /**
     * Scrolls the row's delete panel back to 0,0 to close it, then removes the entry at position
     * and tells the RecyclerView. The position must be a current index into listBeans, so the
     * delete callback computes it with indexOf when the reply arrives instead of using the bound
     * position.
     */
    public void removeData(final RVHolder holder, int position) {
        holder.collection_sliding_delete_view.smoothScrollTo(0, 0);
        listBeans.remove(position);
        notifyItemRemoved(position);
        // A full rebind follows the removal notice, so every remaining row is redrawn from the
        // shortened list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RVHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView and leaves attaching it to the RecyclerView.
        View view = activity.getLayoutInflater().inflate(resourceId, viewGroup, false);
        return new RVHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RVHolder holder, final int position) {
        // The listeners below capture this bean rather than position, so a tap acts on the entry
        // the row shows even after other rows were removed.
        final CollectionBean bean = listBeans.get(position);
        LinearLayout lay_container = (LinearLayout) holder.collection_sliding_delete_view.findViewById(R.id.lay_container);
        // The content row is set to the display width on every bind.
        lay_container.getLayoutParams().width = activity.getDisplayWidth();
        lay_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Title and url are read from the row's text views, which are filled from the bean
                // further down.
                intent.putExtra("url_title", holder.collection_content.getText().toString());
                intent.putExtra("url", holder.collection_href.getText().toString());
                intent.putExtra("url_extra", "");
                // The request code is the ordinal of HOME_TO_WEBVIEW, so reordering that enum
                // changes the code the activity gets back.
                activity.startActivityForResult(intent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
            }
        });
        // The sliding view is enabled and given a listener with empty callbacks on every bind.
        holder.collection_sliding_delete_view.setEnable(true);
        holder.collection_sliding_delete_view.setOnDeleteViewStateChangedListener(new SlidingDeleteView.OnDeleteViewStateChangedListener() {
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
        holder.collection_content.setText(bean.getTitle());
        holder.collection_href.setText(bean.getUrl());
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject params = new JSONObject();
                try {
                    // If a put fails, the error is only printed and the request is still sent with
                    // whatever fields were added.
                    params.put("url", bean.getUrl());
                    params.put("api_token", activity.getApi_token());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The row changes only inside this callback, so a rejected request or any errno
                // other than 1001 leaves the entry shown.
                activity.getRequestEntry().deleteCollection(null, params, new RequestUtils.CallBack() {
                    @Override
                    public void callBack(JSONObject rspJsonObject) {

                        int errno = rspJsonObject.optInt("errno");
                        // 1001 means the server deleted the collection. The bean is looked up
                        // again, since an earlier reply may have shifted the rows.
                        if (errno == 1001 && listBeans.contains(bean)) {
                            removeData(holder, listBeans.indexOf(bean));
                        }
                    }
                });

            }
        });
        // No load is started without an image url; with one, Glide caches on disk and shows the
        // empty favicon if loading fails.
        if (!LibSysUtils.isEmpty(bean.getImg())) {
            Glide.with(activity).load(bean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.website_empty_favicon).into(holder.collection_website_img);
        }
        // A tap handled by the sliding view itself opens the same page, built from the bean's
        // fields and without the url_extra extra.
        holder.collection_sliding_delete_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("url_title", bean.getTitle());
                intent.putExtra("url", bean.getUrl());
                activity.startActivityForResult(intent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
            }
        });
    }


    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    /**
     * Looks up the row's child views once, when the row is inflated, so binds reuse them.
     */
    class RVHolder extends RecyclerView.ViewHolder {
        SlidingDeleteView collection_sliding_delete_view;
        ImageView collection_website_img;
        TextView collection_content;
        TextView collection_href;
        TextView tv_delete;

        public RVHolder(@NonNull View itemView) {
            super(itemView);
            collection_sliding_delete_view = (SlidingDeleteView) itemView.findViewById(R.id.collection_sliding_delete_view);
            collection_website_img = (ImageView) itemView.findViewById(R.id.collection_website_img);
            collection_content = (TextView) itemView.findViewById(R.id.collection_content);
            collection_href = (TextView) itemView.findViewById(R.id.collection_href);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }
}
