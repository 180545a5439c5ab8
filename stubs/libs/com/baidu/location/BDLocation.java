// Stand-in for the Baidu location SDK (com.baidu.location): one fix from Android's LocationManager, with the city
// that android.location.Geocoder names for it.
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;
    String city;

    BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        radius = location.getAccuracy();
        direction = location.getBearing();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** accuracy radius in metres */
    public float getRadius() {
        return radius;
    }

    /** degrees clockwise from north */
    public float getDirection() {
        return direction;
    }

    /** null until an address was asked for and found */
    public String getCity() {
        return city;
    }
}
