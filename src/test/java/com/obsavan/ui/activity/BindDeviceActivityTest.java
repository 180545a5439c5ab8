/*
 * Opens the bind screen with each of two IMEIs the test server refuses, as a type-1 code. For
 * each, it waits until that refusal's server message is toasted and checks the screen stays open.
 */
package com.obsavan.ui.activity;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.obsavan.AppTestCase;
import com.obsavan.example.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Binding a scanned code that the server refuses. */
public class BindDeviceActivityTest extends AppTestCase {

    @Test
    public void refusedCodeShowsServersMessageAndStays() {
        login();
        String[][] cases = {
                {"860000000000999", "未找到该IMEI对应的设备"},
                {"860000000000005", "该设备已被其他用户绑定"},
        };
        for (String[] c : cases) {
            BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class,
                    new Intent().putExtra("macOrImei", c[0]).putExtra("type", 1)).setup().get();
            tap(bind.findViewById(R.id.btn_confirm));
            // The bind answer comes back from the test server, so the test polls for the expected
            // message rather than reading the toast once.
            waitFor(() -> c[1].equals(toast()));
            assertFalse(bind.isFinishing());
        }
    }
}
