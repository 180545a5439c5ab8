/*
 * Holds two boolean flags with plain accessors, and both are false until set. Water declares int
 * fields under the same realTimeLife names, so values need a conversion to move between the two.
 */
package com.obsavan.mvp.model.entities.device;

/**
 * @description Filter model class
 */

public class Filter {
    private boolean realTimeLife1;
    private boolean realTimeLife2;

    public boolean isRealTimeLife1() {
        return realTimeLife1;
    }

    public void setRealTimeLife1(boolean realTimeLife1) {
        this.realTimeLife1 = realTimeLife1;
    }

    public boolean isRealTimeLife2() {
        return realTimeLife2;
    }

    public void setRealTimeLife2(boolean realTimeLife2) {
        this.realTimeLife2 = realTimeLife2;
    }
}
