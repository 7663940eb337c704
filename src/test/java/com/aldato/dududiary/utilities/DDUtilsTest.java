/*
 * Checks the date, size, colour and name helpers of DDUtils with fixed inputs, one group per test,
 * under Robolectric. The application context is used only by the density-dependent size
 * conversion, which takes its density from the test's resource qualifiers.
 */
package com.aldato.dududiary.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class DDUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The birthday and deadline pickers open on the stored date, or stay on today. */
    @Test
    public void aStoredDateMovesTheCalendarAndABadOneLeavesIt() {
        // The calendar starts on a date unlike the stored one, so the asserted 2015, June and 1
        // can only come from the parsed string.
        Calendar calendar = new GregorianCalendar(2020, Calendar.MARCH, 3);
        DDUtils.setCalendarDate(calendar, "2015-06-01", "yyyy-MM-dd");
        assertEquals(2015, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.JUNE, calendar.get(Calendar.MONTH));
        assertEquals(1, calendar.get(Calendar.DAY_OF_MONTH));
        // A null string and then an unparseable one both leave the calendar on 2015-06-01; only
        // the year is checked after them.
        DDUtils.parseDateInto(calendar, null, "yyyy-MM-dd");
        DDUtils.setCalendarFromString(calendar, "not a date", "yyyy-MM-dd");
        assertEquals(2015, calendar.get(Calendar.YEAR));
    }

    @Test
    public void sameDayIsTheCalendarDayNotTwentyFourHours() {
        // The times straddle midnight: 00:10 and 23:50 are 23 h 40 min apart yet on one day, while
        // 23:50 and 00:05 the next day are 15 minutes apart yet on two days, so an elapsed-time
        // test would fail both asserts.
        Date morning = new GregorianCalendar(2016, Calendar.MAY, 1, 0, 10).getTime();
        Date night = new GregorianCalendar(2016, Calendar.MAY, 1, 23, 50).getTime();
        Date nextMorning = new GregorianCalendar(2016, Calendar.MAY, 2, 0, 5).getTime();
        assertTrue(DDUtils.isSameDay(morning, night));
        assertFalse(DDUtils.isSameDay(night, nextMorning));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void sizesScaleWithTheDensityAndRound() {
        assertEquals(26, DDUtils.dpToPx(context, 13f));
        assertEquals(3, DDUtils.dpToPx(context, 1.4f));
    }

    @Test
    public void aColourWithoutAlphaIsMadeOpaque() {
        // A 24-bit value with no alpha byte gets alpha 0xFF; a value already carrying alpha 0x7F
        // comes back unchanged.
        assertEquals(0xFFA5CC28, DDUtils.toColor(0xA5CC28));
        assertEquals(0x7F333333, DDUtils.convertColor(0x7F333333));
    }

    @Test
    public void aFullNameSplitsAfterTheFamilyName() {
        // "张小明" splits into the one-character family name and the rest; a space-padded name is
        // refused, and the eleven-digit number starting with 1 passes while the ten-digit one
        // starting with 2 fails.
        assertEquals("张", DDUtils.getLastName("张小明"));
        assertEquals("小明", DDUtils.getFirstName("张小明"));
        assertFalse(DDUtils.isValidName(" 张 "));
        assertTrue(DDUtils.isValidMobile("13900000000"));
        assertFalse(DDUtils.isValidMobile("2390000000"));
    }
}
