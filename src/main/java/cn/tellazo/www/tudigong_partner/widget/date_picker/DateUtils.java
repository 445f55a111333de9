package cn.tellazo.www.tudigong_partner.widget.date_picker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Cycle (delivery) dates. A partner of user type "1" works in weekly cycles that end on
 * CYCLE_DAY_OF_WEEK, the day the cycle's goods arrive; only those days are cycle days. A partner
 * of type "2" works "T1" (T+1): what is ordered one day arrives the next, so every day is a
 * cycle day.
 */
public class DateUtils {
    /**
     * The last day of a weekly cycle (weeks run Monday to Sunday).
     */
    public static final int CYCLE_DAY_OF_WEEK = Calendar.SUNDAY;

    /**
     * The latest weekly cycle day up to today, as yyyy-MM-dd: today if it is one, else the one
     * before it. For example on Wednesday 2019-03-06 it is Sunday 2019-03-03.
     */
    public static String getLastedCycleDate() {
        Calendar day = Calendar.getInstance();
        while (!isCycleDay(day)) {
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return format(day);
    }

    /**
     * The latest T1 cycle date, which is today, as yyyy-MM-dd.
     */
    public static String getLastedCycleT1Date() {
        return format(Calendar.getInstance());
    }

    /**
     * Whether the day is a weekly cycle day.
     */
    static boolean isCycleDay(Calendar day) {
        return day.get(Calendar.DAY_OF_WEEK) == CYCLE_DAY_OF_WEEK;
    }

    private static String format(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }
}
