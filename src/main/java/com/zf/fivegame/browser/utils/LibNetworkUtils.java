/*
 * Checks device connectivity and opens the system settings for an Activity held from construction.
 * The constructor fetches ConnectivityManager at once, so it needs a non-null Activity.
 * checkNetworkState is the public yes/no test. setNetwork shows a toast and a dialog whose
 * positive button leads to networkSetting, while isNetworkAvailable only shows toasts for
 * connected or connecting mobile and Wi-Fi links.
 */
package com.zf.fivegame.browser.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

/**
 * 描述：网络状态检测类
 */

public class LibNetworkUtils {
    private ConnectivityManager manager;
    private Activity activity;
    public LibNetworkUtils (Activity a) {
        activity = a;
        manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * The negative button's empty handler still closes the dialog, because AlertDialog dismisses
     * itself after any button click.
     */
    private void setNetwork () {
        Toast.makeText(activity, "网络连接异常", Toast.LENGTH_SHORT).show();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("网络提示信息");
        builder.setMessage("网络不可用，如果继续，请先设置网络！");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                networkSetting();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create();
        builder.show();
    }

    public void networkSetting() {
        Intent intent;
        // Above API level 10 the generic Settings screen is opened; older devices target the
        // WirelessSettings activity of the settings app explicitly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
            intent.setComponent(component);
            intent.setAction("android.intent.action.VIEW");
        }
        activity.startActivity(intent);
    }
    /**
     * 检测移动网络和wifi的连接状态，连接正常时给出提示
     */
    private void isNetworkAvailable () {
        State gState = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        State wState = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        // CONNECTING counts as usable, so a toast can appear before the link is actually up, and
        // both toasts can show when both links are active.
        if(gState == State.CONNECTED || gState == State.CONNECTING) {
            Toast.makeText(activity, "GPRS连接正常", Toast.LENGTH_SHORT).show();
        }
        if(wState == State.CONNECTED || wState == State.CONNECTING) {
            Toast.makeText(activity, "wifi连接正常", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean checkNetworkState () {
        // True only when an active network exists and reports itself available; with no active
        // network the result is false.
        return manager.getActiveNetworkInfo() != null ? manager.getActiveNetworkInfo().isAvailable() : false;
    }
}
