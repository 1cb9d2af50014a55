/*
 * Binds a home joke and news row: title, author and add time, plus a nested grid that shows one
 * image per entry of the bean's JSON image array. A row click and a click on any grid cell both go
 * to the listener registered through setInnerItemListener; a cell click passes the whole row view,
 * so the receiver handles it like a row tap. The link is kept as the tag of both the title and the
 * href view. Grid images load through Glide without disk caching and fall back to a fixed drawable
 * when a URL is missing.
 */
package com.zf.fivegame.browser.ui.home.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.zf.fivegame.browser.ui.home.bean.JokeAndNewsBean;
import com.zf.fivegame.browser.ui.myview.BaseViewHolder;
import com.zf.fivegame.browser.utils.LibSysUtils;

import java.util.List;

import org.json.JSONArray;

public class HomeJokeAndNewsAdapter extends HomeBaseAdapter<JokeAndNewsBean> {
	
	private ViewHolder holder = new ViewHolder();
	private JokeAndNewsBean bean;

	public HomeJokeAndNewsAdapter(BaseActivity baseActivity, List<JokeAndNewsBean> beanList, int layout_resource_id) {
		super(baseActivity, beanList, layout_resource_id);
	}

	@Override
	protected BaseViewHolder getViewHolder() {
		return holder;
	}

	@Override
	protected View getSimpleView(int position, final View convertView, ViewGroup parent, boolean hasCache) {
		TextView title_tv = ((TextView) convertView.findViewById(R.id.joke_and_news_title));
		TextView author_tv = ((TextView) convertView.findViewById(R.id.joke_and_news_author));
		TextView time_tv = ((TextView) convertView.findViewById(R.id.joke_and_news_add_time));
		TextView href = ((TextView) convertView.findViewById(R.id.joke_and_news_href));
		GridView gridview = (GridView)convertView.findViewById(R.id.joke_and_news_grid);
		
		if(hasCache){
			if(convertView.getTag()!=null){
				holder = (ViewHolder) convertView.getTag();
			}else{
				holder.joke_and_news_title = ((TextView) convertView.findViewById(R.id.joke_and_news_title));
				holder.gridView = ((GridView) convertView.findViewById(R.id.joke_and_news_grid));
				holder.author_tv = ((TextView) convertView.findViewById(R.id.joke_and_news_author));
				holder.joke_and_news_href = ((TextView) convertView.findViewById(R.id.joke_and_news_href));
				holder.time_tv = ((TextView) convertView.findViewById(R.id.joke_and_news_add_time));
				convertView.setTag(holder);
			}
		}else{
			holder.joke_and_news_title = ((TextView) convertView.findViewById(R.id.joke_and_news_title));
			holder.gridView = ((GridView) convertView.findViewById(R.id.joke_and_news_grid));
			holder.author_tv = ((TextView) convertView.findViewById(R.id.joke_and_news_author));
			holder.joke_and_news_href = ((TextView) convertView.findViewById(R.id.joke_and_news_href));
			holder.time_tv = ((TextView) convertView.findViewById(R.id.joke_and_news_add_time));
			convertView.setTag(holder);
		}
		
		bean = getBeanList().get(position);
		title_tv.setText(bean.getTitle());
		title_tv.setTag(bean.getHref());
		// The grid listener is set again on each bind; it ignores which cell was hit and always
		// reports the row view.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				getInnerItemListener().onItemClick(convertView);
			}
		});
		// A new SubImageAdapter on each bind makes the grid show this bean's images rather than
		// those of the bean the recycled row showed before.
		gridview.setAdapter(new SubImageAdapter(getActivity(),bean.getImagesList()));
		author_tv.setText(bean.getAuthor());
		href.setTag(bean.getHref());
		time_tv.setText(bean.getAdd_time());
		// A whole-row click passes the clicked row view, the same view that the grid cell clicks
		// report.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getInnerItemListener().onItemClick(v);
			}
		});
		return convertView;
	}
	
	private class SubImageAdapter extends BaseAdapter{
		/**
		 * Replaced by a new holder for each inflated cell, or by the one in the tag of a recycled
		 * cell, before any image is set.
		 */
		private SubViewHolder subViewHolder = new SubViewHolder();
		private BaseActivity baseActivity;
		private JSONArray list;
		public SubImageAdapter(BaseActivity baseActivity,JSONArray list){
			this.list = list;
			this.baseActivity = baseActivity;
		}
		@Override
		public int getCount() {
			// The cell count is the length of the JSON array, so an empty array leaves the grid
			// with no cells.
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
		public View getView(int position, View convertView,
				ViewGroup parent) {
			if(convertView==null){
				convertView = baseActivity.getLayoutInflater().inflate(R.layout.home_joke_and_news_list_grid_item, null);
				subViewHolder = new SubViewHolder();
				subViewHolder.home_joke_and_news_img = ((ImageView) convertView.findViewById(R.id.home_joke_and_news_img));
				convertView.setTag(subViewHolder);
			}else{
				Log.i("info:", "有缓存，不需要重新生成"+position);
				subViewHolder = (SubViewHolder) convertView.getTag();
			}
			ImageView imageView = ((ImageView) convertView.findViewById(R.id.home_joke_and_news_img));
			// optString gives an empty string for a position that holds no value and the text
			// "null" for a JSON null entry, which is why both cases are tested before loading.
			String img_href = list.optString(position);
			if(!LibSysUtils.isEmpty(img_href) && !"null".equals(img_href)){
				// Unlike the other home adapters, this request uses DiskCacheStrategy.NONE, so
				// these images are not kept in Glide's disk cache.
				Glide.with(baseActivity)
				.load(img_href)
				.transform(new CenterCrop(baseActivity),new GlideRoundTransform(baseActivity, 10))
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.crossFade()
				.into(subViewHolder.home_joke_and_news_img);
			}else{
				// Setting the fallback drawable also replaces the image that a recycled cell was
				// showing.
				subViewHolder.home_joke_and_news_img.setImageResource(R.drawable.joke_and_news_);
			}
			return convertView;
		}
		private class SubViewHolder{
			private ImageView home_joke_and_news_img;
		}
	}
	
	
	/**
	 * Keeps the text views and grid of one joke or news row so a recycled row can be matched
	 * through its tag.
	 */
	private static class ViewHolder extends BaseViewHolder{
		private TextView joke_and_news_title;
		private GridView gridView;
		private TextView author_tv;
		private TextView joke_and_news_href;
		private TextView time_tv;
	}

}
