/*
 * Checks for a connected active network and opens the system wireless settings from the
 * application context.
 */
package com.obsavan.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.obsavan.application.MAppliction;

public class NetWorkUtil {

    // 是否有可用网络
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when no default network is active.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // 打开网络设置
    public static void openWirelessSettings() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // NEW_TASK is required to start an activity from a non-activity context such as the
        // application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MAppliction.getApplication().startActivity(intent);
    }
}
