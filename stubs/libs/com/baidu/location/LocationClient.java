// Stand-in for the Baidu location SDK (com.baidu.location): locating handed on to Android's LocationManager. start()
// asks each enabled provider (but the passive one) for updates and hands on the newest last known fix; each fix goes
// to the listeners on the main thread, after the GeoCoder stand-in (android.location.Geocoder) named its city when the
// option asks for the address.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static boolean agreePrivacy;

    private final LocationManager manager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            receive(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /** the user's agreement to the privacy policy, needed before a client is made */
    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public LocationClient(Context context) {
        if (!agreePrivacy) {
            throw new IllegalStateException("privacy policy not agreed (LocationClient.setAgreePrivacy)");
        }
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Needs the location permission. */
    public void start() {
        started = true;
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            // Here updates keep arriving at any scanSpan, with the span passed to Android as the
            // minimum time between them. In the Baidu SDK, a span of 0, or below 1000 ms, gives
            // only a single fix.
            manager.requestLocationUpdates(provider, option.scanSpan, 0, updates, Looper.getMainLooper());
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                newest = last;
            }
        }
        if (newest != null) {
            Location first = newest;
            mainHandler.post(() -> receive(first));
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(updates);
    }

    private void receive(Location location) {
        BDLocation bdLocation = new BDLocation(location);
        if (!option.needAddress) {
            deliver(bdLocation);
            return;
        }
        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                geoCoder.destroy();
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    bdLocation.city = result.getAddressDetail().city;
                }
                deliver(bdLocation);
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(
                new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())));
    }

    private void deliver(BDLocation bdLocation) {
        if (started) {
            for (BDAbstractLocationListener listener : listeners) {
                listener.onReceiveLocation(bdLocation);
            }
        }
    }
}
