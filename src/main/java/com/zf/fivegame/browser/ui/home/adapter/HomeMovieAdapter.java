/*
 * Binds a home movie row: a rounded, center-cropped poster through Glide, a title and a
 * description, and two optional labels, extra and TV date, that are hidden when their text is
 * empty. The movie link is stored as the tag of the image layout and the movie id as the tag of
 * the extra label. getSimpleView keeps a holder in the row's tag, reads the views it fills
 * straight from the row, and logs how often the last position has been bound.
 */
package com.zf.fivegame.browser.ui.home.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.photo.GlideRoundTransform;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.home.bean.MovieBean;
import com.zf.fivegame.browser.ui.myview.BaseViewHolder;
import com.zf.fivegame.browser.utils.LibSysUtils;

import java.util.List;

public class HomeMovieAdapter extends HomeBaseAdapter<MovieBean> {
	private ViewHolder holder = new ViewHolder();
	private MovieBean bean;
	/**
	 * Grows by one each time the last row is bound and is not reset in the shown code, so it
	 * counts binds of that row over the adapter's life.
	 */
	private int count = 0;

	public HomeMovieAdapter(BaseActivity baseActivity, List<MovieBean> beanList, int layout_resource_id) {
		super(baseActivity, beanList, layout_resource_id);
	}
	
	@Override
	protected BaseViewHolder getViewHolder() {
		return holder;
	}

	@Override
	protected View getSimpleView(int position, View convertView, ViewGroup parent, boolean hasCache) {
		// With 5 movies this fires only for position 4.
		if(position==getBeanList().size()-1){
			count += 1;
			Log.i("HomeGameAdapter", "count : "+count);
		}
		RelativeLayout img_layout = (RelativeLayout) convertView.findViewById(R.id.movie_img_layout);
		final ImageView img_tv = (ImageView) convertView.findViewById(R.id.movie_img);
		TextView extra_tv = ((TextView) convertView.findViewById(R.id.movie_extra));
		TextView tv_date = ((TextView) convertView.findViewById(R.id.movie_tv_date));
		TextView title_tv = ((TextView) convertView.findViewById(R.id.movie_title));
		TextView des_tv = ((TextView) convertView.findViewById(R.id.movie_des));
		
		// A recycled row reuses the holder found in its tag; a recycled row without a tag gets the
		// shared holder filled and attached.
		if(hasCache){
			if(convertView.getTag()!=null){
				holder = (ViewHolder) convertView.getTag();
			}else{
				holder.movie_img_layout = ((RelativeLayout) convertView.findViewById(R.id.movie_img_layout));
				holder.movie_img = ((ImageView) convertView.findViewById(R.id.movie_img));
				holder.movie_extra = ((TextView) convertView.findViewById(R.id.movie_extra));
				holder.movie_tv_date = ((TextView) convertView.findViewById(R.id.movie_tv_date));
				holder.movie_title = ((TextView) convertView.findViewById(R.id.movie_title));
				holder.movie_des = ((TextView) convertView.findViewById(R.id.movie_des));
				convertView.setTag(holder);
			}
		}else{
			holder.movie_img_layout = ((RelativeLayout) convertView.findViewById(R.id.movie_img_layout));
			holder.movie_img = ((ImageView) convertView.findViewById(R.id.movie_img));
			holder.movie_extra = ((TextView) convertView.findViewById(R.id.movie_extra));
			holder.movie_tv_date = ((TextView) convertView.findViewById(R.id.movie_tv_date));
			holder.movie_title = ((TextView) convertView.findViewById(R.id.movie_title));
			holder.movie_des = ((TextView) convertView.findViewById(R.id.movie_des));
			convertView.setTag(holder);
		}
		bean = getBeanList().get(position);
		// An exception thrown while the image request is set up is printed and swallowed, so the
		// link, labels, title and description below are still bound.
		try {
			if(!LibSysUtils.isEmpty(bean.getImg()) && !"null".equals(bean.getImg())){
				Glide.with(getActivity())
				.load(bean.getImg())
				.transform(new CenterCrop(getActivity()),new GlideRoundTransform(getActivity(), 10))
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.crossFade()
				.into(img_tv);
			}else{
				// An earlier poster or its pending load is cleared first, so the placeholder set as
				// the background shows.
				Glide.clear(img_tv);
				img_tv.setBackgroundResource(R.drawable.novel_temp_img);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The link goes into the layout's tag rather than into any text, so it can be read back
		// from the view later without being displayed.
		img_layout.setTag(bean.getHref());
		// Visibility is set on both branches so a recycled row does not keep showing a label from
		// a previous movie when the new one has no extra text.
		if(!LibSysUtils.isEmpty(bean.getExtra())){
			extra_tv.setVisibility(View.VISIBLE);
			extra_tv.setText(bean.getExtra());
		}else{
			extra_tv.setVisibility(View.GONE);
		}
		extra_tv.setTag(bean.getId());
		// The same rule applies to the TV date: an empty value hides the label, for example on a
		// row that showed a date for an earlier movie.
		if(!LibSysUtils.isEmpty(bean.getTv_date())){
			tv_date.setVisibility(View.VISIBLE);
			tv_date.setText(bean.getTv_date());
		}else{
			tv_date.setVisibility(View.GONE);
		}
		title_tv.setText(bean.getTitle());
		des_tv.setText(bean.getDes());
		return convertView;
	}
	
	/**
	 * Keeps the six views of one movie row so a recycled row can be matched through its tag.
	 */
	private static class ViewHolder extends BaseViewHolder{
		private RelativeLayout movie_img_layout;
		private ImageView movie_img;
		private TextView movie_extra;
		private TextView movie_tv_date;
		private TextView movie_title;
		private TextView movie_des;
	}
}
