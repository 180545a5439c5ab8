/*
 * Tests booking a repair for device 1. The first test fills each field, picks the fault type from
 * a dialog and submits; it then reads the created order back with InstallActivityTest's
 * newestWorkOrder(2). The second test walks the hints in field order, then submits without a type,
 * which the server refuses, so the newest order is unchanged. pickAddress, assertHint and
 * newestWorkOrder come from InstallActivityTest.
 */
package com.obsavan.ui.activity;

import static com.obsavan.ui.activity.InstallActivityTest.assertHint;
import static com.obsavan.ui.activity.InstallActivityTest.newestWorkOrder;
import static com.obsavan.ui.activity.InstallActivityTest.pickAddress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.AppTestCase;
import com.obsavan.application.MAppliction;
import com.obsavan.example.R;
import com.obsavan.mvp.model.entities.order.WorkOrder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RepairActivityTest extends AppTestCase {

    @Test
    public void booksARepairForTheDevice() {
        login();
        RepairActivity activity = open();
        tap(activity.findViewById(R.id.tv_type));
        // The type dialog's default machine item sets the field to the machine_fault text.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_machine_default));
        assertEquals(activity.getString(R.string.machine_fault), ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());
        ((EditText) activity.findViewById(R.id.tv_name)).setText("王女士");
        pickAddress(activity);
        ((EditText) activity.findViewById(R.id.tv_address_detail)).setText("1号");
        tap(activity.findViewById(R.id.tv_time));
        // Confirming the time dialog with its preset choice fills tv_time.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        ((EditText) activity.findViewById(R.id.tv_content)).setText("出水慢");

        tap(activity.findViewById(R.id.btn_confirm));
        // Success is reported in a dialog rather than a toast, so the test waits until its yes
        // button exists.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_yes) != null);
        assertEquals(activity.getString(R.string.create_repair_success), answerDialog(true));
        // Confirming the success dialog closes the screen.
        assertTrue(activity.isFinishing());

        WorkOrder order = newestWorkOrder(2);
        assertEquals("JY-R100", order.getModelName());
        // The stored address is the picked region followed by the typed detail.
        assertEquals("北京市 北京市 海淀区 中关村大街1号", order.getAddress());
        assertEquals("出水慢", order.getContent());
        // The time stored on the server equals the text the screen showed.
        assertEquals(((TextView) activity.findViewById(R.id.tv_time)).getText().toString(), order.getAppointmentTime());
    }

    @Test
    public void eachMissingFieldShowsItsHintAndTheServerWantsAType() {
        login();
        RepairActivity activity = open();
        View submit = activity.findViewById(R.id.btn_confirm);
        EditText phone = activity.findViewById(R.id.tv_phone_number);
        assertHint(submit, activity.getString(R.string.name_null));
        ((EditText) activity.findViewById(R.id.tv_name)).setText("王女士");
        phone.setText("1");
        phone.setText("");
        assertHint(submit, activity.getString(R.string.phone_null));
        phone.setText("13700000001");
        assertHint(submit, activity.getString(R.string.address_null));
        pickAddress(activity);
        // A picked region alone still gives the address hint; the detail is also required.
        assertHint(submit, activity.getString(R.string.address_null));
        ((EditText) activity.findViewById(R.id.tv_address_detail)).setText("1号");
        assertHint(submit, activity.getString(R.string.time_null));
        tap(activity.findViewById(R.id.tv_time));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertHint(submit, activity.getString(R.string.content_null));
        ((EditText) activity.findViewById(R.id.tv_content)).setText("出水慢");
        // Clears the earlier hint toasts so that waitFor sees only the server's answer.
        ShadowToast.reset();
        tap(submit);
        waitFor(() -> toast() != null);
        assertEquals("请选择工单类型", toast());
        // The newest order still has id 123, so the refused submit created nothing.
        assertEquals(123, newestWorkOrder(2).getOrderId());
    }

    private static RepairActivity open() {
        return Robolectric.buildActivity(RepairActivity.class,
                new Intent(MAppliction.getApplication(), RepairActivity.class).putExtra("deviceId", 1L)).setup().get();
    }
}
