/*
 * Tests the records screen's work order tabs and its paging, and holds helpers other screen tests
 * reuse. list finds a tab's RecyclerView by its WorkOrderFragment "type" argument. row scrolls a
 * position into view and idles the main looper so its view holder exists. settle advances the
 * paused main looper. Types 1, 2 and 3 back the install, fault and repair tabs in tab order. The
 * install list pages ten rows, and its eleventh order arrives with the next page.
 */
package com.obsavan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obsavan.AppTestCase;
import com.obsavan.example.R;
import com.obsavan.ui.fragment.WorkOrderFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The records screen: its three tabs of work orders (seeded orders 101–133 of the logged-in user). */
public class RecordActivityTest extends AppTestCase {

    @Test
    public void installOrdersAreListedAndOneIsDeletedAfterConfirm() {
        login();
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        RecyclerView install = list(record, 1);
        // The first page holds ten install orders.
        waitFor(() -> install.getAdapter().getItemCount() == 10);
        View newest = row(install, 0);
        assertEquals(Arrays.asList("2024-04-07 10:00", "浙江省杭州市西湖区文三路111号", "清川", "QC-R50", "待派单"),
                texts(newest, R.id.tv_time, R.id.tv_address, R.id.tv_brand, R.id.tv_model, R.id.tv_status));

        newest.findViewById(R.id.ll_delete).performClick();
        // Answering no keeps the row. The row is then looked up again rather than reusing the old
        // view.
        assertEquals("确定删除该记录吗？", answerDialog(false));
        row(install, 0).findViewById(R.id.ll_delete).performClick();
        answerDialog(true);
        waitFor(() -> "删除成功".equals(toast()));
        // The top row becomes the next-newest order while the count stays at 10, so the list is
        // reloaded and refilled rather than just shrunk.
        waitFor(() -> text(row(install, 0), R.id.tv_time).equals("2024-03-26 10:00"));
        assertEquals(10, install.getAdapter().getItemCount());
    }

    @Test
    public void eachTabListsItsTypeWithTheStatusTexts() {
        login();
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        TabLayout tabs = record.findViewById(R.id.tab_layout);
        assertEquals(Arrays.asList("安装工单", "故障工单", "维修工单"), Arrays.asList(tabText(tabs, 0), tabText(tabs, 1), tabText(tabs, 2)));

        RecyclerView install = list(record, 1);
        waitFor(() -> install.getAdapter().getItemCount() == 10);
        // Each status is read with "+" appended where the evaluate button shows; here it is shown
        // only on the awaiting-evaluation row.
        assertEquals(Arrays.asList("待派单", "未完成", "待结算", "异常", "已作废", "已超时", "已完成", "待评价+", "进行中", "已派单"),
                statuses(install));

        tabs.getTabAt(1).view.performClick();
        // The tab switch and the new fragment's work run on the main looper, so idling lets them
        // complete before the list is looked up.
        settle(Duration.ofSeconds(1));
        // The selected tab's text takes blue_primary and the others take grey_hint.
        assertEquals(record.getColor(R.color.blue_primary), ((TextView) tabs.getTabAt(1).getCustomView()).getCurrentTextColor());
        assertEquals(record.getColor(R.color.grey_hint), ((TextView) tabs.getTabAt(0).getCustomView()).getCurrentTextColor());
        RecyclerView broken = list(record, 2);
        waitFor(() -> broken.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("进行中", "待评价+", "待派单"), statuses(broken));
        assertEquals(Arrays.asList("2024-06-01 10:00", "浙江省杭州市西湖区文三路123号", "漏水"),
                texts(row(broken, 0), R.id.tv_time, R.id.tv_location, R.id.tv_device_name));

        tabs.getTabAt(2).view.performClick();
        settle(Duration.ofSeconds(1));
        RecyclerView repair = list(record, 3);
        waitFor(() -> repair.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("已完成", "已派单", "待评价+"), statuses(repair));
        assertEquals("更换滤芯", text(row(repair, 2), R.id.tv_device_name));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        login();
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        RecyclerView install = list(record, 1);
        waitFor(() -> install.getAdapter().getItemCount() == 10);
        // A scroll far larger than the list reaches its end and triggers the next page.
        install.scrollBy(0, 100000);
        waitFor(() -> install.getAdapter().getItemCount() == 11);
        assertEquals("2024-01-01 10:00", text(row(install, 10), R.id.tv_time));
        install.scrollBy(0, 100000);
        settle(Duration.ofSeconds(1));
        // A further scroll to the end adds nothing, because no more orders remain.
        assertEquals(11, install.getAdapter().getItemCount());
    }

    /** The list of the tab showing work orders of the given type. */
    static RecyclerView list(RecordActivity record, int type) {
        for (Fragment f : record.getSupportFragmentManager().getFragments()) {
            // A fragment whose view is not yet created cannot supply its list, so it is skipped.
            if (f instanceof WorkOrderFragment && f.requireArguments().getInt("type") == type && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_work_order);
            }
        }
        // Fails the test when no created tab shows this type.
        throw new AssertionError("no tab of type " + type);
    }

    /** The row at the position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // scrollToPosition only requests a layout; idling lets the layout run.
        settle(Duration.ofMillis(100));
        // Without the layout this holder would be null, and reading itemView would throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View row, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(row, id));
        }
        return texts;
    }

    /** Each row's status, with "+" where its evaluate button shows. */
    private static List<String> statuses(RecyclerView list) {
        List<String> statuses = new ArrayList<>();
        // row scrolls to each index, so every row is read, not only the rows on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            boolean evaluate = row.findViewById(R.id.tv_commit).getVisibility() == View.VISIBLE;
            statuses.add(text(row, R.id.tv_status) + (evaluate ? "+" : ""));
        }
        return statuses;
    }

    private static String tabText(TabLayout tabs, int position) {
        return ((TextView) tabs.getTabAt(position).getCustomView()).getText().toString();
    }

    static void settle(Duration time) {
        // Runs the main looper tasks that fall due within the given time, as Robolectric's paused
        // looper holds them until told.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
