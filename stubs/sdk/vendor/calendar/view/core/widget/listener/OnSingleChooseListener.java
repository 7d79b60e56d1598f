package vendor.calendar.view.core.widget.listener;

import android.view.View;

import vendor.calendar.view.core.widget.bean.CalendarDay;

/** Stand-in: a day cell was tapped. */
public interface OnSingleChooseListener {
    void onSingleChoose(View view, CalendarDay date);
}
