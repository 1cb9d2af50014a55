/*
 * Supplies the shared flow for the home list adapters: getView inflates the row layout only for a
 * new view and takes the subclass holder, returns the row unbound while the parent is measuring,
 * and otherwise hands it to getSimpleView with a flag telling whether the view was recycled.
 * Subclasses read the activity, the current list and the inner click listener through the getters.
 * addAllData and clearData replace the whole list and refresh the attached views.
 */
package com.zf.fivegame.browser.ui.home.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zf.fivegame.browser.ui.LoadImageTask;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.myview.BaseViewHolder;
import com.zf.fivegame.browser.ui.myview.HomeGridView;
import com.zf.fivegame.browser.ui.myview.MyListView;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeBaseAdapter<T> extends BaseAdapter {
	private int layout_resource_id;
	private LoadImageTask imageTask;
	private List<T> beanList;
	private BaseViewHolder holder;
	private BaseActivity baseActivity;
	private InnerItemOnClickListener listener;
	
	public interface InnerItemOnClickListener {
		void onItemClick(View v);
	}
	
	public BaseActivity getActivity(){
		return baseActivity;
	}
	public List<T> getBeanList() {
		return beanList;
	}

	public HomeBaseAdapter(BaseActivity baseActivity,List<T> beanList,int layout_resource_id){
		this.baseActivity = baseActivity;
		this.beanList = beanList;
		this.layout_resource_id = layout_resource_id;
	}
	
	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int position) {
		if(beanList!=null){
			return beanList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// hasCache becomes true only when the list passes back a recycled view; subclasses use it
		// to decide whether the holder can be read from the view's tag.
		boolean hasCache = false;
		if (convertView == null) {
			convertView = baseActivity.getLayoutInflater().inflate(layout_resource_id, null);
			this.holder = getViewHolder();
		} else {
			hasCache = true;
			Log.i("info:", this.getClass().getName()+" 有缓存，不需要重新生成"+position);
		}
		// While MyListView or HomeGridView reports isOnMeasure, the row is returned unbound. Binding
		// runs only on a normal layout pass.
		if(parent instanceof MyListView){
			if(((MyListView)parent).isOnMeasure){
				return convertView;
			}
		}else if(parent instanceof HomeGridView){
			if(((HomeGridView)parent).isOnMeasure){
				return convertView;
			}
		}
		return getSimpleView(position,convertView,parent,hasCache);
	}
	protected void setUIView(View view){
		// Once a task is stored, getImageTask returns that same task, so later calls reuse it and
		// only change the view it targets.
		imageTask = getImageTask();
		imageTask.setView(view);
	}
	
	public LoadImageTask getImageTask() {
		if(imageTask!=null){
			return imageTask;
		}
		return new LoadImageTask();
	}
	public void addAllData(List<T> beanList){
		// The given list replaces the old one by reference rather than being appended, so getCount
		// and getItem read it directly from then on.
		this.beanList = beanList;
		this.notifyDataSetChanged();
	}
	/**
	 * The list is swapped for an empty one and the attached views are told at once.
	 */
	public void clearData(){
		this.beanList = new ArrayList<T>();
		this.notifyDataSetChanged();
	}
	
	/**
	 * 定义的自定义点击
	 * @param listener
	 */
	public void setInnerItemListener(InnerItemOnClickListener listener){
		this.listener = listener;
	}
	
	public InnerItemOnClickListener getInnerItemListener(){
		return this.listener;
	}
	
	protected abstract View getSimpleView(int position, View convertView,
			ViewGroup parent, boolean hasCache);
	
	protected abstract BaseViewHolder getViewHolder();
}
