/*
 * Shows the network error layout under a fixed title and attaches a click listener to the reload
 * text; its other lifecycle hooks are empty.
 */
package com.zf.fivegame.browser.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;

public class NetworkErrorActivity extends BaseActivity {

	@Override
	protected String getTitleName() {
		return "网络不给力";
	}

	@Override
	protected void initParams() {
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_network_error);
		TextView reload_data_tv = (TextView) findViewById(R.id.reload_data_tv);
		reload_data_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected CustomShareListener getUMShareListener() {
		return null;
	}

	@Override
	public void refreshActivity() {

	}

}
