/*
 * Uploads a local avatar image in two stages. It first asks the model for upload parameters
 * (endpoint, bucket, object name, callback URL, callback body and extras), then hands the file and
 * those parameters to AliyunOSSUtil.putObject. The view hears about success or failure from
 * whichever stage ends the chain. A missing file stops the upload with only a log line. The model
 * and OSS callbacks are nested anonymous classes, which is why context and file are final so they
 * can be captured.
 */
package com.obsavan.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.framework.utils.AliyunOSSUtil;
import com.obsavan.mvp.contract.ClipAvatarContract;
import com.obsavan.mvp.model.entities.callback.AvatarCallback;

import java.io.File;

public class ClipAvatarPresenter extends BasePresenter<ClipAvatarContract.View, ClipAvatarContract.Model> implements ClipAvatarContract.Presenter {

    public ClipAvatarPresenter(ClipAvatarContract.View baseView, ClipAvatarContract.Model baseMode) {
        super(baseView, baseMode);
    }

    @Override
    public void upload(String path, final Context context) {
        // Checked before any model call, so no upload parameters are requested for a path that
        // does not exist; the view gets no callback in that case.
        final File file = new File(path);
        if (!file.exists()) {
            Log.d("ws_clip", "noFile");
            return;
        }
        baseMode.getAvatarCallback(new BaseObserver<AvatarCallback>(null) {
            @Override
            public void onSuccess(BaseEntities<AvatarCallback> entities) {
                AvatarCallback avatarCallback = entities.getDatas();
                final String endPoint = avatarCallback.getEndPoint();
                final String bucket = avatarCallback.getBucket();
                final String callbackUrl = avatarCallback.getCallbackUrl();
                final String callbackBody = avatarCallback.getCallbackBody();
                final String extras = avatarCallback.getExtras();
                // The object key comes from the model's response, not from the local file name.
                final String objectName = avatarCallback.getFile();
                final String filePath = file.getAbsolutePath();

                AliyunOSSUtil.putObject(context, endPoint, bucket, objectName, filePath, callbackUrl, callbackBody, extras, null, new OSSCompletedCallback() {
                    @Override
                    public void onSuccess(OSSRequest request, OSSResult result) {
                        baseView.uploadSuccess();
                    }

                    @Override
                    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                        // The view always gets the fixed "fail" text here; the OSS error details
                        // only go to the log.
                        baseView.uploadFail("fail");
                        if (clientException != null) {
                            clientException.printStackTrace();
                        }
                        if (serviceException != null) {
                            Log.d("ErrorCode", serviceException.getErrorCode());
                            Log.d("RequestId", serviceException.getRequestId());
                            Log.d("HostId", serviceException.getHostId());
                            Log.d("RawMessage", serviceException.getRawMessage());
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
                // A failure to obtain upload parameters means putObject is never called.
                baseView.uploadFail(message);
            }
        });
    }
}
