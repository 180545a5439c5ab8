package com.obsavan.mvp.model.entities;

/**
 * App update info from the server; force 1 means the update cannot be skipped.
 */
public class VersionInfo {

    private String url; //安装包地址
    private int force; //是否强制更新
    private String summary; //更新说明

    public String getUrl() {
        return url;
    }

    public int getForce() {
        return force;
    }

    public String getSummary() {
        return summary;
    }
}
