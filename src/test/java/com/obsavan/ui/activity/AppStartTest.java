package com.obsavan.ui.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obsavan.AppTestCase;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start: its Application and SplashActivity, as the launcher opens it. The README's
 * start command runs this test; it prints the screen the start reaches.
 */
public class AppStartTest extends AppTestCase {

    @Test
    public void loggedOutSplashOpensLoginAfterItsDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent intent = nextStarted(splash, LoginByPhoneActivity.class);
        assertTrue(splash.isFinishing());
        LoginByPhoneActivity login = Robolectric.buildActivity(LoginByPhoneActivity.class, intent).setup().get();
        System.out.println("启动后到达的界面: " + login.getClass().getSimpleName() + " (" + server.getBaseUrl() + ")");
    }
}
