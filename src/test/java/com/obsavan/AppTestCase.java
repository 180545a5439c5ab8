package com.obsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.utils.DoubleUtils;
import com.obsavan.application.MAppliction;
import com.obsavan.common.UserGlobalInfo;
import com.obsavan.example.R;
import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.utils.ButtonUtils;
import com.obsavan.mvp.model.PwdLoginModel;
import com.obsavan.mvp.model.entities.user.UserInfo;
import com.obsavan.server.AppServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: the server replacement of stubs/server runs on 127.0.0.1 and the app's
 * settings point at it; each test starts from the server's data file and a logged-out app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** The seeded user of stubs/server/data.json. */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";

    protected static AppServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = AppServer.start(0);
        } else {
            server.reset();
        }
        // JVM-wide settings: a test in another sandbox may have pointed them at its own server
        System.setProperty("app.base.url", server.getApiUrl());
        System.setProperty("app.sts.url", server.getStsUrl());
        UserGlobalInfo.get().clear(MAppliction.getApplication());
        // PictureSelector drops a pick within 600 ms of its last one by uptime, which restarts near 0
        // in each test while its static last pick stays from earlier tests: a fresh process has none
        Field lastPick = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastPick.setAccessible(true);
        lastPick.setLong(null, 0);
    }

    /** Runs the main looper until the condition holds; requests run on OkHttp's threads meanwhile. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the seeded user in through the app's own password login and stores it as the app does. */
    protected static UserInfo login() {
        return login(PHONE, PASSWORD);
    }

    /** Logs the given user of the data file in, as login() does. */
    protected static UserInfo login(String phone, String password) {
        UserInfo[] user = new UserInfo[1];
        new PwdLoginModel().pwdLogin(phone, password, new BaseObserver<UserInfo>(null) {
            @Override
            public void onSuccess(BaseEntities<UserInfo> entities) {
                user[0] = entities.getDatas();
            }

            @Override
            public void onError(String message) {
                fail(message);
            }
        });
        waitFor(() -> user[0] != null);
        UserGlobalInfo.get().setUserInfo(user[0]);
        return user[0];
    }

    /** The next activity that the given one started, checked to be of the expected class. */
    protected static Intent nextStarted(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no activity started, expected " + expected.getSimpleName());
        }
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a view as a user does, a moment after any earlier tap (ButtonUtils drops quick repeats). */
    protected static void tap(View view) {
        assertTrue(view.isShown());
        ButtonUtils.isFastDoubleClick(View.NO_ID);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the open confirm dialog (TextDialog) with its yes or no button; returns its message. */
    protected static String answerDialog(boolean yes) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.text_message)).getText().toString();
        dialog.findViewById(yes ? R.id.text_yes : R.id.text_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }
}
