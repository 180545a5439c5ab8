/*
 * Downloads a URL to a file on the shared background pool with a new OkHttpClient, streaming in 8
 * KB chunks and reporting start, percentage progress, finish or failure to the listener through
 * main-thread posts.
 */
package com.obsavan.framework.utils;

import com.obsavan.framework.async.MBThreadPoolExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载，回调都在主线程
 */
public class DownloadService {

    public void downloadFile(String url, DownloadListener listener, String filepath) {
        // Posted before the background task is submitted, so onStartDownload is queued ahead of
        // every progress callback.
        MBThreadPoolExecutor.runOnMainThread(listener::onStartDownload);
        MBThreadPoolExecutor.runInBackground(() -> {
            File file = new File(filepath);
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                // A non-2xx or bodyless response reaches onFailed as "HTTP <code>" through the
                // catch below.
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                long total = body.contentLength();
                long current = 0;
                int lastProgress = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        // 进度变化时才回调
                        int progress = total > 0 ? (int) (current * 100 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            // progress is a fresh variable each iteration, so every posted lambda
                            // carries its own value.
                            MBThreadPoolExecutor.runOnMainThread(() -> listener.onProgress(progress));
                        }
                    }
                }
                MBThreadPoolExecutor.runOnMainThread(() -> listener.onFinishDownload(file));
            } catch (Exception e) {
                // The message may be null, and a partly written file is left in place.
                String error = e.getMessage();
                MBThreadPoolExecutor.runOnMainThread(() -> listener.onFailed(error));
            }
        });
    }

    public interface DownloadListener {
        void onStartDownload();

        void onProgress(int currentProgress);

        void onFinishDownload(File file);

        void onFailed(String error);
    }
}
