/*
 * Formats and parses timestamps with shared static SimpleDateFormat instances, some with fixed
 * patterns and some with patterns read from string resources. Most formatters take epoch
 * milliseconds, while the friendly, smart, Chinese-date and time-of-day methods take unix seconds
 * and multiply by 1000 themselves. The two friendly-time methods turn the age against the current
 * clock into relative labels. They fall back to a date pattern when no label applies.
 */
package com.belrenia.bealinks.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.belrenia.bealinks.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtils {

    /**
     * SimpleDateFormat keeps mutable state, so these shared instances must not be used by two
     * threads at once; each uses the default locale and time zone in effect when the class loads.
     */
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Resource patterns are read through the application when this class is first loaded, so the
     * application must exist by then; a failure here surfaces as ExceptionInInitializerError.
     */
    public static final SimpleDateFormat localizedYearMonthFormat = new SimpleDateFormat(
            AppUtils.getApp().getString(R.string.year_month));
    public static final SimpleDateFormat localizedYearMonthDayFormat = new SimpleDateFormat(
            AppUtils.getApp().getString(R.string.year_month_day));
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat localizedYearMonthDayTimeFormat = new SimpleDateFormat(
            AppUtils.getApp().getString(R.string.year_month_day_time));
    public static final SimpleDateFormat minuteSecondFormat = new SimpleDateFormat("mm:ss");
    public static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    public static SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    public static SimpleDateFormat localizedMonthDayTimeFormat = new SimpleDateFormat(
            AppUtils.getApp().getString(R.string.month_day_time));
    public static SimpleDateFormat localizedMonthDayFormat = new SimpleDateFormat(
            AppUtils.getApp().getString(R.string.month_day));
    private static SimpleDateFormat timeOfDayFormat = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat dateMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Methods with a ts parameter expect milliseconds.
     */
    public static String formatDateMillis(long ts) {
        return dateFormat.format(new Date(ts));
    }

    public static String formatDateTime(long ts) {
        return dateTimeFormat.format(new Date(ts));
    }

    public static String formatYearMonthDayTime(long ts) {
        return localizedYearMonthDayTimeFormat.format(new Date(ts));
    }

    public static String formatYearMonth(long ts) {
        return localizedYearMonthFormat.format(new Date(ts));
    }

    public static String formatYearMonthDay(long ts) {
        return localizedYearMonthDayFormat.format(new Date(ts));
    }

    public static String formatMinuteSecond(long ts) {
        return minuteSecondFormat.format(new Date(ts));
    }

    /**
     * Converts a unix timestamp (seconds) to friendly text:
     * under 10 seconds "just now", up to 60 seconds "N seconds ago",
     * under 30 minutes "N minutes ago", under 24 hours "HH:mm" or "yesterday HH:mm",
     * under 48 hours "yesterday HH:mm" or "the day before yesterday HH:mm",
     * under 72 hours "the day before yesterday HH:mm" when it is that weekday,
     * otherwise "MM-dd HH:mm".
     *
     * @param ctx
     *            上下文
     * @param timestamp
     *            : unix 时间戳
     * @return
     */
    public static String formatFriendlyTime(Context ctx, int timestamp) {
        String dateStr = "";
        // The widening cast comes before the multiply, so seconds times 1000 is computed in long
        // and cannot overflow int.
        Date timeDate = new Date((long) timestamp * 1000);// unix时间戳是10位要转换成毫秒
        Date today = new Date();

        // Age in whole seconds; positive for past times.
        long dif = (today.getTime() / 1000 - (long) timestamp);

        if (dif < 0) {
            // 未来时间
            dateStr = formatYearMonth(((long) timestamp * 1000));
        }
        // Minutes use integer division, so dif 125 gives "2" followed by the minute suffix; from
        // 30 minutes on, a clock time is shown instead.
        if (dif < 10) {
            dateStr = ctx.getString(R.string.friendly_time_just_now);
        } else if (dif <= 60) {
            dateStr = dif + ctx.getString(R.string.friendly_time_before_seconds);
        } else if (dif < 60 * 30) {
            dateStr = dif / 60 + ctx.getString(R.string.friendly_time_before_minute);
        } else if (dif < 60 * 60 * 24) {
            // getDay() is the local weekday, 0 for Sunday to 6 for Saturday. Under 24 hours apart,
            // the same weekday means the same day; now Monday 00:30 with the message Sunday 23:00
            // (dif 1.5 h) gives a gap of 1, so "yesterday 23:00".
            if (today.getDay() - timeDate.getDay() == 0) {
                // 当天 显示具体时分
                dateStr = hourMinuteFormat.format(timeDate);
            } else {
                // 自然天(即0点之前的都当前一天，和“现在”时刻无关的）
                dateStr = ctx.getString(R.string.friendly_time_yesterday) + ' '
                        + hourMinuteFormat.format(timeDate);
            }

        } else if (dif < 60 * 60 * 24 * 2) {
            // Between one and two days, a weekday gap of 1, or -6 when Saturday (6) wraps to
            // Sunday (0), counts as yesterday; any other gap in this range is the day before
            // yesterday.
            if (today.getDay() - timeDate.getDay() == 1) {
                dateStr = ctx.getString(R.string.friendly_time_yesterday) + ' '
                        + hourMinuteFormat.format(timeDate);
            } else if (today.getDay() - timeDate.getDay() == -6) {// 周六到周日
                dateStr = ctx.getString(R.string.friendly_time_yesterday) + ' '
                        + hourMinuteFormat.format(timeDate);
            } else {
                dateStr = ctx.getString(R.string.friendly_time_before_yesterday) + ' '
                        + hourMinuteFormat.format(timeDate);
            }
        } else if (dif < 60 * 60 * 24 * 3) {
            // Between two and three days, only a gap of 2, or -5 across the week wrap such as
            // Saturday (6) to Monday (1), gets a label; other gaps leave dateStr empty.
            if (today.getDay() - timeDate.getDay() == 2) {
                dateStr = ctx.getString(R.string.friendly_time_before_yesterday) + ' '
                        + hourMinuteFormat.format(timeDate);
            } else if (today.getDay() - timeDate.getDay() == -5) {
                dateStr = ctx.getString(R.string.friendly_time_before_yesterday) + ' '
                        + hourMinuteFormat.format(timeDate);
            }
        }
        // Catches every case no branch labelled, including anything three days or older.
        if (TextUtils.isEmpty(dateStr)) {
            dateStr = monthDayTimeFormat.format(timeDate);
        }
        return dateStr;
    }

    /**
     * Converts a unix timestamp (seconds) to friendly text:
     * future times and anything older than 24 hours as "yyyy年MM月dd日",
     * under 10 seconds "just now", up to 60 seconds "N seconds ago",
     * under an hour "N minutes ago", under 24 hours "N hours ago".
     *
     * @param ctx
     * @param timestamp
     *            时间戳
     * @return
     */
    public static String formatFriendlyTimeCompact(Context ctx, int timestamp) {
        String dateStr = "";
        Date timeDate = new Date((long) timestamp * 1000);// unix时间戳是10位要转换成毫秒
        Date today = new Date();

        long dif = (today.getTime() / 1000 - (long) timestamp);

        // Unlike formatFriendlyTime, future times keep the full date.
        if (dif < 0) {
            // 未来时间
            dateStr = chineseDateFormat.format(timeDate);
        } else if (dif < 10) {
            dateStr = ctx.getString(R.string.friendly_time_just_now);
        } else if (dif <= 60) {
            dateStr = dif + ctx.getString(R.string.friendly_time_before_seconds);
        } else if (dif < 60 * 60) {
            dateStr = (dif / 60) + ctx.getString(R.string.friendly_time_before_minute);
        } else if (dif < 60 * 60 * 24) {
            // Whole hours by integer division: dif 7300 gives 7300 / 3600 = 2.
            dateStr = (dif / 3600) + ctx.getString(R.string.friendly_time_before_hour);
        }

        // Reached for ages of a day or more.
        if (TextUtils.isEmpty(dateStr)) {
            dateStr = chineseDateFormat.format(timeDate);
        }
        return dateStr;
    }

    /**
     * 格式化日期
     *
     * @param ts
     * @return eg.:2013年11月29日
     */
    public static String formatChineseDate(long ts) {
        // Takes unix seconds, unlike the millisecond formatters above.
        return chineseDateFormat.format(new Date(ts * 1000));
    }

    /**
     * @param timestamp
     * @return
     */
    public static String formatDateSeconds(long timestamp) {
        return formatDateMillis(timestamp * 1000);
    }

    /**
     * 当前时间的timestamp，秒为单位
     *
     * @return
     */
    public static int currentTimeSeconds() {
        // Truncates the millisecond clock to whole seconds and narrows the result to int.
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static String formatTimeOfDay(long timestamp) {
        String timeOfDay = "";
        try {
            // Any formatting exception is printed and an empty string is returned.
            timeOfDay = timeOfDayFormat.format(new Date(timestamp * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeOfDay;
    }

    /**
     * 与今天同一天时显示 “HH:mm”，否则显示 “yyyy-MM-dd HH:mm”
     *
     * @param timestamp
     * @return
     */
    public static String formatSmartTime(long timestamp) {
        // The same-day test compares the yyyy-MM-dd strings of both instants in the default time
        // zone, so it follows calendar days, not a 24-hour window.
        String ts1 = formatDateSeconds(timestamp);
        String ts2 = formatDateSeconds(System.currentTimeMillis() / 1000);
        boolean sameDay = ts1.compareToIgnoreCase(ts2) == 0;
        if (sameDay) {
            return formatTimeOfDay(timestamp);
        }
        // Converts seconds to milliseconds because formatDateMinute takes milliseconds.
        return formatDateMinute(timestamp * 1000);
    }

    public static String formatDateMinute(long ts) {
        return dateMinuteFormat.format(new Date(ts));
    }

    /**
     * 防止设置未来晚的时间
     *
     * @param textView TextView
     * @param timestamp 时间戳
     * @return 设置的时间戳
     */
    public static long setClampedTime(TextView textView, long timestamp) {
        // A timestamp later than now (in seconds) is replaced by now before display, and the
        // possibly clamped value is returned to the caller.
        long now = System.currentTimeMillis() / 1000;
        if (timestamp > now) {
            timestamp = now;
        }
        textView.setText(formatDateSeconds(timestamp));
        return timestamp;
    }

    /**
     * 今年的时间只显示月日，否则显示年月日
     *
     * @param msgCreation
     * @return
     */
    public static String formatSmartDate(long msgCreation) {
        // Seconds to milliseconds; DateFormat.format accepts the boxed long directly as epoch
        // milliseconds.
        long ltime = msgCreation * 1000;
        Calendar clndr = Calendar.getInstance();
        int curYear = clndr.get(Calendar.YEAR);
        Calendar msgCalendar = Calendar.getInstance();
        msgCalendar.setTime(new Date(ltime));
        int msgYear = msgCalendar.get(Calendar.YEAR);
        // The same calendar year in the default zone shows month and day only.
        if (curYear == msgYear) {
            return localizedMonthDayFormat.format(ltime);
        }
        return localizedYearMonthDayFormat.format(ltime);
    }

    public static Date parseDateTime(String str) {
        Date date = null;
        try {
            // Expects yyyy-MM-dd HH:mm:ss. The parser is lenient by default, so out-of-range
            // fields such as month 13 roll over instead of failing, while unparseable text prints
            // the exception and gives null.
            date = dateTimeFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
