/*
 * Holds a single sign string, which is null until its setter assigns one.
 */
package com.obsavan.mvp.model.entities.user;

public class SignResult {
    private String signStr;

    public String getSignStr() {
        return signStr;
    }

    public void setSignStr(String signStr) {
        this.signStr = signStr;
    }
}
