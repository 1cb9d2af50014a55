/*
 * Binds picture entries to item views: a rounded, cross-faded cover image loaded with Glide, a
 * title, a view text, and the entry's link kept as a tag on the href view. getSimpleView fills or
 * reuses a ViewHolder stored as the view's tag, and getViewHolder returns whichever holder that
 * method last read or filled.
 */
package com.zf.fivegame.browser.ui.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.photo.GlideRoundTransform;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.home.bean.PictureBeautyBean;
import com.zf.fivegame.browser.ui.myview.BaseViewHolder;
import com.zf.fivegame.browser.utils.LibSysUtils;

import java.util.List;

public class HomePictureBeautyAdapter extends HomeBaseAdapter {
	private PictureBeautyBean bean;
	private ViewHolder holder = new ViewHolder();
	public HomePictureBeautyAdapter(BaseActivity activity, List<PictureBeautyBean> list, int layout) {
		super(activity, list, layout);
	}

	@Override
	protected View getSimpleView(final int position, final View convertView, final ViewGroup parent, boolean getTag) {
		ImageView picture_img = (ImageView) convertView.findViewById(R.id.picture_img);
		TextView picture_title = (TextView) convertView.findViewById(R.id.picture_title);
		TextView picture_view = (TextView) convertView.findViewById(R.id.picture_view);
		TextView picture_href = (TextView) convertView.findViewById(R.id.picture_href);
        // When getTag is true and the view already has a tag, that object is taken as the holder;
        // otherwise the shared holder field is filled from this view and attached, so all views
        // tagged this way share one holder instance.
        if(getTag) {
	        if(convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
	        }else{
	        	holder.picture_img = (ImageView) convertView.findViewById(R.id.picture_img);
	    		holder.picture_href = (TextView) convertView.findViewById(R.id.picture_href);
	    		holder.picture_title = (TextView) convertView.findViewById(R.id.picture_title);
	    		holder.picture_view = (TextView) convertView.findViewById(R.id.picture_view);
	    		convertView.setTag(holder);
	        }
        }else {
        	holder.picture_img = (ImageView) convertView.findViewById(R.id.picture_img);
        	holder.picture_href = (TextView) convertView.findViewById(R.id.picture_href);
        	holder.picture_title = (TextView) convertView.findViewById(R.id.picture_title);
        	holder.picture_view = (TextView) convertView.findViewById(R.id.picture_view);
    		convertView.setTag(holder);
        }
		
		// The position indexes the base class's list and is cast to PictureBeautyBean; it is read
		// after the holder step, so a bad position throws only once the tag is set.
		bean = (PictureBeautyBean) getBeanList().get(position);

        // The image is loaded only for a URL that LibSysUtils.isEmpty rejects and that is not the
        // text "null"; it is center-cropped, rounded with radius 10 and faded in, otherwise a
        // bundled drawable is shown.
        if(!LibSysUtils.isEmpty(bean.getImg()) && !"null".equals(bean.getImg())) {
        	Glide.with(getActivity())
        		.load(bean.getImg())
        		.transform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity(), 10))
        		.diskCacheStrategy(DiskCacheStrategy.ALL)
        		.crossFade()
        		.into(picture_img);
        }else {
        	picture_img.setImageResource(R.drawable.picture_beatufy1);
        }
        
        // The link is not displayed; it is kept as a tag on picture_href so code holding this view
        // can read it back with getTag.
        picture_href.setTag(bean.getHref());
        picture_title.setText(bean.getTitle());
        picture_view.setText(bean.getView());

		return convertView;
	}

	/**
	 * Returns the holder field, which after a bind is the holder getSimpleView last read from or
	 * filled into a view.
	 */
	@Override
	protected BaseViewHolder getViewHolder() {
		return holder;
	}

	private static class ViewHolder extends BaseViewHolder {
		private ImageView picture_img;
		private TextView picture_title;
		private TextView picture_view;
		private TextView picture_href;
	}
	


}
