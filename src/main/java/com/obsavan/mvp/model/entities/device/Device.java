/*
 * Describes one device as a mutable Serializable bean whose private fields are read and written
 * through getters and setters with no checks. The getId/setId pair and the getDeviceId/setDeviceId
 * pair share one field, so a write through either pair is seen by both. Fields hold zero or null
 * until they are set.
 */
package com.obsavan.mvp.model.entities.device;

import java.io.Serializable;

/**
 * @description Device model class
 */
public class Device implements Serializable {

    /**
     * This is the backing field for both the deviceId accessors and the id accessors.
     */
    private long deviceId;
    private String imei;
    private String mac;
    private String brandName;
    private String modelName;
    /**
     * netType, modelType, status, billingMode and onlineStatus are plain int codes, and this class
     * defines no range for them.
     */
    private int netType;
    private int modelType;
    private String modelImage;
    private int status;
    private double pureWaterTds;
    private double rawWaterTds;
    private int billingMode;
    private int onlineStatus;
    private int remainDays;
    /**
     * remainFlow and usedFlow are int here but double in DataRecord, so values copied across lose
     * any fractional part through a cast.
     */
    private int remainFlow;
    private int usedFlow;

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * This alias returns deviceId, the same value as getDeviceId.
     */
    public long getId() {
        return deviceId;
    }

    /**
     * This alias overwrites deviceId, so a later getDeviceId returns this id.
     */
    public void setId(long id) {
        this.deviceId = id;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelImage() {
        return modelImage;
    }

    public void setModelImage(String modelImage) {
        this.modelImage = modelImage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getPureWaterTds() {
        return pureWaterTds;
    }

    public void setPureWaterTds(double pureWaterTds) {
        this.pureWaterTds = pureWaterTds;
    }

    public double getRawWaterTds() {
        return rawWaterTds;
    }

    public void setRawWaterTds(double rawWaterTds) {
        this.rawWaterTds = rawWaterTds;
    }

    public int getBillingMode() {
        return billingMode;
    }

    public void setBillingMode(int billingMode) {
        this.billingMode = billingMode;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }

    public int getRemainFlow() {
        return remainFlow;
    }

    public void setRemainFlow(int remainFlow) {
        this.remainFlow = remainFlow;
    }

    public int getUsedFlow() {
        return usedFlow;
    }

    public void setUsedFlow(int usedFlow) {
        this.usedFlow = usedFlow;
    }

    public String getMac() {
        return mac;
    }

    /**
     * The mac string is stored as given, with no format check.
     */
    public void setMac(String mac) {
        this.mac = mac;
    }


}
