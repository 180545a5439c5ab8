// Stand-in for the Baidu map SDK (com.baidu.mapapi): a change of the map status, applied by BaiduMap.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
