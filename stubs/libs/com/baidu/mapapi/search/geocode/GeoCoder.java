// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): reverse geocoding handed on to
// android.location.Geocoder (off the main thread); the result is delivered on the main thread.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;
import java.util.List;

public class GeoCoder {

    private static final int MAX_RESULTS = 10;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        Geocoder geocoder = SDKInitializer.getGeocoder();
        double lat = option.location.latitude;
        double lng = option.location.longitude;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocation(lat, lng, MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    deliver(option, addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    deliver(option, null);
                }
            });
        } else {
            new Thread(() -> deliver(option, fromLocation(geocoder, lat, lng))).start();
        }
        // Always true here, even when the geocoder later fails; the real GeoCoder returns false
        // when the request cannot be sent.
        return true;
    }

    @SuppressWarnings("deprecation")
    private static List<Address> fromLocation(Geocoder geocoder, double lat, double lng) {
        try {
            return geocoder.getFromLocation(lat, lng, MAX_RESULTS);
        } catch (IOException e) {
            return null;
        }
    }

    private void deliver(ReverseGeoCodeOption option, List<Address> addresses) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option, addresses));
            }
        });
    }

    /** Results still on their way are dropped. */
    public void destroy() {
        listener = null;
    }
}
