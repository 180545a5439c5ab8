/*
 * Groups one id with seven water readings, given as pure and raw pairs plus a pure-only COD value.
 * All of them are stored as int through unchecked getters and setters and start at zero.
 */
package com.obsavan.mvp.model.entities.device;

public class InfoShow {

    /**
     * id starts at 0, and nothing in this class ties it to a Device or a WaterInfo.
     */
    private long id;

    /**
     * Readings are int here, while WaterInfo and DataRecord hold the same measures as double.
     * Copying from them needs a cast that truncates toward zero, so a pH of 7.8 is stored as 7.
     */
    private int pureWaterTDS;

    private int rawWaterTDS;

    private int pureWaterPH;

    private int rawWaterPH;

    private int pureWaterDPD;

    private int rawWaterDPD;

    private int pureWaterCOD;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPureWaterTDS() {
        return pureWaterTDS;
    }

    public void setPureWaterTDS(int pureWaterTDS) {
        this.pureWaterTDS = pureWaterTDS;
    }

    public int getRawWaterTDS() {
        return rawWaterTDS;
    }

    public void setRawWaterTDS(int rawWaterTDS) {
        this.rawWaterTDS = rawWaterTDS;
    }

    public int getPureWaterPH() {
        return pureWaterPH;
    }

    public void setPureWaterPH(int pureWaterPH) {
        this.pureWaterPH = pureWaterPH;
    }

    public int getRawWaterPH() {
        return rawWaterPH;
    }

    public void setRawWaterPH(int rawWaterPH) {
        this.rawWaterPH = rawWaterPH;
    }

    public int getPureWaterDPD() {
        return pureWaterDPD;
    }

    public void setPureWaterDPD(int pureWaterDPD) {
        this.pureWaterDPD = pureWaterDPD;
    }

    public int getRawWaterDPD() {
        return rawWaterDPD;
    }

    public void setRawWaterDPD(int rawWaterDPD) {
        this.rawWaterDPD = rawWaterDPD;
    }

    public int getPureWaterCOD() {
        return pureWaterCOD;
    }

    public void setPureWaterCOD(int pureWaterCOD) {
        this.pureWaterCOD = pureWaterCOD;
    }
}
