/*
 * Uploads one local file to Aliyun OSS asynchronously, fetching temporary credentials from the STS
 * server URL in MConfig and asking OSS to call the business server back once the object is stored.
 * Progress and completion go to the caller's callbacks.
 */
package com.obsavan.framework.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.obsavan.common.MConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 阿里云OSS上传，凭证由STS服务获取，上传完成后OSS回调业务服务器
 */
public class AliyunOSSUtil {

    /**
     * @param extras 回调自定义变量的JSON，如{"x:userId":"3"}
     */
    public static void putObject(Context context, String endPoint, String bucket, String objectName, String filePath,
                                 String callbackUrl, String callbackBody, String extras,
                                 OSSProgressCallback<PutObjectRequest> progressCallback,
                                 OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        // A new credential provider and client are built on every call; nothing is cached between
        // uploads.
        OSSCredentialProvider credentialProvider = new OSSAuthCredentialsProvider(MConfig.getStsServerUrl());
        OSSClient oss = new OSSClient(context, endPoint, credentialProvider);

        PutObjectRequest put = new PutObjectRequest(bucket, objectName, filePath);
        Map<String, String> callbackParam = new HashMap<>();
        // OSS posts callbackBody to callbackUrl after the put succeeds.
        callbackParam.put("callbackUrl", callbackUrl);
        callbackParam.put("callbackBody", callbackBody);
        put.setCallbackParam(callbackParam);
        // Callback variables are optional: a null or empty extras leaves them unset, and each
        // top-level value becomes a string through getString, so numbers or nested objects are
        // passed as their text.
        if (!StringUtil.isEmpty(extras)) {
            Map<String, String> callbackVars = new HashMap<>();
            JSONObject vars = JSON.parseObject(extras);
            for (String key : vars.keySet()) {
                callbackVars.put(key, vars.getString(key));
            }
            put.setCallbackVars(callbackVars);
        }
        put.setProgressCallback(progressCallback);
        oss.asyncPutObject(put, completedCallback);
    }
}
