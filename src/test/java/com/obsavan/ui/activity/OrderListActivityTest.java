/*
 * Tests the plan order list against the test server's seeded orders: listing, deletion after
 * confirmation, a deletion the server refuses, and the empty hint after the last order goes. open
 * builds the activity and waits until rows or the empty hint appear. texts reads a row's five
 * fields through RecordActivityTest's row and text helpers, which scroll the row into view first.
 */
package com.obsavan.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obsavan.AppTestCase;
import com.obsavan.example.R;
import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.mvp.model.OrderListModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The plan order list (seeded orders 1–3 of the first user, 4 of the second). */
public class OrderListActivityTest extends AppTestCase {

    @Test
    public void plansAreListedWithTypePriceAndPayWayAndOneIsDeletedAfterConfirm() {
        login();
        RecyclerView list = open();
        // Rows come newest first, as the descending times show.
        assertEquals(Arrays.asList("2024-08-01 08:30:00", "流量+时长套餐", "可用水量：300升，可用天数：90天", "59.00", "微信支付"), texts(list, 0));
        assertEquals(Arrays.asList("2024-06-15 19:05:12", "时长套餐", "可用天数：365天", "179.00", "支付宝支付"), texts(list, 1));
        assertEquals(Arrays.asList("2024-03-02 10:20:00", "流量套餐", "可用水量：500升", "99.00", "微信支付"), texts(list, 2));

        // Deletes the middle row; once confirmed, the list shrinks to two and the oldest order
        // moves up to position 1.
        RecordActivityTest.row(list, 1).findViewById(R.id.tv_delete).performClick();
        assertEquals("确定删除该订单吗？", answerDialog(true));
        waitFor(() -> "删除成功".equals(toast()) && list.getAdapter().getItemCount() == 2);
        assertEquals("2024-03-02 10:20:00", texts(list, 1).get(0));
    }

    @Test
    public void aDeleteTheServerRefusesShowsItsMessage() {
        login();
        RecyclerView list = open();
        // meanwhile the order is deleted elsewhere
        boolean[] deleted = new boolean[1];
        // Removes the order through the model, bypassing the screen, so the list still shows it.
        // The one-element array lets the anonymous observer report back to the test.
        new OrderListModel().deleteOrder(2, new BaseObserver<String>(null) {
            @Override
            public void onSuccess(BaseEntities<String> entities) {
                deleted[0] = true;
            }

            @Override
            public void onError(String message) {
            }
        });
        waitFor(() -> deleted[0]);
        // Deleting the order the screen still lists makes the server refuse, and its message
        // appears as a toast.
        RecordActivityTest.row(list, 1).findViewById(R.id.tv_delete).performClick();
        answerDialog(true);
        waitFor(() -> "订单不存在".equals(toast()));
    }

    @Test
    public void deletingTheLastOrderShowsTheEmptyHint() {
        // The second seeded user, who has a single order.
        login("13900000000", "654321");
        RecyclerView list = open();
        assertEquals(1, list.getAdapter().getItemCount());
        // The empty hint is a sibling of the list under the same parent view.
        View empty = ((View) list.getParent()).findViewById(R.id.tv_empty);
        assertEquals(View.GONE, empty.getVisibility());
        RecordActivityTest.row(list, 0).findViewById(R.id.tv_delete).performClick();
        answerDialog(true);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    private static RecyclerView open() {
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.rv_order);
        View empty = orders.findViewById(R.id.tv_empty);
        // The condition accepts either outcome, so open also returns for a user whose list is
        // empty instead of waiting on rows that never come.
        waitFor(() -> list.getAdapter().getItemCount() > 0 || empty.getVisibility() == View.VISIBLE);
        return list;
    }

    /** A row's time, plan name, content, price and pay way. */
    private static List<String> texts(RecyclerView list, int position) {
        View row = RecordActivityTest.row(list, position);
        List<String> texts = new ArrayList<>();
        // The id order here matches the order of the expected lists in the tests.
        for (int id : new int[]{R.id.tv_time, R.id.tv_combo_name, R.id.tv_combo_content, R.id.tv_combo_price, R.id.tv_status}) {
            texts.add(RecordActivityTest.text(row, id));
        }
        return texts;
    }
}
