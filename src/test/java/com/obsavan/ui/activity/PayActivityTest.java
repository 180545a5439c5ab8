/*
 * Tests the payment screen. Default Alipay, and WeChat without its app, both leave the order
 * unpaid. A shadowed PayTask that reports paid leads from the plan screen through PayActivity's
 * result to PaySuccessActivity. A plan the server refuses, and the presenter's testPay, also stay
 * unpaid. open supplies the extras the screen is given: planId, price, deviceId and content.
 */
package com.obsavan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obsavan.AppTestCase;
import com.obsavan.application.MAppliction;
import com.obsavan.example.R;
import com.obsavan.mvp.model.PayModel;
import com.obsavan.mvp.presenter.PayPresenter;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class PayActivityTest extends AppTestCase {

    @Test
    public void alipayAndWechatFetchTheSignedOrderAndNothingIsPaid() {
        login();
        PayActivity activity = open(1L);
        // The price extra 89.0 is shown with the currency sign and two decimals.
        assertEquals("¥89.00", ((TextView) activity.findViewById(R.id.tv_pay_price)).getText().toString());
        assertEquals("可用水量：500升", ((TextView) activity.findViewById(R.id.tv_pay_content)).getText().toString());
        tap(activity.findViewById(R.id.btn_pay));
        // Alipay is the default choice; without the shadow, the call ends in the not-paid toast.
        waitFor(() -> toast() != null);
        assertEquals(activity.getString(R.string.pay_not_paid), toast());

        ((RadioButton) activity.findViewById(R.id.rb_wechat)).setChecked(true);
        tap(activity.findViewById(R.id.btn_pay));
        // The not-paid toast is still the latest, so the test waits for a different toast.
        waitFor(() -> !activity.getString(R.string.pay_not_paid).equals(toast()));
        assertEquals(activity.getString(R.string.wechat_not_installed), toast());
        assertFalse(activity.isFinishing());
        // No result is set, so the caller receives nothing it could take as paid.
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void aPaidAlipayOrderLeadsToThePaySuccessScreen() {
        login();
        ComboActivity combo = ComboActivityTest.open();
        tap(ComboActivityTest.plans(combo).getChildAt(0).findViewById(R.id.cv_combo));
        tap(combo.findViewById(R.id.btn_buy));
        // The Intent that launched PayActivity is reused both to build it and later to hand its
        // result back to combo.
        Intent request = nextStarted(combo, PayActivity.class);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, request).setup().get();
        tap(activity.findViewById(R.id.btn_pay));
        waitFor(activity::isFinishing);
        // The order string given to payV2 carries a signature, so it came signed from the server.
        assertTrue(PaidPayTask.order.contains("sign="));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A payResult of 1 marks paid; the default 0 keeps a missing extra from passing.
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("payResult", 0));

        // Activities built separately are not linked, so the result is delivered to combo by hand.
        shadowOf(combo).receiveResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        nextStarted(combo, PaySuccessActivity.class);
        assertTrue(combo.isFinishing());
    }

    @Test
    public void refusedOrdersAndTheTestPaymentStayUnpaid() {
        login();
        // Plan 4 is one the server refuses.
        PayActivity activity = open(4L);
        tap(activity.findViewById(R.id.btn_pay));
        waitFor(() -> toast() != null);
        assertEquals("套餐不存在", toast());

        new PayPresenter(activity, new PayModel()).testPay(1, 1L, 1L);
        // testPay also ends in a message ending with the not-paid wording, and the screen stays
        // open.
        waitFor(() -> toast().endsWith("未支付"));
        assertFalse(activity.isFinishing());
    }

    private static PayActivity open(long planId) {
        return Robolectric.buildActivity(PayActivity.class, new Intent(MAppliction.getApplication(), PayActivity.class)
                .putExtra("planId", planId).putExtra("price", 89.0).putExtra("deviceId", 1L)
                .putExtra("content", "可用水量：500升")).setup().get();
    }

    /** Alipay answering paid, as only a test may make it. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Static, so the test can read what the shadow received; it keeps the last order passed to
         * payV2.
         */
        static String order;

        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            order = orderInfo;
            Map<String, String> result = new HashMap<>();
            // This is the status the screen takes as paid, as
            // aPaidAlipayOrderLeadsToThePaySuccessScreen shows.
            result.put("resultStatus", "9000");
            return result;
        }
    }
}
