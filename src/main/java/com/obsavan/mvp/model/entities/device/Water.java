/*
 * Holds two int TDS readings and two int realTimeLife values through plain accessors. All four
 * start at zero.
 */
package com.obsavan.mvp.model.entities.device;

/**
 * @description Water model class
 */

public class Water {
    private int pureWaterTds;
    private int rawWaterTds;
    private int realTimeLife1;
    private int realTimeLife2;

    /**
     * The only constructor is private, so code outside this class cannot create a Water with new.
     * The setters can only be used on instances obtained some other way.
     */
    private Water() {
    }

    public int getPureWaterTds() {
        return pureWaterTds;
    }

    public void setPureWaterTds(int pureWaterTds) {
        this.pureWaterTds = pureWaterTds;
    }

    public int getRawWaterTds() {
        return rawWaterTds;
    }

    public void setRawWaterTds(int rawWaterTds) {
        this.rawWaterTds = rawWaterTds;
    }

    public int getRealTimeLife1() {
        return realTimeLife1;
    }

    public void setRealTimeLife1(int realTimeLife1) {
        this.realTimeLife1 = realTimeLife1;
    }

    public int getRealTimeLife2() {
        return realTimeLife2;
    }

    public void setRealTimeLife2(int realTimeLife2) {
        this.realTimeLife2 = realTimeLife2;
    }
}
