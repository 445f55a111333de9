// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView: year/month/day/hour/minute/second wheels.
package com.bigkoo.pickerview.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * In this stub the wheels are plain Android NumberPicker widgets, unlike Android-PickerView, which
 * draws its own WheelView. That is why the tests can find each shown wheel as a NumberPicker, set
 * its value and call its change listener.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int FIRST_YEAR = 1900;
    private static final int LAST_YEAR = 2100;

    /**
     * One wheel per field in FIELDS; hidden ones keep the value they started with.
     */
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar now = Calendar.getInstance();
        int[] min = {FIRST_YEAR, 1, 1, 0, 0, 0};
        int[] max = {LAST_YEAR, 12, now.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker picker = newWheel();
            picker.setMinValue(min[i]);
            picker.setMaxValue(max[i]);
            // Calendar months count from 0; the wheel shows 1 to 12.
            picker.setValue(now.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            pickers[i] = picker;
            if (i < options.type.length && options.type[i]) {
                wheels.addView(picker);
                if (!TextUtils.isEmpty(options.labels[i])) {
                    TextView label = new TextView(options.context);
                    label.setText(options.labels[i]);
                    label.setTextColor(options.textColorCenter);
                    label.setPadding(0, 0, dp(8), 0);
                    wheels.addView(label);
                }
            }
        }
        NumberPicker.OnValueChangeListener fitDays = (picker, oldValue, newValue) -> fitDaysToMonth();
        pickers[0].setOnValueChangedListener(fitDays);
        pickers[1].setOnValueChangedListener(fitDays);
    }

    /**
     * Limits the day wheel to the length of the selected month.
     */
    private void fitDaysToMonth() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
        pickers[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onConfirm(View confirmView) {
        Calendar selected = Calendar.getInstance();
        selected.clear();
        selected.set(pickers[0].getValue(), pickers[1].getValue() - 1, pickers[2].getValue(),
                pickers[3].getValue(), pickers[4].getValue(), pickers[5].getValue());
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(selected.getTime(), confirmView);
        }
    }
}
