/*
 * Shows a web page from the "url" extra and records each visit as a JSON object appended to three
 * arrays kept in shared preferences. Pending records are uploaded in batches whenever an api token
 * exists. initParams reads the extras and stores the visit. initView builds the layout, the web
 * view and the reward ring, and onNewIntent repeats the same path for a new URL. A circular
 * reading timer starts after the first page finishes loading; its fraction is saved under
 * "lastTimer" on pause so a later run continues from there, and a natural end asks the server for
 * a reading reward. Fullscreen video swaps the web view for the page's custom view and forces
 * landscape until that view is hidden.
 */
package com.zf.fivegame.browser.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebIconDatabase;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.JSBridge;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.activity.login.LoginActivity;
import com.zf.fivegame.browser.ui.anim.CustomRotateAnim;
import com.zf.fivegame.browser.ui.myview.CircularProgressView;
import com.zf.fivegame.browser.ui.myview.loading.CircleProgressBar;
import com.zf.fivegame.browser.ui.myview.tencent.webview.APIWebViewTBS;
import com.zf.fivegame.browser.ui.myview.tencent.webview.X5WebView;
import com.zf.fivegame.browser.utils.LibImageUtils;
import com.zf.fivegame.browser.utils.LibSharedPreferencesUtils;
import com.zf.fivegame.browser.utils.LibSysUtils;
import com.zf.fivegame.browser.utils.LibUrlUtils;
import com.zf.fivegame.browser.utils.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * activity for showing website.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Found in initWebView. Later callbacks assume it is set, so initView must have run before
     * onResume, onPause, onBackPressed or onNewIntent touch it.
     */
    private X5WebView mWebView;
    /**
     * Non-null exactly while a page-supplied fullscreen view is attached to webView_frame_layout;
     * a second show request is refused while it is set.
     */
    View mCustomView;
    private String domain;
    /**
     * Paired with mCustomView and called in onHideCustomView to tell the page that fullscreen has
     * ended.
     */
    IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
    private LinearLayout home_bottom_layout;
    private RelativeLayout read_red_pick_layout;
    private LinearLayout layout_network_err;//无网络时显示
    private RelativeLayout webView_layout;//正常时显示
    private TextView reload_data_tv;//重新加载
    private LinearLayout loading_layout; //加载引导界面
    //转圈圈
    private CircularProgressView circleProgressBar;
    private LinearLayout webView_content_layout;
    /**
     * initParams overwrites this and the next two fields only when the matching extra is
     * non-empty, so a later intent without them reuses the previous values in its history record.
     */
    private String url_id;
    private String url_title;
    private String url_img;
    private String url_extra;
    private String webView_url;
    private CircleProgressBar loadingBar;
    /**
     * getDuration subtracts the saved fraction from this, and a successful reward restarts a full
     * circle with it.
     */
    private long default_duration = 30000; //读取新闻周期时间
    /**
     * End value of the ring; every start or restart runs towards this percentage.
     */
    private float default_progress = 100f;
    /**
     * Makes the loading overlay appear only for the first onPageStarted in this activity's life;
     * later navigations show no overlay.
     */
    private boolean firstShow = true;
    /**
     * Limits favicon saving to the first non-null icon seen during this activity's life.
     */
    private boolean isSaveFavicon = false;
    /**
     * Insertion ordered; keys are the URLs passed to updateHistory and values are always empty
     * strings.
     */
    private Map<String,String> history_map;
    /**
     * Ends with a slash so generated file names can be appended directly; the icon database and
     * saved icons both live here.
     */
    private String WEBSITE_FAVICON_PATH;
    private List<String> history_list;
    /**
     * Set by the custom-view show and hide methods; exitSystem uses it to leave fullscreen instead
     * of going back or finishing.
     */
    private boolean isFullScreen = false;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        // The url extra is dereferenced right away, so every caller must supply it.
        webView_url = intent.getStringExtra("url");
        webView_url.length();
        // Until a real icon file is saved in onPageStarted, the record's img points at the site's
        // /favicon.ico.
        url_img = LibUrlUtils.getDomain(webView_url)+"/favicon.ico"; //预先准备站点的favicon地址
        if (!LibSysUtils.isEmpty(intent.getStringExtra("url_title"))) {
            url_title = intent.getStringExtra("url_title");
        }
        if (!LibSysUtils.isEmpty(intent.getStringExtra("url_id"))) {
            url_id = intent.getStringExtra("url_id");
        }
        if (!LibSysUtils.isEmpty(intent.getStringExtra("url_extra"))) {
            url_extra = intent.getStringExtra("url_extra");
        }
        // Rebuilt on every call, so onNewIntent starts with a fresh map and a list holding only
        // the new URL.
        history_map = new LinkedHashMap<>();
        WEBSITE_FAVICON_PATH = getCacheDir().getAbsolutePath()+"/favicon/";
        history_list = new ArrayList<>();
        history_list.add(webView_url);
        // Runs last because getHistoryObj reads every field set above.
        addStorage();
    }



    /**
     * 自定义动画
     */
    private void customAnimation(View view) {
        CustomRotateAnim customRotateAnim = CustomRotateAnim.getCustomRotateAnim();
        customRotateAnim.setDuration(1000);
        customRotateAnim.setRepeatCount(Animation.INFINITE);
        customRotateAnim.setInterpolator(new LinearInterpolator());
        view.startAnimation(customRotateAnim);
    }

    /**
     * Builds one visit record: url, title, type (taken from url_id), creation time in epoch
     * milliseconds, and img. With org.json, putting a null value removes the key, so a missing
     * title or id leaves that key out.
     */
    private JSONObject getHistoryObj() {
        JSONObject data = new JSONObject();
        try {
            data.put("url", webView_url);
            data.put("title",url_title);
            data.put("type",url_id);
            data.put("time",System.currentTimeMillis());
            data.put("img",url_img);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Kept in its own try so a failure here cannot drop the fields above; on failure extra
        // falls back to an empty string.
        try {
            data.put("extra", url_extra);
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                data.put("extra", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Appends the same record to history_wait_upload (trimmed after upload), history (trimmed in
     * exitSystem) and show_history (only appended here). A missing key starts an empty array. If
     * any stored string fails to parse, none of the three is written for this visit.
     */
    private void addStorage() {
        try {
            LibSharedPreferencesUtils preferencesUtils = getPreferencesUtils();
            JSONArray history_wait_upload;
            if(preferencesUtils.getInfo("history_wait_upload") != null) {
                history_wait_upload = new JSONArray(preferencesUtils.getInfo("history_wait_upload"));
            } else {
                history_wait_upload = new JSONArray();
            }
            JSONArray history;
            if(preferencesUtils.getInfo("history") != null) {
                history = new JSONArray(preferencesUtils.getInfo("history"));
            } else {
                history = new JSONArray();
            }
            JSONArray show_history;
            if(preferencesUtils.getInfo("show_history") != null) {
                show_history = new JSONArray(preferencesUtils.getInfo("show_history"));
            } else {
                show_history = new JSONArray();
            }
            JSONObject historyObj = getHistoryObj();
            history_wait_upload.put(historyObj);
            history.put(historyObj);
            show_history.put(historyObj);
            preferencesUtils.putInfo("history_wait_upload", history_wait_upload.toString());
            preferencesUtils.putInfo("history", history.toString());
            preferencesUtils.putInfo("show_history", show_history.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 分次传 history
     * @param hisStr
     */
    private void onekeyUpload(final String hisStr){
        // Wraps one batch string with the api token; the batch travels as a JSON text, not as a
        // nested array.
        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("api_token", getApi_token());
            sendObj.put("data",hisStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback rereads the stored pending list, so records added after this request was
        // sent are not touched.
        getRequestEntry().oneKeyUploadHistory(sendObj,null, new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject object) {
                //上传成功的记录（按JSON文本对应）不再等待上传
                if (object.optInt("errno") == 1001) {
                    try {
                        JSONArray wait = new JSONArray(getPreferencesUtils().getInfo("history_wait_upload"));
                        // Walks backwards so each removal does not shift entries that have not
                        // been checked yet.
                        for (int k = wait.length() - 1; k >= 0; k--) {
                            // A pending record is removed only if its exact JSON text appears
                            // inside the sent batch string, so the key order and number format
                            // must match how it was serialized.
                            if (hisStr.contains(wait.optJSONObject(k).toString())) {
                                wait.remove(k);
                            }
                        }
                        getPreferencesUtils().putInfo("history_wait_upload", wait.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Splits the pending list into batches of ten and sends each as its own request; for example,
     * 23 records go out as 10, 10 and 3. Records stay pending until their own batch's callback
     * removes them, so calling this again before a reply sends them again.
     */
    private void uploadHistory(Intent intent) {
        try {
            JSONArray history = new JSONArray(getPreferencesUtils().getInfo("history_wait_upload"));
            JSONArray hisArr = new JSONArray();
            if (history.length() > 0) {
                int i = 0;
                for (i = 0; i < history.length(); i++) {
                    hisArr.put(history.optJSONObject(i));
                    // The check runs after adding, so a batch is sent after the 10th, 20th and
                    // later records.
                    if((i+1)%10 == 0) {
                        //每满10条历史记录，上传一次，并重新创建
                        onekeyUpload(hisArr.toString());
                        hisArr = new JSONArray();
                    }
                }
                // Sends the leftover records after the last full batch of ten; with exactly 20
                // records nothing is left here.
                if (hisArr.length() > 0) {
                    onekeyUpload(hisArr.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the stored fraction into a ring percentage; for example, 0.4 becomes 40.
     */
    private float getProgress() {
        return getProgressRatio()*(100);
    }
    /**
     * Reads "lastTimer" as a float; a missing key yields 0, which means start from the beginning.
     */
    private float getProgressRatio() {
        float fl = 0;
        if(getPreferencesUtils().getInfo("lastTimer") != null) {
            fl = LibSysUtils.toFloat(getPreferencesUtils().getInfo("lastTimer"));
        }
        return fl;
    }

    /**
     * Remaining time for the current circle; for example, a ratio of 0.4 gives 30000 − 12000 =
     * 18000 ms, so the rest runs at the same speed as a full circle.
     */
    private long getDuration() {
        long duration = default_duration;
        if (getProgressRatio() != 0) {
            duration = duration-(long)(getProgressRatio()*duration);
        }
        return duration;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_read_webview);


        //内容延伸到透明状态栏下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = this.getWindow().getDecorView();
            // These flags let content draw under the transparent status bar; onWindowFocusChanged
            // then pushes the content down by the status bar height.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        getSupportActionBar().hide();
        //初始化webview配置
        APIWebViewTBS.getAPIWebview().initTBSActivity(this);
        read_red_pick_layout = (RelativeLayout) findViewById(R.id.read_red_pick_layout);

        layout_network_err = (LinearLayout) findViewById(R.id.layout_network_err);
        home_bottom_layout = (LinearLayout) findViewById(R.id.home_bottom_layout);
        reload_data_tv = (TextView) findViewById(R.id.reload_data_tv);
        reload_data_tv.setOnClickListener(this);
        webView_layout = (RelativeLayout) findViewById(R.id.webView_layout);
        webView_content_layout = (LinearLayout) findViewById(R.id.webView_content_layout);
        webView_red_image = (ImageView) findViewById(R.id.webView_red_image);
        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
        loadingBar = (CircleProgressBar) findViewById(R.id.progressBar);
        loadingBar.setShowProgressText(false);
        // The loading overlay's bar starts at 10 with its text hidden.
        loadingBar.setProgress(10);
        // When offline at start, the error layout replaces the web view; startReadAnim then never
        // starts the timer, because it requires webView_layout to be visible.
        if (!getRequestEntry().isNetworkStatus()) {
            layout_network_err.setVisibility(View.VISIBLE);
            webView_layout.setVisibility(View.GONE);
        }
        initWebView();
        initCircleProgress();
        // Stores the last home URL used by the reload button and uploads pending history if logged
        // in.
        updateHistory(webView_url);
    }

    /**
     * Also called from onNewIntent, so each new URL becomes the reload target and triggers another
     * upload pass.
     */
    private void updateHistory(String url) {
        setLastHomeUrl(url);
        history_map.put(url, "");
        if(getApi_token() != null) {
            uploadHistory(getIntent());
        }
    }

    private void initWebView() {
        //启用图标数据库
        WebIconDatabase.getInstance().open(getDirs(WEBSITE_FAVICON_PATH));
        mWebView = (X5WebView) findViewById(R.id.webView);
        // Exposes a JSBridge bound to this activity to page scripts under the name "jsbridge".
        mWebView.addJavascriptInterface(new JSBridge(this), "jsbridge");
        webView_url.indexOf("iqiyi.com");
        mWebView.loadUrl(webView_url);
        mWebView.setWebViewClient(new WebViewClient() {
            private String startUrl;

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Only http and https stay in the web view. Any other scheme goes to the system as
                // ACTION_VIEW, and the link is blocked here even when no app can open it and the
                // exception is swallowed.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                if(firstShow == true) {
                    firstShow = false;
                    loading_layout.setVisibility(View.VISIBLE);
                }
                // Only the first non-null icon is written, to a generated file name under
                // WEBSITE_FAVICON_PATH.
                if (mWebView.getFavicon() != null && isSaveFavicon == false) {
                    url_img = WEBSITE_FAVICON_PATH+LibImageUtils.generateFileName();
                    LibImageUtils.saveBitmap(url_img,mWebView.getFavicon());
                    isSaveFavicon = true;
                }
                startUrl = url;
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Hiding the overlay on error means onPageFinished no longer sees it as visible,
                // so the reading timer is not started for this load.
                if(loading_layout.getVisibility() == View.VISIBLE) {
                    loading_layout.setVisibility(View.GONE);
                }
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load without asking the user.
                sslErrorHandler.cancel();
            }

            /**
             * 页面加载完成
             */
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Overlay visibility serves as a first-load flag: only the first finish after it
                // was shown starts the reading timer, and later pages leave the ring alone.
                if(loading_layout.getVisibility() == View.VISIBLE) {
                    loading_layout.setVisibility(View.GONE);
                    startReadAnim();
                }
                super.onPageFinished(webView, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            /* 音频，视频播放全屏或非全屏调用的回调 */
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                WebViewActivity.this.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                WebViewActivity.this.onHideCustomView();
            }
        });
    }

    /**视频播放全屏**/
    private void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // These are set before the duplicate check, so a refused second request still marks the
        // activity as fullscreen.
        read_red_pick_layout.setVisibility(View.INVISIBLE);
        isFullScreen = true;
        // if a view already exists then immediately terminate the new one
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }

        mCustomView = view;

        // The video view sits over the hidden web view in the same frame. The landscape
        // orientation and the hidden bottom bar are undone in onHideCustomView.
        FrameLayout decorlayout = (FrameLayout) findViewById(R.id.webView_frame_layout);
        decorlayout.addView(mCustomView);
        mCustomViewCallback = callback;
        mWebView.setVisibility(View.GONE);

        // 横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        home_bottom_layout.setVisibility(View.GONE);
    }

    /** 视频播放退出全屏 **/
    private void onHideCustomView() {
        // The web view and the red-packet layout are restored even when no custom view is
        // attached; the rest runs only when one is present.
        read_red_pick_layout.setVisibility(View.VISIBLE);
        isFullScreen = false;
        mWebView.setVisibility(View.VISIBLE);
        if (mCustomView == null) {
            return;
        }
        // Hide the custom view.
        mCustomView.setVisibility(View.GONE);

        FrameLayout decorlayout = (FrameLayout) findViewById(R.id.webView_frame_layout);
        decorlayout.removeView(mCustomView);

        // Notifies the page before clearing mCustomView, so a later show request is accepted
        // again.
        mCustomViewCallback.onCustomViewHidden();
        mCustomView = null;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (home_bottom_layout.getVisibility() == View.GONE) {
            home_bottom_layout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Spun endlessly by customAnimation when the reward request reports status 401.
     */
    private ImageView webView_red_image;

    /**
     * 初始化圆形进度条
     */
    private void initCircleProgress() {
        circleProgressBar = (CircularProgressView) findViewById(R.id.circleProgressBar);
        circleProgressBar.setRingWidth(10);
        circleProgressBar.setOnAnimatorListener(new CircularProgressView.OnAnimatorListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onEnd() {
                // Checked so a cancelled or paused animation does not request a reward; only a
                // natural end does.
                if (circleProgressBar.getAnimStatus()) {
                    //真动画结束才请求奖励
                    getRequestEntry().readReward(getApi_token(), new RequestUtils.CallBack() {
                        @Override
                        public void callBack(JSONObject object) {
                            if (object != null) {
                                int errno = object.optInt("errno");
                                // On errno 1001 it shows the coin amount from data, clears the
                                // saved fraction and starts a new full circle of 0 to 100 over
                                // 30000 ms.
                                if (errno == 1001) {
                                    JSONObject data = object.optJSONObject("data");
                                    Toast.makeText(WebViewActivity.this, "奖励获取成功："+(data.optDouble("coin"))+"金币", Toast.LENGTH_LONG).show();
                                    //更新进度
                                    getPreferencesUtils().removeInfo("lastTimer");
                                    circleProgressBar.restartAnim(0f, default_progress, default_duration);
                                } else if (errno == 0) {
                                    //请求错误
                                    int statusCode = object.optInt("statusCode");
                                    if (statusCode == 1008) {
                                        Toast.makeText(WebViewActivity.this,object.optString("message"),Toast.LENGTH_LONG).show();
                                    } else if (statusCode == 401) {
                                        //用户退出模式,更改动画红包，点击跳转登录页面
                                        customAnimation(webView_red_image);
                                        // From here on, tapping the ring opens LoginActivity with
                                        // the WEBVIEW_TO_LOGIN ordinal as the request code.
                                        circleProgressBar.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //跳转登录页
                                                startActivityForResult(new Intent(WebViewActivity.this, LoginActivity.class), Constant.RequestCode.WEBVIEW_TO_LOGIN.ordinal());
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onPause() {
                Log.i("initCircleProgress", "onPause 中的 progress: " + circleProgressBar.getProgress());
                // Stores the ring's current progress value as text under the same "lastTimer" key
                // that getProgressRatio reads.
                getPreferencesUtils().putInfo("lastTimer", ""+circleProgressBar.getProgress());
            }

            @Override
            public void onResume() {
                // Restores the ring to whatever value was last stored under "lastTimer".
                float percent = LibSysUtils.toFloat(getPreferencesUtils().getInfo("lastTimer"));
                circleProgressBar.setProgress(percent);
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 开始转动红包的动画
     */
    private void startReadAnim() {
        //当处于看新闻状态时，才执行动画
        if (webView_layout.getVisibility() != View.GONE) {
            circleProgressBar.startAnim(getProgress(), default_progress, getDuration());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //未登录不执行动画
        if (getApi_token() != null) {
            // Only resumes the ring when a token exists; logged-out users see it stay paused.
            circleProgressBar.resumeAnimator();
        }
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        //未登录不保存进度
        if (getApi_token() != null) {
            Log.i("WebViewActivity", "onPause 中的 progress: " + getProgress());
            // Writes the value read from "lastTimer" back to the same key, and only while logged
            // in.
            getPreferencesUtils().putInfo("lastTimer", ""+getProgressRatio());
        }
        mWebView.onPause();
        circleProgressBar.pauseAnimator();
    }



    @Override
    public void onBackPressed() {
        // Back first walks the web view's own history and only then leaves the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Must come before initParams, which reads getIntent(); an intent with an empty url
        // changes nothing.
        setIntent(intent);
        if (!LibSysUtils.isEmpty(intent.getStringExtra("url"))) {
            initParams();
            mWebView.loadUrl(webView_url);
            updateHistory(webView_url);
        }
    }

    @Override
    protected void exitSystem() {
        // Outside fullscreen it drops the newest entry of "history" and then goes back or
        // finishes; in fullscreen it only leaves the video view.
        if (!isFullScreen) {
            try {
                JSONArray history = new JSONArray(getPreferencesUtils().getInfo("history"));
                // With a single entry the array becomes empty. An empty array takes the else
                // branch, where both index calls are out of range and return null, leaving it
                // unchanged.
                if (history.length() == 1) {
                    history.remove(history.length()-1);
                    getPreferencesUtils().putInfo("history", history.toString());
                } else {
                    JSONObject obj = history.optJSONObject(history.length()-2);

                    // JSONArray.remove exists only from API 19, so on older devices the list is
                    // saved back unchanged.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        history.remove(history.length()-1);
                    }
                    getPreferencesUtils().putInfo("history", history.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        } else {
            onHideCustomView();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change and sets the top margin to the status bar height, which the
        // layout-fullscreen flags from initView would otherwise cover.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webView_content_layout
                .getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this);
        webView_content_layout.setLayoutParams(layoutParams);
    }


    /**
     * 刷新当前页面
     */
    @Override
    public void refreshActivity() {
        // Reloads whatever the web view is showing now, not the URL from the intent.
        mWebView.loadUrl(mWebView.getUrl());
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the status bar for video playback and portrait shows it again, matching
        // the orientations forced by the custom-view methods.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reload_data_tv:
                layout_network_err.setVisibility(View.GONE);
                webView_layout.setVisibility(View.VISIBLE);
                // Reloads the last home URL saved by updateHistory, which can differ from the page
                // visible before the error.
                mWebView.loadUrl(getLastHomeUrl());
                break;
        }
    }

    @Override
    public String getWebViewTitle() {
        return mWebView.getTitle();
    }

    @Override
    public String getWebViewUrl() {
        return mWebView.getUrl();
    }

    @Override
    public X5WebView getWebView() {
        return mWebView;
    }

    protected Bitmap getWebViewFavicon(){
        return mWebView.getFavicon();
    }

    @Override
    protected CustomShareListener getUMShareListener() {
        return null;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected void initData() {
    }

    /**
     * Creates the whole directory chain when it is missing and returns the path unchanged, whether
     * or not creation succeeded.
     */
    private static String getDirs(String path) {
        File dirs = new File(path);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        return path;
    }
}
