/*
 * Holds one stored reading for a device as a plain mutable bean: each private field has a getter
 * and setter that reads or overwrites it without checks, and no method depends on another or on
 * call order. Numeric fields start at zero and createTime starts at null, so a partly filled
 * record reports 0 for any reading left unset.
 */
package com.obsavan.mvp.model.entities.device;

/**
 * @description DataRecord model class
 */
public class DataRecord {
    /**
     * id and deviceId are independent values, and nothing in this class ties deviceId to a Device
     * instance.
     */
    private long id = 0;
    private long deviceId = 0;
    /**
     * This field has no initializer, so getCreateTime returns null until it is set; the text is
     * kept as given, with no parsing of its format.
     */
    private String createTime;
    /**
     * cmd and status are raw integers, and this class defines no allowed values or range for them.
     */
    private int cmd = 0;
    private int status = 0;
    /**
     * Flow figures are double here but int in Device, so copying them into a Device needs a cast
     * that drops the fraction; for example, 12.7 becomes 12.
     */
    private double consumeFlow = 0;
    private double usedFlow = 0;
    private int usedDays = 0;
    private int voltage = 0;
    private int signalValue = 0;
    private double remainFlow = 0;
    private int remainDays = 0;
    /**
     * Readings come as pure and raw pairs plus a pure-only COD value; the TDS accessors are
     * spelled Tds here but TDS in WaterInfo and InfoShow.
     */
    private double pureWaterTds = 0;
    private double rawWaterTds = 0;
    private double pureWaterPH = 0;
    private double rawWaterPH = 0;
    private double pureWaterDPD = 0;
    private double rawWaterDPD = 0;
    private double pureWaterCOD = 0;

    public long getId() {
        return id;
    }

    /**
     * Setters assign without validation, so negative or NaN values are kept exactly as passed.
     */
    public void setId(long id) {
        this.id = id;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getConsumeFlow() {
        return consumeFlow;
    }

    public void setConsumeFlow(double consumeFlow) {
        this.consumeFlow = consumeFlow;
    }

    public double getUsedFlow() {
        return usedFlow;
    }

    public void setUsedFlow(double usedFlow) {
        this.usedFlow = usedFlow;
    }

    public int getUsedDays() {
        return usedDays;
    }

    public void setUsedDays(int usedDays) {
        this.usedDays = usedDays;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getSignalValue() {
        return signalValue;
    }

    public void setSignalValue(int signalValue) {
        this.signalValue = signalValue;
    }

    public double getRemainFlow() {
        return remainFlow;
    }

    public void setRemainFlow(double remainFlow) {
        this.remainFlow = remainFlow;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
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

    public double getPureWaterPH() {
        return pureWaterPH;
    }

    public void setPureWaterPH(double pureWaterPH) {
        this.pureWaterPH = pureWaterPH;
    }

    public double getRawWaterPH() {
        return rawWaterPH;
    }

    public void setRawWaterPH(double rawWaterPH) {
        this.rawWaterPH = rawWaterPH;
    }

    public double getPureWaterDPD() {
        return pureWaterDPD;
    }

    public void setPureWaterDPD(double pureWaterDPD) {
        this.pureWaterDPD = pureWaterDPD;
    }

    public double getRawWaterDPD() {
        return rawWaterDPD;
    }

    public void setRawWaterDPD(double rawWaterDPD) {
        this.rawWaterDPD = rawWaterDPD;
    }

    public double getPureWaterCOD() {
        return pureWaterCOD;
    }

    public void setPureWaterCOD(double pureWaterCOD) {
        this.pureWaterCOD = pureWaterCOD;
    }
}
