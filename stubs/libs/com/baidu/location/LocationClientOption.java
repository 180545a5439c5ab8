// Stand-in for the Baidu location SDK (com.baidu.location): how LocationClient locates. Describing the place, the
// altitude, change notifications and the mode (all providers the platform has enabled) are not offered separately.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    boolean needAddress;
    /** milliseconds between fixes */
    int scanSpan;

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setScanSpan(int millis) {
        scanSpan = millis;
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedAltitude(boolean need) {
    }

    public void setLocationMode(LocationMode mode) {
    }
}
