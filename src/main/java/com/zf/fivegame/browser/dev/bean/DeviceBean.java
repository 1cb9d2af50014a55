package com.zf.fivegame.browser.dev.bean;

/**
 * 获取应用所在的设备的信息
 */
public class DeviceBean {

    /**
     * Holds device fields only; all are private with no accessors, so nothing outside this class
     * reads them.
     */
    private String deviceId;//deviceID
    private String simserialNumber;//sim卡序列号
    private String phoneno;//手机号
    private String metrics;//屏幕参数
    private String appName;
    private String android_version;//android 版本
    private String phonemodel;//手机型号
    private String phonebrand;//手机品牌
}
