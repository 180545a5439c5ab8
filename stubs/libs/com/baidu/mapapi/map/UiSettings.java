// Stand-in for the Baidu map SDK (com.baidu.mapapi): the map's gesture switches. This map only pans, it has no
// rotation or tilt, so the switches for those change nothing.
package com.baidu.mapapi.map;

public final class UiSettings {

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
