package com.obsavan.mvp.model.entities.order;

/**
 * A bought plan. type: 1 flow, 2 days, 3 both; payWay: 1 WeChat, otherwise Alipay.
 */
public class Order {

    private long id;
    private int type; //套餐类型
    private String buyTime; //购买时间
    private int remainFlow; //剩余流量
    private int remainDays; //剩余天数
    private double price; //价格
    private int payWay; //支付方式

    public long getid() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public int getRemainFlow() {
        return remainFlow;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public double getPrice() {
        return price;
    }

    public int getPayWay() {
        return payWay;
    }
}
