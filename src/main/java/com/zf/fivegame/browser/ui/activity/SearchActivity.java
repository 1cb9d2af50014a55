/*
 * Search screen with a text box, a button that opens WebViewActivity on a search URL, an icon that
 * clears the text, and a history list read from preferences. initView builds the views and
 * listeners, and initData then fills the list from the JSON array stored under "show_history",
 * showing the last stored entry first. Tapping a history row reopens its saved URL. Clearing
 * history asks for confirmation, then removes the "history" and "show_history" keys and detaches
 * the list's adapter. Every WebViewActivity launch uses the HOME_TO_WEBVIEW request code.
 */
package com.zf.fivegame.browser.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.adapter.HistorySearchListAdapter;
import com.zf.fivegame.browser.bean.LogoutBean;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.myview.MyListView;
import com.zf.fivegame.browser.utils.LibDialogUtils;
import com.zf.fivegame.browser.utils.LibSysUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

	private ImageView search_close_edit_icon;
	
	private EditText home_search_edit;
	private TextView home_search_real_btn;
	private MyListView search_list_view;
	private LinearLayout search_clear_layout;
	
	private LibDialogUtils dialogUtils;

	private HistorySearchListAdapter adapter;
	
	@Override
	protected String getTitleName() {
		return "搜索";
	}

	@Override
	protected void initParams() {
		dialogUtils = new LibDialogUtils(this);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_search);

		home_search_edit = (EditText) findViewById(R.id.home_search_edit);
		home_search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// search_close_edit_icon is assigned later in initView, so this watcher works only
				// while no text change happens before that assignment. Text that is only
				// whitespace counts as empty because of trim.
				if (LibSysUtils.isEmpty(home_search_edit.getText().toString().trim())) {
					// Checking the tag means visibility changes only when the text switches
					// between empty and non-empty, not on every keystroke.
					if ("2".equals(search_close_edit_icon.getTag().toString())) {
						search_close_edit_icon.setVisibility(View.GONE);
						search_close_edit_icon.setTag("1");
					}
				} else {
					if ("1".equals(search_close_edit_icon.getTag().toString())) {
						search_close_edit_icon.setVisibility(View.VISIBLE);
						search_close_edit_icon.setTag("2");
					}
				}
			}
		});

		home_search_real_btn = (TextView) findViewById(R.id.home_search_real_btn);
		home_search_real_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input makes the button do nothing.
				String search_content = home_search_edit.getText().toString().trim();
				if (!LibSysUtils.isEmpty(search_content)) {
					Intent wvIntent = new Intent(SearchActivity.this, WebViewActivity.class);
					// If a WebViewActivity already exists in the task, it is brought to the front
					// instead of a new instance being created.
					wvIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// Uri.encode percent-encodes the query, so "a b" becomes "a%20b" in the wd
					// parameter.
					String url = "http://www.baidu.com/s?wd=" + Uri.encode(search_content);
					wvIntent.putExtra("url_title", search_content);
					wvIntent.putExtra("url", url);
					// The request code is the enum constant's ordinal, so the receiving code must
					// compare against the same ordinal.
					startActivityForResult(wvIntent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
				}
			}
		});

		search_list_view = (MyListView) findViewById(R.id.search_list_view);

		search_clear_layout = (LinearLayout) findViewById(R.id.search_clear_layout);
		search_clear_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogoutBean bean = new LogoutBean();
				bean.setContent("确认清空搜索历史？");
				bean.setCancleText("点错了");
				// Cancelling only closes the dialog and leaves the stored history untouched.
				bean.setCancleListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogUtils.getDialog().dismiss();
					}
				});
				bean.setConfirmText("是的");
				bean.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getPreferencesUtils().removeInfo("history");
						getPreferencesUtils().removeInfo("show_history");
						// The list empties right away without reloading preferences, because its
						// adapter is detached.
						clearListViewData();
						dialogUtils.getDialog().dismiss();
					}
				});
				dialogUtils.showLogoutDialog(bean);
			}
		});

		search_close_edit_icon = (ImageView) findViewById(R.id.search_close_edit_icon);
		search_close_edit_icon.setTag("1");// tag 作为状态标识，1 为不显示，2 为显示
		search_close_edit_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				home_search_edit.setText("");
			}
		});
	}
	
	/**
	 * Only the adapter on the view is removed; the adapter field keeps its old reference.
	 */
	public void clearListViewData() {
		search_list_view.setAdapter(null);
	}

	@Override
	protected void initData() {
		// With no stored "show_history" value, neither the list nor its click listener is set up.
		if(getPreferencesUtils().getInfo("show_history") != null) {
			try {
				JSONArray show_history_arr = new JSONArray(getPreferencesUtils().getInfo("show_history"));
				List<JSONObject> lists = new ArrayList<JSONObject>();
				// The list is built in reverse, so a stored array [A, B, C] is shown as C, B, A.
				for(int i = show_history_arr.length() - 1; i >= 0; i--) {
					// optJSONObject gives null for an entry that is not a JSON object, and that
					// null is added to the list as it is.
					lists.add(show_history_arr.optJSONObject(i));
				}
				adapter = new HistorySearchListAdapter(SearchActivity.this, lists, R.layout.search_list_item);
				search_list_view.setAdapter(adapter);
				search_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						TextView tvTitle = (TextView) view.findViewById(R.id.search_history_title);
						TextView tvUrlId = (TextView) view.findViewById(R.id.search_url_type);
						TextView tvUrlExtra = (TextView) view.findViewById(R.id.search_url_extra);
						
						Intent wvIntent = new Intent(SearchActivity.this, WebViewActivity.class);
						wvIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						wvIntent.putExtra("url_title", tvTitle.getText().toString());
						// The row's title view must carry the URL as its tag; a row without a tag
						// would fail here on toString.
						wvIntent.putExtra("url", tvTitle.getTag().toString());
						wvIntent.putExtra("url_id", tvUrlId.getText().toString());
						wvIntent.putExtra("url_extra", tvUrlExtra.getText().toString());
						startActivityForResult(wvIntent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
					}
				});
				// Called after the adapter is attached, so the list's height is set with its rows
				// in place.
				setListViewHeight(search_list_view);
			} catch (JSONException e) {
				// Malformed stored JSON is only printed, and the history list stays empty.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected CustomShareListener getUMShareListener() {
		return null;
	}

	@Override
	public void refreshActivity() {

	}
}
