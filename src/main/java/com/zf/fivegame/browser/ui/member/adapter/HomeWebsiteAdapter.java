/*
 * Fills website-shortcut cells, each with a name, icon and link text, from HomeWebsiteBean
 * entries, for a HomeBaseAdapter subclass that calls getSimpleView with a flag saying whether the
 * view is recycled. The view holder is cached on the view's tag and also kept in a field that
 * getViewHolder hands back. When the host activity is exactly MainActivity, the last cell becomes
 * a fixed "more" entry. Other cells show the bean's title and an icon that is either loaded from
 * an address through Glide or taken as a local drawable id.
 */
package com.zf.fivegame.browser.ui.member.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.ui.activity.MainActivity;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.home.adapter.HomeBaseAdapter;
import com.zf.fivegame.browser.ui.member.bean.HomeWebsiteBean;
import com.zf.fivegame.browser.ui.myview.BaseViewHolder;
import com.zf.fivegame.browser.utils.LibSysUtils;

import java.util.List;

public class HomeWebsiteAdapter extends HomeBaseAdapter {
    private HomeWebsiteBean bean;
    /**
     * Created in the constructor so getViewHolder never returns null, then replaced by the holder
     * of whichever view was bound last.
     */
    private ViewHolder holder;
    public HomeWebsiteAdapter(BaseActivity activity, List<HomeWebsiteBean> beanList,int layoutId) {
        super(activity,beanList,layoutId);
        holder=new ViewHolder();
    }

    @Override
    protected View getSimpleView(int position, View convertView, ViewGroup parent,boolean isReuse) {
        if (isReuse){
            //获得baseViewHolder
            holder= (ViewHolder) convertView.getTag();
            // A recycled view may carry no holder yet, so one is built and attached here instead
            // of failing later on a null holder.
            if (holder==null){
                holder=new ViewHolder();
                holder.home_hot_website_name= (TextView) convertView.findViewById(R.id.home_hot_website_name);
                holder.home_hot_website_icon=(ImageView) convertView.findViewById(R.id.home_hot_website_icon);
                holder.home_hot_website_href= (TextView) convertView.findViewById(R.id.home_hot_website_href);
                convertView.setTag(holder);
            }
        }else{
            holder=new ViewHolder();
            holder.home_hot_website_name= (TextView) convertView.findViewById(R.id.home_hot_website_name);
            holder.home_hot_website_icon=(ImageView) convertView.findViewById(R.id.home_hot_website_icon);
            holder.home_hot_website_href= (TextView) convertView.findViewById(R.id.home_hot_website_href);
            convertView.setTag(holder);
        }
        bean=(HomeWebsiteBean) getBeanList().get(position);
        // Compares exact classes, so a subclass of MainActivity does not get the "more" cell.
        boolean isMainActivity=getActivity().getClass()==MainActivity.class;
        if (isMainActivity&&position==getBeanList().size()-1) {
            holder.home_hot_website_icon.setImageResource(R.drawable.home_hot_websit_more_icon);
            holder.home_hot_website_name.setText(getActivity().getString(R.string.home_hot_website_more_txt));
            holder.home_hot_website_href.setText(bean.getHref());
            // The name view's tag is the Integer 1 here but the href String in ordinary cells, so
            // the tag's type differs between the "more" cell and the rest.
            holder.home_hot_website_name.setTag(1);
        }else{
            holder.home_hot_website_name.setText(bean.getTitle());
            holder.home_hot_website_name.setTag(bean.getHref());
            holder.home_hot_website_href.setText(bean.getHref());
            // isnative 0 means ico is a remote address; an empty value or the literal text "null"
            // falls back to a bundled drawable.
            if (bean.getIsnative()==0){
                if (LibSysUtils.isEmpty(bean.getIco())|| "null".equals(bean.getIco())){
                    holder.home_hot_website_icon.setImageResource(R.drawable.taobao_icon);
                }else {
                    // Disk caching is off while memory caching stays on, so an icon is fetched
                    // again once it leaves memory.
                    Glide.with(getActivity()).load(bean.getIco())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .crossFade()
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    Log.d("WebSiteAdapter", "onException: " + e.toString() + "  model:" + model + " isFirstResource: " + isFirstResource);
                                    // Returning false in both callbacks lets Glide carry on with
                                    // its default handling, setting the image or the error
                                    // drawable on the target.
                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    Log.e("WebSiteAdapter", "model:" + model + " isFirstResource: " + isFirstResource);
                                    return false;
                                }
                            })
                            .skipMemoryCache(false)
                            .into(holder.home_hot_website_icon);
                }
            }else{
                // For native entries ico holds a drawable resource id as decimal text; a
                // non-numeric value throws NumberFormatException.
                holder.home_hot_website_icon.setImageResource(Integer.parseInt(bean.getIco()));
            }
        }
        return convertView;
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return holder;
    }

    private static class ViewHolder extends BaseViewHolder{
        private TextView home_hot_website_name;
        private ImageView home_hot_website_icon;
        private TextView home_hot_website_href;
    }
}
