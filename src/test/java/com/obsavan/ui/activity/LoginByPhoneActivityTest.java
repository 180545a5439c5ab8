/*
 * Drives the SMS-code login screen under Robolectric, with each test building a fresh
 * LoginByPhoneActivity and acting on it through view ids. getCode asks the server for a code and
 * returns the one the test server recorded, which the login tests then type in. The screen field
 * must be set, either by getCode or directly, before type or click are used. Success is judged by
 * the started HomeActivity and the UserGlobalInfo login state. Failure is judged by toast text and
 * by no activity being started.
 */
package com.obsavan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.obsavan.AppTestCase;
import com.obsavan.common.UserGlobalInfo;
import com.obsavan.example.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Login by SMS code through LoginByPhoneActivity, its presenter and model, against the server. */
public class LoginByPhoneActivityTest extends AppTestCase {
    private static final String NEW_PHONE = "13712345678";

    /**
     * Set by getCode or at the start of a test; type and click dereference it, so calling them
     * first throws NullPointerException.
     */
    private LoginByPhoneActivity screen;

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    /** Types the phone, asks for a code and waits until the screen says it was sent. */
    private String getCode(String phone) {
        screen = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
        type(R.id.et_phone, phone);
        click(R.id.tv_get_code);
        // The code request answers asynchronously, and only the send-success toast shows that the
        // server replied.
        waitFor(() -> screen.getString(R.string.verify_send_success).equals(toast()));
        // Right after a successful send, the get-code button is expected to be disabled.
        assertFalse(screen.findViewById(R.id.tv_get_code).isEnabled());
        // Reads back the code the test server issued for this phone instead of relying on a fixed
        // value.
        return server.lastCode(phone);
    }

    @Test
    public void codeLoginStoresUserAndOpensHome() {
        // NEW_PHONE differs from the seeded PHONE, so this login is for another number, which the
        // last assertion checks.
        String code = getCode(NEW_PHONE);
        type(R.id.et_code, code);
        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(true);
        click(R.id.btn_login);

        // The login reply is asynchronous, so the test waits until some activity has been started
        // before nextStarted checks its class.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        nextStarted(screen, HomeActivity.class);
        assertTrue(screen.isFinishing());
        assertTrue(UserGlobalInfo.get().getLogin());
        assertEquals(NEW_PHONE, UserGlobalInfo.get().getUserInfo().getPhoneNum());
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() {
        String code = getCode(PHONE);
        // Picks a code certain to differ from the issued one: "000000", or "111111" if "000000"
        // happens to be the issued code.
        type(R.id.et_code, code.equals("000000") ? "111111" : "000000");
        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(true);
        click(R.id.btn_login);

        waitFor(() -> "验证码错误".equals(toast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertFalse(UserGlobalInfo.get().getLogin());
    }

    @Test
    public void incompleteInputShowsItsHintAndSendsNothing() throws Exception {
        screen = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
        click(R.id.tv_get_code);
        // Validation order: an empty phone is reported first.
        assertEquals(screen.getString(R.string.warn_phone_null), toast());
        type(R.id.et_phone, "1380000");
        click(R.id.tv_get_code);
        // A 7-digit phone fails the length check, for both the get-code button and the login
        // button.
        assertEquals(screen.getString(R.string.warn_phone_length), toast());
        click(R.id.btn_login);
        assertEquals(screen.getString(R.string.warn_phone_length), toast());
        type(R.id.et_phone, PHONE);
        click(R.id.btn_login);
        assertEquals(screen.getString(R.string.warn_code_null), toast());
        type(R.id.et_code, "123456");
        click(R.id.btn_login);
        assertEquals(screen.getString(R.string.warn_agree), toast());
        // The code is typed and agreement is ticked, yet an empty phone still gives the phone-null
        // hint, so the phone is checked before the code and the agreement.
        type(R.id.et_phone, "");
        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(true);
        click(R.id.btn_login);
        assertEquals(screen.getString(R.string.warn_phone_null), toast());

        // a request sent would have answered by now with a toast, a code or a login
        Thread.sleep(500);
        waitFor(() -> true);
        // The six clicks each showed one hint; a server reply would have added a toast. The sleep
        // and the empty waitFor give any such reply time to arrive and run.
        assertEquals(6, ShadowToast.shownToastCount());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
