/*
 * Binds each novel entry from the base class's list to a row view: a cover image loaded through
 * Glide, the name, description, a serialization badge, the author, and a nested grid of tag
 * strings filled by HomeNovelGridViewAdapter. getSimpleView looks up the row's child views into
 * locals and binds from those, while also filling a ViewHolder and storing it as the view's tag.
 * The bean and holder fields are overwritten on every call, so between calls they describe only
 * the most recently bound row. A click on a row passes the clicked view to the listener returned
 * by getInnerItemListener.
 */
package com.zf.fivegame.browser.ui.home.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.photo.GlideRoundTransform;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.home.bean.NovelBean;
import com.zf.fivegame.browser.ui.myview.BaseViewHolder;
import com.zf.fivegame.browser.ui.myview.HomeGridView;
import com.zf.fivegame.browser.utils.LibSysUtils;

import java.util.List;

import org.json.JSONArray;

public class HomeNovelAdapter extends HomeBaseAdapter {
	private List<NovelBean> bean_list;
	private NovelBean bean;
	private ViewHolder holder = new ViewHolder();
	
	/**
	 * 传入的主体布局 !!
	 * @param activity
	 * @param bean_list
	 * @param layout
	 */
	public HomeNovelAdapter(BaseActivity activity, final List<NovelBean> bean_list, int layout) {
		super(activity, bean_list, layout);
	}
	

	@Override
	protected View getSimpleView(final int position, final View convertView, final ViewGroup parent, boolean getTag) {
		final ImageView novel_img = (ImageView) convertView.findViewById(R.id.novel_img);
		final TextView novel_name = (TextView) convertView.findViewById(R.id.novel_name);
		final TextView novel_des = (TextView) convertView.findViewById(R.id.novel_des);
		final TextView novel_is_full = (TextView) convertView.findViewById(R.id.novel_is_full);
		final TextView novel_author = (TextView) convertView.findViewById(R.id.novel_author);
		final HomeGridView novel_tag_grid_view = (HomeGridView) convertView.findViewById(R.id.novel_tag_grid_view);

		// The position indexes the list kept by the base class and is cast to NovelBean; a
		// position outside that list throws before any view is changed.
		bean = (NovelBean) getBeanList().get(position);
		// With getTag true, a holder already stored on the view is reused and a new one is built
		// only when the tag is null; with getTag false the shared holder field is refilled from
		// this view and attached again, so every view bound that way carries the same holder
		// object.
		if(getTag) {
			holder = (ViewHolder) convertView.getTag();
			if(holder == null){
				holder = new ViewHolder();
				holder.novel_img = (ImageView) convertView.findViewById(R.id.novel_img);
				holder.novel_name = (TextView) convertView.findViewById(R.id.novel_name);
				holder.novel_des = (TextView) convertView.findViewById(R.id.novel_des);
				holder.novel_is_full = (TextView) convertView.findViewById(R.id.novel_is_full);
				holder.novel_tag_grid_view = (HomeGridView) convertView.findViewById(R.id.novel_tag_grid_view);
				holder.novel_author = (TextView) convertView.findViewById(R.id.novel_author);
				convertView.setTag(holder);
			}
		}else {
			holder.novel_img = (ImageView) convertView.findViewById(R.id.novel_img);
			holder.novel_name = (TextView) convertView.findViewById(R.id.novel_name);
			holder.novel_des = (TextView) convertView.findViewById(R.id.novel_des);
			holder.novel_is_full = (TextView) convertView.findViewById(R.id.novel_is_full);
			holder.novel_tag_grid_view = (HomeGridView) convertView.findViewById(R.id.novel_tag_grid_view);
			holder.novel_author = (TextView) convertView.findViewById(R.id.novel_author);
			convertView.setTag(holder);
		}
        // Glide runs only when LibSysUtils.isEmpty rejects the URL and it is not the literal text
        // "null"; the image is center-cropped first, then rounded with radius 10, and with
        // DiskCacheStrategy.ALL both source and transformed results are cached on disk.
        if(!LibSysUtils.isEmpty(bean.getImg()) && !"null".equals(bean.getImg())) {
        	Glide.with(getActivity())
	        .load(bean.getImg())
	        .transform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity(), 10))
	        .diskCacheStrategy(DiskCacheStrategy.ALL)
	        .into(novel_img);
        }else {
        	novel_img.setImageResource(R.drawable.novel_temp_img);
        }
        novel_name.setText(bean.getName());
        // tag 中存放的是小说链接
        novel_name.setTag(bean.getHref());
		// All plain spaces are stripped from the description, so "a b c" is shown as "abc".
		novel_des.setText(bean.getDes().replaceAll(" ", ""));
		
		// is_full selects the badge: "0" gives the serializing text and style, "1" gives the
		// finished text, style and background, and any other value gives empty text with style 0
		// on the serializing background.
		String msg = "";
		int msgStyle = 0;
		int bgStyle = R.drawable.home_novel_tag_serialize_item_bg;
		if(bean.getIs_full().equals("0")) {
			msg = getActivity().getString(R.string.home_novel_serialize);
			msgStyle = R.style.novel_tag_serialize;
		}else if(bean.getIs_full().equals("1")){
			msg = getActivity().getString(R.string.home_novel_end);
			msgStyle = R.style.novel_tag_end;
			bgStyle = R.drawable.home_novel_tag_end_item_bg;
		}else {
			msg = "";
		}
		
		novel_is_full.setText(msg);
		// 为 novel_is_full 设置文字风格
		novel_is_full.setTextAppearance(getActivity(), msgStyle);
		novel_is_full.setBackgroundResource(bgStyle);
		// One column per tag keeps every tag on a single grid row, and a new child adapter is
		// built on every bind with that row's tags and is_full value.
		novel_tag_grid_view.setNumColumns(bean.getTagList().length());
		novel_tag_grid_view.setAdapter(new HomeNovelGridViewAdapter(bean.getTagList(),bean.getIs_full()));
		novel_author.setText(bean.getAuthor());
		
		// A new listener replaces the previous one on each bind; the base class's item listener
		// must be non-null by the time a click happens.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getInnerItemListener().onItemClick(v);
			}
		
		});
		return convertView;
	}

	@Override
	protected BaseViewHolder getViewHolder() {
		return null;
	}




	private static class ViewHolder extends BaseViewHolder{
		private ImageView novel_img;
		private TextView novel_name;
		private TextView novel_des;
		private TextView novel_is_full;
		private TextView novel_author;
		private HomeGridView novel_tag_grid_view;
	}

	/**
	 * Supplies one TextView per entry of a JSONArray of tags for the nested grid; getItem and
	 * getItemId return fixed values, so only getCount and getView depend on the data.
	 */
	private class HomeNovelGridViewAdapter extends BaseAdapter{
		private JSONArray list;
		private SubViewHolder subViewHolder;
		private String is_full;

		public HomeNovelGridViewAdapter(JSONArray list,String is_full) {
			super();
			this.list = list;
			this.is_full = is_full;
		}

		@Override
		public int getCount() {
			return list.length();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The tag layout is inflated only when the grid offers no recycled view, otherwise the
			// SubViewHolder kept in its tag is reused and the reuse is logged; with a null parent
			// the root's layout parameters from the XML are not applied.
			if(convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.home_novel_tag_item, null);
				subViewHolder = new SubViewHolder();

				subViewHolder.novel_tag_item = (TextView) convertView.findViewById(R.id.novel_tag_item);
				convertView.setTag(subViewHolder);
			}else {
				Log.i("info:", "有缓存，不需要重新生成"+position);
				subViewHolder = (SubViewHolder) convertView.getTag();
			}
			TextView novel_tag_item = (TextView) convertView.findViewById(R.id.novel_tag_item);
			subViewHolder.novel_tag_item.setTextAppearance(getActivity(), R.style.novel_tag_item);
			// optString turns the entry at this index into text and does not throw when no value
			// exists there.
			subViewHolder.novel_tag_item.setText(list.optString(position));
			return convertView;
		}
		private class SubViewHolder {
			private TextView novel_tag_item;
		}

	}
}
