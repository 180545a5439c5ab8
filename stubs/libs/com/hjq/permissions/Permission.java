// Stand-in for XXPermissions (com.hjq.permissions): the names of the runtime permissions the app asks for.
package com.hjq.permissions;

public final class Permission {
    public static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    /** Since API 31. */
    public static final String BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN";
    /** Since API 31. */
    public static final String BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT";

    private Permission() {
    }
}
