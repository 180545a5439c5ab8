/*
 * Holds fixed app settings: the STS endpoint, WeChat app ids, a BLE UUID, channel and OS tags,
 * links to agreement pages, and folder suffixes for downloads. Two methods derive values.
 * getStsServerUrl lets a JVM system property override the built-in endpoint. getCompressImagePath
 * picks an app-private base directory for compressed images.
 */
package com.obsavan.common;

import android.content.Context;
import android.os.Environment;

/**
 * 配置类
 */
public class MConfig {
    public final static String ALI_SECRET_KEY = "6QcJgjzMYxwtJhvlEHBG+Y85H/FYH/Ia0X/1WIE1v0SnqoijetxJdAqOohOH6ntvoX3n/EyDVDuWdJff1/qOwamLM7qy30kKwtb4aV5rxs7W8Ypq14A5TxHe3c+X+Jjchkfo0QTkPYNxSJW+aTBK35Lro+qSsP7WbjGoH5gQd28he6dRe3TumV3+5lb37KeDTbWcPRLTesV1VyKgTZyvnr/uYizVVmzD5E6ptbIGEuO/xgHMaU7q4YiFJ4vFORrf7qPHYLqWgueFDK/IjG2v3rRw7Agjr/KiNNU2jCjSuse047WFzuNxXi==";
    public final static String ALI_SECRET_KEY_DEBUG = "gJHE5y7n16CzUFmb2xpsfWto40qAQjViT/jJEbAh75fEPmKUG8xQFIJFO3kH44/ah6WKG4sGonobKlXqvt5/H2hwGPpCgL0hA82InsgKw6kt0wJkXGlKi2yR8wI1HCVq4tZpHDPVyN6r1ZVqeD8WlCm/AXwxzMVtQT2fcT5wEAXd+on7Uk/9KwZ7z4Wwc0VMkil6I1MjQEJw3POUl6nNuBxarGys/NNf8Jv19POVBgtMyAatYF6T31vfOybr+cta6Zb9tXKRGZA6YmYO5z6ewOrwq6g2jzE7FKq28WgCFhnw3VPWAz7s4Y==";
    public final static String STS_SERVER_URL = "http://203.0.113.10:8010/oss/sts/get";

    /**
     * Returns system property app.sts.url when it is set, otherwise STS_SERVER_URL, so the
     * endpoint can change at run time without editing the constant.
     */
    public static String getStsServerUrl() {
        return System.getProperty("app.sts.url", STS_SERVER_URL);
    }

    public final static String WX_APP_ID_DEBUG = "YOUR_WX_APP_ID";
    public final static String WX_APP_ID = "YOUR_WX_APP_ID";

    public final static String BLE_UUID = "0000a00a-0000-1000-8000-00805f9b34fb";
    public final static String CHANNEL = "app";
    public final static String OS = "android";

    //安装协议
    public final static String INSTALL_AGREEMENT_URL = "http://app.service.example:8184/#/agreement";
    //服务协议
    public final static String SERVICE_AGREEMENT_URL = "http://app.service.example:8184/#/agreement";
    //隐私政策
    public final static String PRIVACY_POLICY_URL = "http://app.service.example:8184/#/privacy";
    //净水器耗材说明
    public final static String WATER_INFO_URL = "http://app.service.example:8184/#/water";

    //下载路径
    public final static String DOWNLOAD_APK_PATH = "/Download/Appname_apk";
    /**
     * These are suffixes appended to an app directory, not absolute paths; only the compress
     * suffix is used in this class.
     */
    public final static String DOWNLOAD_IMG_PATH = "/download/img";
    public final static String DOWNLOAD_IMG_COMPRESS_PATH = "/download/compress/img";

    /**
     * 获取压缩图片路径
     *
     * @param context 上下文
     * @return 路径
     */
    public static String getCompressImagePath(Context context) {
        // Internal storage is chosen only when external storage is both not mounted and removable;
        // unmounted built-in storage still yields the external files directory. The result is base
        // plus suffix, e.g. <filesDir>/download/compress/img.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            return new StringBuilder()
                    .append(context.getFilesDir().getPath())
                    .append(DOWNLOAD_IMG_COMPRESS_PATH)
                    .toString();
        }
        return new StringBuilder()
                .append(context.getExternalFilesDir(null).getPath())
                .append(DOWNLOAD_IMG_COMPRESS_PATH)
                .toString();
    }
}
