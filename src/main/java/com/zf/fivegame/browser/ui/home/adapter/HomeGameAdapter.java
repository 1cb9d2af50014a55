/*
 * Binds a home game row: a rounded, center-cropped cover loaded through Glide with a cross-fade,
 * plus title, author and comment text, with the game link kept as the tag of the href view.
 * getSimpleView keeps a holder in the row's tag, but the views it fills are looked up from the row
 * on each bind.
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
import com.zf.fivegame.browser.ui.home.bean.GameBean;
import com.zf.fivegame.browser.ui.myview.BaseViewHolder;
import com.zf.fivegame.browser.utils.LibSysUtils;

import java.util.List;

public class HomeGameAdapter extends HomeBaseAdapter<GameBean> {
	private ViewHolder holder = new ViewHolder();
	private GameBean bean;

	public HomeGameAdapter(BaseActivity baseActivity, List<GameBean> beanList, int layout_resource_id) {
		super(baseActivity, beanList, layout_resource_id);
	}
	
	/**
	 * Keeps the five views of one game row so a recycled row can be matched through its tag.
	 */
	private static class ViewHolder extends BaseViewHolder{
		private ImageView game_img;
		private TextView game_title;
		private TextView game_href;
		private TextView game_author;
		private TextView game_comment;
	}

	@Override
	protected View getSimpleView(int position, View convertView, ViewGroup parent, boolean hasCache) {
		ImageView imageView = ((ImageView) convertView.findViewById(R.id.game_img));
		TextView title_tv = ((TextView) convertView.findViewById(R.id.game_title));
		TextView author_tv = ((TextView) convertView.findViewById(R.id.game_author));
		TextView des_tv = ((TextView) convertView.findViewById(R.id.game_comment));
		TextView game_href = ((TextView) convertView.findViewById(R.id.game_href));
		
		// A recycled row reuses the holder found in its tag; a recycled row without a tag gets the
		// shared holder filled and attached.
		if(hasCache){
			if(convertView.getTag()!=null){
				holder = (ViewHolder) convertView.getTag();
			}else{
				holder.game_img = ((ImageView) convertView.findViewById(R.id.game_img));
				holder.game_title = ((TextView) convertView.findViewById(R.id.game_title));
				holder.game_href = ((TextView) convertView.findViewById(R.id.game_href));
				holder.game_author = ((TextView) convertView.findViewById(R.id.game_author));
				holder.game_comment = ((TextView) convertView.findViewById(R.id.game_comment));
				convertView.setTag(holder);
			}
		}else{
			holder.game_img = ((ImageView) convertView.findViewById(R.id.game_img));
			holder.game_title = ((TextView) convertView.findViewById(R.id.game_title));
			holder.game_href = ((TextView) convertView.findViewById(R.id.game_href));
			holder.game_author = ((TextView) convertView.findViewById(R.id.game_author));
			holder.game_comment = ((TextView) convertView.findViewById(R.id.game_comment));
			convertView.setTag(holder);
		}
		bean = getBeanList().get(position);
		// A load starts only for a non-empty URL other than the literal text "null"; any other
		// value shows the fixed placeholder drawable, which also replaces the picture a recycled
		// row was showing.
		if(!LibSysUtils.isEmpty(bean.getImg()) && !"null".equals(bean.getImg())){
			Glide.with(getActivity())
			.load(bean.getImg())
			.transform(new CenterCrop(getActivity()),new GlideRoundTransform(getActivity(), 10))
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.crossFade()
			.into(imageView);
		}else{
			imageView.setImageResource(R.drawable.novel_temp_img);
		}
		// The link goes into the tag rather than the text, so it is not displayed but can be read
		// back from the view later.
		game_href.setTag(bean.getHref());
		title_tv.setText(bean.getTitle());
		author_tv.setText(bean.getAuthor());
		des_tv.setText(bean.getComment());
		return convertView;
	}

	@Override
	protected BaseViewHolder getViewHolder() {
		return holder;
	}
}
