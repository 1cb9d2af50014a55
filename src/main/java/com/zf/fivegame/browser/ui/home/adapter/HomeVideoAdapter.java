/*
 * Binds video entries to rows built from a fixed layout, whatever layout the caller passes to the
 * constructor. Each row gets a SubJCVideoPlayer showing the title and a Glide thumbnail but set up
 * with an empty source, and clicking the player opens WebViewActivity with the entry's URL, id and
 * title. The URL reaches the click handler as a tag on video_player_url, found by walking up from
 * the clicked view, while the id comes from the bean captured when the row was bound.
 */
package com.zf.fivegame.browser.ui.home.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.ui.activity.WebViewActivity;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.home.bean.VideoBean;
import com.zf.fivegame.browser.ui.myview.BaseViewHolder;
import com.zf.fivegame.browser.ui.myview.SubJCVideoPlayer;

import java.util.List;

public class HomeVideoAdapter extends HomeBaseAdapter {
	private static final int RESOURCE_ID = R.layout.home_video_item;
	private VideoBean bean;
	private ViewHolder holder = new ViewHolder();

	public HomeVideoAdapter(BaseActivity activity, List<VideoBean> list, int layout) {
		// The layout argument is discarded and RESOURCE_ID is passed to the base class instead.
		super(activity, list, RESOURCE_ID);
	}

	@Override
	protected View getSimpleView(final int position, final View convertView, final ViewGroup parent, boolean getTag) {
		final SubJCVideoPlayer video_url = (SubJCVideoPlayer) convertView.findViewById(R.id.video_url);
		final TextView video_title = (TextView) convertView.findViewById(R.id.video_title);
		final TextView video_player_url = (TextView) convertView.findViewById(R.id.video_player_url);
		final ImageView video_comment = (ImageView) convertView.findViewById(R.id.video_comment);
		final ImageView video_share = (ImageView) convertView.findViewById(R.id.video_share);

        // When getTag is true and the view already has a tag it becomes the holder; otherwise the
        // shared holder field is refilled from this view and attached, so views tagged this way
        // share one holder instance.
        if(getTag){
        	if(convertView.getTag() != null) {
    			holder =(ViewHolder) convertView.getTag();
    		}else {
    			holder.video_url = (SubJCVideoPlayer) convertView.findViewById(R.id.video_url);
    	        holder.video_title = (TextView) convertView.findViewById(R.id.video_title);
    	        holder.video_player_url = (TextView) convertView.findViewById(R.id.video_player_url);
    	        holder.video_comment = (ImageView) convertView.findViewById(R.id.video_comment);
    	        holder.video_share = (ImageView) convertView.findViewById(R.id.video_share);
    	        
    	        // 把映射关系设置成一个tag
    			convertView.setTag(holder);
    		}
        }else {
        	holder.video_url = (SubJCVideoPlayer) convertView.findViewById(R.id.video_url);
	        holder.video_title = (TextView) convertView.findViewById(R.id.video_title);
	        holder.video_player_url = (TextView) convertView.findViewById(R.id.video_player_url);
	        holder.video_comment = (ImageView) convertView.findViewById(R.id.video_comment);
	        holder.video_share = (ImageView) convertView.findViewById(R.id.video_share);
	        
	        // 把映射关系设置成一个tag
			convertView.setTag(holder);
        }
		bean = (VideoBean) getBeanList().get(position);
		// A final copy is needed for the click listener, because the bean field is overwritten by
		// the next bind and would then point at another entry.
		final VideoBean itemBean = bean;
        video_url.setUp("", 0, bean.getTitle());
        video_url.titleTextView.setTextSize(16);
		Glide.with(getActivity()).load(bean.getImg()).transform(new CenterCrop(getActivity())).into(video_url.thumbImageView);
        // 当点击播放状态的按钮时，跳转到网页播放
        video_url.setPlayerClickListener(new SubJCVideoPlayer.PlayerClickListener() {
			
			@Override
			public void onCLick(View view) {
				// 从播放器向上取到条目的根布局
				RelativeLayout parent = (RelativeLayout) view.getParent().getParent().getParent();
				// The title and URL are read from the views of the row that was clicked, so parent
				// must be that row's RelativeLayout three levels above the clicked view, and the
				// URL tag must be non-null since toString is called on it.
				TextView title = (TextView) parent.findViewById(R.id.video_title);
				TextView url = (TextView) parent.findViewById(R.id.video_player_url);
				String url_str = url.getTag().toString();
				// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing WebViewActivity in the task
				// forward instead of stacking a new one, and the result returns to the hosting
				// activity under the MOREWEBSIT_TO_WEBVIEW ordinal.
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("url", url_str);
				intent.putExtra("url_id", itemBean.getId());
				intent.putExtra("url_title", title.getText().toString());
				getActivity().startActivityForResult(intent, Constant.RequestCode.MOREWEBSIT_TO_WEBVIEW.ordinal());				
			}
		});
        
        video_title.setText(bean.getTitle());
        // tag 中存放的是 url_id
        video_title.setTag(bean.getId());
        // The same URL is stored as a tag on both video_player_url and video_comment; the player's
        // click handler reads it back from video_player_url.
        video_player_url.setTag(bean.getUrl());
        video_comment.setTag(bean.getUrl());
        video_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
        
        video_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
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


	private static class ViewHolder extends BaseViewHolder{
		private SubJCVideoPlayer video_url;
		private TextView video_title;
		private TextView video_player_url;
		private ImageView video_comment;
		private ImageView video_share;
	}
	
}
