/*
 * Static helpers that format and parse dates for display: weekday names and dates offset from
 * today, half-hour slot labels, ages from birth dates, values for laying out the current month,
 * and message timestamps. All of them work in the device's default time zone through the shared
 * SimpleDateFormat fields. Each method that uses the static calendar field first reassigns it with
 * Calendar.getInstance(), so no value carries over between calls.
 */
package cn.bellelio.deerhome.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat monthFormat = new SimpleDateFormat("MM-dd HH:mm");
    public static SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat xmlFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    public static SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
    public static Calendar calendar;

    public static String getDayOfWeek(int afterNum) {

        calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String weekNum = "";
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so modulo 7 maps Saturday to 0.
        // For example, Wednesday (4) plus 2 gives 6, the Friday label. A negative sum matches no
        // case and returns the empty string.
        int afterDayOfWeek = (afterNum + dayOfWeek) % 7;
        switch (afterDayOfWeek) {
            case 0:
                weekNum = "星期六";
                break;
            case 1:
                weekNum = "星期天";
                break;
            case 2:
                weekNum = "星期一";
                break;
            case 3:
                weekNum = "星期二";
                break;
            case 4:
                weekNum = "星期三";
                break;
            case 5:
                weekNum = "星期四";
                break;
            case 6:
                weekNum = "星期五";
                break;
        }
        return weekNum;
    }

    public static String getDayInfo(int afterNum) {

        calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, afterNum);
        Log.i("000", dayFormat.format(calendar.getTime()));
        return dayFormat.format(calendar.getTime());

    }

    public static String getTodayInfo() {

        calendar = Calendar.getInstance();
        return dayFormat.format(calendar.getTime());
    }

    public static String getHoursInfo(int afterTime) {

        int h;
        int m;
        // Slots are half hours counted from 10:00: afterTime 3 gives h = 11 and m = 30, so
        // "11:30:00", and afterTime 0 gives "10:00:00". The m == 0 branch is there because m would
        // otherwise print as a single 0.
        h = 10 + (afterTime / 2);

        m = 0 + (afterTime % 2) * 30;

        String time;
        if (m == 0) {
            time = h + ":" + "00:00";
        } else {
            time = h + ":" + m + ":00";
        }
        Log.i("000", time);
        return time;
    }

    public static String getHoursName(int afterTime) {

        int h;
        int m;
        // This uses the same slot arithmetic without seconds, so afterTime 3 gives "11:30".
        h = 10 + (afterTime / 2);

        m = 0 + (afterTime % 2) * 30;
        String time;
        if (m == 0) {
            time = h + ":" + "00";
        } else {
            time = h + ":" + m;
        }
        Log.i("000", time);
        return time;
    }

    public static Date getDateTime(String time){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // The result is null when the text does not match "yyyy-MM-dd HH:mm:ss", so callers
            // have to check it.
            date = dateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    public static String getSimpleDate(String  time) {
        String timeStr = "";
        try {
            // Parsing and then reformatting keeps only the date part, because parse ignores text
            // after a matched prefix. A value with a trailing time comes back as plain yyyy-MM-dd,
            // a one-digit month or day gains a leading zero, and a failed parse returns the empty
            // string.
            Date date = dayFormat.parse(time);
            timeStr = dayFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    public static int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();

        if (cal.before(birthDay)) {
            return 0;
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        // The age starts as the difference in years and loses one if this year's birthday has not
        // come yet. Today on day 10 of month 3 with a birthday on day 15 of month 3 lowers it by
        // one, while the same day or any later month keeps it.
        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }

        return age;
    }


    public static String getAge(String strBirthDay) throws Exception {
        Date birthDay = dayFormat.parse( strBirthDay);
        return getAge(birthDay)+"岁";
    }

    public static int getCurrentMonthLastDay() {
        calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        // roll changes only the day field, so stepping back from day 1 wraps to the last day of
        // the same month rather than the previous month; a 30-day month yields 30.
        calendar.roll(Calendar.DATE, -1);
        int days = calendar.get(Calendar.DATE);
        Log.i("000","当月天数" + days);

       return days;
    }

    public static int getFirstDayOfMonth() {
        calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE,1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static String getDayofMonth(int index) {
        calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE,1);
        // Unlike roll, add carries into the next month, so an index past the month's length
        // returns a date in the following month; index 0 gives the 1st.
        calendar.add(Calendar.DATE,index);
        Log.i("000", dayFormat.format(calendar.getTime()));

        return dayFormat.format(calendar.getTime());
    }

    public static String getMessageTime(long time) {
        String times;
        Date date = new Date(time);
        //1 当天时间
        if (isToday(time)) {
            times = hourFormat.format(date);
        }
        //2 当月时间
        else if (isCurrentMonth(time)) {
            times = yearFormat.format(date);
        }
        //3 更早时间
        else  {
            times = yearFormat.format(date);
        }

        return times;
    }

    public static boolean isToday(long time) {
        Date date = new Date(time);
        String param = dayFormat.format(date);
        String now = dayFormat.format(new Date());
        return param.equals(now);
    }

    public static boolean isCurrentMonth(long time) {

        Date date = new Date(time);
        String param = month.format(date);
        String now = month.format(new Date());
        return param.equals(now);

    }

    public static Date xmlTimeToData(String xmlTime) {
        Date date = null;
        try {
            date = xmlFormat.parse(xmlTime);
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that fails to parse falls back to the current time instead of null. The quoted
            // 'Z' matches a literal letter, so the time is read in the default time zone.
            date = new Date();
        }
        return date;
    }
}
