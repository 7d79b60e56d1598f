package vendor.calendar.view.core.widget.utils;

import java.util.Calendar;

/** Stand-in for the vendored calendar's date helper. */
public final class CalendarUtil {
    private CalendarUtil() {
    }

    /** Today as {year, month (1-12), day}. */
    public static int[] getToday() {
        Calendar c = Calendar.getInstance();
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }
}
