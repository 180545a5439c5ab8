/*
 * Holds one timestamped set of water readings for a device as a mutable bean: an id, a deviceId,
 * pure and raw pairs for TDS, PH and DPD, a pure-only COD value, and a time string. Every accessor
 * reads or overwrites its own field with no checks and no dependence on call order.
 */
package com.obsavan.mvp.model.entities.device;

/**
 * @description WaterInfo model class
 */
public class WaterInfo {
    private long id = 0;
    private long deviceId = 0;
    /**
     * Readings are double and default to 0, so an unset reading cannot be told apart from a
     * measured zero.
     */
    private double pureWaterTDS = 0;
    private double rawWaterTDS = 0;
    private double pureWaterPH = 0;
    private double rawWaterPH = 0;
    private double pureWaterDPD = 0;
    private double rawWaterDPD = 0;
    private double pureWaterCOD = 0;
    /**
     * Unlike DataRecord.createTime, time starts as an empty string, so getTime returns non-null
     * until setTime(null) is called.
     */
    private String time = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public double getPureWaterTDS() {
        return pureWaterTDS;
    }

    public void setPureWaterTDS(double pureWaterTDS) {
        this.pureWaterTDS = pureWaterTDS;
    }

    public double getRawWaterTDS() {
        return rawWaterTDS;
    }

    public void setRawWaterTDS(double rawWaterTDS) {
        this.rawWaterTDS = rawWaterTDS;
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

    public String getTime() {
        return time;
    }

    /**
     * The text is stored without parsing, so any string is accepted.
     */
    public void setTime(String time) {
        this.time = time;
    }
}
