/*
 * Charts a device's water-quality history as line charts, with the newest reading shown as a
 * number beside each chart. For device type 1, the presenter first loads an InfoShow whose
 * per-measurement flags decide which series and panels appear; a value of 1 means shown. Only
 * after that are the records requested. Other types request records directly and always get the
 * pure-water TDS chart. Records pass through recordInit, which keeps one per day and pads to ten,
 * before initLine builds the charts. addLine, setLineDataSet and initLineChart share one layout:
 * points sit at half-integer x positions on a fixed 0 to 10 axis.
 */
package com.obsavan.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.mvp.contract.WaterInfoContract;
import com.obsavan.mvp.model.WaterInfoModel;
import com.obsavan.mvp.model.entities.device.DataRecord;
import com.obsavan.mvp.model.entities.device.InfoShow;
import com.obsavan.mvp.model.entities.event.FreshEvent;
import com.obsavan.mvp.presenter.WaterInfoPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 水质信息
 *
 * @ClassName WaterInfoActivity
 */

public class WaterInfoActivity extends BaseActivity<WaterInfoContract.Presenter> implements WaterInfoContract.View {

    /**
     * Sent to getDataRecord; it is 0 when the Intent has no deviceId extra.
     */
    private long deviceId;
    private int deviceType;
    /**
     * Index of the newest kept record, set to size minus one before initLine runs; it is at least
     * 9 because recordInit pads to ten entries.
     */
    private int last;
    /**
     * Starts as an empty list so getInfoShowFail can check its size before any records have
     * arrived.
     */
    private List<DataRecord> recordList = new ArrayList<>();
    /**
     * Display flags, loaded only for device type 1; it stays null for other types, which is why
     * the raw pH check tests for null.
     */
    private InfoShow infoShow;
    private LineChart lineChartTds;

    @Override
    protected WaterInfoContract.Presenter createPresenter() {
        return new WaterInfoPresenter(this, new WaterInfoModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_water_info;
    }

    @Override
    protected void initData() {
        setImmersionBar();
        setTitle(R.string.water_info);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        deviceId = intent.getLongExtra("deviceId", 0);
        deviceType = intent.getIntExtra("deviceType", 0);
    }


    private void initView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> finish());

        // Type 1 needs the InfoShow flags before charting, so for it the records are requested
        // from getInfoShowSuccess instead of here.
        if (deviceType == 1) {
            mPresenter.getInfoShow();
        } else {
            mPresenter.getDataRecord(deviceId);
        }
    }


    private void initLine() {
        TextView tvPure = findViewById(R.id.tv_pure);
        // %.1f rounds to one decimal using the default locale, so 123.456 is shown as 123.5, with
        // the locale's decimal separator.
        tvPure.setText(String.format("%.1f", recordList.get(last).getPureWaterTds()));
        lineChartTds = findViewById(R.id.lc_tds);
        initLineChart(lineChartTds);
        // The pure and raw TDS series both go into this one LineData, so they share lineChartTds.
        LineData data = new LineData();
        List<Double> dataPoints = new ArrayList<>();
        for (DataRecord dataRecord : recordList) {
            dataPoints.add(dataRecord.getPureWaterTds());
        }
        // Non-type-1 devices always show pure TDS; type 1 shows it only when its flag is 1.
        if (deviceType != 1) {
            ConstraintLayout clPureTds = findViewById(R.id.cl_pure_tds);
            clPureTds.setVisibility(View.VISIBLE);
            addLine(data, dataPoints, getString(R.string.water_tds_pure), "Hz", R.color.blue_primary);
            lineChartTds.setVisibility(View.VISIBLE);
            LinearLayout linearLayout = findViewById(R.id.ll_tds);
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            if (infoShow.getPureWaterTDS() == 1) {
                ConstraintLayout clPureTds = findViewById(R.id.cl_pure_tds);
                clPureTds.setVisibility(View.VISIBLE);
                addLine(data, dataPoints, getString(R.string.water_tds_pure), "Hz", R.color.blue_primary);
                LinearLayout linearLayout = findViewById(R.id.ll_tds);
                linearLayout.setVisibility(View.VISIBLE);
            }
        }


        // Raw TDS, the DPD chart, the pure pH chart and the COD chart exist only for device type
        // 1.
        if (deviceType == 1) {
            TextView tvRaw = findViewById(R.id.tv_raw);
            tvRaw.setText(String.format("%.1f", recordList.get(last).getRawWaterTds()));
            List<Double> dataPointsRawTds = new ArrayList<>();
            for (DataRecord dataRecord : recordList) {
                dataPointsRawTds.add(dataRecord.getRawWaterTds());
            }
            if (infoShow.getRawWaterTDS() == 1) {
                ConstraintLayout clRawTds = findViewById(R.id.cl_raw_tds);
                clRawTds.setVisibility(View.VISIBLE);
                addLine(data, dataPointsRawTds, getString(R.string.water_tds_raw), "Hz", R.color.green);
                LinearLayout linearLayout = findViewById(R.id.ll_tds);
                linearLayout.setVisibility(View.VISIBLE);
                // ll_raw becomes visible when any raw-water series has its flag on.
                LinearLayout llRaw = findViewById(R.id.ll_raw);
                llRaw.setVisibility(View.VISIBLE);
            }


            TextView tvRest = findViewById(R.id.tv_pure_rest);
            tvRest.setText(String.format("%.1f", recordList.get(last).getPureWaterDPD()));
            LineChart lineChartRest = findViewById(R.id.lc_rest);
            initLineChart(lineChartRest);
            // Pure and raw DPD share this chart; if neither flag is 1, it is given empty data.
            LineData dataRest = new LineData();
            List<Double> dataPointsR = new ArrayList<>();
            for (DataRecord dataRecord : recordList) {
                dataPointsR.add(dataRecord.getPureWaterDPD());
            }
            TextView tvRawRest = findViewById(R.id.tv_raw_rest);
            tvRawRest.setText(String.format("%.1f", recordList.get(last).getRawWaterDPD()));
            List<Double> dataPointsRR = new ArrayList<>();
            for (DataRecord dataRecord : recordList) {
                dataPointsRR.add(dataRecord.getRawWaterDPD());
            }
            if (infoShow.getPureWaterDPD() == 1) {
                ConstraintLayout clPureRest = findViewById(R.id.cl_pure_rest);
                clPureRest.setVisibility(View.VISIBLE);
                addLine(dataRest, dataPointsR, getString(R.string.water_rest_pure), "Tz", R.color.blue_primary);
                LinearLayout linearLayout = findViewById(R.id.ll_rest);
                linearLayout.setVisibility(View.VISIBLE);
            }
            if (infoShow.getRawWaterDPD() == 1) {
                ConstraintLayout clRawRest = findViewById(R.id.cl_raw_rest);
                clRawRest.setVisibility(View.VISIBLE);
                addLine(dataRest, dataPointsRR, getString(R.string.water_rest_raw), "Tz", R.color.green);
                LinearLayout linearLayout = findViewById(R.id.ll_rest);
                linearLayout.setVisibility(View.VISIBLE);
                LinearLayout llRaw = findViewById(R.id.ll_raw);
                llRaw.setVisibility(View.VISIBLE);
            }
            // notifyDataSetChanged recomputes the chart's bounds from the new data, and invalidate
            // redraws it.
            lineChartRest.setData(dataRest);
            lineChartRest.notifyDataSetChanged();
            lineChartRest.invalidate();


            TextView tvPh = findViewById(R.id.tv_pure_ph);
            tvPh.setText(String.format("%.1f", recordList.get(last).getPureWaterPH()));
            LineChart ph = findViewById(R.id.lc_ph);
            initLineChart(ph);
            LineData dataPh = new LineData();
            List<Double> dataPointsPH = new ArrayList<>();
            for (DataRecord dataRecord : recordList) {
                dataPointsPH.add(dataRecord.getPureWaterPH());
            }
            if (infoShow.getPureWaterPH() == 1) {
                ConstraintLayout clPurePh = findViewById(R.id.cl_pure_ph);
                clPurePh.setVisibility(View.VISIBLE);
                addLine(dataPh, dataPointsPH, getString(R.string.water_ph_pure), "Rz", R.color.blue_primary);
                LinearLayout linearLayout = findViewById(R.id.ll_ph);
                linearLayout.setVisibility(View.VISIBLE);
            }
            ph.setData(dataPh);
            ph.notifyDataSetChanged();
            ph.invalidate();


            TextView tvCod = findViewById(R.id.tv_pure_cod);
            tvCod.setText(String.format("%.1f", recordList.get(last).getPureWaterCOD()));
            LineChart cod = findViewById(R.id.lc_cod);
            initLineChart(cod);
            LineData dataCod = new LineData();
            List<Double> dataPointsCOD = new ArrayList<>();
            for (DataRecord dataRecord : recordList) {
                dataPointsCOD.add(dataRecord.getPureWaterCOD());
            }
            if (infoShow.getPureWaterCOD() == 1) {
                ConstraintLayout clPureCod = findViewById(R.id.cl_pure_cod);
                clPureCod.setVisibility(View.VISIBLE);
                addLine(dataCod, dataPointsCOD, getString(R.string.water_cod_pure), "Oz", R.color.blue_primary);
                LinearLayout linearLayout = findViewById(R.id.ll_cod);
                linearLayout.setVisibility(View.VISIBLE);
            }
            cod.setData(dataCod);
            cod.notifyDataSetChanged();
            cod.invalidate();
        }


        // Set after the type-1 block so the raw TDS series added there is included in this chart.
        lineChartTds.setData(data);
        lineChartTds.notifyDataSetChanged();
        lineChartTds.invalidate();


        TextView tvWaterPh = findViewById(R.id.tv_raw_ph);
        tvWaterPh.setText(String.format("%.1f", recordList.get(last).getRawWaterPH()));
        LineChart lineChartWaterPh = findViewById(R.id.lc_water_ph);
        initLineChart(lineChartWaterPh);
        List<Double> dataPointsWaterPH = new ArrayList<>();
        LineData dataWaterPh = new LineData();
        for (DataRecord dataRecord : recordList) {
            dataPointsWaterPH.add(dataRecord.getRawWaterPH());
        }
        // infoShow is only loaded for device type 1
        if (infoShow != null && infoShow.getRawWaterPH() == 1) {
            ConstraintLayout clRawPh = findViewById(R.id.cl_raw_ph);
            clRawPh.setVisibility(View.VISIBLE);
            addLine(dataWaterPh, dataPointsWaterPH, getString(R.string.water_ph_raw), "Rz", R.color.green);
            LinearLayout linearLayout = findViewById(R.id.ll_water_ph);
            linearLayout.setVisibility(View.VISIBLE);
            LinearLayout llRaw = findViewById(R.id.ll_raw);
            llRaw.setVisibility(View.VISIBLE);
        }
        // For non-type-1 devices this chart receives empty data, because no series is added when
        // infoShow is null.
        lineChartWaterPh.setData(dataWaterPh);
        lineChartWaterPh.notifyDataSetChanged();
        lineChartWaterPh.invalidate();
    }


    /**
     * Maps each value to an Entry at x = 0.5, 1.5, 2.5 and so on, so ten points fill the 0 to 10
     * axis centred between grid lines. The tenth point lands at 9.5, the only point setLineDataSet
     * labels. The colour resource id is resolved with getColor before styling.
     */
    private void addLine(LineData data, List<Double> dataPoints, String lineName, String unit, int id) {
        List<Entry> entries = new ArrayList<>();
        float x = 0.5f;
        for (double num : dataPoints) {
            entries.add(new Entry(x, (float) num));
            x += 1f;
        }
        LineDataSet set = new LineDataSet(entries, lineName);
        setLineDataSet(set, getColor(id), unit);
        data.addDataSet(set);
    }


    /**
     * Draws a 2-unit-wide line with hollow circles in the series colour; the unit string is added
     * only to the labelled point's value.
     */
    private void setLineDataSet(LineDataSet set, int color, String unit) {
        set.setColor(color);
        set.setLineWidth(2.0f);
        set.setDrawCircleHole(true);
        set.setCircleHoleRadius(3.0f);
        set.setCircleColor(color);
        set.setCircleRadius(5.0f);
        set.setValueFormatter(new IValueFormatter() {
            // The exact equality test works because 0.5 plus whole steps of 1 is represented
            // exactly as a float.
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // only label the last point
                if (entry.getX() == 9.5f) {
                    // This is float-to-string concatenation, so a value of 12.0 with unit "Hz" is
                    // shown as "12.0Hz".
                    return value + unit;
                } else {
                    return "";
                }
            }
        });
    }

    /**
     * Fixes the x axis to 0 to 10 with one-unit granularity, so every chart has the same ten
     * slots. Starts the left y axis at 0, hides the right y axis and the description, and keeps a
     * legend at the top for the series names.
     */
    private void initLineChart(LineChart lineChart) {
        lineChart.getAxisLeft().setDrawGridLines(false);
        Description description = lineChart.getDescription();
        description.setEnabled(false);
        Legend legend = lineChart.getLegend();
        legend.setEnabled(true);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setAxisLineColor(getColor(R.color.grey_hint));
        xAxis.setAxisLineWidth(2.0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1.0f);
        xAxis.setValueFormatter(
                new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axisBase) {
                        return "";
                    }
                }
        );
        xAxis.setAxisMaximum(10f);
        xAxis.setAxisMinimum(0f);
        // Eleven labels at 0 through 10 mark the slot edges; the formatter above leaves them all
        // blank.
        xAxis.setLabelCount(11, false);
        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawGridLines(false);
        yAxis.setAxisLineColor(getColor(R.color.grey_hint));
        yAxis.setAxisLineWidth(2.0f);
        yAxis.setAxisMinimum(0f);
        YAxis rightYAxis = lineChart.getAxisRight();
        rightYAxis.setEnabled(false);
    }

    @Override
    public void unbindDeviceSuccess() {
        finish();
        // Posted after finish so subscribers can refresh once this device is unbound.
        EventBus.getDefault().post(new FreshEvent(1));
        showToast(getString(R.string.unbind_success));
    }

    @Override
    public void unbindDeviceFail(String msg) {
        showToast(msg);
    }

    @Override
    public void getDataRecordSuccess(List<DataRecord> dataRecordList) {
        // The check is needed because recordInit reads list.get(0), which throws on an empty list.
        if (dataRecordList.size() != 0) {
            recordList = recordInit(dataRecordList);
            last = recordList.size() - 1;
            initLine();
        } else {
            showToast(getString(R.string.no_info_hint));
        }
    }

    @Override
    public void getDataRecordFail(String msg) {
        showToast(msg);
    }


    @Override
    public void getInfoShowSuccess(List<InfoShow> infoShowList) {
        // Only the first InfoShow is used; the records are requested after it is stored, so
        // initLine can read the flags.
        infoShow = infoShowList.get(0);
        mPresenter.getDataRecord(deviceId);
    }


    @Override
    public void getInfoShowFail(String msg) {
        showToast(msg);
        // Records are requested only after the flags, so there may be none to chart yet.
        if (recordList.size() != 0) {
            initLine();
        }
    }


    // keeps one record per day and pads the list to at least 10 entries
    private List<DataRecord> recordInit(List<DataRecord> list) {
        // Cuts each createTime down to the text before its first space, so records from the same
        // day compare equal; this changes the caller's records, and the caller's list is also
        // reversed in place below.
        for (DataRecord record : list) {
            record.setCreateTime(record.getCreateTime().split(" ")[0]);
        }
        // Reversing first means the record kept for each day is the one that came last in the
        // original list.
        Collections.reverse(list);
        List<DataRecord> recordList = new ArrayList<>();
        recordList.add(list.get(0));
        // A record is kept only if no kept record has the same date; list.get(0) is already kept
        // and is skipped as its own duplicate.
        for (DataRecord record : list) {
            boolean flag = false;
            for (DataRecord kept : recordList) {
                if (kept.getCreateTime().equals(record.getCreateTime())) {
                    flag = true;
                }
            }
            if (!flag) {
                recordList.add(record);
            }
        }
        // Appends blank DataRecord objects up to ten entries; after the final reverse they sit at
        // the front, before the real records.
        for (int i = recordList.size(); i < 10; i++) {
            recordList.add(new DataRecord());
        }
        // Example: [A day1, B day1, C day2] reverses to [C, B, A], keeps [C, B], pads to [C, B, 8
        // blanks] and reverses to [8 blanks, B, C], so last = 9 points at C.
        Collections.reverse(recordList);
        return recordList;
    }
}
