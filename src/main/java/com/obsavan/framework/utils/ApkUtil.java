/*
 * Starts the system installer on an apk file, shared through the app's FileProvider.
 */
package com.obsavan.framework.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkUtil {

    // 通过FileProvider安装apk
    public static void installApk(Activity activity, File file) {
        // The authority must match a manifest provider and the file lie under its paths, or this
        // throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
