package app.util3;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date, time and duration texts and day arithmetic. The boolean "local" of the format methods
 * picks the phone's time zone (true) or UTC (false). Durations are in milliseconds.
 */
public final class TimeUtils {
    public static final String DATE = "yyyy-MM-dd";
    public static final String TIME = "HH:mm:ss";
    public static final String TIME_LESS_SECOND = "HH:mm";
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private TimeUtils() {
    }

    /** Sleeps, returning early (with the interrupt flag kept) when the thread is interrupted. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- points in time ----

    public static String format(long timeMillis, String pattern, boolean local) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        if (!local) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format.format(new Date(timeMillis));
    }

    public static String formatDate(long timeMillis, boolean local) {
        return format(timeMillis, DATE, local);
    }

    public static String formatTime(long timeMillis, boolean local) {
        return format(timeMillis, TIME, local);
    }

    public static String formatTimeWithoutSeconds(long timeMillis, boolean local) {
        return format(timeMillis, TIME_LESS_SECOND, local);
    }

    public static String formatDateTime(long timeMillis, boolean local) {
        return format(timeMillis, DATE_TIME, local);
    }

    /** The time the text stands for under the format, or 0 when it does not parse. */
    public static long parseTime(String text, SimpleDateFormat format) {
        if (text == null) {
            return 0;
        }
        try {
            synchronized (format) {
                return format.parse(text.trim()).getTime();
            }
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long parseTime(String text, String pattern) {
        return parseTime(text, new SimpleDateFormat(pattern, Locale.ENGLISH));
    }

    /** The phone's current offset from UTC as "+08:00" / "-03:30". */
    public static String getTimeZoneOffsetText() {
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.ENGLISH, "%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }

    // ---- days ----

    /** Local midnight that starts the day of the time. */
    public static long startOfDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** type 0: the first millisecond of the date's day; otherwise its last millisecond. */
    public static Date getStartOrEndOfDay(Date date, int type) {
        long start = startOfDay(date.getTime());
        if (type == 0) {
            return new Date(start);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return new Date(calendar.getTimeInMillis() - 1);
    }

    /** Whether the time falls on today plus dayOffset (0 today, -1 yesterday). */
    public static boolean isSameDay(long timeMillis, int dayOffset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, dayOffset);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        return day.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
    }

    /** Whole days from now until the end time, a started day counting as one; 0 once it is past. */
    public static long daysUntil(long endTimeMillis) {
        long left = endTimeMillis - System.currentTimeMillis();
        if (left <= 0) {
            return 0;
        }
        return (left + DAY_MILLIS - 1) / DAY_MILLIS;
    }

    // ---- durations ----

    /** {hours, minutes} of the duration. */
    public static long[] toHoursMinutes(long durationMillis) {
        long minutes = Math.max(0, durationMillis) / 60000;
        return new long[]{minutes / 60, minutes % 60};
    }

    /** "HH:mm:ss", e.g. 3723000 ms gives "01:02:03". */
    public static String formatDuration(long durationMillis) {
        long seconds = Math.max(0, durationMillis) / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String generateTimeHourMinSec(long durationMillis) {
        return formatDuration(durationMillis);
    }

    /** "mm:ss", with the hours in front ("h:mm:ss") from one hour up. */
    public static String formatMinutesSeconds(long durationMillis) {
        long seconds = Math.max(0, durationMillis) / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The player's progress text: the same as {@link #formatMinutesSeconds(long)}. */
    public static String formatDurationSpaced(long durationMillis) {
        return formatMinutesSeconds(durationMillis);
    }

    /** A clip length as minutes and seconds with quote marks: 83000 ms gives 01'23". */
    public static String formatDurationQuoted(long durationMillis) {
        long seconds = Math.max(0, durationMillis) / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.ENGLISH, "%d:%02d'%02d\"", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.ENGLISH, "%02d'%02d\"", seconds / 60, seconds % 60);
    }

    /** Seconds with hundredths: 12345 ms gives "12.34". */
    public static String formatSecondsCentis(long durationMillis) {
        long millis = Math.max(0, durationMillis);
        return String.format(Locale.ENGLISH, "%d.%02d", millis / 1000, millis % 1000 / 10);
    }

    /** A race or lap time as seconds with hundredths and the unit: 12345 ms gives "12.34s". */
    public static String formatTime(long durationMillis) {
        return formatSecondsCentis(durationMillis) + "s";
    }
}
