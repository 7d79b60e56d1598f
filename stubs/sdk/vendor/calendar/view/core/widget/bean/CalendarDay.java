package vendor.calendar.view.core.widget.bean;

/** Stand-in for the vendored calendar's day: the date as {year, month, day}. */
public class CalendarDay {
    private final int[] date;

    public CalendarDay(int year, int month, int day) {
        date = new int[]{year, month, day};
    }

    public int[] getDate() {
        return date;
    }
}
