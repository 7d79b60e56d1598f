package vendor.calendar.view.core.widget.listener;

/** Stand-in: a month page was shown; date is {year, month}. */
public interface OnPagerChangeListener {
    void onPagerChanged(int position, int[] date);
}
