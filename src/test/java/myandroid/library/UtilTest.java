/*
 * Tests the helpers through their static methods under Robolectric, which supplies the application
 * context that the cookie calls need. The cookie test expects no cookie for its URL when it
 * starts. The weekday test compares the result with clock readings taken just before and after the
 * call.
 */
package myandroid.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import myandroid.library.util.CookieHelper;
import myandroid.library.util.DateHelper;
import myandroid.library.util.StringHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CookieHelper's web view cookies, DateHelper and StringHelper. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private static final String URL = "http://shop.test/";

    @Test
    public void webViewCookieIsSetReadAndRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        // A URL with no cookie reads as an empty string, not null.
        assertEquals("", CookieHelper.getWebViewRequestUrlCookie(context, URL));
        CookieHelper.setWebViewRequestUrlCookie(context, URL, "Website=abc");
        // An empty value does not overwrite the cookie just set, because the next assertion still
        // expects Website=abc.
        CookieHelper.setWebViewRequestUrlCookie(context, URL, "");
        assertEquals("Website=abc", CookieHelper.getWebViewRequestUrlCookie(context, URL));
        CookieHelper.RemoveCookie(context);
        assertEquals("", CookieHelper.getWebViewRequestUrlCookie(context, URL));
    }

    @Test
    public void datesParseAndFormatAsYearMonthDay() {
        Date date = DateHelper.toDate("2024-03-05");
        assertEquals("2024-03-05", DateHelper.getFormatDate(date));
        assertEquals("2024-03-05", DateHelper.getFormatDate("2024-03-05"));
        // The string form accepts a trailing time of day and keeps only the date. Any other
        // layout, including a time that is not digits, gives an empty string, while toDate gives
        // null.
        assertEquals("2024-03-05", DateHelper.getFormatDate("2024-03-05 23:59:59"));
        assertEquals("", DateHelper.getFormatDate("05/03/2024"));
        assertEquals("", DateHelper.getFormatDate("2024-03-05 noon"));
        assertNull(DateHelper.toDate("not a date"));
    }

    @Test
    public void preDateShiftsGivenDateByUnit() {
        Date leapDay = new GregorianCalendar(2024, Calendar.FEBRUARY, 29).getTime();
        // Adding a year to 29 February gives 28 February 2025, since 2025 has no such day. Going
        // back a month keeps the 29th.
        assertEquals("2025-02-28", DateHelper.getPreDate(leapDay, "y", 1));
        assertEquals("2024-01-29", DateHelper.getPreDate(leapDay, "M", -1));
        assertEquals("2024-03-01", DateHelper.getPreDate(leapDay, "d", 1));
        assertEquals("2024-02-28", DateHelper.getPreDate(leapDay, "d", -1));
        Date lateEvening = new GregorianCalendar(2024, Calendar.DECEMBER, 31, 23, 0).getTime();
        // From 23:00 on 31 December, two hours forward crosses into the new year, while twenty
        // hours back stays on the same day at 03:00.
        assertEquals("2025-01-01", DateHelper.getPreDate(lateEvening, "H", 2));
        assertEquals("2024-12-31", DateHelper.getPreDate(lateEvening, "H", -20));
        // An unknown unit leaves the date unchanged, but an empty unit gives null.
        assertEquals("2024-02-29", DateHelper.getPreDate(leapDay, "x", 5));
        assertNull(DateHelper.getPreDate(leapDay, "", 1));
    }

    @Test
    public void currentWeekTimeNamesTodaysWeekdayAndHalfOfDay() {
        String days = "天一二三四五六";
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes days,
        // whose first character is taken for Sunday. Reading the day both before and after the
        // call lets the test pass if midnight in GMT+8 falls in between.
        int before = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.DAY_OF_WEEK);
        String text = DateHelper.getCurrentWeekTime();
        int after = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.DAY_OF_WEEK);
        // Two spaces separate the weekday from the half of day. The hour runs from 0 to 11, and
        // the minute may lack a leading zero, so both 9:05 and 9:5 match.
        assertTrue(text, text.matches("星期[天一二三四五六]  (上午|下午)([0-9]|1[01]):[0-5]?[0-9]"));
        char day = text.charAt(2);
        assertTrue(text, day == days.charAt(before - 1) || day == days.charAt(after - 1));
    }

    @Test
    public void spacesAreTrimmedAtHeadTailOrBoth() {
        assertEquals("a b  ", StringHelper.headRemoveSpace("  a b  "));
        assertEquals("  a b", StringHelper.tailRemoveSpace("  a b  "));
        assertEquals("a b", StringHelper.removeSpace("  a b  "));
        assertEquals("", StringHelper.removeSpace("   "));
        // Only spaces are trimmed, so a leading tab stays.
        assertEquals("\ta", StringHelper.headRemoveSpace("\ta"));
    }

    @Test
    public void cutShortensOnlyPastSixteenCharacters() {
        String seventeen = "abcdefghijklmnopq";
        String sixteen = "abcdefghijklmnop";
        assertEquals("abcdefghij...", StringHelper.cut(seventeen, 10, "..."));
        assertEquals("abcdefghij", StringHelper.cut(seventeen, 10, ""));
        assertEquals("abcdefghij", StringHelper.cut(seventeen, 10));
        // Sixteen characters come back whole even though that is over the limit of ten, because
        // cutting starts only above sixteen, as the seventeen-character cases show.
        assertEquals(sixteen, StringHelper.cut(sixteen, 10, "..."));
        assertEquals(sixteen, StringHelper.cut(sixteen, 10));
    }
}
