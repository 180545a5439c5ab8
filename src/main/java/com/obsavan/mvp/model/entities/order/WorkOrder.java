/*
 * Read-only holder for one work order as the server sends it; WorkOrderPresenter passes pages of
 * these to its view, and every getter only returns the stored value.
 */
package com.obsavan.mvp.model.entities.order;

/**
 * An install or repair work order; evalId 0 means not yet evaluated.
 */
public class WorkOrder {

    private long orderId;
    private String appointmentTime; //预约时间
    private String address;
    private String brandName;
    private String modelName;
    private String content; //报修内容
    /**
     * The status is a raw server code, and no mapping to names or states is made here.
     */
    private int status; //工单状态
    private long evalId; //评价id

    public long getOrderId() {
        return orderId;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getAddress() {
        return address;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public long getEvalId() {
        return evalId;
    }
}
