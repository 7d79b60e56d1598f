/*
 * An immutable holder for one star sign's display data. StarTools builds one per sign, and after
 * that it is only read through its getters. The ratings are floats so that half steps such as 3.5
 * can be kept.
 */
package com.wx.weather.lucky.ui.calendar;

/** A star sign: icon, name, date range, four ratings (0-5) and a short text. */
public class StarBean {
    private final Integer id;
    private final String name;
    private final String time;
    /**
     * Each rating uses the same scale, so a 3.5 here and a 3.5 in loveLevel mean the same level.
     */
    private final float sunLevel;
    private final float moeyLevel;
    private final float loveLevel;
    private final float workLevel;
    private final String content;

    /**
     * Arguments follow the field order. StarTools passes the four ratings as overall, money, love
     * and work, which land in sunLevel, moeyLevel, loveLevel and workLevel.
     */
    public StarBean(Integer id, String name, String time, float sunLevel, float moeyLevel, float loveLevel,
                    float workLevel, String content) {
        this.id = id;
        this.name = name;
        this.time = time;
        this.sunLevel = sunLevel;
        this.moeyLevel = moeyLevel;
        this.loveLevel = loveLevel;
        this.workLevel = workLevel;
        this.content = content;
    }

    /** The icon's drawable id. */
    public Integer isId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public float getSunLevel() {
        return sunLevel;
    }

    public float getMoeyLevel() {
        return moeyLevel;
    }

    public float getLoveLevel() {
        return loveLevel;
    }

    public float getWorkLevel() {
        return workLevel;
    }

    public String getContent() {
        return content;
    }
}
