package cn.tellazo.www.tudigong_partner.widget.date_picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A bottom dialog with year, month and day wheels between a start and an end date. Confirming
 * hands the chosen year, month and day to the listener as strings, month and day with two digits
 * ("2019", "03", "05"). Optional entries:
 * - allMonth: the month wheel starts with "全部" (the whole year; the day is then "全部" too);
 * - allDay: the day wheel starts with "全部" (the whole month);
 * - onlyAllDay: the day is always "全部";
 * - hasDay false: no day wheel is shown (the day given is still the one kept by the picker);
 * - chooseCycleDay: only weekly cycle days (DateUtils) can be chosen.
 * allMonth and allDay are on unless turned off.
 */
public class DatePicker {
    public static final String ALL = "全部";

    private final Activity activity;
    private boolean canceledOnTouchOutside = true;
    private boolean useWeight;
    private int topPadding;
    private int startYear = 1970, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    private int selectedYear, selectedMonth, selectedDay;
    private boolean hasDay = true;
    private boolean onlyAllDay;
    private boolean allMonth = true;
    private boolean allDay = true;
    private boolean chooseCycleDay;
    private OnYearMonthDayPickListener onDatePickListener;

    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;
    private String[] years;
    private String[] months;
    private String[] days;

    public DatePicker(Activity activity) {
        this.activity = activity;
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * true shares the width equally between the wheels.
     */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    /**
     * Space above the wheels, in pixels.
     */
    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    /**
     * The date the wheels show first; outside the range or not choosable, the nearest choosable
     * date before it (or the first one) is shown.
     */
    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setHasDay(boolean hasDay) {
        this.hasDay = hasDay;
    }

    public void setOnlyAllDay(boolean onlyAllDay) {
        this.onlyAllDay = onlyAllDay;
    }

    public void setAllMonth(boolean allMonth) {
        this.allMonth = allMonth;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public void setChooseCycleDay(boolean chooseCycleDay) {
        this.chooseCycleDay = chooseCycleDay;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = barText("取消");
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView confirm = barText("确定");
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            selectedYear = Integer.parseInt(years[yearWheel.getValue()]);
            String month = months[monthWheel.getValue()];
            String day = days[dayWheel.getValue()];
            if (!ALL.equals(month)) {
                selectedMonth = Integer.parseInt(month);
            }
            if (!ALL.equals(day)) {
                selectedDay = Integer.parseInt(day);
            }
            if (onDatePickListener != null) {
                onDatePickListener.onDatePicked(years[yearWheel.getValue()], month, day);
            }
        });
        bar.addView(cancel);
        bar.addView(new TextView(activity), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(0, topPadding, 0, 0);
        yearWheel = addWheel(wheels, "年");
        monthWheel = addWheel(wheels, "月");
        dayWheel = new NumberPicker(activity);
        if (hasDay) {
            addWheel(wheels, dayWheel, "日");
        }
        root.addView(wheels);

        List<String> yearList = new ArrayList<>();
        for (int year = startYear; year <= endYear; year++) {
            yearList.add(String.valueOf(year));
        }
        years = yearList.toArray(new String[0]);
        fill(yearWheel, years, String.valueOf(selectedYear));
        months = monthsOf(Integer.parseInt(years[yearWheel.getValue()]));
        fill(monthWheel, months, pad(selectedMonth));
        days = daysOf(Integer.parseInt(years[yearWheel.getValue()]), months[monthWheel.getValue()]);
        fill(dayWheel, days, pad(selectedDay));
        yearWheel.setOnValueChangedListener((picker, oldValue, newValue) -> {
            String month = months[monthWheel.getValue()];
            months = monthsOf(Integer.parseInt(years[newValue]));
            fill(monthWheel, months, month);
            refreshDays();
        });
        monthWheel.setOnValueChangedListener((picker, oldValue, newValue) -> refreshDays());

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private void refreshDays() {
        String day = days[dayWheel.getValue()];
        days = daysOf(Integer.parseInt(years[yearWheel.getValue()]), months[monthWheel.getValue()]);
        fill(dayWheel, days, day);
    }

    /**
     * The months of the year inside the range, after "全部" if allMonth is on.
     */
    private String[] monthsOf(int year) {
        List<String> list = new ArrayList<>();
        if (allMonth) {
            list.add(ALL);
        }
        int first = year == startYear ? startMonth : 1;
        int last = year == endYear ? endMonth : 12;
        for (int month = first; month <= last; month++) {
            list.add(pad(month));
        }
        return list.toArray(new String[0]);
    }

    /**
     * The choosable days of the month inside the range, after "全部" if allDay is on; just "全部"
     * for a whole year or with onlyAllDay. If cycle days are asked for but none falls in the range,
     * every day of it is offered.
     */
    private String[] daysOf(int year, String month) {
        List<String> list = new ArrayList<>();
        if (ALL.equals(month) || onlyAllDay) {
            list.add(ALL);
            return list.toArray(new String[0]);
        }
        if (allDay) {
            list.add(ALL);
        }
        int monthValue = Integer.parseInt(month);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, monthValue - 1, 1);
        int first = year == startYear && monthValue == startMonth ? startDay : 1;
        int last = Math.min(calendar.getActualMaximum(Calendar.DAY_OF_MONTH),
                year == endYear && monthValue == endMonth ? endDay : 31);
        List<String> plain = new ArrayList<>();
        List<String> cycle = new ArrayList<>();
        for (int day = first; day <= last; day++) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
            plain.add(pad(day));
            if (DateUtils.isCycleDay(calendar)) {
                cycle.add(pad(day));
            }
        }
        list.addAll(chooseCycleDay && !cycle.isEmpty() ? cycle : plain);
        return list.toArray(new String[0]);
    }

    /**
     * Puts the values on the wheel and selects wanted, or else the last number below it, or else
     * the first value.
     */
    private static void fill(NumberPicker wheel, String[] values, String wanted) {
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(wanted)) {
                index = i;
                break;
            }
            if (!ALL.equals(values[i]) && !ALL.equals(wanted)
                    && Integer.parseInt(values[i]) < Integer.parseInt(wanted)) {
                index = i;
            }
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(index);
        wheel.setWrapSelectorWheel(false);
    }

    private NumberPicker addWheel(LinearLayout wheels, String label) {
        NumberPicker wheel = new NumberPicker(activity);
        addWheel(wheels, wheel, label);
        return wheel;
    }

    private void addWheel(LinearLayout wheels, NumberPicker wheel, String label) {
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel, useWeight
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(activity);
        text.setText(label);
        text.setTextColor(0xFF333333);
        wheels.addView(text);
    }

    private TextView barText(String text) {
        TextView view = new TextView(activity);
        int padding = ConvertUtils.toPx(activity, 15);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setTextColor(0xFFF2A33A);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }

    private static String pad(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }
}
