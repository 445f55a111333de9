package cn.tellazo.www.tudigong_partner.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers by pattern; month ranges come from TimeUtil.
 */
public class TimeTowUtils {
    /** A teacher's term dates, shown as "start-end". */
    public static final String DEFAULT_FORMAT_KANKAN_1 = "yyyy.MM.dd";
    /** The cut-off date of a week target. */
    public static final String DEFAULT_FORMAT_KANKAN_5 = "yyyy-MM-dd";
    /** end_time of a team member's month target, as the server sends it. */
    public static final String DEFAULT_FORMAT_KANKAN_6 = "yyyy-MM-dd HH:mm:ss";
    /** A month as shown on the target and report screens. */
    public static final String DEFAULT_FORMAT_KANKAN_8 = "yyyy年MM月";
    /** end_time of a month target, as the server sends it. */
    public static final String DEFAULT_FORMAT_KANKAN_9 = "yyyy-MM-dd HH:mm:ss";
    /** The receiving_time day sent to the sales report. */
    public static final String DEFAULT_FORMAT_KANKAN_10 = "yyyy-MM-dd";

    public static String millis2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Throws IllegalArgumentException when the time does not fit the pattern, so callers keep what
     * they showed before.
     */
    public static long string2Millis(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static long date2Millis(Date date) {
        return date.getTime();
    }

    /**
     * The 1st of the current month at 00:00, in seconds.
     */
    public static long getFirstDayOfMonth() {
        return getFirstDayOfMonth(new Date());
    }

    /**
     * The 1st of the date's month at 00:00, in seconds.
     */
    public static long getFirstDayOfMonth(Date date) {
        try {
            return TimeUtil.getAllDay(millis2String(date.getTime(), "yyyy"), millis2String(date.getTime(), "MM"))[0];
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
