/*
 * Shows the browser's menu as a dialog pinned to the bottom of the screen and raised by a margin
 * view's height. initContentView builds the content from the login state: a logged-in member sees
 * the cached avatar and the stored nickname, and a guest sees a login entry. onClick routes each
 * item to a screen or action, then dismisses the dialog and notifies the optional
 * DialogOnClickListener. addCollection saves the current web page both on the server and in a
 * local "collection" preferences map keyed by URL.
 */
package com.zf.fivegame.browser.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.photo.GlideCircleTransform;
import com.zf.fivegame.browser.ui.activity.CollectionHistoryActivity;
import com.zf.fivegame.browser.ui.activity.WebViewActivity;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.activity.login.LoginActivity;
import com.zf.fivegame.browser.ui.member.MemberActivity;
import com.zf.fivegame.browser.utils.LibSysUtils;
import com.zf.fivegame.browser.utils.LibUrlUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuContentDialog extends Dialog implements View.OnClickListener {
    /**
     * Must be set before the dialog is shown, because onCreate offsets the window by half of this
     * view's measured height.
     */
    private View marginView;
    private String menu_avatar_path;
    private DialogOnClickListener listener;
    private static final String NOLOGIN = "未登录";

    public void setMarginView(View marginView) {
        this.marginView = marginView;
    }

    public MenuContentDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor assigns activity, which initContentView and onClick use; the context
     * must be a BaseActivity or the cast throws ClassCastException.
     */
    public MenuContentDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.activity = (BaseActivity) context;
    }

    protected MenuContentDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private View initContentView() {
        View menu_content_view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_menu_content, null);
        ImageView menu_avatar = menu_content_view.findViewById(R.id.menu_avatar);
        TextView menu_username = menu_content_view.findViewById(R.id.menu_username);
        // A non-empty api_token marks the user as logged in.
        if (!LibSysUtils.isEmpty(activity.getApi_token())) {
            menu_avatar_path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "my_icon.png";
            File menu_file = new File(menu_avatar_path);
            if (menu_file.exists()) {
                // Memory and disk caching are skipped, so a file replaced at the same path shows
                // its new content instead of an earlier decoded copy.
                Glide
                        .with(activity)
                        .load(menu_file)
                        .transform(new CenterCrop(activity), new GlideCircleTransform(activity))
                        .crossFade()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(menu_avatar);
            }
            String member_info = activity.getPreferencesUtils().getInfo("member_info");
            try {
                // member_info is expected to hold the JSON saved at login; a parse error leaves
                // the name label as inflated.
                JSONObject member_obj = new JSONObject(member_info);
                String nickname = member_obj.optString("nickname");
                menu_username.setText(nickname);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Only guests get the member row wired, leading to LoginActivity; for a logged-in
            // member that row has no listener.
            menu_username.setText(NOLOGIN);
            ((LinearLayout) menu_content_view.findViewById(R.id.menu_member_layout)).setOnClickListener(this);
        }
        LinearLayout add_collection_layout = menu_content_view.findViewById(R.id.add_collection_layout);
        LinearLayout collection_history_layout = menu_content_view.findViewById(R.id.collection_history_layout);
        LinearLayout refresh_layout = menu_content_view.findViewById(R.id.refresh_layout);
        LinearLayout setting_layout = menu_content_view.findViewById(R.id.setting_layout);
        LinearLayout close_layout = menu_content_view.findViewById(R.id.close_layout);

        collection_history_layout.setOnClickListener(this);
        setting_layout.setOnClickListener(this);
        close_layout.setOnClickListener(this);

        // Saving and refreshing apply only to a web page. Outside WebViewActivity their labels get
        // the unselected style and their rows get no listener, which also guarantees that the cast
        // in addCollection succeeds.
        if (!(activity instanceof WebViewActivity)) {
            ((TextView) menu_content_view.findViewById(R.id.add_collection_tv)).setTextAppearance(activity, R.style.common_menu_content_no_selected_front);
            ((TextView) menu_content_view.findViewById(R.id.refresh_webview)).setTextAppearance(activity, R.style.common_menu_content_no_selected_front);
        } else {
            add_collection_layout.setOnClickListener(this);
            refresh_layout.setOnClickListener(this);
        }


        return menu_content_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager windowsManager = (WindowManager) getContext()
                .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int with = windowsManager.getDefaultDisplay().getWidth();
        setContentView(initContentView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        //根据位置确定放在什么位置
        Window dialogWindow = this.getWindow();
        // With bottom gravity, lp.y raises the window from the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);

        //获取对话框当前的参值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // For example, a margin view measured at 120 px raises the dialog by 60 px.
        lp.y = this.marginView.getMeasuredHeight() / 2;   //新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    private BaseActivity activity;

    @Override
    public void onClick(View view) {
        // close_layout has no case, so a click on it only reaches the dismiss below.
        switch (view.getId()) {
            case R.id.add_collection_layout:
                addCollection();
                break;
            case R.id.collection_history_layout:
                Intent intent = new Intent(activity, CollectionHistoryActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.menu_member_layout:
                Intent intent2 = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent2);
                break;
            case R.id.refresh_layout:
                activity.refreshActivity();
                break;
            case R.id.setting_layout:
                Intent intent3 = new Intent(activity, MemberActivity.class);
                activity.startActivity(intent3);
                break;
        }
        // Every click dismisses the dialog first, and then the listener gets onDismiss.
        dismiss();
        if (this.listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * Sends page URL, title and a favicon path built as the site (scheme://host[:port]) of the
     * original URL plus "/favicon.ico".
     */
    private void addCollection() {
        WebViewActivity mActivity = (WebViewActivity) activity;
        // The original URL is null until the page has loaded far enough to have one.
        String originalUrl = mActivity.getWebView().getOriginalUrl();
        final String site = originalUrl == null ? null : LibUrlUtils.getDomain(originalUrl);
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("api_token", activity.getApi_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonParams.put("url", mActivity.getWebViewUrl());
            jsonParams.put("title", mActivity.getWebViewTitle());
            jsonParams.put("img", site + "/favicon.ico");
        } catch (JSONException e) {
        }
        mActivity.getRequestEntry().addCollection(null, jsonParams, new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject result) {
                // Only the success code 1001 shows a toast; the local copy below is written
                // whatever the errno.
                if (result.optInt("errno") == 1001) {
                    Toast.makeText(mActivity, "收藏成功", Toast.LENGTH_SHORT).show();
                }
                JSONObject collection;
                // A stored map that fails to parse is replaced by an empty one, which drops the
                // earlier entries.
                if (mActivity.getPreferencesUtils().getInfo("collection") != null) {
                    try {
                        collection = new JSONObject(mActivity.getPreferencesUtils().getInfo("collection"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        collection = new JSONObject();
                    }
                } else {
                    collection = new JSONObject();
                }
                JSONObject obj = new JSONObject();
                try {
                    obj.put("url", mActivity.getWebViewUrl());
                    obj.put("title", mActivity.getWebViewTitle());
                    obj.put("img", site + "/favicon.ico");
                    // Entries are keyed by page URL, so saving the same URL again overwrites its
                    // entry.
                    collection.put(mActivity.getWebViewUrl(), obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mActivity.getPreferencesUtils().putInfo("collection", collection.toString());
            }
        });
    }

    public interface DialogOnClickListener {
        void onDismiss();
    }

    public void setDialogOnClickListener(DialogOnClickListener listener) {
        this.listener = listener;
    }
}
