/*
 * Fluent wrapper keeping an older permission API over com.hjq.permissions: with, permission and
 * constantRequest fill fields, and request forwards them and maps the library's callbacks onto
 * OnPermission.
 */
package com.obsavan.framework.permission;

import android.app.Activity;
import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * 旧版权限请求接口，交由com.hjq.permissions.XXPermissions完成
 */
public class XXPermissions {
    private final Activity activity;
    private String[] permissions;
    private boolean constant;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    // 被拒绝后继续申请，直到授予或被永久拒绝
    public XXPermissions constantRequest() {
        constant = true;
        return this;
    }

    public XXPermissions permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(OnPermission onPermission) {
        com.hjq.permissions.XXPermissions.with(activity)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // The grant may be partial; all tells whether every requested permission
                        // was granted.
                        onPermission.hasPermission(granted, all);
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        // With constantRequest set, a denial that is not permanent re-issues the
                        // same request, repeating until the user grants or denies permanently;
                        // only then is noPermission called.
                        if (constant && !never) {
                            request(onPermission);
                        } else {
                            onPermission.noPermission(denied, never);
                        }
                    }
                });
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        return com.hjq.permissions.XXPermissions.isGranted(context, permissions);
    }
}
