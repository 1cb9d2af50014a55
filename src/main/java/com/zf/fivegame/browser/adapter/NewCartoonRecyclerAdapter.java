/*
 * RecyclerView adapter that shows one titled row per CartoonBean, inflating home_cartoon_list_item
 * and binding only the title text. The list handed to the constructor is kept as is, and it is
 * that list which addAllData appends to and clearData empties. A nested BaseAdapter fills a grid
 * with CartoonItemBean cells. Each cell shows a name, an href text and a rounded, center-cropped
 * image loaded by Glide.
 */
package com.zf.fivegame.browser.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.photo.GlideRoundTransform;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.home.bean.CartoonBean;
import com.zf.fivegame.browser.ui.home.bean.CartoonItemBean;
import com.zf.fivegame.browser.utils.LibSysUtils;

import java.util.ArrayList;
import java.util.List;

public class NewCartoonRecyclerAdapter extends RecyclerView.Adapter<NewCartoonRecyclerAdapter.ViewHolder> {

    private Activity mContext;
    /**
     * The constructor replaces this empty list with its argument, so the default never holds data
     * once construction finishes.
     */
    private List<CartoonBean> dataList = new ArrayList<>();

    /**
     * 构造方法
     */
    public NewCartoonRecyclerAdapter(Activity context, List<CartoonBean> list) {
        this.mContext = context;
        this.dataList = list;
    }

    /**
     * Appends to the caller's list itself, then redraws all rows.
     */
    public void addAllData(List<CartoonBean> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying the RecyclerView, so displayed rows remain until a later
     * notify call, such as the one in addAllData.
     */
    public void clearData() {
        dataList.clear();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView cartoon_title;
        public GridView cartoon_grid_view;

        public ViewHolder(View view) {
            super(view);
            cartoon_title = (TextView) view.findViewById(R.id.cartoon_title);
            cartoon_grid_view = (GridView) view.findViewById(R.id.cartoon_grid_view);
        }
    }

    @Override
    public NewCartoonRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row layout params from the
        // RecyclerView while leaving the attaching to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_cartoon_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.cartoon_title.setText(dataList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private class CartoonItemBeanAdapter extends BaseAdapter {
        private List<CartoonItemBean> bean_list;
        /**
         * Overwritten on each getView call, so this field holds only the item bound last.
         */
        private CartoonItemBean bean;
        private BaseActivity mBaseActivity;
        /**
         * Replaced on every getView, either by a new holder for a fresh view or by the recycled
         * view's tag.
         */
        private SubViewHolder subViewHolder = new SubViewHolder();

        public CartoonItemBeanAdapter(List<CartoonItemBean> list, BaseActivity activity) {
            this.bean_list = list;
            this.mBaseActivity = activity;
        }

        @Override
        public int getCount() {
            return bean_list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint("ResourceType")
        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            // A new cell stores its holder as the view tag, so a recycled cell skips the
            // findViewById lookups.
            if (convertView == null) {
                LayoutInflater inflater = mBaseActivity.getLayoutInflater();
                convertView = inflater.inflate(R.layout.home_cartoon_grid_view_item, null);
                subViewHolder = new SubViewHolder();
                subViewHolder.cartoon_name = (TextView) convertView.findViewById(R.id.cartoon_name);
                subViewHolder.cartoon_href = (TextView) convertView.findViewById(R.id.cartoon_href);
                subViewHolder.cartoon_image = (ImageView) convertView.findViewById(R.id.cartoon_image);
                convertView.setTag(subViewHolder);
            } else {
                Log.i("info:", "有缓存，不需要重新生成" + i);
                subViewHolder = (SubViewHolder) convertView.getTag();
            }
            bean = bean_list.get(i);
            subViewHolder.cartoon_name.setText(bean.getName());
            // The item id is kept as the name view's tag so it can be read back from the view.
            subViewHolder.cartoon_name.setTag(bean.getId());
            // The image load is skipped when the url is empty or is the literal text "null", and
            // an earlier image or its pending load is cleared.
            if (!LibSysUtils.isEmpty(bean.getImg()) && !"null".equals(bean.getImg())) {
                // CenterCrop runs before GlideRoundTransform with radius 10, so the cropped image
                // is the one that gets rounded. DiskCacheStrategy.ALL stores both the source and
                // the transformed result on disk.
                Glide.with(mBaseActivity).load(bean.getImg()).transform(new CenterCrop(mBaseActivity), new GlideRoundTransform(mBaseActivity, 10)).diskCacheStrategy(DiskCacheStrategy.ALL).into(subViewHolder.cartoon_image);
            } else {
                Glide.clear(subViewHolder.cartoon_image);
            }
            subViewHolder.cartoon_href.setText(bean.getHref());
            return convertView;
        }

        private class SubViewHolder {
            private TextView cartoon_name;
            private TextView cartoon_href;
            private ImageView cartoon_image;
        }
    }
}
