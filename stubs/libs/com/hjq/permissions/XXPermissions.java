// Stand-in for XXPermissions (com.hjq.permissions): checks runtime permissions with ContextCompat and
// asks for the missing ones through a headless fragment, then reports to an OnPermissionCallback.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class XXPermissions {
    private static final String TAG = "XXPermissions";
    /** Permissions that only exist from an API level on; below it they count as granted. */
    private static final Map<String, Integer> SINCE = new HashMap<>();

    static {
        SINCE.put(Permission.BLUETOOTH_SCAN, 31);
        SINCE.put(Permission.BLUETOOTH_CONNECT, 31);
        SINCE.put("android.permission.READ_MEDIA_IMAGES", 33);
    }

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private boolean unchecked;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        Collections.addAll(this.permissions, permissions);
        return this;
    }

    /** Skips the check that each permission is declared in the manifest. */
    public XXPermissions unchecked() {
        unchecked = true;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (!unchecked) {
            // Only logs; XXPermissions throws instead when a debuggable app requests a permission
            // it has not declared.
            checkDeclared();
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!granted(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.all = new ArrayList<>(permissions);
        fragment.missing = missing;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!granted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** Opens the app's settings page, where every permission of the app can be switched on. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // The list is ignored and the general app details page always opens; XXPermissions picks a
        // settings page suited to the given permissions and falls back to this one.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    private static boolean granted(Context context, String permission) {
        Integer since = SINCE.get(permission);
        if (since != null && Build.VERSION.SDK_INT < since) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** A permission missing from the manifest is never granted: say so in the log. */
    private void checkDeclared() {
        try {
            String[] declared = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            List<String> list = declared == null ? new ArrayList<>() : Arrays.asList(declared);
            for (String permission : permissions) {
                if (!list.contains(permission)) {
                    Log.w(TAG, permission + " is not declared in the manifest");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, e);
        }
    }

    /** Headless fragment that asks for the missing permissions and hands the answer on. */
    public static final class PermissionFragment extends Fragment {
        private static final int REQUEST_CODE = 1024;
        private List<String> all;
        private List<String> missing;
        private OnPermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // recreated by the system: the request it belonged to is gone
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            Activity activity = getActivity();
            List<String> grantedNow = new ArrayList<>();
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedNow.add(permissions[i]);
                }
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (String permission : all) {
                if (!missing.contains(permission) || grantedNow.contains(permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    never |= !activity.shouldShowRequestPermissionRationale(permission);
                }
            }
            OnPermissionCallback answer = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                answer.onGranted(granted, true);
                return;
            }
            if (!granted.isEmpty()) {
                answer.onGranted(granted, false);
            }
            answer.onDenied(denied, never);
        }
    }
}
