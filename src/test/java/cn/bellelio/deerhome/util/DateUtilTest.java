/*
 * Checks that getSimpleDate keeps the date part of a timestamp and gives an empty string for text
 * it cannot parse.
 */
package cn.bellelio.deerhome.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void listDatesKeepTheDayAndDropTheTime() {
        assertEquals("2026-12-01", DateUtil.getSimpleDate("2026-12-01 10:30:00"));
        assertEquals("", DateUtil.getSimpleDate("yesterday"));
    }
}
