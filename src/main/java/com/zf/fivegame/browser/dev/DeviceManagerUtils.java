/*
 * Builds a flat JSON object of device properties, posts it through RequestUtils and ignores the
 * reply. getInstance creates a new object on every call, tied to the given activity.
 */
package com.zf.fivegame.browser.dev;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.zf.fivegame.browser.RequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收集设备信息并上传；上传的键即 dev/bean/DeviceBean 的字段名。
 */
public class DeviceManagerUtils {

    private Activity activity;

    private DeviceManagerUtils(Activity activity) {
        this.activity = activity;
    }

    public static DeviceManagerUtils getInstance(Activity activity) {
        return new DeviceManagerUtils(activity);
    }

    /**
     * SIM serial and phone number are left empty: Android 10+ gives them to system apps only.
     */
    public void uploadDeviceInfo() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        JSONObject device = new JSONObject();
        // One try covers every put, so a failing put would leave all later keys out of the upload.
        try {
            device.put("deviceId", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
            device.put("simserialNumber", "");
            device.put("phoneno", "");
            // Screen size and density in one string: 1080 × 1920 at 480 dpi becomes
            // "1080x1920@480".
            device.put("metrics", dm.widthPixels + "x" + dm.heightPixels + "@" + dm.densityDpi);
            device.put("appName", activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
            device.put("android_version", Build.VERSION.RELEASE);
            device.put("phonemodel", Build.MODEL);
            device.put("phonebrand", Build.BRAND);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The empty callback discards the reply, errno -1 failures included.
        new RequestUtils(activity).uploadDeviceInfo(device, new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject receiveData) {
            }
        });
    }
}
