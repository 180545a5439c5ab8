/*
 * SP_NAME_* constants name SharedPreferences files and SP_KEY_* constants name the entries stored
 * inside them, so callers pass one of each.
 */
package com.obsavan.common;

/**
 * 公共常量 SharedPreferences
 */
public class MConstants {
    public final static String SP_NAME_SETTINGS = "settings";
    /**
     * Same string as SP_KEY_PRIVACY, so within one file both constants address the same entry.
     */
    public final static String SP_KEY_PRIVACY_AGREE = "privacy";
    public final static String SP_KEY_IMEI = "oaid";

    /**
     * Equal to SP_KEY_WIFI_PWD, but one names a file and the other a key, so they do not collide.
     */
    public final static String SP_NAME_WIFI_PWD = "wifi_pwd";
    public final static String SP_NAME_LOGIN = "isLogin";
    public final static String SP_NAME_USER = "user";
    public final static String SP_KEY_USER_ID = "userId";
    public final static String SP_KEY_PHONE = "phone";
    public final static String SP_KEY_NAME = "name";
    public final static String SP_KEY_TOKEN = "token";

    public final static String SP_NAME_DEVICE = "device";
    public final static String SP_KEY_WIFI_PWD = "wifi_pwd";

    public final static String SP_KEY_PRIVACY = "privacy";

}
