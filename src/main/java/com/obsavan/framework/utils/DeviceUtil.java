/*
 * Returns a 32-character hex device ID cached in the device prefs file.
 */
package com.obsavan.framework.utils;

import android.content.Context;

import com.obsavan.common.MConstants;

public class DeviceUtil {

    // 应用自己的设备标识：安装UUID的MD5，首次取用时生成并保存
    public static String getIMEI(Context context) {
        String imei = SPUtil.getString(context, MConstants.SP_NAME_DEVICE, MConstants.SP_KEY_IMEI, null);
        // Recomputed only when the stored value is missing or empty; the UUID file persists, so
        // the result repeats.
        if (StringUtil.isEmpty(imei)) {
            imei = MD5Utils.toMD5(Installation.id(context));
            SPUtil.putString(context, MConstants.SP_NAME_DEVICE, MConstants.SP_KEY_IMEI, imei);
        }
        return imei;
    }
}
