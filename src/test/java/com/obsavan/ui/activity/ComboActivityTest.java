/*
 * Opens the plan screen for device 1, waits for the server's plans to fill the list, and checks
 * card selection and the intent sent to payment. open and plans are static so other tests can
 * reach the screen the same way.
 */
package com.obsavan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsavan.AppTestCase;
import com.obsavan.application.MAppliction;
import com.obsavan.example.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ComboActivityTest extends AppTestCase {

    @Test
    public void buysAPlanOfTheDevice() {
        login();
        ComboActivity activity = open();
        // a second plan screen, opened and closed meanwhile, leaves this one's buying as it was
        Robolectric.buildActivity(ComboActivity.class).setup().destroy();
        // The second card is the 1200-litre plan at 179.00. Its id, 2, is expected in the pay
        // intent.
        View card = plans(activity).getChildAt(1);
        assertEquals("可用水量：1200升", ((TextView) card.findViewById(R.id.tv_combo_content)).getText().toString());
        assertEquals("179.00", ((TextView) card.findViewById(R.id.tv_combo_price)).getText().toString());
        tap(card.findViewById(R.id.cv_combo));
        tap(activity.findViewById(R.id.btn_buy));
        Intent pay = nextStarted(activity, PayActivity.class);
        // The pay intent carries the plan id and device id as longs, the price as a double and the
        // card's content text.
        assertEquals(2, pay.getLongExtra("planId", 0));
        assertEquals(179.0, pay.getDoubleExtra("price", 0), 0);
        assertEquals(1, pay.getLongExtra("deviceId", 0));
        assertEquals("可用水量：1200升", pay.getStringExtra("content"));
    }

    @Test
    public void oneCardIsHighlightedAndBuyingWantsOne() {
        login();
        ComboActivity activity = open();
        // Buying with no card chosen only shows the hint and starts nothing.
        tap(activity.findViewById(R.id.btn_buy));
        assertEquals(activity.getString(R.string.choose_combo_hint), toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        RecyclerView plans = plans(activity);
        assertEquals(2, plans.getAdapter().getItemCount());
        tap(plans.getChildAt(0).findViewById(R.id.cv_combo));
        // After tapping the first card and then the second, only the second card shows its tick.
        tap(plans.getChildAt(1).findViewById(R.id.cv_combo));
        assertEquals(View.INVISIBLE, plans.getChildAt(0).findViewById(R.id.iv_combo_select).getVisibility());
        assertEquals(View.VISIBLE, plans.getChildAt(1).findViewById(R.id.iv_combo_select).getVisibility());
    }

    static ComboActivity open() {
        // The device id is put as the long 1L. getLongExtra would not find an int extra and would
        // return its default.
        return Robolectric.buildActivity(ComboActivity.class,
                new Intent(MAppliction.getApplication(), ComboActivity.class).putExtra("deviceId", 1L)).setup().get();
    }

    /** The plan list, once the server's plans are shown. */
    static RecyclerView plans(ComboActivity activity) {
        RecyclerView plans = activity.findViewById(R.id.rv_combo);
        // Polling until there is at least one child waits for the server's answer to be laid out
        // as rows.
        waitFor(() -> plans.getChildCount() > 0);
        return plans;
    }
}
