/*
 * Read-only holder of OSS settings for evaluation attachments, with the same endpoint, bucket and
 * callback fields as AvatarCallback but a list of object names.
 */
package com.obsavan.mvp.model.entities.callback;

import java.util.List;

/**
 * OSS upload settings for evaluation attachments; files holds one object name per attachment.
 */
public class EvalCallback {

    private String endPoint;
    private String bucket;
    private String callbackUrl;
    private String callbackBodyType;
    private String callbackBody;
    private String extras; //回调自定义变量，JSON对象字符串
    /**
     * One object name per attachment; putObject takes a single objectName, so each attachment is a
     * separate upload.
     */
    private List<String> files;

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

    public List<String> getFiles() {
        return files;
    }
}
