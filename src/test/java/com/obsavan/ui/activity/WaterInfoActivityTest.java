/*
 * Checks WaterInfoActivity's charts against the server's data. For device type 1 the activity
 * fetches display flags and shows only the charts they allow. The test rebuilds the expected
 * pure-water TDS series itself from the records WaterInfoModel returns. Other types show only the
 * pure-water TDS chart. A device without records and a refused flag request each toast a message
 * and hide the TDS block. The first test reaches the activity by tapping the home page; the others
 * start it directly through open with the device id and type extras.
 */
package com.obsavan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.obsavan.AppTestCase;
import com.obsavan.example.R;
import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.mvp.model.WaterInfoModel;
import com.obsavan.mvp.model.entities.device.DataRecord;
import com.obsavan.ui.fragment.DeviceFragmentTest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A purifier's water history charts. */
public class WaterInfoActivityTest extends AppTestCase {

    @Test
    public void typeOneShowsFlaggedChartsOfTheLastRecordOfEachDay() {
        login();
        // the seeded flags show every chart but pure-water COD; device 1 is on the first page
        HomeActivity home = HomeActivityTest.openHome();
        tap(DeviceFragmentTest.homePage(home, 0).findViewById(R.id.ll_pure));
        WaterInfoActivity info = Robolectric.buildActivity(WaterInfoActivity.class,
                nextStarted(home, WaterInfoActivity.class)).setup().get();
        LineChart tds = info.findViewById(R.id.lc_tds);
        // Loading is asynchronous, so the visibility checks wait until the TDS chart has been
        // given data.
        waitFor(() -> tds.getData() != null);
        for (int id : new int[]{R.id.cl_pure_tds, R.id.cl_raw_tds, R.id.cl_pure_rest, R.id.cl_raw_rest,
                R.id.cl_pure_ph, R.id.cl_raw_ph, R.id.ll_raw}) {
            assertEquals(View.VISIBLE, info.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, info.findViewById(R.id.ll_cod).getVisibility());
        // The COD chart still holds a data object, just one with no lines.
        assertEquals(0, ((LineChart) info.findViewById(R.id.lc_cod)).getData().getDataSets().size());

        // the last reading of each day, oldest first, after blanks up to ten
        Map<String, Double> days = new LinkedHashMap<>();
        // A put on a day already in the map replaces its value but keeps the day's first place.
        // Each day therefore ends up with its last record's reading, in the order days first
        // appear. The first ten characters of createTime are taken as the day.
        for (DataRecord r : records(1)) {
            days.put(r.getCreateTime().substring(0, 10), r.getPureWaterTds());
        }
        List<Double> expected = new ArrayList<>();
        // Worked case: seven days of records get three leading zeros to make ten points; ten or
        // more days get none.
        for (int i = days.size(); i < 10; i++) {
            expected.add(0.0);
        }
        expected.addAll(days.values());
        List<LineDataSet> lines = tds.getData().getDataSets();
        // The first of the two lines must be the pure-water series rebuilt above.
        assertEquals(2, lines.size());
        assertEquals(expected.toString(), values(lines.get(0)).toString());
        assertEquals("12.3", ((TextView) info.findViewById(R.id.tv_pure)).getText().toString());
    }

    @Test
    public void otherTypesShowOnlyThePureTdsChart() {
        login();
        WaterInfoActivity info = open(2, 2);
        LineChart tds = info.findViewById(R.id.lc_tds);
        waitFor(() -> tds.getData() != null);
        assertEquals(View.VISIBLE, info.findViewById(R.id.cl_pure_tds).getVisibility());
        assertEquals(1, tds.getData().getDataSets().size());
        // This device's single line also has ten points, the same count the first test pads up to.
        assertEquals(10, tds.getData().getDataSets().get(0).getEntries().size());
        assertEquals("21.1", ((TextView) info.findViewById(R.id.tv_pure)).getText().toString());
        for (int id : new int[]{R.id.cl_raw_tds, R.id.ll_raw, R.id.ll_rest, R.id.ll_ph, R.id.ll_cod, R.id.ll_water_ph}) {
            assertEquals(View.GONE, info.findViewById(id).getVisibility());
        }
    }

    @Test
    public void deviceWithoutRecordsShowsHint() {
        login();
        HomeActivityTest.bind("A4:C1:38:00:00:06", 2);
        WaterInfoActivity info = open(6, 1);
        waitFor(() -> "暂无水质数据".equals(toast()));
        assertEquals(View.GONE, info.findViewById(R.id.ll_tds).getVisibility());
    }

    @Test
    public void typeOneWhoseFlagsAreRefusedShowsTheReasonAndNoChart() {
        // logged out: the server refuses the display flags
        WaterInfoActivity info = open(1, 1);
        waitFor(() -> "请先登录".equals(toast()));
        assertEquals(View.GONE, info.findViewById(R.id.ll_tds).getVisibility());
    }

    private static WaterInfoActivity open(long deviceId, int deviceType) {
        return Robolectric.buildActivity(WaterInfoActivity.class,
                new Intent().putExtra("deviceId", deviceId).putExtra("deviceType", deviceType)).setup().get();
    }

    private static List<DataRecord> records(long deviceId) {
        List<List<DataRecord>> got = new ArrayList<>();
        // A one-element list carries the answer out of the callback. Any error fails the test at
        // once.
        new WaterInfoModel().getDataRecord(deviceId, new BaseObserver<List<DataRecord>>(null) {
            @Override
            public void onSuccess(BaseEntities<List<DataRecord>> entities) {
                got.add(entities.getDatas());
            }

            @Override
            public void onError(String message) {
                fail(message);
            }
        });
        // Blocks until the callback has added the records.
        waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    private static List<Double> values(LineDataSet line) {
        List<Double> values = new ArrayList<>();
        for (Entry e : line.getEntries()) {
            // Rounding each float to one decimal stops float noise from breaking the string
            // comparison. For example, 12.3f reads back as 12.300000190734863, and 123.0000019
            // rounds to 123, which gives 12.3.
            values.add(Math.round(e.getY() * 10) / 10.0);
        }
        return values;
    }
}
