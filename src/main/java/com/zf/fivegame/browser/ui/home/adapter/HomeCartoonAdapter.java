/*
 * Binds each home cartoon row: a title and a nested grid whose own adapter fills one cell per
 * CartoonItemBean with a name, a link text and a rounded, center-cropped image loaded through
 * Glide. getSimpleView resolves the row holder from the view tag, sets the title with the bean id
 * as its tag, and gives the grid a fresh inner adapter on every bind. Tapping a cell image passes
 * that cell's view to the listener registered through setInnerItemListener.
 */
package com.zf.fivegame.browser.ui.home.adapter;

import android.annotation.SuppressLint;
import android.util.Log;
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
import com.zf.fivegame.browser.ui.myview.BaseViewHolder;
import com.zf.fivegame.browser.utils.LibSysUtils;

import java.util.List;

public class HomeCartoonAdapter extends HomeBaseAdapter<CartoonBean> {
	/**
	 * The holder starts filled, so getViewHolder already returns an object for a newly inflated
	 * row; getSimpleView then fills its views and stores it as the row's tag.
	 */
	private ViewHolder holder = new ViewHolder();
	private CartoonBean bean;

	public HomeCartoonAdapter(BaseActivity baseActivity, List<CartoonBean> beanList, int layout_resource_id) {
		super(baseActivity, beanList, layout_resource_id);
	}

	@Override
	protected View getSimpleView(int position, View convertView, ViewGroup parent, boolean hasCache) {
		if(hasCache){
			// A recycled row normally carries its holder in the tag; when the tag is empty, a new
			// holder is built and attached so later passes find it.
			holder =  (ViewHolder) convertView.getTag();
			if(holder==null){
				holder = new ViewHolder();
				holder.cartoon_title = ((TextView) convertView.findViewById(R.id.cartoon_title));
				holder.cartoon_grid_view = ((GridView) convertView.findViewById(R.id.cartoon_grid_view));
				convertView.setTag(holder);
			}
		}else{
			holder.cartoon_title = ((TextView) convertView.findViewById(R.id.cartoon_title));
			holder.cartoon_grid_view = ((GridView) convertView.findViewById(R.id.cartoon_grid_view));
			convertView.setTag(holder);
		}
		
		// Binding is skipped for a position past the end of the current list, for example position
		// 3 when the list holds 3 beans; the row is then returned as it was.
		if(position <= getBeanList().size()-1){
			TextView cartoon_title_tv = ((TextView) convertView.findViewById(R.id.cartoon_title));
			GridView cartoon_grid_view = ((GridView) convertView.findViewById(R.id.cartoon_grid_view));
			
				bean = getBeanList().get(position);
				cartoon_title_tv.setText(bean.getTitle());
				cartoon_title_tv.setTag(bean.getId());
				List<CartoonItemBean> itemBeanList = bean.getItemBeanList();
				// A new inner adapter on every bind makes the grid show the items of the bean now
				// at this position, not those of the bean the recycled row showed before.
				cartoon_grid_view.setAdapter(new CartoonItemBeanAdapter(itemBeanList, getActivity()));
		}
		return convertView;
	}

	private class CartoonItemBeanAdapter extends BaseAdapter {
		private List<CartoonItemBean> bean_list;
		private BaseActivity mBaseActivity;
		private CartoonItemBean bean;
		private SubViewHolder subViewHolder = new SubViewHolder();
		
		public CartoonItemBeanAdapter(List<CartoonItemBean> bean_list, BaseActivity mBaseActivity) {
			this.bean_list = bean_list;
			this.mBaseActivity = mBaseActivity;
		}

		@Override
		public int getCount() {
			// The cell count follows the item list captured when this inner adapter was built.
			return bean_list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceType")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = mBaseActivity.getLayoutInflater().inflate(R.layout.home_cartoon_grid_view_item, null);
				subViewHolder = new SubViewHolder();
				subViewHolder.cartoon_name = ((TextView) convertView.findViewById(R.id.cartoon_name));
				subViewHolder.cartoon_href = ((TextView) convertView.findViewById(R.id.cartoon_href));
				subViewHolder.cartoon_image = ((ImageView) convertView.findViewById(R.id.cartoon_image));
				convertView.setTag(subViewHolder);
			}else{
				Log.i("info:", "有缓存，不需要重新生成"+position);
				subViewHolder = (SubViewHolder) convertView.getTag();
			}
			// Each cell reads its bean by position from the list captured at construction.
			bean = bean_list.get(position);
			subViewHolder.cartoon_name.setText(bean.getName());
			subViewHolder.cartoon_name.setTag(bean.getId());
			// Images load only for URLs that are non-empty and not the literal string "null".
			// Otherwise an earlier image or its pending load is cleared.
			if(!LibSysUtils.isEmpty(bean.getImg()) && !"null".equals(bean.getImg())){
				Glide.with(mBaseActivity)
				.load(bean.getImg())
				.transform(new CenterCrop(mBaseActivity),new GlideRoundTransform(mBaseActivity, 10))
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(subViewHolder.cartoon_image);
			}else{
				Glide.clear(subViewHolder.cartoon_image);
			}
			subViewHolder.cartoon_href.setText(bean.getHref());
			// The cell view is kept in a final local so the click callback reports the whole cell,
			// not only the tapped image.
			final View tempView = convertView;
			subViewHolder.cartoon_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is looked up at click time, so it must have been registered
					// through setInnerItemListener before the image is tapped; a later
					// registration still applies.
					getInnerItemListener().onItemClick(tempView);
				}
			});
			return convertView;
		}
		private class SubViewHolder {
			private TextView cartoon_name;
			private TextView cartoon_href;
			private ImageView cartoon_image;
		}
	}

	@Override
	protected BaseViewHolder getViewHolder() {
		return holder;
	}
	
	/**
	 * Keeps the title view and nested grid of one cartoon row so a recycled row can be reached
	 * through its tag.
	 */
	private class ViewHolder extends BaseViewHolder{
		private TextView cartoon_title;
			private GridView cartoon_grid_view;
	}
}
