// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): a place near a reverse-geocoded point.
package com.baidu.mapapi.search.core;

public class PoiInfo {

    private final String address;
    private final int distance;

    /** distance: from the point asked for, in metres */
    public PoiInfo(String address, int distance) {
        this.address = address;
        this.distance = distance;
    }

    public String getAddress() {
        return address;
    }

    public int getDistance() {
        return distance;
    }
}
