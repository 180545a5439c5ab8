/*
 * Drives the map location picker under Robolectric, using simulated fixes from the shadowed
 * LocationManager and places from the map SDK's shadowed geocoder. Each test checks the map centre
 * and the result intent that confirm sets. located grants the permissions, loads two places and
 * feeds one fix. The installation tests also use fix and address to feed the picker. The tests
 * cover choosing a searched place, waiting for an address or a city before confirming or
 * searching, centring on the first fix only, picking the nearest place within 40 m, removing
 * listeners on destroy, and how the booking screens show an address with no street.
 */
package com.obsavan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.obsavan.AppTestCase;
import com.obsavan.application.MAppliction;
import com.obsavan.example.R;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LocationSettingsActivityTest extends AppTestCase {

    @Test
    public void picksASearchedPlaceAndReturnsItsAddress() {
        // The first fix centres the map on the device's position.
        LocationSettingsActivity activity = located(30.2741, 120.1551);
        assertCentre(activity, 30.2741, 120.1551);

        tap(activity.findViewById(R.id.iv_search));
        Intent search = nextStarted(activity, LocationSearchActivity.class);
        // The search screen is started with the city of the located address.
        assertEquals("杭州市", search.getStringExtra("city"));
        LocationSearchActivity searching = Robolectric.buildActivity(LocationSearchActivity.class, search).setup().get();
        ((EditText) searching.findViewById(R.id.loc_search_edit)).setText("西湖");
        // Idling runs the queued search for the typed text, so the list fills.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = searching.findViewById(R.id.loc_search_list);
        assertEquals(1, list.getAdapter().getItemCount());
        // The row shows the full address line followed by the place name in brackets.
        assertEquals("浙江省杭州市西湖区北山街1号(断桥)",
                ((TextView) list.getChildAt(0).findViewById(R.id.address)).getText().toString());
        tap(list.getChildAt(0));
        // The chosen place comes back through the search screen's result, fed in by hand; the map
        // then centres on that place's coordinates.
        shadowOf(activity).receiveResult(search, shadowOf(searching).getResultCode(), shadowOf(searching).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertCentre(activity, 30.2590, 120.1480);

        tap(activity.findViewById(R.id.tv_confirm));
        Intent picked = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("浙江省", picked.getStringExtra("province"));
        assertEquals("杭州市", picked.getStringExtra("city"));
        assertEquals("西湖区", picked.getStringExtra("district"));
        assertEquals("北山街", picked.getStringExtra("street"));
        // The address extra is the geocoder's address line, without the place name that the search
        // list added.
        assertEquals("浙江省杭州市西湖区北山街1号", picked.getStringExtra("address"));
        assertEquals(30.2590, picked.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(120.1480, picked.getDoubleExtra("longitude", 0), 1e-9);
    }

    @Test
    public void confirmWaitsForTheAddressOfANewPoint() {
        LocationSettingsActivity activity = located(30.2741, 120.1551);
        // From here on the geocoder answers with an error, so the new point gets no address.
        shadowOf(SDKInitializer.getGeocoder()).setErrorMessage("网络不可用");
        fix(activity, 30.2590, 120.1480);
        tap(activity.findViewById(R.id.iv_location));
        // Confirming before the new point's address is known sets no result.
        tap(activity.findViewById(R.id.tv_confirm));
        assertEquals(null, shadowOf(activity).getResultIntent());
    }

    @Test
    public void confirmAndSearchWaitForAPointAndACity() {
        shadowOf(MAppliction.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationSettingsActivity activity = Robolectric.buildActivity(LocationSettingsActivity.class).setup().get();
        // With no fix yet, confirm only shows a toast and sets no result.
        tap(activity.findViewById(R.id.tv_confirm));
        assertEquals(activity.getString(R.string.not_select_location), toast());
        assertEquals(null, shadowOf(activity).getResultIntent());
        tap(activity.findViewById(R.id.iv_search));
        // Search needs a city and, until one is known, reports that the location is still loading.
        assertEquals(activity.getString(R.string.loc_loading), toast());
        ShadowToast.reset();
        // This test gave the geocoder no places, so the fix brings the missing-location toast
        // instead of a city.
        fix(activity, 30.2741, 120.1551);
        assertEquals(activity.getString(R.string.none_location_info), toast());
        ShadowToast.reset();
        tap(activity.findViewById(R.id.iv_search));
        assertEquals(activity.getString(R.string.loc_loading), toast());
        // Search still refuses without a city and starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mapCentresOnTheFirstFixOnlyAndTheAddressIsTheNearestPlaceWithin40m() {
        shadowOf(MAppliction.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        login();
        // the point itself, a park, has a province, city and district but no street
        shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Arrays.asList(address(null, null, null, Double.NaN, 0),
                address(null, "北山街", "9号", 30.2593, 120.15), address(null, "北山街", "1号", 30.2591, 120.15)));
        // The first place has no coordinates and stands for the point itself; the other two are
        // street places near the first fix.
        ActivityController<LocationSettingsActivity> picking = Robolectric.buildActivity(LocationSettingsActivity.class).setup();
        LocationSettingsActivity activity = picking.get();
        fix(activity, 30.2590, 120.15);
        // A second fix must not move the map, which stays on the first.
        fix(activity, 31.0, 121.0);
        assertCentre(activity, 30.2590, 120.15);
        tap(activity.findViewById(R.id.tv_confirm));
        // At 30.2590, 120.15 the two street places are 0.0001 and 0.0003 degrees of latitude away,
        // about 11 m and 33 m; both are within 40 m, and the nearer one, 1号, gives the address.
        assertEquals("浙江省杭州市西湖区北山街1号", shadowOf(activity).getResultIntent().getStringExtra("address"));

        // The locate button recentres on the latest fix, which lies far from both street places.
        tap(activity.findViewById(R.id.iv_location));
        assertCentre(activity, 31.0, 121.0);
        tap(activity.findViewById(R.id.tv_confirm));
        Intent park = shadowOf(activity).getResultIntent();
        // With no street place nearby, the address falls back to province, city and district.
        assertEquals("浙江省杭州市西湖区", park.getStringExtra("address"));
        picking.pause().stop().destroy(); // no location client of the screen polls on
        assertTrue(shadowOf(activity.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
        for (Class<? extends Activity> booking : Arrays.asList(InstallActivity.class, RepairActivity.class)) {
            Activity screen = Robolectric.buildActivity(booking, new Intent().putExtra("deviceId", 1L)).setup().get();
            tap(screen.findViewById(R.id.tv_address));
            shadowOf(screen).receiveResult(nextStarted(screen, LocationSettingsActivity.class), Activity.RESULT_OK, park);
            // The booking screens join the parts with spaces, and the missing street leaves a
            // trailing space.
            assertEquals("浙江省 杭州市 西湖区 ", ((TextView) screen.findViewById(R.id.tv_address)).getText().toString());
        }
    }

    /** The screen started with both location permissions, fed one fix and the geocoder's places. */
    private static LocationSettingsActivity located(double lat, double lng) {
        shadowOf(MAppliction.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Arrays.asList(
                address("断桥", "北山街", "1号", 30.2590, 120.1480), address(null, "南山路", null, Double.NaN, 0)));
        LocationSettingsActivity activity = Robolectric.buildActivity(LocationSettingsActivity.class).setup().get();
        fix(activity, lat, lng);
        return activity;
    }

    /**
     * Simulates a GPS fix at the given point and idles the main looper so the screen's listeners
     * run before the caller continues.
     */
    static void fix(Activity activity, double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every place has the same province, city and district; the address line joins these with the
     * street and number, leaving out nulls.
     */
    static Address address(String name, String street, String number, double lat, double lng) {
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        a.setAdminArea("浙江省");
        a.setLocality("杭州市");
        a.setSubLocality("西湖区");
        a.setThoroughfare(street);
        a.setSubThoroughfare(number);
        a.setAddressLine(0, "浙江省杭州市西湖区" + (street == null ? "" : street) + (number == null ? "" : number));
        // NaN stands for a place with no coordinates: latitude and longitude stay unset, so
        // hasLatitude stays false.
        if (!Double.isNaN(lat)) {
            a.setLatitude(lat);
            a.setLongitude(lng);
        }
        return a;
    }

    private static void assertCentre(Activity activity, double lat, double lng) {
        // The map status target is the point where the screen last centred the map.
        LatLng target = ((MapView) activity.findViewById(R.id.map_view)).getMap().getMapStatus().target;
        assertEquals(lat, target.latitude, 1e-9);
        assertEquals(lng, target.longitude, 1e-9);
    }
}
