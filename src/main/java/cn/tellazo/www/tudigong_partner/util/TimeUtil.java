package cn.tellazo.www.tudigong_partner.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 处理时间的工具类
 */

public class TimeUtil {
    /**
     * 线程安全的SimpleDateFormat
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        // Runs on the first get() in each thread, so every thread formats and parses with its own
        // SimpleDateFormat, which cannot be shared safely between threads.
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * Index 0 is Monday and index 6 is Sunday, matching dayForWeek's 1 to 7 value minus one.
     */
    public static String[] weeks = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * 根据时间戳获取对应星期（周一 ~ 周日）和日期（MM-dd），以换行分隔
     * <p>
     * pTime :毫秒时间戳
     */
    public static String dayForWeek(String pTime) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Throws NumberFormatException if pTime is not a whole number. The result has the form
        // "yyyy-MM-dd", so sd.substring(5) below keeps "MM-dd".
        String sd = sdf.format(new Date(Long.parseLong(pTime))); // 时间戳转换成时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(format.parse(sd));
        int dayForWeek;
//          日(SUNDAY)  一(MONDAY)    二 (TUESDAY)   三(WEDNESDAY) 四 (THURSDAY) 五(FRIDAY) 六(SATURDAY)
//           1                2         3            4                  5              6         7
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }
        return weeks[dayForWeek - 1] + "\n" + sd.substring(5);
    }

    /**
     * 根据时间戳显示出一个时间，如：2018-03-20 12:32:57
     */
    public static String getDateYMDHMS(long timestamp) {
        Date date = new Date(timestamp);
        return dateFormater.get().format(date);
    }

    /**
     * 获取当前年月，如：2018年03月
     */
    public static String getCurMonth() {
        Date nowDate = new Date();
        String date = dateFormater.get().format(nowDate).toString();
        // Characters 0-4 of the formatted string hold the year and 5-7 the month, so "2018-03-20
        // 12:32:57" gives "2018年03月".
        return date.substring(0, 4) + "年" + date.substring(5, 7) + "月";
    }

    /**
     * 能计算当月1号到现在的 秒
     *
     * @throws ParseException
     */
    public static long[] getFirstDay() throws ParseException {
        Date date = new Date();
        // Keeps "yyyy-MM" of the current time and appends day 01 at midnight, so parsing it gives
        // the start of this month.
        String firstDay = dateFormater.get().format(date).toString().substring(0, 7) + "-01 00:00:00";
        Date firstDate = dateFormater.get().parse(firstDay);
        long firstTime = firstDate.getTime() / 1000;
        long nowTime = date.getTime() / 1000;
        return new long[]{firstTime, nowTime};
    }

    /**
     * 提供一个年份，能计算当前年的第一天和最后一天
     *
     * @throws ParseException
     */
    public static long[] getAllMonth(String year) throws ParseException {
        // The end bound is the year's last whole second, so the {start, end} range is inclusive;
        // dividing by 1000 below drops the milliseconds.
        String startMonth = year + "-01-01 00:00:00";
        String endMonth = year + "-12-31 23:59:59";
        Date startDate = dateFormater.get().parse(startMonth);
        Date endDate = dateFormater.get().parse(endMonth);
        long startTime = startDate.getTime() / 1000;
        long endTime = endDate.getTime() / 1000;
        return new long[]{startTime, endTime};
    }

    /**
     * 提供一个年份+月份，能计算当前年的当月1号和最后一天
     *
     * @throws ParseException
     */
    public static long[] getAllDay(String year, String month) throws ParseException {
        String startMonth = year + "-" + month + "-01 00:00:00";
        Date startDate = dateFormater.get().parse(startMonth);
        // 按当月实际天数取最后一天
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        // getActualMaximum gives the month's real length, e.g. 29 for 2020-02 and 31 for 2018-03,
        // so the end bound is 23:59:59 on that last day.
        String endMonth = year + "-" + month + "-" + calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + " 23:59:59";
        Date endDate = dateFormater.get().parse(endMonth);
        long startTime = startDate.getTime() / 1000;
        long endTime = endDate.getTime() / 1000;
        return new long[]{startTime, endTime};
    }



    /**
     * 提供年份+月份+日期，能计算当天的开始和结束时间
     *
     * @throws ParseException
     */
    public static long[] getDay(String year, String month, String day) throws ParseException {
        String startMonth = year + "-" + month + "-" + day + " 00:00:00";
        String endMonth = year + "-" + month + "-" + day + " 23:59:59";
        Date startDate = dateFormater.get().parse(startMonth);
        Date endDate = dateFormater.get().parse(endMonth);
        long startTime = startDate.getTime() / 1000;
        long endTime = endDate.getTime() / 1000;
        return new long[]{startTime, endTime};
    }

    /**
     * 根据给定的字符串日期和日期格式，转换成时间戳
     *
     * @param dateString  时间字符串
     * @param pattern     时间格式
     */
    public static long getStringToDate(String dateString, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        // Starts as the current time, so if parsing fails the stack trace is printed and the
        // current time in milliseconds is returned instead of an exception.
        Date date = new Date();
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }


}
