/*
 * Checks the util helpers that the screens rely on: money formatting with two decimals and
 * thousands separators, date parsing and formatting, the first-day-of-month calculation, and the
 * phone and password patterns. It runs under Robolectric, so the helpers see Android classes.
 */
package cn.tellazo.www.tudigong_partner.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    @Test
    public void moneyIsShownWithTwoDecimalsAndSeparators() {
        // 12.50 + 3.25 is exactly 15.75 in binary floating point, so the two-decimal format is
        // tested without any rounding.
        assertEquals("15.75", ParseUtil.df.format(12.50 + 3.25));
        assertEquals("3.00", ParseUtil.df.format(3));
        assertEquals("1,234,567.50", SubUtil.formatTosepara(1234567.5));
        // deleteZero turns "03" into the int 3, dropping the leading zero.
        assertEquals(3, SubUtil.deleteZero("03"));
    }

    @Test
    public void datesRoundTripAndMonthsStartOnTheFirst() {
        long millis = TimeTowUtils.string2Millis("2026-03-15 08:30:00", TimeTowUtils.DEFAULT_FORMAT_KANKAN_9);
        assertEquals("2026年03月", TimeTowUtils.millis2String(millis, TimeTowUtils.DEFAULT_FORMAT_KANKAN_8));

        Calendar first = Calendar.getInstance();
        // getFirstDayOfMonth returns seconds, hence the *1000L. Its result must be 1 March at
        // 00:00 in the default time zone. Calendar months count from 0, so March is 2.
        first.setTimeInMillis(TimeTowUtils.getFirstDayOfMonth(new java.util.Date(millis)) * 1000L);
        assertEquals(1, first.get(Calendar.DAY_OF_MONTH));
        assertEquals(2, first.get(Calendar.MONTH));
        assertEquals(0, first.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void phoneAndPasswordRules() {
        assertTrue(MatcherUtil.CheckPhone("13800000001").matches());
        // Ten digits fail; the valid number has eleven.
        assertFalse(MatcherUtil.CheckPhone("1380000000").matches());
        assertTrue(MatcherUtil.CheckPassword("abc123").matches());
        // Letters alone fail while letters plus digits pass, so the pattern requires both.
        assertFalse(MatcherUtil.CheckPassword("abcdef").matches());
    }
}
