/*
 * Lazily created singleton that reads app settings from the WTMmkvUtil key-value store on each
 * call and holds no values of its own.
 */
package app.ui.tabs;

import com.wx.weather.lucky.util.WTMmkvUtil;

/**
 * 描述：应用设置键值对管理工具类
 */
public class SettingsStore {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile SettingsStore instance;

    public static SettingsStore getInstance() {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore();
                }
            }
        }
        return instance;
    }

    public boolean isVoiceEnabled() {
        return WTMmkvUtil.getBooleanNew("voice");
    }

    public boolean isScienceEnabled() {
        return WTMmkvUtil.getBoolean("science");
    }

    public int getPoint() {
        return WTMmkvUtil.getInt("point", 0);
    }

    public boolean isVibrationEnabled() {
        return WTMmkvUtil.getBooleanNew("vibration");
    }

}
