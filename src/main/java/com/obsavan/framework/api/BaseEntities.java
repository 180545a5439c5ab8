/*
 * Generic envelope for API responses: an error code, its message and a payload of type T, exposed
 * through getters only.
 */
package com.obsavan.framework.api;

/**
 * 接口返回的统一结构
 */
public class BaseEntities<T> {
    private int errcode;
    private String errmsg;
    private T datas;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public T getDatas() {
        return datas;
    }
}
