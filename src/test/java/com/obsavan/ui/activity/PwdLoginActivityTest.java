/*
 * Tests the password login screen: the seeded user logs in and home opens, and each missing or
 * short input shows its hint without sending a request. clickLogin returns the latest toast right
 * after the click, so it sees only hints that validation shows at once, not server answers.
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

/** Login by password through PwdLoginActivity against the server. */
public class PwdLoginActivityTest extends AppTestCase {
    private PwdLoginActivity screen;

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String clickLogin() {
        screen.findViewById(R.id.btn_login).performClick();
        return toast();
    }

    @Test
    public void seededUserLogsInAndHomeOpens() {
        screen = Robolectric.buildActivity(PwdLoginActivity.class).setup().get();
        type(R.id.et_phone, PHONE);
        type(R.id.et_pwd, PASSWORD);
        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(true);
        clickLogin();

        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        nextStarted(screen, HomeActivity.class);
        assertTrue(screen.isFinishing());
        // The seeded PHONE/PASSWORD user has id 1.
        assertEquals(1L, UserGlobalInfo.get().getUserInfo().getUserId());
        // the password goes in the request body, not in the address that logs keep
        assertFalse(server.lastQuery("user/auth/password").contains("password"));
    }

    @Test
    public void eachMissingInputShowsItsHintInTurn() throws Exception {
        screen = Robolectric.buildActivity(PwdLoginActivity.class).setup().get();
        assertEquals(screen.getString(R.string.warn_phone_null), clickLogin());
        // Six digits fail the length check.
        type(R.id.et_phone, "138000");
        assertEquals(screen.getString(R.string.warn_phone_length), clickLogin());
        type(R.id.et_phone, PHONE);
        assertEquals(screen.getString(R.string.warn_pwd_null), clickLogin());
        type(R.id.et_pwd, PASSWORD);
        assertEquals(screen.getString(R.string.warn_agree), clickLogin());

        // a login sent would have answered by now
        Thread.sleep(500);
        waitFor(() -> true);
        // The four clicks gave four hints; a login reply would have added a toast or started an
        // activity.
        assertEquals(4, ShadowToast.shownToastCount());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
