/*
 * Base for the app's portrait, title-less activities: onCreate runs a fixed order in which
 * startEntry builds shared helpers, the subclass hooks initParams and initView run, afterInitView
 * wires the common back button, title and bottom navigation bar found by resource id, and initData
 * runs last. The request client, preferences, view-size calculator and photo option are built per
 * activity and handed out through getters. Login state is kept as JSON in the "member_info"
 * preference: getApi_token reads it, and getRealIntent sends navigation to LoginActivity when no
 * token is found. Umeng share and auth calls, AndPermission requests, QR poster composition and
 * list-height measuring are also offered to subclasses.
 */
package com.zf.fivegame.browser.ui.activity.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleDialog;
import com.yanzhenjie.permission.RationaleListener;
import com.zf.fivegame.browser.CalculateViewSize;
import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.photo.PhotoOption;
import com.zf.fivegame.browser.ui.activity.MainActivity;
import com.zf.fivegame.browser.ui.activity.login.LoginActivity;
import com.zf.fivegame.browser.ui.dialog.MenuContentDialog;
import com.zf.fivegame.browser.ui.member.MemberActivity;
import com.zf.fivegame.browser.ui.member.ShareActivity;
import com.zf.fivegame.browser.ui.myview.tencent.webview.X5WebView;
import com.zf.fivegame.browser.utils.LibImageUtils;
import com.zf.fivegame.browser.utils.LibSharedPreferencesUtils;
import com.zf.fivegame.browser.utils.LibSysUtils;
import com.zf.fivegame.browser.utils.StatusBarUtil;
import com.zf.fivegame.browser.utils.ZXingUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must supply the five abstract hooks; post, startNetWorkErrPanel, getWebView,
 * getWebViewUrl and getWebViewTitle have empty defaults that subclasses override where they need
 * them.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Used in two places: under the app's internal files directory in MEMBER_ICON_PAHT, and under
     * the external storage root when getShareQRImage loads the avatar.
     */
    protected static final String MEMBER_ICON_NAME = "my_icon.png";
    protected static final int TASK_OPEN_BOX_COUNT_DOWN_CODE = 0;

    private CalculateViewSize cvSize;
    private RequestUtils request;
    private LibSharedPreferencesUtils preferencesUtils;
    private PhotoOption opo;
    /**
     * Assigned in startEntry, so it stays null until onCreate has run.
     */
    protected String MEMBER_ICON_PAHT;
    private File photo_file;
    private UMShareListener mShareListener;

    private ShareAction mShareAction;
    private String deviceId;
    private Activity currentActivity;
    private UMShareAPI mShareAPI;
    /**
     * Filled in startEntry, but getDisplayWidth and getDisplayHeight read fresh display metrics on
     * every call instead of these cached values.
     */
    private int displayHeight;
    private int displayWidth;
    private RelativeLayout common_title_layout;
    /**
     * Measured in onCreate before super.onCreate and read back by getStatusBarHeight.
     */
    private int statusBarHeight;
    /**
     * Request code given to AndPermission's settings dialog when a permission is always denied;
     * the result comes back through onActivityResult.
     */
    protected static final int REQUEST_CODE_SETTING = 300;
    private TextView bottom_natigation_window_value;
    /**
     * A non-empty value makes setWindowNum show "1" in the bottom-bar window counter, otherwise
     * "0".
     */
    private String lastHomeUrl;
    /**
     * Recorded by getRealIntent when a launch is redirected to the login screen; null until that
     * happens.
     */
    private Class<BaseActivity> lastStartActivity;
    @SuppressLint("MissingPermission")
    public String getDeviceId_2(){
        if(!LibSysUtils.isEmpty(deviceId)){
            return deviceId;
        }else{
            TelephonyManager tm = (TelephonyManager) getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            return  tm.getDeviceId();
        }
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Returns the target class that getRealIntent recorded at the last redirect to login, or null
     * if no redirect has happened.
     */
    public Class<BaseActivity> getLastStartActivity(String url) {
        return lastStartActivity;
    }

    public void setLastHomeUrl(String lastHomeUrl) {
        this.lastHomeUrl = lastHomeUrl;
    }

    public String getLastHomeUrl(){
        return lastHomeUrl;
    }

    /**
     * Reads current display metrics each call rather than the displayWidth field.
     */
    public int getDisplayWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getDisplayHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Measured before super.onCreate so the value is already available to anything the
        // superclass or hooks trigger.
        statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before a content view is set, so it comes before initView,
        // after which afterInitView looks views up by id.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉窗口标题
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
        currentActivity=this;
        // Helpers must exist before the subclass hooks run, since initParams and initView may call
        // getRequestEntry, getCvSizeEntry or getPreferencesUtils.
        startEntry();
        initParams();
        initView();
        // Status bar styling is applied only once the subclass layout exists.
        StatusBarUtil.setStatusBar(this,false,false);
        StatusBarUtil.setStatusTextColor(true,this);
        // Common views are wired before initData, so data loading can count on the share listener
        // and bottom bar being set up.
        afterInitView();
        initData();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode==KeyEvent.KEYCODE_BACK){
            exitSystem();
            return false;
        }
        return super.onKeyDown(keyCode,event);

    }

    protected abstract void initParams();
    protected abstract void initView();
    protected abstract void initData();
    public abstract void refreshActivity();
    /**
     * Its text is put into R.id.common_title by afterInitView when that view exists.
     */
    protected abstract String getTitleName();

    /**
     * Returning null makes afterInitView fall back to a CustomShareListener bound to this
     * activity.
     */
    protected abstract CustomShareListener getUMShareListener();

    /**
     * Default empty title; addCollection sends and stores whatever a subclass returns here.
     */
    protected String getWebViewTitle(){
        return "";
    }

    public void post(final String subUrl, JSONObject jsendData, final JSONObject requestCallBackIdAndExtra, final RequestUtils.CallBack callBack){

    }

    public void startNetWorkErrPanel() {

    }
    /**
     * Default has no web view; addCollection calls getOriginalUrl on the result, so a subclass
     * that reaches that path must return one.
     */
    protected X5WebView getWebView(){
        return null;
    }
    protected String getWebViewUrl(){
        return "";
    }
    /**
     * Shares straight to SHARE_MEDIA.WEIXIN_CIRCLE with share(), without showing a board.
     */
    public void UMShareImage2WxFriendCircle(Bitmap image){
        // mShareListener is only assigned at the end of afterInitView, so the callback is attached
        // only when this runs after onCreate.
        UMImage umimg= new UMImage(this, image);
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                .withText(getString(R.string.app_name))//分享内容
                .withMedia(umimg)
                .setCallback(mShareListener)//回调监听器
                .share();
    }
    /**
     * Targets QQ and calls open() rather than share(), unlike the circle variant above.
     */
    public void UMShareImage2QQ(Bitmap image){
        UMImage umimg= new UMImage(this, image);
        new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)//传入平台
                .withText(getString(R.string.app_name))//分享内容
                .withMedia(umimg)
                .setCallback(mShareListener)//回调监听器
                .open();
    }
    /**
     * Opens the share board with WEIXIN, WEIXIN_CIRCLE and QQ at the default board position;
     * UMShareCenter offers the same list with a centred, circular board.
     */
    public void UMShareCommon(Bitmap iamge){
        UMImage umimg= new UMImage(this, iamge);
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ)
                .withText(getString(R.string.app_name))//分享内容
                .withMedia(umimg)
                .setCallback(mShareListener)//回调监听器
                .open();
    }

    /**
     * On MainActivity the home button is disabled; in every other activity a click starts
     * MainActivity.
     */
    protected void bindClickHome(LinearLayout bottom_natigation_home_layout){
        if (currentActivity.getClass()==MainActivity.class){
            bottom_natigation_home_layout.setEnabled(false);
        }else{
            bottom_natigation_home_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!currentActivity.getClassLoader().toString().equals(MainActivity.class.toString())){
                        startActivity(new Intent(currentActivity,MainActivity.class));
                    }
                }
            });
        }
    }
    /**
     * Sends the current page to the server, then stores it locally in the "collection" preference
     * whatever the response code, keeping a JSON object keyed by page URL.
     */
    private void addCollection() {
        JSONObject sendData=new JSONObject();
        // The token goes in its own try block, so a failure here does not stop url, title and img
        // from being added.
        try {
            sendData.put("api_token",getApi_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            sendData.put("url",getWebViewUrl());
            sendData.put("title",getWebViewTitle());
            // The icon address is the web view's original URL with "/favicon.ico" appended.
            sendData.put("img",getWebView().getOriginalUrl()+"/favicon.ico");
        } catch (JSONException e) {
            //do nothing
        }
        getRequestEntry().addCollection(null, sendData, new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject receiveData) {
                // errno 1001 is the success code for server calls in this class; only it shows the
                // success toast.
                if (receiveData.optInt("errno")==1001){
                    Toast.makeText(currentActivity,"收藏成功",Toast.LENGTH_SHORT).show();
                }
                JSONObject collection;
                // Stored text that no longer parses is replaced by a new empty object, which drops
                // every earlier entry.
                if (preferencesUtils.getInfo("collection")!=null){
                    try {
                        collection=new JSONObject(preferencesUtils.getInfo("collection"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        collection=new JSONObject();

                    }
                }
                else{
                    collection=new JSONObject();
                }
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("url",getWebViewUrl());
                    jsonObject.put("title",getWebViewTitle());
                    jsonObject.put("img",getWebView().getOriginalUrl()+"/favicon.ico");
                    // Keying by URL means collecting the same page twice replaces its entry
                    // instead of adding a duplicate.
                    collection.put(getWebViewUrl(),jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The whole object is written back as one string each time.
                preferencesUtils.putInfo("collection", collection.toString());
            }
        });
    }
    private void afterInitView(){
        // Every common view is optional: the back button and title are null-checked, and the
        // bottom bar block runs only when bottom_natigation_menu exists, after which its sibling
        // ids are assumed present.
        ImageButton common_left_back= (ImageButton) findViewById(R.id.common_left_back);
        if (common_left_back!=null){
            common_left_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftInput();
                    exitSystem();
                }
            });
        }
        common_title_layout = (RelativeLayout) findViewById(R.id.common_title_layout);
        TextView common_title= (TextView) findViewById(R.id.common_title);
        if (null != common_title) {
            common_title.setText(getTitleName());
        }
        ImageView bottom_natigation_menu= (ImageView) findViewById(R.id.bottom_natigation_menu);

        if (null != bottom_natigation_menu) {
            // The menu icon uses square factor 0.09, while the window, back, my and home icons use
            // 0.05.
            getCvSizeEntry().setSquare(bottom_natigation_menu, 0.09f);
            LinearLayout bottom_natigation_menu_layout= (LinearLayout) findViewById(R.id.bottom_natigation_menu_layout);
            bottom_natigation_menu_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks the server for the invite type with the current token; on errno 1001 it
                    // passes data.type as the "invite_type" extra through a plain startActivity,
                    // and on a null or other response it opens ShareActivity through
                    // customStartActivityForResult, which sends users without a token to login.
                    getRequestEntry().getInviteType(getApi_token(),new RequestUtils.CallBack() {
                        @Override
                        public void callBack(JSONObject receiveData) {
                            if (receiveData!=null && receiveData.optInt("errno")==1001){
                                JSONObject inviteTypeData=receiveData.optJSONObject("data");
                                Intent intent=new Intent(getCurrentActivity(),ShareActivity.class);
                                intent.putExtra("invite_type",inviteTypeData.optInt("type"));
                                startActivity(intent);
                            }else{
                                customStartActivityForResult(new Intent(currentActivity, ShareActivity.class), Constant.RequestCode.HOME_TO_SHARE.ordinal());
                            }
                        }
                    });
                }
            });
            ImageView bottom_natigation_window= (ImageView) findViewById(R.id.bottom_natigation_window);
            RelativeLayout bottom_natigation_window_layout = (RelativeLayout) findViewById(R.id.bottom_natigation_window_layout);
            bottom_natigation_window_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bottom navigation layout is hidden while the menu dialog is up and shown
                    // again from both the cancel listener and the dialog's dismiss callback.
                    final RelativeLayout marginView= (RelativeLayout) currentActivity.findViewById(R.id.common_bottom_navigation_layout);
                    MenuContentDialog menuContentDialog=new MenuContentDialog(currentActivity,R.style.custom_dialog);
                    menuContentDialog.setMarginView(marginView);
                    menuContentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            marginView.setVisibility(View.VISIBLE);
                        }
                    });
                    menuContentDialog.setDialogOnClickListener(new MenuContentDialog.DialogOnClickListener() {
                        @Override
                        public void onDismiss() {
                            marginView.setVisibility(View.VISIBLE);
                        }
                    });
                    menuContentDialog.show();
                    marginView.setVisibility(View.INVISIBLE);
                }
            });
            getCvSizeEntry().setSquare(bottom_natigation_window, 0.05f);

            ImageView bottom_natigation_left_back= (ImageView) findViewById(R.id.bottom_natigation_left_back);
            LinearLayout bottom_natigation_left_back_layout= (LinearLayout) findViewById(R.id.bottom_natigation_left_back_layout);
            bottom_natigation_left_back_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitSystem();
                }
            });
            // The same LayoutParams instance is set on the back, my and home icons, so all three
            // share one size and a change to it affects every one of them.
            ViewGroup.LayoutParams sq=getCvSizeEntry().setSquare(bottom_natigation_left_back, 0.05f);
            bottom_natigation_left_back.setLayoutParams(sq);
            ImageView bottom_natigation_my= (ImageView) findViewById(R.id.bottom_natigation_my);
            bottom_natigation_my.setLayoutParams(sq);
            LinearLayout bottom_navigation_my_layout = (LinearLayout) findViewById(R.id.bottom_navigation_my_layout);
            bottom_navigation_my_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customStartActivityForResult(new Intent(currentActivity, MemberActivity.class), Constant.RequestCode.MEMBER_TO_HOME.ordinal());
                }
            });

            ImageView bottom_natigation_home= (ImageView) findViewById(R.id.bottom_natigation_home);
            LinearLayout bottom_natigation_home_layout = (LinearLayout) findViewById(R.id.bottom_natigation_home_layout);
            bottom_natigation_home.setLayoutParams(sq);
            bindClickHome(bottom_natigation_home_layout);
            // Kept in a field so onActivityResult can refresh the counter later.
            bottom_natigation_window_value = (TextView) findViewById(R.id.bottom_natigation_window_value);
            setWindowNum();
        }
        // The listener is resolved here, after the subclass hooks, so the share methods and
        // mShareAction use the subclass listener when getUMShareListener supplies one.
        mShareListener=getUMShareListener();
        if (mShareListener==null){
            mShareListener = new CustomShareListener(this);
        }
        // Default share action offering QQ and WEIXIN with the app name as text;
        // onConfigurationChanged closes it.
        mShareAction=new ShareAction(this).withText(getString(R.string.app_name)).setDisplayList( SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN).setCallback(mShareListener);
    }

    /**
     * Shows "1" when lastHomeUrl is non-empty, else "0"; it is called while wiring the bar and
     * again after every activity result.
     */
    private void setWindowNum() {
        if (!LibSysUtils.isEmpty(lastHomeUrl)){
            bottom_natigation_window_value.setText("1");
        }else{
            bottom_natigation_window_value.setText("0");
        }
    }


    /**
     * Target of the back key and both back buttons; subclasses override it to change what leaving
     * does.
     */
    protected void exitSystem(){
        finish();
    }
    /**
     * Hides the support action bar if present and creates the helpers later read through the
     * getters. MEMBER_ICON_PAHT becomes the internal files directory path, a separator, then
     * "my_icon.png".
     */
    private void startEntry() {
        if (getSupportActionBar()!=null){
            getSupportActionBar().hide();//取消原SDK的TitleBar
        }
        cvSize = new CalculateViewSize(this);
        request= new RequestUtils(this);
        preferencesUtils = LibSharedPreferencesUtils.getInstance(this);
        opo = new PhotoOption(this);
        displayWidth = getResources().getDisplayMetrics().widthPixels;
        displayHeight = getResources().getDisplayMetrics().heightPixels;
        MEMBER_ICON_PAHT=getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + MEMBER_ICON_NAME;
        mShareAPI = UMShareAPI.get(this);
    }

    /**
     * Unlike the other getters, this one builds the helper lazily when the field is still null.
     */
    public LibSharedPreferencesUtils getPreferencesUtils() {
        if (preferencesUtils==null){
            preferencesUtils=LibSharedPreferencesUtils.getInstance(this);
        }
        return preferencesUtils;
    }

    public ShareAction getUMengShareAction() {
        return mShareAction;
    }

    public RequestUtils getRequestEntry() {
        return request;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so Umeng analytics can track when each activity
        // is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }
    public CalculateViewSize getCvSizeEntry(){
        return cvSize;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only calls super, so getIntent() keeps returning the intent the activity was first
        // started with.
        super.onNewIntent(intent);
    }
    public PhotoOption getOpo() {
        return opo;
    }
    /**
     * Returns null when "member_info" is empty, does not parse, or has no "api_token" key
     * (getString throws and the catch leaves null); for stored {"api_token":"abc"} it returns
     * "abc".
     */
    public String getApi_token() {
        String api_token=null;
        String mem_info=preferencesUtils.getInfo("member_info");
        if (!LibSysUtils.isEmpty(mem_info)){
            JSONObject jo = null;
            try {
                jo = new JSONObject(mem_info);
                api_token=jo.getString("api_token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return api_token;
        }
        return api_token;
    }
    /**
     * Copies the current member info to "last_member_info" before removing it, and returns whether
     * the removal succeeded.
     */
    public boolean logout(){
        preferencesUtils.putInfo("last_member_info", preferencesUtils.getInfo("member_info"));
        if (preferencesUtils.removeInfo("member_info")){
            return true;
        }
        return false;
    }
    /**
     * Removes member info without keeping the "last_member_info" copy that logout makes.
     */
    public void clearLoginInfo(){
        preferencesUtils.removeInfo("member_info");
    }

    public void setPhotoFile(File photo_file) {
        this.photo_file = photo_file;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the Umeng SDK can deliver share and auth results to their listeners.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
        if (bottom_natigation_window_value!=null){
            setWindowNum();
        }
    }
    /**
     * Sets the list's layout height to the total from getListViewHeight and returns it, which lets
     * the list show all rows at once, for example inside a scrolling parent.
     */
    public int setListViewHeight(ListView listView) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = getListViewHeight(listView);
        listView.setLayoutParams(params);
        return params.height;
    }
    /**
     * measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its natural
     * height; three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304. With an adapter
     * that has zero rows, the divider term is multiplied by -1.
     */
    public  int getListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        int height = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            height += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        return height + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
    }
    /**
     * Holds the activity through a WeakReference so a pending share callback does not keep it
     * alive; every toast uses mActivity.get(), which returns null once the activity has been
     * collected.
     */
    public static class CustomShareListener implements UMShareListener {

        private WeakReference<BaseActivity> mActivity;

        public CustomShareListener(BaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {


        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Matches on the enum's name string rather than the enum constant.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                // A success toast is shown only for platforms outside this list; the listed ones
                // finish silently.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST

                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(mActivity.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The same platform list is excluded here; the toast joins the platform name and the
            // error message with no separator.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), platform + t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Every cancellation shows a toast, with no platform filter.
            Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the default share board; orientation is locked to portrait, so this runs on other
        // configuration changes.
        mShareAction.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Umeng share API held for this activity.
        UMShareAPI.get(this).release();
    }

    /**
     * With no callback, the default logs out when the response is null or errno is 0; a caller's
     * callback replaces that handling entirely, so it must handle logout itself.
     */
    public void checkApi_token(RequestUtils.CallBack callBack) {
        if (callBack==null){
            callBack=new RequestUtils.CallBack(){

                @Override
                public void callBack(JSONObject receiveData) {
                    if (receiveData!=null){
                        if (receiveData.optInt("errno")==0){
                            logout();
                        }
                    }else{
                        logout();
                    }
                }
            };
        }
        getRequestEntry().checkToken(getApi_token(),callBack);
    }

    public void UMShareCenter(Bitmap logoBipmap){
        UMImage umimg= new UMImage(this, logoBipmap);
        ShareBoardConfig config = new ShareBoardConfig();
        // Board placed in the centre with circular item backgrounds, the only difference from
        // UMShareCommon.
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ)
                .withText(getString(R.string.app_name))//分享内容
                .withMedia(umimg)
                .setCallback(mShareListener)//回调监听器
                .open(config);
    }

    /**
     * Composes a share poster from a template drawable, a QR code of content and a round avatar;
     * any exception returns null. For an 800 × 1200 template the QR is 300 px square at (250, 840)
     * and the avatar 100 px square at (350, 120).
     */
    public Bitmap getShareQRImage(String content){
        try {
            //二维码
            String avator_path = Environment.getExternalStorageDirectory()+ File.separator + MEMBER_ICON_NAME;
            Bitmap  shareQRImage=BitmapFactory.decodeResource(getResources(),R.drawable.share_temp_2);
            //图片预处理
            int imageHeight=shareQRImage.getHeight();
            int imageWidth=shareQRImage.getWidth();
            // QR side is three eighths of the template width, centred horizontally and placed at
            // 70% of the height.
            int qrWidth=imageWidth*3/8;
            int qrHeight=qrWidth;
            Bitmap qrBitmap = ZXingUtils.createQRImage(content, qrWidth, qrHeight);
            PointF qrPointF=new PointF();
            qrPointF.x=(imageWidth-qrWidth)/2;
            qrPointF.y=(int)(imageHeight*0.7);
            //二维码合成图
            Bitmap mergeQRBitmap = ZXingUtils.mixtureBitmap(shareQRImage,qrBitmap,qrPointF);
            //头像预处理
            int ImageHeadIconWidth = imageWidth / 8;
            int ImageHeadIconHeight = ImageHeadIconWidth;
            Bitmap headIcon_source = LibImageUtils.decodeBitmap(ImageHeadIconWidth, ImageHeadIconHeight, avator_path);
            headIcon_source=LibImageUtils.createCircleImage(headIcon_source);
            PointF headIconPointF=new PointF();
            headIconPointF.y=imageHeight/10;
            headIconPointF.x=(imageWidth-ImageHeadIconWidth)/2;
            return ZXingUtils.mixtureBitmap(mergeQRBitmap,headIcon_source,headIconPointF);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /*权限*/
    private PermissionListener permissionListener=new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            Toast.makeText(currentActivity,"申请成功",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (AndPermission.hasAlwaysDeniedPermission(currentActivity, deniedPermissions)) {
                // 第一种：用AndPermission默认的提示语。
                AndPermission.defaultSettingDialog(currentActivity, REQUEST_CODE_SETTING).show();
            }
        }
    };

    /**
     * Each varargs entry is a whole array of permissions; a null listener falls back to
     * permissionListener. Pressing the rationale dialog's cancel button ends the process through
     * System.exit(0).
     */
    public void checkPermissions(PermissionListener listener,String[]... permissions) {
        if (listener==null){
            listener=permissionListener;
        }
        AndPermission.with(this)
                .permission(permissions)
                .callback(listener)
                // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，再打开授权对话框；
                // 这样避免用户勾选不再提示，导致以后无法申请权限。
                // 你也可以不设置。
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        // 这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
                        RationaleDialog rationaleDialog= AndPermission.rationaleDialog(currentActivity, rationale);
                        rationaleDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //退出APP
                                System.exit(0);
                            }
                        });
                        rationaleDialog.show();
                    }
                })
                .start();
    }
    /**
     * Both launch helpers pass through getRealIntent, so users without a token reach LoginActivity
     * instead of the target.
     */
    public void customStartActivityForResult(Intent intent, int requestCode){
        startActivityForResult(getRealIntent(intent), requestCode);
    }

    public void customStartActivity(Intent intent) {
        startActivity(getRealIntent(intent));
    }

    /**
     * When there is no token, the target class name is saved under "lastClassName" and in
     * lastStartActivity, and a LoginActivity intent carries the original extras and data but not
     * its action or flags. The intent must name an explicit component, since getComponent() is
     * read. If Class.forName fails, the original intent is returned, although the preference has
     * already been written.
     */
    private Intent getRealIntent(Intent intent) {
        Intent realIntent=intent;
        try {
            if (LibSysUtils.isEmpty(getApi_token())){
                Class lastClass=null;
                preferencesUtils.putInfo("lastClassName",intent.getComponent().getClassName());
                lastClass = Class.forName(intent.getComponent().getClassName());
                lastStartActivity = lastClass;
                Bundle extras = intent.getExtras();
                Uri data = intent.getData();
                realIntent=new Intent(currentActivity, LoginActivity.class);
                if (extras!=null){
                    realIntent.putExtras(extras);
                }
                if(data!=null){
                    realIntent.setData(data);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return realIntent;
    }

    /**
     * Unlike the ListView version, the caller passes the separator height and a header offset, and
     * rows are measured AT_MOST the list's current height; four 50 px rows with separator 1 and
     * header 20 give 200 + 3 + 20 = 223.
     */
    public int setListViewHeight(AbsListView listView,int serpationy,int headerY) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        int height = 0;
        int seperatorNum = listAdapter.getCount() - 1;
        int seperatorTotalHeight = seperatorNum * serpationy;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, View.MeasureSpec.makeMeasureSpec(listView.getHeight(),View.MeasureSpec.AT_MOST)); // 计算子项View 的宽高
            height += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + headerY + (seperatorTotalHeight);
        listView.setLayoutParams(params);
        return params.height;
    }

    /**
     * Uses the decor view's window token, so it works without knowing which view has focus.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) (currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
    /**
     * Only hides the keyboard, using the given view's window token and HIDE_NOT_ALWAYS.
     */
    public void showOrHide(View view){
        InputMethodManager imm = (InputMethodManager) (currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }



    /**
     * Removes the background so the next layout sizes the view by its content alone; once laid
     * out, the posted runnable restores the drawable and writes that measured width and height
     * into the existing layout params, so the background cannot enlarge the view.
     */
    public void setWrapContentNotOfBackground(final View view) {
        final Drawable drawable = view.getBackground();
        view.setBackground(null);//移除背景图片
        view.post(new Runnable() {
            @Override
            public void run() {
                final int width = view.getWidth();   //获取view现有的宽度
                final int height = view.getHeight(); //获取view现有的高度
                view.setBackground(drawable);   //恢复原来设置的背景图
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = width;
                params.height = height;
            }
        });
    }

    /**
     * A non-null listener replaces the umAuthListener field, so it stays in use for later calls
     * too; the request asks for WEIXIN user info.
     */
    public void UMWechatAuth(UMAuthListener UMAuthListener) {
        if (UMAuthListener!=null){
            umAuthListener=UMAuthListener;
        }
        mShareAPI.getPlatformInfo(getCurrentActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Pushes the title bar below the status bar by setting its top margin, trying LinearLayout
        // params first and FrameLayout params when the cast fails.
        if (common_title_layout!=null){
            try {
                LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) common_title_layout.getLayoutParams();
                layoutParams.topMargin=StatusBarUtil.getStatusBarHeight(this);
                common_title_layout.setLayoutParams(layoutParams);
            }catch (ClassCastException e){
                FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) common_title_layout.getLayoutParams();
                layoutParams.topMargin=StatusBarUtil.getStatusBarHeight(this);
                common_title_layout.setLayoutParams(layoutParams);
            }

        }

    }
    /**
     * Default auth listener: it logs start and completion data under the tag "UMAuth" and shows a
     * toast on completion, error or cancel.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.i("UMAuth","platform "+platform.getName()+" onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "Authorize succeed", Toast.LENGTH_SHORT).show();
            Log.i("UMAuth","data : "+data.toString());
            Log.i("UMAuth","platform "+platform.getName()+" onComplete");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };
}
