/*
 * Tests DeviceFragment's device page in two ways. One goes through HomeActivity's pager with the
 * server's devices; the other uses page, which parses a JSON fragment into a Device and adds a
 * fresh DeviceFragment to a plain activity. The server-backed tests check readings, balance,
 * recreation and a filter reset. The standalone ones check how netType and status map to badge
 * text and repair dialogs, how billingMode picks remaining days or litres, and which extras the
 * repair and buy buttons pass to RepairActivity and ComboActivity.
 */
package com.obsavan.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.obsavan.ui.activity.HomeActivityTest.text;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.obsavan.AppTestCase;
import com.obsavan.example.R;
import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.mvp.model.DeviceModel;
import com.obsavan.mvp.model.entities.device.Device;
import com.obsavan.mvp.model.entities.device.Filter;
import com.obsavan.ui.activity.ComboActivity;
import com.obsavan.ui.activity.HomeActivity;
import com.obsavan.ui.activity.HomeActivityTest;
import com.obsavan.ui.activity.RepairActivity;
import com.obsavan.ui.view.dialog.ImageDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A device's page: its panel, readings, badge, balance, filters and the repair and buy buttons. */
public class DeviceFragmentTest extends AppTestCase {

    /** A page for a device as HomeActivity builds it from the server's list (fields as in its JSON). */
    private static View page(String deviceJson) {
        // The braces are added here, so callers pass bare fields with unquoted names, such as
        // deviceId:1,netType:1, which Gson's fromJson accepts.
        Device device = new Gson().fromJson("{" + deviceJson + "}", Device.class);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DeviceFragment fragment = new DeviceFragment(device);
        // commitNow attaches the fragment synchronously, so its view exists when the call returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** The page at the position of HomeActivity's pager, once laid out. */
    public static View homePage(HomeActivity home, int position) {
        ViewPager2 pager = home.findViewById(R.id.vp_fragment_container);
        // Passing false skips the smooth scroll, so the page is selected at once.
        pager.setCurrentItem(position, false);
        // the pager's adapter adds the page at position n under the tag "f" + n
        waitFor(() -> homeFragment(home, position) != null && homeFragment(home, position).getView() != null);
        return homeFragment(home, position).getView();
    }

    private static Fragment homeFragment(HomeActivity home, int position) {
        return home.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    @Test
    public void devicePageComesBackWhenHomeIsRecreated() {
        login();
        ActivityController<HomeActivity> controller = HomeActivityTest.startHome();
        // recreate destroys and rebuilds the activity as a configuration change does. The pager's
        // first page must then come back and fill in device 1's readings again.
        controller.recreate();
        View page = homePage(controller.get(), 0);
        waitFor(() -> "0.21".equals(text(page.findViewById(R.id.tv_raw_chlorine))));
    }

    @Test
    public void waterDevicePageShowsLatestReadingsAndBalance() {
        login();
        HomeActivity home = HomeActivityTest.openHome();
        View page = homePage(home, 0);
        waitFor(() -> "0.21".equals(text(page.findViewById(R.id.tv_raw_chlorine))));
        ((DeviceFragment) homeFragment(home, 0)).closeProgress(); // no progress shown: nothing to close
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl_water_info).getVisibility());
        // Device 1 is a water device: its readings block shows and its filter block is hidden.
        // Page 1 is the reverse.
        assertEquals(View.GONE, page.findViewById(R.id.cl_filter_info).getVisibility());
        // Readings are shown with two decimal places.
        assertEquals("170.00", text(page.findViewById(R.id.tv_raw_tds)));
        assertEquals("12.30", text(page.findViewById(R.id.tv_pure_tds)));
        assertEquals("1.50", text(page.findViewById(R.id.tv_oxy_chlorine)));
        assertEquals("6.98", text(page.findViewById(R.id.tv_pure_ph)));
        assertEquals("在线", text(page.findViewById(R.id.tv_status)));
        assertEquals("860000000000001", text(page.findViewById(R.id.tv_device_address)));
        assertEquals("120", text(page.findViewById(R.id.tv_rest_day)));
        assertEquals("800", text(page.findViewById(R.id.tv_rest_water)));
    }

    @Test
    public void expiredFilterShowsResetWhichTheServerConfirms() {
        login();
        View page = homePage(HomeActivityTest.openHome(), 1);
        assertEquals(View.GONE, page.findViewById(R.id.cl_water_info).getVisibility());
        // An expired front filter reads 申请更换 and can be tapped, while the healthy anti filter
        // reads 正常 and cannot.
        waitFor(() -> "申请更换".equals(text(page.findViewById(R.id.tv_filter_front))));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_filter_status_front).getVisibility());
        assertEquals("正常", text(page.findViewById(R.id.tv_filter_anti)));
        assertFalse(page.findViewById(R.id.tv_filter_anti).isClickable());

        tap(page.findViewById(R.id.tv_filter_front));
        waitFor(() -> "滤芯更换申请已提交".equals(toast()));
        // A one-element array carries the server's answer out of the callback. onError is empty,
        // so a failed request shows up only as the wait below never being met.
        Filter[] filter = new Filter[1];
        new DeviceModel().getFilterInfo(2, new BaseObserver<Filter>(null) {
            @Override
            public void onSuccess(BaseEntities<Filter> entities) {
                filter[0] = entities.getDatas();
            }

            @Override
            public void onError(String message) {
            }
        });
        waitFor(() -> filter[0] != null);
        assertFalse(filter[0].isRealTimeLife1());
    }

    @Test
    public void statusBadgeFollowsTheNetTypesTableAndBrokenStatusAsksForRepair() {
        login();
        // net type, status, online, badge text, repair dialog
        Object[][] cases = {
                {2, 3, 1, "故障", true}, {2, 5, 1, "漏水", true}, {2, 0x26, 1, "缺水", false}, {2, 1, 0, "离线", false},
                {2, 0x30, 1, "", false}, {2, 0x1F, 1, "设备异常", true},
                {1, 0x30, 1, "信号干扰", false}, {1, 1, 1, "在线", false}, {1, 3, 1, "", true}, {1, 0x0E, 1, "过载", true},
        };
        // Each case builds a fresh page with deviceId equal to netType, so only netType, status
        // and onlineStatus vary. Hex statuses are concatenated in decimal, e.g. 0x26 becomes
        // status:38. Worked case: {1, 3, 1, "", true} gives an empty badge but a repair dialog,
        // while netType 2 with status 3 shows 故障.
        for (Object[] c : cases) {
            View page = page("deviceId:" + c[0] + ",netType:" + c[0] + ",status:" + c[1] + ",onlineStatus:" + c[2]);
            String name = "netType " + c[0] + " status " + c[1];
            assertEquals(name, c[3], text(page.findViewById(R.id.tv_status)));
            // getLatestDialog can return an earlier case's dialog. Dismissing each one makes
            // isShowing false, so a leftover dialog cannot pass a later case that expects true.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(name, c[4], dialog instanceof ImageDialog && dialog.isShowing());
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Test
    public void remainingDaysAndLitresFollowTheBillingMode() {
        login();
        // billingMode 0 counts days and hides the litres row; 1 counts litres and hides the days
        // row.
        View days = page("deviceId:1,netType:1,billingMode:0,remainDays:60");
        assertEquals("60", text(days.findViewById(R.id.tv_rest_day)));
        assertEquals(View.GONE, days.findViewById(R.id.ll_remain_water).getVisibility());

        View litres = page("deviceId:1,netType:1,billingMode:1,remainDays:60,remainFlow:350");
        assertEquals(View.GONE, litres.findViewById(R.id.ll_remain_days).getVisibility());
        assertEquals("350", text(litres.findViewById(R.id.tv_rest_water)));

        // With netType 2 and modelType 2, the litres row shows usedFlow (932), not remainFlow, and
        // its label becomes litres used.
        View used = page("deviceId:2,netType:2,modelType:2,billingMode:1,remainFlow:350,usedFlow:932");
        assertEquals("932", text(used.findViewById(R.id.tv_rest_water)));
        assertEquals("已用水量(升)", text(used.findViewById(R.id.tv_water_type)));
    }

    @Test
    public void repairAndBuyOpenTheirScreensForTheDevice() {
        login();
        View page = page("deviceId:2,netType:2,status:5,brandName:\"净源\",modelName:\"JY-W200\"");
        // The page's context is its host activity, so started intents are looked up there.
        AppCompatActivity host = (AppCompatActivity) page.getContext();
        // Status 5 under netType 2 opened the repair dialog when the page was built, as in the
        // badge table, so its confirm is tapped first.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        Intent broken = nextStarted(host, RepairActivity.class);
        assertEquals(2L, broken.getLongExtra("deviceId", 0));
        // The dialog's start carries orderType 2 besides the device id; the button's start is
        // checked only for the device id.
        assertEquals(2, broken.getIntExtra("orderType", 0));

        tap(page.findViewById(R.id.btn_repair));
        assertEquals(2L, nextStarted(host, RepairActivity.class).getLongExtra("deviceId", 0));
        tap(page.findViewById(R.id.btn_buy));
        Intent buy = nextStarted(host, ComboActivity.class);
        assertEquals(2L, buy.getLongExtra("deviceId", 0));
        // The device name is brandName followed directly by modelName, with no separator.
        assertEquals("净源JY-W200", buy.getStringExtra("deviceName"));
    }
}
