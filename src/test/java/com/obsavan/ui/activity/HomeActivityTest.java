/*
 * Exercises the home screen against the test server under Robolectric. It covers the user name,
 * the pager of device pages that ends in the add page, manual and timed refresh, the upgrade
 * dialog and its download, the device menu, draining and unbinding. startHome builds the activity
 * with the I/O scheduler swapped for a trampoline and waits until the pager has an adapter or the
 * empty layout shows. bind registers a device through the model, the way the bind screen does, so
 * a later refresh has a new page to load.
 */
package com.obsavan.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.obsavan.AppTestCase;
import com.obsavan.application.MAppliction;
import com.obsavan.example.R;
import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.mvp.model.BindDeviceModel;
import com.obsavan.mvp.model.entities.VersionInfo;
import com.obsavan.ui.adapter.HomePageAdapter;
import com.obsavan.ui.fragment.AddFragment;
import com.obsavan.ui.fragment.DeviceFragment;
import com.obsavan.ui.view.dialog.PrivacyDialog;
import com.obsavan.ui.view.dialog.TextDialog;
import com.obsavan.ui.view.dialog.UpgradeDialog;
import com.obsavan.ui.view.progress.ProgressDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home screen: the user, a page per bound device plus the add page, refresh, the app update. */
public class HomeActivityTest extends AppTestCase {

    /**
     * Like startHome, but returns only the activity, for tests that never drive its lifecycle
     * further.
     */
    public static HomeActivity openHome() {
        return startHome().get();
    }

    /** Opens home with its requests run in turn, so the version check's answer is in before the device pages. */
    public static ActivityController<HomeActivity> startHome() {
        // Work scheduled on the I/O scheduler now runs on the calling thread as it is scheduled,
        // so requests made during setup finish in the order they are made.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        ActivityController<HomeActivity> controller;
        try {
            controller = Robolectric.buildActivity(HomeActivity.class).setup();
        } finally {
            // The reset sits in finally so that a failed setup cannot leave the trampoline in
            // place for later tests. Requests made after this point use the normal I/O scheduler
            // again.
            RxJavaPlugins.reset();
        }
        HomeActivity home = controller.get();
        ViewPager2 pager = home.findViewById(R.id.vp_fragment_container);
        // Either outcome ends the wait: a user with bound devices gets a pager adapter, and a user
        // with none sees the empty layout.
        waitFor(() -> pager.getAdapter() != null || home.findViewById(R.id.cl_empty).getVisibility() == View.VISIBLE);
        return controller;
    }

    /**
     * The cast is unchecked, so a view that is not a TextView throws ClassCastException.
     */
    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void homeShowsUserAndDevicePagesAndRefreshReloads() {
        login();
        HomeActivity home = openHome();
        ViewPager2 pager = home.findViewById(R.id.vp_fragment_container);
        assertEquals("小明", text(home.findViewById(R.id.tv_user_name)));
        HomePageAdapter pages = (HomePageAdapter) pager.getAdapter();
        // Three pages for this login: device pages at positions 0 and 1, then the add page at
        // position 2.
        assertEquals(3, pages.getItemCount());
        assertTrue(pages.createFragment(0) instanceof DeviceFragment);
        assertTrue(pages.createFragment(2) instanceof AddFragment);
        assertEquals("JY-R100", text(home.findViewById(R.id.tv_device_name)));
        // The version check answered during setup, so its upgrade dialog is already the latest
        // dialog.
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade instanceof UpgradeDialog);
        assertTrue(text(upgrade.findViewById(R.id.tv_upgrade_message)).contains("滤芯寿命提醒"));

        // The new device exists only on the server so far; the pager keeps three pages until the
        // refresh icon is tapped.
        bind("860000000000003", 1);
        tap(home.findViewById(R.id.iv_refresh));
        waitFor(() -> pager.getAdapter().getItemCount() == 4);
        // the refresh every 100 s brings a device bound meanwhile too
        bind("A4:C1:38:00:00:06", 2);
        // This moves the main looper's clock forward 100 seconds, which runs the timed refresh
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        waitFor(() -> pager.getAdapter().getItemCount() == 5);
    }

    /** Binds the device of the server's registry to the logged-in user, as the bind screen does. */
    public static void bind(String macOrImei, int type) {
        // A one-element array lets the anonymous observer hand its result back; a null slot means
        // no answer has come yet.
        String[] bound = new String[1];
        new BindDeviceModel().bindDevice(macOrImei, type, new BaseObserver<String>(null) {
            @Override
            public void onSuccess(BaseEntities<String> entities) {
                bound[0] = entities.getDatas();
            }

            @Override
            public void onError(String message) {
                fail(message);
            }
        });
        // The wait ends once onSuccess has stored the server's data; an error goes to fail
        // instead.
        waitFor(() -> bound[0] != null);
    }

    @Test
    public void upgradeDownloadFailureOffersRetryThenInstalls() throws Exception {
        login();
        shadowOf(MAppliction.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // the download's target path is taken by a folder: writing the file fails
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/Demo_apk/app-9.9.9.apk");
        // mkdirs returns true only if it created the path, so this also proves the apk path did
        // not exist before the test; the folder blocks the first download from writing its file.
        assertTrue(apk.mkdirs());
        HomeActivity home = openHome();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertEquals("立即更新", text(upgrade.findViewById(R.id.btn_upgrade_confirm)));
        tap(upgrade.findViewById(R.id.btn_upgrade_confirm));
        // A failed download replaces the upgrade dialog with a text dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TextDialog);
        assertFalse(upgrade.isShowing());
        // The blocking folder is removed before the answer, so the retry can write the file.
        assertTrue(apk.delete());
        // The failure message is read and the dialog is accepted; the retry then writes the file
        // and asks the system to install it.
        assertEquals("下载失败，请检查网络后重试", answerDialog(true));
        // peek leaves the install intent queued for the getNextStartedActivity call on the next
        // line.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.obsavan.example.fileprovider", install.getData().getAuthority());
        assertEquals("app-9.9.9.apk", install.getData().getLastPathSegment());
        // The written file must match the stub server's file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/download/app-9.9.9.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
        ProgressDialog progress = null;
        // If more than one progress dialog was shown, the last one is kept.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) progress = (ProgressDialog) d;
        }
        assertFalse(progress.isShowing());
        // Calling close again after the download has already closed the dialog must not throw.
        home.closeProgress(); // a second close finds no dialog
        ViewGroup content = progress.findViewById(android.R.id.content);
        // The percentage label is the second child of the content's first child and reads 100%
        // once the download ends.
        assertEquals("100%", text(((ViewGroup) content.getChildAt(0)).getChildAt(1)));
    }

    @Test
    public void upgradeCanBePutOffUnlessForcedAndTheAppsOwnVersionIsNotOffered() {
        login();
        HomeActivity home = openHome();
        Dialog optional = ShadowDialog.getLatestDialog();
        assertEquals("稍后再说", text(optional.findViewById(R.id.btn_upgrade_cancel)));
        // Cancel on the optional dialog just closes it.
        tap(optional.findViewById(R.id.btn_upgrade_cancel));
        assertFalse(optional.isShowing());

        // A version answer with force 1 is fed straight in; the forced dialog hides its cancel
        // button, so it cannot be put off.
        home.updateVersionSuccess(new Gson().fromJson("{\"url\":\"x\",\"force\":1,\"summary\":\"s\"}", VersionInfo.class));
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(forced.isShowing());
        assertEquals(View.GONE, forced.findViewById(R.id.btn_upgrade_cancel).getVisibility());

        // When the server reports the app's own version, a fresh home screen shows no upgrade
        // dialog, so the latest dialog is still the forced one.
        server.setVersion("1.0.0"); // the manifest's version
        openHome();
        assertSame(forced, ShadowDialog.getLatestDialog());

        // built with only putting off allowed, it keeps its labels; a cancel text of its own is shown
        UpgradeDialog bare = new UpgradeDialog.Builder().setCancelAble(true)
                .setMessage(new SpannableStringBuilder("修复已知问题")).build(home);
        // With no confirm label or listener given, the default text stays. Tapping confirm and
        // then cancel must not throw, and afterwards the dialog is closed.
        bare.show();
        assertEquals("立即更新", text(bare.findViewById(R.id.btn_upgrade_confirm)));
        assertEquals("修复已知问题", text(bare.findViewById(R.id.tv_upgrade_message)));
        tap(bare.findViewById(R.id.btn_upgrade_confirm));
        tap(bare.findViewById(R.id.btn_upgrade_cancel));
        assertFalse(bare.isShowing());
        // Only the label is checked here; the listener does nothing.
        UpgradeDialog named = new UpgradeDialog.Builder().setCancelAble(true).setCancelClickListener("明天提醒我", v -> { }).build(home);
        named.show();
        assertEquals("明天提醒我", text(named.findViewById(R.id.btn_upgrade_cancel)));
    }

    @Test
    public void privacyDialogShowsWhatItsBuilderGivesAndClosesWithoutListeners() {
        // A plain AppCompatActivity hosts the dialogs, so the test needs no login and no home
        // screen.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PrivacyDialog bare = new PrivacyDialog.Builder().setCancelAble(true)
                .setMessage(new SpannableStringBuilder("请阅读《隐私政策》")).build(host);
        bare.show();
        assertEquals("同意", text(bare.findViewById(R.id.btn_confirm)));
        assertEquals("请阅读《隐私政策》", text(bare.findViewById(R.id.tv_message)));
        // Neither button has a listener; tapping both must still leave the dialog closed without
        // an exception.
        tap(bare.findViewById(R.id.btn_confirm));
        tap(bare.findViewById(R.id.btn_cancel));
        assertFalse(bare.isShowing());
        // A null listener passed with a label still sets the cancel text.
        PrivacyDialog named = new PrivacyDialog.Builder().setCancelAble(true).setCancelClickListener("暂不使用", null).build(host);
        named.show();
        assertEquals("暂不使用", text(named.findViewById(R.id.btn_cancel)));
    }

    @Test
    public void deviceMenuOpensScanBluetoothAndInstall() {
        login();
        // These permissions are granted first so the menu entries can go straight to their
        // screens.
        shadowOf(MAppliction.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_MEDIA_IMAGES", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        HomeActivity home = openHome();
        tap(home.findViewById(R.id.iv_more));
        // Each pick opens the menu again and checks which activity was started before the next
        // tap.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_scan));
        nextStarted(home, ScanActivity.class);
        tap(home.findViewById(R.id.iv_more));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wifi));
        nextStarted(home, BlueToothScanActivity.class);
        tap(home.findViewById(R.id.iv_more));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_install));
        nextStarted(home, InstallActivity.class);
    }

    @Test
    public void evacuateIsOfferedForWifiDeviceAndShowsServerAnswer() {
        login();
        HomeActivity home = openHome();
        tap(home.findViewById(R.id.iv_more));
        Dialog menu = ShadowDialog.getLatestDialog();
        // The first page's device gets no drain entry.
        assertEquals(View.GONE, menu.findViewById(R.id.tv_empty).getVisibility());
        menu.dismiss();

        ((ViewPager2) home.findViewById(R.id.vp_fragment_container)).setCurrentItem(1, false);
        tap(home.findViewById(R.id.iv_more));
        // Page 1 is selected without animation, so the menu opened next belongs to the device on
        // that page.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_empty));
        // The toast carries the server's answer text unchanged, so the wait compares the whole
        // string.
        waitFor(() -> "已将设备剩余的0天、350升转出至您的账户".equals(toast()));
    }

    @Test
    public void unbindAsksFirstThenLastDeviceIsGoneAndAddMenuShows() {
        // This second account has a single bound device, so unbinding it empties the home screen.
        login("13900000000", "654321");
        HomeActivity home = openHome();
        assertEquals("用户0000", text(home.findViewById(R.id.tv_user_name)));
        tap(home.findViewById(R.id.iv_more));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_unbind));
        // Declining the confirmation leaves the device bound, which the second round below relies
        // on.
        assertEquals("确定要解绑该设备吗？", answerDialog(false));
        tap(home.findViewById(R.id.iv_more));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_unbind));
        answerDialog(true);
        // With the last device gone, the empty layout replaces the pager.
        waitFor(() -> home.findViewById(R.id.cl_empty).getVisibility() == View.VISIBLE);
        assertEquals("解绑成功", toast());
        assertEquals(View.GONE, home.findViewById(R.id.vp_fragment_container).getVisibility());

        tap(home.findViewById(R.id.iv_more));
        Dialog add = ShadowDialog.getLatestDialog();
        // Without a device the menu has no unbind entry, but its Wi-Fi entry still opens the
        // Bluetooth scan.
        assertNull(add.findViewById(R.id.tv_unbind));
        tap(add.findViewById(R.id.tv_wifi));
        nextStarted(home, BlueToothScanActivity.class);
    }
}
