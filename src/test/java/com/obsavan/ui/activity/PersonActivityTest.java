/*
 * Tests logout and account deletion from the personal centre, each opened over a live HomeActivity
 * so the tests can see home close too. After each action the screen and home must finish, the
 * login screen must start, and UserGlobalInfo's user must be cleared. A direct model call then
 * checks the server side: the order list is refused after logout, and the old password fails after
 * deletion. The third test makes the server refuse the deletion and checks that the user is kept.
 */
package com.obsavan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obsavan.AppTestCase;
import com.obsavan.common.UserGlobalInfo;
import com.obsavan.example.R;
import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.mvp.model.OrderListModel;
import com.obsavan.mvp.model.PwdLoginModel;
import com.obsavan.mvp.model.entities.order.Order;
import com.obsavan.mvp.model.entities.user.UserInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Logging out and deleting the account from the personal centre, opened over home. */
public class PersonActivityTest extends AppTestCase {

    @Test
    public void logoutEndsTheSessionClearsTheUserClosesHomeAndOpensLogin() throws Exception {
        login();
        HomeActivity home = HomeActivityTest.openHome();
        PersonActivity person = open();
        tap(person.findViewById(R.id.btn_logout));
        waitFor(person::isFinishing);
        assertTrue(home.isFinishing());
        nextStarted(person, LoginByPhoneActivity.class);
        assertNull(UserGlobalInfo.get().getUserInfo());

        // A one-element array lets the observer report back. "" marks an unexpected success, so
        // null still means no answer yet.
        String[] refused = new String[1];
        new OrderListModel().getOrderList(new BaseObserver<List<Order>>(null) {
            @Override
            public void onSuccess(BaseEntities<List<Order>> entities) {
                refused[0] = "";
            }

            @Override
            public void onError(String message) {
                refused[0] = message;
            }
        });
        waitFor(() -> refused[0] != null);
        // The session has ended on the server, not only in the app.
        assertEquals("请先登录", refused[0]);
    }

    @Test
    public void deletionAsksFirstThenTheServerNoLongerKnowsTheUser() throws Exception {
        login();
        HomeActivity home = HomeActivityTest.openHome();
        PersonActivity person = open();
        tap(person.findViewById(R.id.tv_ban_account));
        // Answering no to the confirmation leaves the screen open and the account in place.
        assertEquals("注销后账号信息将被删除，确定注销吗？", answerDialog(false));
        assertFalse(person.isFinishing());

        tap(person.findViewById(R.id.tv_ban_account));
        answerDialog(true);
        // Answering yes sends the deletion; the screen closes only after the server agrees.
        waitFor(person::isFinishing);
        assertTrue(home.isFinishing());
        nextStarted(person, LoginByPhoneActivity.class);
        assertNull(UserGlobalInfo.get().getUserInfo());

        String[] refused = new String[1];
        new PwdLoginModel().pwdLogin(PHONE, PASSWORD, new BaseObserver<UserInfo>(null) {
            @Override
            public void onSuccess(BaseEntities<UserInfo> entities) {
                refused[0] = "";
            }

            @Override
            public void onError(String message) {
                refused[0] = message;
            }
        });
        waitFor(() -> refused[0] != null);
        // The seeded credentials no longer log in once the account is deleted.
        assertEquals("手机号或密码错误", refused[0]);
    }

    @Test
    public void aRefusedDeletionShowsTheServersMessageAndKeepsTheUser() throws Exception {
        login();
        PersonActivity person = open();
        server.reset(); // the server forgot the session
        tap(person.findViewById(R.id.tv_ban_account));
        answerDialog(true);
        waitFor(() -> "请先登录".equals(toast()));
        assertFalse(person.isFinishing());
        // When the server refuses, the local user info stays as it was.
        assertEquals(PHONE, UserGlobalInfo.get().getUserInfo().getPhoneNum());
    }

    private static PersonActivity open() {
        return Robolectric.buildActivity(PersonActivity.class, new Intent().putExtra("deviceCount", 2)).setup().get();
    }
}
