package vendor.calendar.view.core.widget.utils;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

/** Stand-in for the vendored lunar helper: hands on to cn.6tail:lunar. */
public final class LunarUtil {
    private LunarUtil() {
    }

    /** The lunar month and day names of a solar date, e.g. {"二月", "初六"} ("闰" before a leap month). */
    public static String[] getLunarDate(int year, int month, int day) {
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        return new String[]{lunar.getMonthInChinese() + "月", lunar.getDayInChinese()};
    }
}
