// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): a reverse geocode result, read from the addresses
// that android.location.Geocoder gives for the point.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Location;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    /** The address's parts, empty when absent; town stays empty, as Android's Address has no such level. */
    public static class AddressComponent {
        public String countryName = "";
        public String province = "";
        public String city = "";
        public String district = "";
        public String town = "";
        public String street = "";
        public String streetNumber = "";
    }

    private final AddressComponent addressDetail = new AddressComponent();
    private String address;
    private List<PoiInfo> poiList;

    /** addresses: the geocoder's answer, best first; null when the geocoder failed */
    ReverseGeoCodeResult(ReverseGeoCodeOption option, List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            error = addresses == null ? ERRORNO.NETWORK_ERROR : ERRORNO.RESULT_NOT_FOUND;
            return;
        }
        error = ERRORNO.NO_ERROR;
        Address first = addresses.get(0);
        address = first.getMaxAddressLineIndex() >= 0 ? first.getAddressLine(0) : null;
        addressDetail.countryName = part(first.getCountryName());
        addressDetail.province = part(first.getAdminArea());
        addressDetail.city = part(first.getLocality());
        addressDetail.district = part(first.getSubLocality());
        addressDetail.street = part(first.getThoroughfare());
        addressDetail.streetNumber = part(first.getSubThoroughfare());
        // every answer that has a place and lies within the radius
        poiList = new ArrayList<>();
        float[] distance = new float[1];
        for (Address a : addresses) {
            if (a.hasLatitude() && a.hasLongitude() && a.getMaxAddressLineIndex() >= 0) {
                Location.distanceBetween(option.location.latitude, option.location.longitude,
                        a.getLatitude(), a.getLongitude(), distance);
                if (distance[0] <= option.radius) {
                    poiList.add(new PoiInfo(a.getAddressLine(0), Math.round(distance[0])));
                }
            }
        }
    }

    private static String part(String value) {
        return value == null ? "" : value;
    }

    /** the full address of the point */
    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /** Baidu's own city code; the platform has none, so 0 (unknown) */
    public int getCityCode() {
        return 0;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
