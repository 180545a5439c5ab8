/*
 * Drives the evaluation screen: it loads rating levels and an order's details, submits an
 * evaluation and uploads attachments. An upload first asks the model for upload parameters sized
 * to the attachment count. It then starts one OSS put per attachment, using the returned object
 * names in list order. All puts share one callback that counts successes under a static lock. When
 * the count reaches the attachment count, it parses evalId from that upload's callback response
 * and reports it to the view; any single failure reports uploadFail at once.
 */
package com.obsavan.mvp.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.entity.LocalMedia;
import com.obsavan.application.MAppliction;
import com.obsavan.example.R;
import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.framework.utils.AliyunOSSUtil;
import com.obsavan.mvp.contract.EvalContract;
import com.obsavan.mvp.model.entities.callback.EvalCallback;
import com.obsavan.mvp.model.entities.eval.Level;
import com.obsavan.mvp.model.entities.order.OrderDetail;

import java.util.List;

public class EvalPresenter extends BasePresenter<EvalContract.View, EvalContract.Model> implements EvalContract.Presenter {
    /**
     * Static, so one monitor is shared by every instance; the boxed Byte is used only as the lock
     * object for the count updates.
     */
    private static Byte LOCK = 0b10001;
    /**
     * Counts the finished uploads of the latest upload call; it is compared with the attachment
     * count to detect the last one.
     */
    private int count;//已上传文件数量

    public EvalPresenter(EvalContract.View baseView, EvalContract.Model baseMode) {
        super(baseView, baseMode);
    }

    @Override
    public void getLevelList() {
        baseMode.getLevelList(new BaseObserver<List<Level>>(null) {
            @Override
            public void onSuccess(BaseEntities<List<Level>> entities) {
                baseView.getLevelListSuccess(entities.getDatas());
            }

            @Override
            public void onError(String message) {
                baseView.getLevelListFail(message);
            }
        });
    }

    @Override
    public void getOrderDetail(long orderId) {
        baseMode.getOrderDetail(orderId, new BaseObserver<OrderDetail>(null) {
            @Override
            public void onSuccess(BaseEntities<OrderDetail> entities) {
                baseView.getOrderDetailSuccess(entities.getDatas());
            }

            @Override
            public void onError(String message) {
                baseView.getOrderDetailFail(message);
            }
        });
    }

    @Override
    public void addEval(long evalId, long orderId, long levelId, String content) {
        baseMode.addEval(evalId, orderId, levelId, content, new BaseObserver<String>(null) {
            @Override
            public void onSuccess(BaseEntities<String> entities) {
                baseView.addEvalSuccess(entities.getDatas());
            }

            @Override
            public void onError(String message) {
                baseView.addEvalFail(message);
            }
        });
    }

    @Override
    public void upload(final long orderId, final List<LocalMedia> attachmentList) {
        // Reset on each call; the counter is a single field, so only one upload batch is tracked
        // at a time.
        count = 0;
        OSSCompletedCallback callback = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                synchronized (LOCK) {
                    count++;
                    // Only the success that brings the count up to the list size reports to the
                    // view. For example, with 3 attachments the first two successes just raise
                    // count to 1 and 2, and the third parses evalId and calls uploadSuccess. The
                    // evalId is read from that last result's callback return body, and fastjson's
                    // getLongValue yields 0 when the key is absent.
                    if (count == attachmentList.size()) {
                        JSONObject jsonObject = JSON.parseObject(result.getServerCallbackReturnBody());
                        long evalId = jsonObject.getLongValue("evalId");
                        baseView.uploadSuccess(evalId);
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Every failing put calls uploadFail, so the view can receive several failures for
                // one batch, and the counter then never reaches the total.
                baseView.uploadFail(MAppliction.getApplication().getString(R.string.upload_fail));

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
        };
        // The attachment count is sent so the model can return one object name per file;
        // files.get(i) below requires at least that many entries.
        baseMode.getEvalCallback(orderId, attachmentList.size(), new BaseObserver<EvalCallback>(null) {
            @Override
            public void onSuccess(BaseEntities<EvalCallback> entities) {
                EvalCallback evalCallback = entities.getDatas();
                MAppliction application = MAppliction.getApplication();
                String endPoint = evalCallback.getEndPoint();
                String bucket = evalCallback.getBucket();
                String callbackUrl = evalCallback.getCallbackUrl();
                String callbackBody = evalCallback.getCallbackBody();
                String extras = evalCallback.getExtras();
                List<String> files = evalCallback.getFiles();
                // With an empty attachment list no put starts, so neither uploadSuccess nor
                // uploadFail is ever called.
                for (int i = 0; i < attachmentList.size(); i++) {
                    LocalMedia localMedia = attachmentList.get(i);
                    String filePath;
                    // MP4 videos upload from their real path; any other MIME type uploads the
                    // compressed file.
                    if (localMedia.getMimeType().equals("video/mp4")) {
                        filePath = localMedia.getRealPath();
                    } else {
                        filePath = localMedia.getCompressPath();
                    }
                    // The index i pairs each attachment with the object name at the same position
                    // in files.
                    AliyunOSSUtil.putObject(application, endPoint, bucket, files.get(i), filePath, callbackUrl, callbackBody, extras, null, callback);
                }
            }

            @Override
            public void onError(String message) {
                baseView.uploadFail(message);
            }
        });
    }
}
