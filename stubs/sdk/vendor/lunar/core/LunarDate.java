package vendor.lunar.core;

import com.nlf.calendar.Lunar;

import java.util.Date;

/** Stand-in for the vendored lunar date: hands on to cn.6tail:lunar. */
public final class LunarDate {
    private final Lunar lunar;

    private LunarDate(Lunar lunar) {
        this.lunar = lunar;
    }

    public static LunarDate fromDate(Date date) {
        return new LunarDate(Lunar.fromDate(date));
    }

    /** The lunar year's stem-branch, e.g. 甲辰. */
    public String getYear() {
        return lunar.getYearInGanZhi();
    }

    /** The day's stem-branch, e.g. 戊寅. */
    public String getDay() {
        return lunar.getDayInGanZhi();
    }

    /** The lunar year's zodiac animal, e.g. 龙. */
    public String getZodiac() {
        return lunar.getYearShengXiao();
    }
}
