/*
 * Drives adding a purifier by QR code from start to finish. A logged-in user with the camera
 * permission opens ScanActivity, which starts CaptureActivity. The test answers that start with
 * the result intent CaptureManager builds for a read code, then checks that ScanActivity passes
 * the code on to BindDeviceActivity and finishes. Confirming the bind must toast success and raise
 * the still-running HomeActivity's tab count from three to four.
 */
package com.obsavan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.obsavan.AppTestCase;
import com.obsavan.application.MAppliction;
import com.obsavan.example.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Adding a purifier by scanning its QR code. */
public class ScanActivityTest extends AppTestCase {

    @Test
    public void scannedCodeIsBoundAndShownOnHome() {
        login();
        shadowOf(MAppliction.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Home stays alive through the whole scan so the final tab count can show that the new
        // device reached an open home screen.
        ActivityController<HomeActivity> home = HomeActivityTest.startHome();
        TabLayout tabs = home.get().findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 3); // two devices and the add page

        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        Intent scanner = nextStarted(scan, CaptureActivity.class);
        // the scanner screen answers as CaptureManager does with the code it read
        Intent read = CaptureManager.resultIntent(new BarcodeResult(
                new Result("860000000000003", null, null, BarcodeFormat.QR_CODE), null), null);
        // A RESULT_OK answer carrying the read code is what moves ScanActivity on to the bind
        // screen.
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, read);
        Intent intent = nextStarted(scan, BindDeviceActivity.class);
        assertTrue(scan.isFinishing());

        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class, intent).setup().get();
        assertEquals("860000000000003", ((TextView) bind.findViewById(R.id.tv_device_code)).getText().toString());
        tap(bind.findViewById(R.id.btn_confirm));
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", toast());
        waitFor(() -> tabs.getTabCount() == 4);
        home.pause().stop().destroy(); // leaves EventBus for later tests
    }
}
