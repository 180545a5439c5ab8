// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): the places suggested for a keyword, read from the
// addresses that android.location.Geocoder finds for it.
package com.baidu.mapapi.search.sug;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {
        /** the place's name */
        public String key;
        /** the place's parts from province to street, joined by '-' */
        public String address;
        /** null when the geocoder gave no position */
        public LatLng pt;
    }

    private List<SuggestionInfo> suggestions;

    /** addresses: the geocoder's answer; null when the geocoder failed */
    SuggestionResult(List<Address> addresses) {
        if (addresses == null) {
            error = ERRORNO.NETWORK_ERROR;
            return;
        }
        error = addresses.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
        suggestions = new ArrayList<>();
        for (Address a : addresses) {
            SuggestionInfo info = new SuggestionInfo();
            StringBuilder parts = new StringBuilder();
            String previous = null;
            String street = a.getThoroughfare() == null ? null
                    : a.getThoroughfare() + (a.getSubThoroughfare() == null ? "" : a.getSubThoroughfare());
            for (String part : new String[]{a.getAdminArea(), a.getLocality(), a.getSubLocality(), street}) {
                // a municipality is its own province and city: named once
                if (part != null && !part.equals(previous)) {
                    parts.append(parts.length() == 0 ? "" : "-").append(part);
                    previous = part;
                }
            }
            info.address = parts.length() == 0 && a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : parts.toString();
            info.key = a.getFeatureName() != null ? a.getFeatureName() : info.address;
            if (a.hasLatitude() && a.hasLongitude()) {
                info.pt = new LatLng(a.getLatitude(), a.getLongitude());
            }
            suggestions.add(info);
        }
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
