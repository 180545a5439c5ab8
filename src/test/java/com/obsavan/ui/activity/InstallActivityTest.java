/*
 * Drives the installation booking screen. The full booking picks a brand and a model from list
 * popups, fills the contact fields, takes an address from the location picker and a time from the
 * calendar popup, ticks the agreement, and then reads back the work order the server stored. The
 * validation test taps submit after each step and expects that field's hint, in the screen's
 * order, with no order created. Two further tests check that a tapped brand keeps the only
 * highlight while rows are recycled, and that the time popup reports the time it shows when it is
 * opened again.
 */
package com.obsavan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.obsavan.AppTestCase;
import com.obsavan.application.MAppliction;
import com.obsavan.example.R;
import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.mvp.model.WorkOrderModel;
import com.obsavan.mvp.model.entities.device.Brand;
import com.obsavan.mvp.model.entities.order.WorkOrder;
import com.obsavan.ui.view.popup.CustomCalenderPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InstallActivityTest extends AppTestCase {

    @Test
    public void booksAnInstallation() {
        login();
        InstallActivity activity = Robolectric.buildActivity(InstallActivity.class).setup().get();
        tap(activity.findViewById(R.id.ll_brand));
        // The stored order below shows which brand row 1 is.
        pickRow(R.id.rv_brand, 1);
        tap(activity.findViewById(R.id.ll_model));
        pickRow(R.id.rv_model, 0);
        ((EditText) activity.findViewById(R.id.tv_name)).setText("王女士");
        ((EditText) activity.findViewById(R.id.tv_phone)).setText("13700000001");

        shadowOf(MAppliction.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        tap(activity.findViewById(R.id.tv_address));
        // The picker is built by hand from the captured intent, and its result is fed back by hand
        // too.
        Intent pick = nextStarted(activity, LocationSettingsActivity.class);
        Activity picker = Robolectric.buildActivity(LocationSettingsActivity.class, pick).setup().get();
        // The geocoder is given the street before the fix arrives, because the picker looks up the
        // fixed point's address.
        shadowOf(SDKInitializer.getGeocoder()).setFromLocation(
                Collections.singletonList(LocationSettingsActivityTest.address(null, "文三路", null, 30.27, 120.13)));
        LocationSettingsActivityTest.fix(picker, 30.27, 120.13);
        tap(picker.findViewById(R.id.tv_confirm));
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The screen joins province, city, district and street with spaces.
        assertEquals("浙江省 杭州市 西湖区 文三路", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        ((EditText) activity.findViewById(R.id.tv_address_detail)).setText("88号");

        tap(activity.findViewById(R.id.tv_time));
        Dialog calendar = ShadowDialog.getLatestDialog();
        ((DatePicker) calendar.findViewById(R.id.datePickerView)).updateDate(2030, 0, 5);
        ((TimePicker) calendar.findViewById(R.id.timePickerView)).setHour(9);
        ((TimePicker) calendar.findViewById(R.id.timePickerView)).setMinute(5);
        // DatePicker months start at 0, so month 0 with day 5 at 09:05 shows as 2030-01-05
        // 09:05:00, with seconds fixed at zero.
        tap(calendar.findViewById(R.id.tv_confirm));
        assertEquals("2030-01-05 09:05:00", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        ((EditText) activity.findViewById(R.id.tv_remark)).setText("请下午来");
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);

        tap(activity.findViewById(R.id.btn_primary));
        // Submitting shows a new dialog; comparing against the calendar dialog makes the wait skip
        // the stale one.
        waitFor(() -> ShadowDialog.getLatestDialog() != calendar);
        assertEquals(activity.getString(R.string.create_install_success), answerDialog(true));
        // Accepting the success dialog closes the booking screen.
        assertTrue(activity.isFinishing());

        // Reads the first entry of page 1 of type 1 orders from the server.
        WorkOrder order = newestWorkOrder(1);
        assertEquals("清川", order.getBrandName());
        assertEquals("QC-R50", order.getModelName());
        // The detail is appended to the spaced area with no separator.
        assertEquals("浙江省 杭州市 西湖区 文三路88号", order.getAddress());
        assertEquals("2030-01-05 09:05:00", order.getAppointmentTime());
        assertEquals("请下午来", order.getContent());
    }

    @Test
    public void eachMissingFieldShowsItsHintInOrderAndSendsNothing() {
        login();
        InstallActivity activity = Robolectric.buildActivity(InstallActivity.class).setup().get();
        View submit = activity.findViewById(R.id.btn_primary);
        // Opening the model list before a brand is chosen gives the same hint as submitting
        // without one.
        assertHint(activity.findViewById(R.id.ll_model), activity.getString(R.string.without_brand_hint));
        assertHint(submit, activity.getString(R.string.without_brand_hint));
        tap(activity.findViewById(R.id.ll_brand));
        pickRow(R.id.rv_brand, 0);
        assertHint(submit, activity.getString(R.string.without_model_hint));
        tap(activity.findViewById(R.id.ll_model));
        pickRow(R.id.rv_model, 0);
        // another brand drops the model of the first
        tap(activity.findViewById(R.id.ll_brand));
        pickRow(R.id.rv_brand, 1);
        assertHint(submit, activity.getString(R.string.without_model_hint));
        tap(activity.findViewById(R.id.ll_model));
        pickRow(R.id.rv_model, 0);
        assertHint(submit, activity.getString(R.string.name_null));
        ((EditText) activity.findViewById(R.id.tv_name)).setText("王女士");
        assertHint(submit, activity.getString(R.string.phone_null));
        ((EditText) activity.findViewById(R.id.tv_phone)).setText("13700000001");
        assertHint(submit, activity.getString(R.string.address_null));
        pickAddress(activity);
        // An area alone is not enough; the address hint stays until the detail field has text.
        assertHint(submit, activity.getString(R.string.address_null));
        ((EditText) activity.findViewById(R.id.tv_address_detail)).setText("1号");
        assertHint(submit, activity.getString(R.string.time_null));
        tap(activity.findViewById(R.id.tv_time));
        // Confirming the calendar as it opens sets a time, so only the agreement is left.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertHint(submit, activity.getString(R.string.install_agreement_null));
        // The newest order is still 111, so none of the refused submits reached the server.
        assertEquals(111, newestWorkOrder(1).getOrderId());

        TextView agreement = activity.findViewById(R.id.tv_privacy);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        // Clicking the first clickable span in the agreement text opens a web view with the
        // agreement URL.
        assertEquals("http://app.service-host.example:8184/#/agreement",
                nextStarted(activity, WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void aTappedBrandStaysTheOnlyHighlightedRowWhileALongListScrolls() {
        login();
        InstallActivity activity = Robolectric.buildActivity(InstallActivity.class).setup().get();
        List<Brand> brands = new ArrayList<>();
        // Forty brands make a list longer than the screen, so rows must be recycled.
        for (int i = 1; i <= 40; i++) {
            brands.add(new Gson().fromJson("{brandId:" + i + ",name:\"品牌" + i + "\"}", Brand.class));
        }
        // The list is fed straight into the success callback, which shows the brand popup without
        // a request.
        activity.getBrandListSuccess(brands);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_brand);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        // down to the end and back up a little at a time, as a finger scrolls: rows are reused
        for (int step = -40; step < 40; step++) {
            list.scrollBy(0, step < 0 ? 100 : -100);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Only the row bound to position 0 may show the mark; a recycled holder that kept
                // it would fail here.
                assertEquals(list.getChildAdapterPosition(row) == 0 ? View.VISIBLE : View.INVISIBLE,
                        row.findViewById(R.id.iv_select).getVisibility());
            }
        }
        // Scrolling up at least as far as the list went down brings position 0 back into view.
        assertTrue(list.findViewHolderForAdapterPosition(0) != null);
    }

    @Test
    public void theTimePopupShownAgainReportsTheTimeItShows() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String[] reported = new String[1];
        // A one-element array lets the callback lambda store the reported time string.
        CustomCalenderPopup popup = new CustomCalenderPopup(host, time -> reported[0] = time);
        new XPopup.Builder(host).asCustom(popup).show();
        TimePicker time = popup.findViewById(R.id.timePickerView);
        // Adding twelve hours makes the picker show a time other than the one it opened with.
        time.setHour((time.getHour() + 12) % 24);
        tap(popup.findViewById(R.id.tv_confirm));
        // Shown again, the popup must report what its pickers now show, not a time kept from the
        // first confirm.
        popup.show();
        tap(popup.findViewById(R.id.tv_confirm));
        // From index 11 on, a yyyy-MM-dd HH:mm:ss string holds only the time, as in 09:05:00 from
        // 2030-01-05 09:05:00.
        assertEquals(String.format("%02d:%02d:00", time.getHour(), time.getMinute()), reported[0].substring(11));
    }

    static void assertHint(View view, String hint) {
        // Earlier toasts are cleared so the comparison sees only the toast raised by this tap.
        ShadowToast.reset();
        tap(view);
        assertEquals(hint, toast());
    }

    /** Opens the location picker and hands back what it returns for a place in Beijing. */
    static void pickAddress(Activity activity) {
        shadowOf(MAppliction.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        tap(activity.findViewById(R.id.tv_address));
        // The result intent is built here, so the picker screen itself never runs.
        shadowOf(activity).receiveResult(nextStarted(activity, LocationSettingsActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("province", "北京市").putExtra("city", "北京市").putExtra("district", "海淀区")
                        .putExtra("street", "中关村大街").putExtra("latitude", 39.98).putExtra("longitude", 116.31));
    }

    /** Waits for the list popup holding the given list, taps its row and confirms. */
    static void pickRow(int listId, int row) {
        // The wait continues until a dialog actually holds the wanted list, since another dialog
        // may still be the latest right after the tap.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(listId) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView list = popup.findViewById(listId);
        // The row must already be laid out; a row that is off screen gives a null holder here.
        tap(list.findViewHolderForAdapterPosition(row).itemView);
        tap(popup.findViewById(R.id.tv_confirm));
    }

    static WorkOrder newestWorkOrder(int type) {
        // The slot holds either the first order or the error message, so after a failed request
        // the cast on return throws ClassCastException.
        Object[] got = new Object[1];
        new WorkOrderModel().getWorkOrder(type, 1, new BaseObserver<List<WorkOrder>>(null) {
            @Override
            public void onSuccess(BaseEntities<List<WorkOrder>> entities) {
                got[0] = entities.getDatas().get(0);
            }

            @Override
            public void onError(String message) {
                got[0] = message;
            }
        });
        waitFor(() -> got[0] != null);
        return (WorkOrder) got[0];
    }
}
