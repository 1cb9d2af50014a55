/*
 * Wraps each server call as one method. Each method builds a JSON body, posts it on a new worker
 * thread and hands the parsed reply to a CallBack on the main thread. Endpoint methods either
 * build their body from named arguments through params, or forward a caller-built JSONObject
 * unchanged. The server URL is read once per instance, so every call on one instance goes to the
 * same base. Requests run independently, so two calls made in order may have their callbacks run
 * in either order.
 */
package com.zf.fivegame.browser;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zf.fivegame.browser.utils.LibDataUtils;
import com.zf.fivegame.browser.utils.LibHttpUtils;
import com.zf.fivegame.browser.utils.LibNetworkUtils;
import com.zf.fivegame.browser.utils.LibReadConfFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器接口：每个方法把参数以JSON发到 <server_url><方法名>（server_url 取自 assets/fgsdkconf.ini），
 * 在主线程把回复交给回调；请求失败时回调收到 {"errno":-1,"message":…}。
 */
public class RequestUtils {

    /**
     * Receives every reply, success or failure, on the main thread. A failure arrives as an errno
     * -1 object, not as an exception, so implementations must check errno themselves.
     */
    public interface CallBack {
        void callBack(JSONObject receiveData);
    }

    /**
     * Bound to the main looper, so callbacks can touch views whichever thread created this object.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String serverUrl;
    private final LibNetworkUtils networkUtils;

    public RequestUtils(Activity activity) {
        // The prefix is joined to the method name with no separator, so server_url must end where
        // the method name begins; a base ending in "/api/" gives "/api/checkToken".
        serverUrl = LibReadConfFile.getInstance(activity).get("server_url");
        networkUtils = new LibNetworkUtils(activity);
    }

    /**
     * Only reports connectivity. post does not call it, so requests are sent whatever it returns.
     */
    public boolean isNetworkStatus() {
        return networkUtils.checkNetworkState();
    }

    /**
     * Posts on a worker thread; the reply reaches the callback on the main thread.
     */
    private void post(final String methodName, final JSONObject sendData, final CallBack callBack) {
        // Each request gets its own thread, with no pool and no queue, and nothing here cancels a
        // request once it has started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The body is serialized on the worker thread, so the caller must not change
                // sendData after the call.
                String json = sendData.toString();
                // Blocking call; its reply text is parsed on this worker thread before control
                // moves to the main thread.
                String res = LibHttpUtils.post(serverUrl + methodName, json);
                // Parsing happens off the main thread, so the callback only ever receives a ready
                // JSONObject.
                final JSONObject result = parse(res, json);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread after the worker thread has finished the request
                        // and the parsing.
                        callBack.callBack(result);
                    }
                });
            }
        }).start();
    }

    /**
     * A reply that is no JSON object becomes the errno -1 reply of LibDataUtils.
     */
    private static JSONObject parse(String text, String json) {
        try {
            // text is the raw reply. json is the request body, passed along so that an error reply
            // can carry it.
            return new JSONObject(text);
        } catch (JSONException e) {
            // The error text built by LibDataUtils goes through the same parse, so the callback
            // gets a JSONObject here too.
            return parse(LibDataUtils.formatData(false, "数据格式错误", text, json), json);
        }
    }

    /**
     * Key/value pairs to a JSON object; a null value leaves its key out.
     */
    private static JSONObject params(Object... keyValues) {
        JSONObject obj = new JSONObject();
        try {
            // Arguments alternate key, value, key, value. Keys must be Strings and the count must
            // be even. Example: params("phone", p, "code", c) gives {"phone":p,"code":c}.
            for (int i = 0; i < keyValues.length; i += 2) {
                obj.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // The loop sits inside the try, so a failing put is logged and every pair after it is
            // skipped.
            e.printStackTrace();
        }
        // Returns whatever was added before any failure, never null.
        return obj;
    }

    // 登录
    public void checkToken(String apiToken, CallBack cb) { post("checkToken", params("api_token", apiToken), cb); }
    /**
     * Phone and password go into the body exactly as passed; no validation happens here.
     */
    public void normalLogin(String phone, String password, CallBack cb) { post("normalLogin", params("phone", phone, "password", password), cb); }
    /**
     * Asks the server to send a code to phone; phoneCodeLogin then posts that code back with the
     * same phone.
     */
    public void getPhoneCode(String phone, CallBack cb) { post("getPhoneCode", params("phone", phone), cb); }
    public void phoneCodeLogin(String phone, String code, CallBack cb) { post("phoneCodeLogin", params("phone", phone, "code", code), cb); }
    public void resetPhoneCode(String phone, String apiToken, CallBack cb) { post("resetPhoneCode", params("phone", phone, "api_token", apiToken), cb); }
    /**
     * Sends the code from resetPhoneCode and the new password in one request. Any null argument is
     * left out of the body rather than sent as null.
     */
    public void resetPassword(String phone, String code, String password, String apiToken, CallBack cb) {
        post("resetPassword", params("phone", phone, "code", code, "password", password, "api_token", apiToken), cb);
    }

    // 首页
    public void getHomeBalance(String apiToken, CallBack cb) { post("getHomeBalance", params("api_token", apiToken), cb); }
    public void redPickReward(String apiToken, CallBack cb) { post("redPickReward", params("api_token", apiToken), cb); }
    public void getRedPickReward(String apiToken, CallBack cb) { post("getRedPickReward", params("api_token", apiToken), cb); }
    /**
     * These no-argument endpoints post an empty object {} rather than no body.
     */
    public void getWebSite(CallBack cb) { post("getWebSite", new JSONObject(), cb); }
    public void getMoreHotsite(CallBack cb) { post("getMoreHotsite", new JSONObject(), cb); }
    public void getMoreCategoryWebSite(CallBack cb) { post("getMoreCategoryWebSite", new JSONObject(), cb); }

    // 首页分类
    public void getCartoon(JSONObject sendData, JSONObject extra, CallBack cb) { post("getCartoon", sendData, cb); }
    public void getNovel(JSONObject sendData, JSONObject extra, CallBack cb) { post("getNovel", sendData, cb); }
    public void getMovies(JSONObject sendData, JSONObject extra, CallBack cb) { post("getMovies", sendData, cb); }
    public void getGames(JSONObject sendData, JSONObject extra, CallBack cb) { post("getGames", sendData, cb); }
    public void getBeautyPicture(JSONObject sendData, JSONObject extra, CallBack cb) { post("getBeautyPicture", sendData, cb); }
    public void getJoke(JSONObject sendData, JSONObject extra, CallBack cb) { post("getJoke", sendData, cb); }
    public void getNews(JSONObject sendData, JSONObject extra, CallBack cb) { post("getNews", sendData, cb); }
    public void getVideo(JSONObject sendData, JSONObject extra, CallBack cb) { post("getVideo", sendData, cb); }

    // 网页、书签
    public void readReward(String apiToken, CallBack cb) { post("readReward", params("api_token", apiToken), cb); }
    public void oneKeyUploadHistory(JSONObject sendData, JSONObject extra, CallBack cb) { post("oneKeyUploadHistory", sendData, cb); }
    /**
     * The argument order is reversed here: extra comes first and sendData second. The second
     * argument is the one posted, so swapping them posts the wrong object.
     */
    public void addCollection(JSONObject extra, JSONObject sendData, CallBack cb) { post("addCollection", sendData, cb); }
    public void getCollection(String apiToken, CallBack cb) { post("getCollection", params("api_token", apiToken), cb); }
    public void deleteCollection(JSONObject extra, JSONObject sendData, CallBack cb) { post("deleteCollection", sendData, cb); }

    // 会员
    public void getMemberHomeInfo(String apiToken, CallBack cb) { post("getMemberHomeInfo", params("api_token", apiToken), cb); }
    public void getInviteType(String apiToken, CallBack cb) { post("getInviteType", params("api_token", apiToken), cb); }
    public void getMemberDetail(String apiToken, CallBack cb) { post("getMemberDetail", params("api_token", apiToken), cb); }
    public void updateInfo(JSONObject sendData, CallBack cb) { post("updateInfo", sendData, cb); }
    /**
     * avatar is put as a plain string value, so image data must already be encoded as text.
     */
    public void updateAvatar(String apiToken, String avatar, CallBack cb) { post("updateAvatar", params("api_token", apiToken, "avatar", avatar), cb); }
    public void bindAlipay(JSONObject extra, JSONObject sendData, CallBack cb) { post("bindAlipay", sendData, cb); }
    public void bindWechat(JSONObject extra, JSONObject sendData, CallBack cb) { post("bindWechat", sendData, cb); }

    // 钱包、提现
    public void getWalletInfo(String apiToken, CallBack cb) { post("getWalletInfo", params("api_token", apiToken), cb); }
    public void getGoldChart(String apiToken, CallBack cb) { post("getGoldChart", params("api_token", apiToken), cb); }
    public void getCashChart(String apiToken, CallBack cb) { post("getCashChart", params("api_token", apiToken), cb); }
    /**
     * The detail lists take sendData first and extra second, unlike withDraw and getOrderList
     * below.
     */
    public void getWalletGoldDetail(JSONObject sendData, JSONObject extra, CallBack cb) { post("getWalletGoldDetail", sendData, cb); }
    public void getWalletCashDetail(JSONObject sendData, JSONObject extra, CallBack cb) { post("getWalletCashDetail", sendData, cb); }
    public void getWithDrawData(String apiToken, CallBack cb) { post("getWithDrawData", params("api_token", apiToken), cb); }
    public void withDraw(JSONObject extra, JSONObject sendData, CallBack cb) { post("withDraw", sendData, cb); }
    public void getOrderList(JSONObject extra, JSONObject sendData, CallBack cb) { post("getOrderList", sendData, cb); }

    // 任务、签到、宝箱、分享、邀请
    public void signIn(String apiToken, CallBack cb) { post("signIn", params("api_token", apiToken), cb); }
    public void getSignIn(String apiToken, CallBack cb) { post("getSignIn", params("api_token", apiToken), cb); }
    public void signInShare(String apiToken, CallBack cb) { post("signInShare", params("api_token", apiToken), cb); }
    public void getOneHourBoxStatus(String apiToken, CallBack cb) { post("getOneHourBoxStatus", params("api_token", apiToken), cb); }
    public void getTimeGold(String apiToken, CallBack cb) { post("getTimeGold", params("api_token", apiToken), cb); }
    public void getDailyTask(String apiToken, CallBack cb) { post("getDailyTask", params("api_token", apiToken), cb); }
    public void bindInvite(JSONObject extra, JSONObject sendData, CallBack cb) { post("bindInvite", sendData, cb); }
    public void getFourHoursStatus(String apiToken, CallBack cb) { post("getFourHoursStatus", params("api_token", apiToken), cb); }
    public void getFourHoursGold(String apiToken, CallBack cb) { post("getFourHoursGold", params("api_token", apiToken), cb); }
    public void getInviteInfo(JSONObject extra, JSONObject sendData, CallBack cb) { post("getInviteInfo", sendData, cb); }
    public void getFriends(String apiToken, CallBack cb) { post("getFriends", params("api_token", apiToken), cb); }
    public void getAwakeFriends(String apiToken, CallBack cb) { post("getAwakeFriends", params("api_token", apiToken), cb); }
    public void getShareUrl(JSONObject extra, JSONObject sendData, CallBack cb) { post("getShareUrl", sendData, cb); }
    public void shareSuccess(JSONObject extra, JSONObject sendData, CallBack cb) { post("shareSuccess", sendData, cb); }

    // 设备信息
    public void uploadDeviceInfo(JSONObject sendData, CallBack cb) { post("uploadDeviceInfo", sendData, cb); }
}
