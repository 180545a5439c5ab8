/*
 * Drives the feedback screen under Robolectric. Each test logs in, builds the activity and uses
 * fill to type the content and phone and tap submit. It then checks the toast and whether the
 * screen finishes. The first test waits for a sent feedback to close the screen. The second checks
 * that each empty field is refused with its own hint and that nothing is sent.
 */
package com.obsavan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.obsavan.AppTestCase;
import com.obsavan.example.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Feedback sent from FeedBackActivity to the server. */
public class FeedBackActivityTest extends AppTestCase {
    /**
     * Each test sets this before fill reads it.
     */
    private FeedBackActivity screen;

    /**
     * Both fields are set before every tap, so each call overwrites what an earlier call left in
     * them.
     */
    private void fill(String content, String phone) {
        ((EditText) screen.findViewById(R.id.tv_content)).setText(content);
        ((EditText) screen.findViewById(R.id.tv_phone)).setText(phone);
        tap(screen.findViewById(R.id.btn_submit));
    }

    @Test
    public void feedbackIsSentAndScreenCloses() {
        login();
        screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        fill("出水有异味", PHONE);

        waitFor(() -> screen.isFinishing());
        assertEquals(screen.getString(R.string.feedback_success), toast());
    }

    @Test
    public void emptyContentOrPhoneShowsHintAndSendsNothing() throws Exception {
        login();
        screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        fill("", PHONE);
        assertEquals(screen.getString(R.string.feedback_null), toast());
        fill("出水有异味", "");
        assertEquals(screen.getString(R.string.phone_null), toast());

        // a feedback sent would have answered by now
        Thread.sleep(500);
        waitFor(() -> true);
        // Exactly two toasts, one for each hint; a success toast would make the count three.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(screen.isFinishing());
    }
}
