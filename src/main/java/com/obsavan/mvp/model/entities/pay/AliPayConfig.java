/*
 * Holds one trade string in a mutable field, read and replaced through its getter and setter.
 */
package com.obsavan.mvp.model.entities.pay;

public class AliPayConfig {
    private String tradeStr;

    public String getTradeStr() {
        return tradeStr;
    }

    public void setTradeStr(String tradeStr) {
        this.tradeStr = tradeStr;
    }
}
