/*
 * Read-only holder of OSS settings for one avatar upload; its fields mirror the parameters of
 * AliyunOSSUtil.putObject, plus callbackBodyType, which that method does not take.
 */
package com.obsavan.mvp.model.entities.callback;

/**
 * OSS upload settings for an avatar; file is the object name to upload to.
 */
public class AvatarCallback {

    private String endPoint;
    private String bucket;
    private String callbackUrl;
    private String callbackBodyType;
    private String callbackBody;
    private String extras; //回调自定义变量，JSON对象字符串
    private String file;

    public String getEndPoint() {
        return endPoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getCallbackBodyType() {
        return callbackBodyType;
    }

    public String getCallbackBody() {
        return callbackBody;
    }

    public String getExtras() {
        return extras;
    }

    public String getFile() {
        return file;
    }
}
