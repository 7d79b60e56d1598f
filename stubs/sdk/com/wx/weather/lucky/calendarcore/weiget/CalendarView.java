package com.wx.weather.lucky.calendarcore.weiget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import vendor.calendar.view.core.widget.bean.CalendarDay;
import vendor.calendar.view.core.widget.listener.OnPagerChangeListener;
import vendor.calendar.view.core.widget.listener.OnSingleChooseListener;
import vendor.calendar.view.core.widget.utils.CalendarUtil;

/**
 * Stand-in for the vendored month calendar (a pager of months in the original). Shows one month as
 * rows of day cells under a weekday header (Sunday first), the selected day marked. A tapped day is
 * reported through onSingleChoose; a horizontal swipe, nextMonth() or lastMonth() pages. Like a pager,
 * every change of the shown month (also through setDate/toToday) reports onPagerChanged(position,
 * {year, month}), position being months since January 1900: it grows forward and shrinks backward.
 */
public class CalendarView extends LinearLayout {
    private int year;
    private int month;
    private int[] selected;
    private final TextView[] dayViews = new TextView[32];
    private final LinearLayout grid;
    private final GestureDetector detector;
    private OnPagerChangeListener pagerListener;
    private OnSingleChooseListener chooseListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        selected = CalendarUtil.getToday();
        year = selected[0];
        month = selected[1];
        LinearLayout header = new LinearLayout(context);
        for (String week : "日一二三四五六".split("")) {
            header.addView(cell(week));
        }
        addView(header);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX < 0) {
                    nextMonth();
                } else {
                    lastMonth();
                }
                return true;
            }
        });
        refresh();
    }

    /** The month to show, as "year.month"; takes effect on refresh(). */
    public void setMonthTitle(String yearMonth) {
        String[] parts = yearMonth.split("\\.");
        year = Integer.parseInt(parts[0]);
        month = Integer.parseInt(parts[1]);
    }

    /** The selected day, as "year.month.day"; takes effect on refresh(). */
    public void setSelectedDate(String date) {
        String[] parts = date.split("\\.");
        selected = new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
    }

    /** Redraws the shown month. */
    public void refresh() {
        grid.removeAllViews();
        java.util.Arrays.fill(dayViews, null);
        Calendar first = new GregorianCalendar(year, month - 1, 1);
        int offset = first.get(Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int i = 0; i < (offset + days + 6) / 7 * 7; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            final int day = i - offset + 1;
            TextView view = cell(day >= 1 && day <= days ? String.valueOf(day) : "");
            row.addView(view);
            if (day < 1 || day > days) {
                continue;
            }
            dayViews[day] = view;
            if (selected[0] == year && selected[1] == month && selected[2] == day) {
                view.setSelected(true);
                view.setBackgroundColor(0xFF2E9E5B);
                view.setTextColor(Color.WHITE);
            }
            view.setOnClickListener(v -> {
                if (chooseListener != null) {
                    chooseListener.onSingleChoose(v, new CalendarDay(year, month, day));
                }
            });
        }
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        pagerListener = listener;
    }

    public void setOnSingleChooseListener(OnSingleChooseListener listener) {
        chooseListener = listener;
    }

    /** Selects today and shows its month. */
    public void toToday() {
        int[] today = CalendarUtil.getToday();
        setDate(today[0], today[1], today[2]);
    }

    /** Selects the day and shows its month. */
    public void setDate(int year, int month, int day) {
        selected = new int[]{year, month, day};
        showMonth(year, month);
    }

    /** Pages one month forward. */
    public void nextMonth() {
        showMonth(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1);
    }

    /** Pages one month back. */
    public void lastMonth() {
        showMonth(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
    }

    /** The shown month as {year, month}. */
    public int[] getShownMonth() {
        return new int[]{year, month};
    }

    /** The selected day as {year, month, day}. */
    public int[] getSelectedDate() {
        return selected.clone();
    }

    /** The cell of a day of the shown month, or null. */
    public TextView getDayView(int day) {
        return day >= 1 && day <= 31 ? dayViews[day] : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void showMonth(int newYear, int newMonth) {
        boolean changed = newYear != year || newMonth != month;
        year = newYear;
        month = newMonth;
        refresh();
        if (changed && pagerListener != null) {
            pagerListener.onPagerChanged((year - 1900) * 12 + month - 1, new int[]{year, month});
        }
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        view.setLayoutParams(new LayoutParams(0, height, 1f));
        return view;
    }
}
