// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): place suggestions for a keyword in a city, handed on
// to android.location.Geocoder (off the main thread); the result is delivered on the main thread.
package com.baidu.mapapi.search.sug;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;
import java.util.List;

public class SuggestionSearch {

    private static final int MAX_RESULTS = 10;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        Geocoder geocoder = SDKInitializer.getGeocoder();
        String name = (option.city == null ? "" : option.city) + option.keyword;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(name, MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    deliver(addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    deliver(null);
                }
            });
        } else {
            new Thread(() -> deliver(fromLocationName(geocoder, name))).start();
        }
        // Always true here, even when the geocoder later fails; the real SuggestionSearch returns
        // false when the request cannot be sent.
        return true;
    }

    @SuppressWarnings("deprecation")
    private static List<Address> fromLocationName(Geocoder geocoder, String name) {
        try {
            return geocoder.getFromLocationName(name, MAX_RESULTS);
        } catch (IOException e) {
            return null;
        }
    }

    private void deliver(List<Address> addresses) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(new SuggestionResult(addresses));
            }
        });
    }

    /** Results still on their way are dropped. */
    public void destroy() {
        listener = null;
    }
}
