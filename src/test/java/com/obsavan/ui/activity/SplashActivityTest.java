/*
 * Checks SplashActivity's start when a user is already stored. It must ask the server for that
 * user, then either open HomeActivity with the full profile or, when refused, toast the server's
 * message and open LoginByPhoneActivity. In both cases it finishes.
 */
package com.obsavan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obsavan.AppTestCase;
import com.obsavan.common.UserGlobalInfo;
import com.obsavan.mvp.model.entities.user.UserInfo;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app's start when a user is stored: SplashActivity asks the server for the user first. */
public class SplashActivityTest extends AppTestCase {

    private static SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each poll advances the main looper by 100 ms until some activity start is recorded, so
        // any delay the splash schedules passes without real waiting.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return splash;
    }

    @Test
    public void loggedInStartFetchesUserAndOpensHome() {
        // after a restart only the cached fields are known; the nickname comes from the server
        UserInfo full = login();
        UserInfo cached = new UserInfo();
        cached.setToken(full.getToken());
        cached.setUserId(full.getUserId());
        cached.setPhoneNum(full.getPhoneNum());
        cached.setUserName(full.getUserName());
        UserGlobalInfo.get().setUserInfo(cached);

        SplashActivity splash = startSplash();
        nextStarted(splash, HomeActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals("小明", UserGlobalInfo.get().getUserInfo().getNick());
    }

    @Test
    public void refusedUserShowsMessageAndOpensLogin() throws Exception {
        login();
        // Resetting the server after logging in is what makes it refuse the stored user here.
        server.reset();

        SplashActivity splash = startSplash();
        assertEquals("请先登录", toast());
        nextStarted(splash, LoginByPhoneActivity.class);
        assertTrue(splash.isFinishing());
    }
}
