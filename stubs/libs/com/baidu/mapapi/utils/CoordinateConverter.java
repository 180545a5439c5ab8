// Stand-in for the Baidu map SDK (com.baidu.mapapi): coordinate conversion into the map's system. In this stand-in the
// map, the location client and the geocoder all use the platform's coordinates, so a point converts to itself.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

    /** the system a point comes from */
    public enum CoordType {
        COMMON
    }

    private LatLng source;

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        source = latLng;
        return this;
    }

    public LatLng convert() {
        return new LatLng(source.latitude, source.longitude);
    }
}
