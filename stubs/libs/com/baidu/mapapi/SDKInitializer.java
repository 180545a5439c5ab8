// Stand-in for the Baidu map SDK (com.baidu.mapapi): set up once at application start; it keeps the one
// android.location.Geocoder that the search services (GeoCoder, SuggestionSearch) hand their work to.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

public class SDKInitializer {

    private static Geocoder geocoder;

    public static void initialize(Context context) {
        geocoder = new Geocoder(context.getApplicationContext());
    }

    public static Geocoder getGeocoder() {
        if (geocoder == null) {
            throw new IllegalStateException("SDKInitializer.initialize(Context) was not called");
        }
        return geocoder;
    }
}
