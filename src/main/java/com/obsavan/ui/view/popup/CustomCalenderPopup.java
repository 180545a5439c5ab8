/*
 * Shows a bottom sheet with a date picker and a 24-hour time picker and reports the chosen moment
 * as a zero-padded "year-month-day hour:minute:second" string. Each showing runs onShow, which
 * reads the current time, initializes both pickers and installs listeners that copy every change
 * into the m-fields. Confirm builds the string from those fields, passes it to the listener and
 * dismisses, while cancel only dismisses.
 */
package com.obsavan.ui.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.obsavan.example.R;

import java.util.Calendar;

public class CustomCalenderPopup extends BottomPopupView {
    private DatePicker datePicker;
    private TimePicker timePicker;
    private TextView tvCancel;
    private TextView tvConfirm;
    private ClickListener mListener;

    private Calendar calendar;
    /**
     * mMonth is 1-based, unlike Calendar and DatePicker. mSecond is never set to anything but 0,
     * so seconds always print as 00.
     */
    private int mYear, mMonth, mDay, mHour, mMinute, mSecond;

    public CustomCalenderPopup(@NonNull Context context, ClickListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onShow() {
        super.onShow();
        calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March yields 2 and is stored as 3.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);

        datePicker = findViewById(R.id.datePickerView);
        // The month is converted back to 0-based for the picker, and the listener adds 1 again on
        // every change.
        datePicker.init(mYear, mMonth - 1, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear + 1;
                mDay = dayOfMonth;
            }
        });

        timePicker = findViewById(R.id.timePickerView);
        // The 24-hour view keeps hourOfDay in 0 to 23, which matches the two-digit hour in the
        // result.
        timePicker.setIs24HourView(true);
        // A popup shown again would otherwise keep the time picked at its last showing. The
        // calendar is read, as the listener of that showing may change the fields meanwhile.
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                mHour = hourOfDay;
                mMinute = minute;
                mSecond = 0;
            }
        });

        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                smartDismiss();
            }
        });
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field under 10 gains a leading zero, so month 3, hour 9 and minute 5 become
                // 03, 09 and 05. The listener is called before the popup dismisses.
                mListener.click(mYear + "-" + String.format("%02d",mMonth) + "-" + String.format("%02d",mDay) + " " +
                        String.format("%02d",mHour) + ":" + String.format("%02d",mMinute) + ":" + String.format("%02d",mSecond));
                smartDismiss();
            }
        });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at three quarters of the app height.
        return (int) (XPopupUtils.getAppHeight(getContext()) * 0.75);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_calendar_popup;
    }

    public interface ClickListener {
        /**
         * Receives the formatted date-time string built on confirm.
         */
        void click(String dataTime);
    }
}
