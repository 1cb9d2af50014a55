/*
 * Shows a protocol page that ships with the app, inside an X5WebView, under a title taken from
 * string resources.
 */
package com.zf.fivegame.browser.ui.activity;

import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.myview.tencent.webview.X5WebView;

public class ProtocolActivity extends BaseActivity {

	private static final String HOME_URL = "file:///android_asset/html/protocol.html";
	
	@Override
	protected String getTitleName() {
		return getString(R.string.protocol_activity_name);
	}

	@Override
	protected void initParams() {
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_protocol);
		
		X5WebView protocol_webview = (X5WebView) findViewById(R.id.protocol_webview);
		protocol_webview.loadUrl(HOME_URL);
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
