package lib.tools.core.base.config;

import com.wx.weather.lucky.util.WTMmkvUtil;

/**
 * The personalised-recommendation switch, kept across starts.
 */
public class ACKK {
    private static final String KEY_CHECKED = "personalised_recommendation";
    private static final ACKK instance = new ACKK();

    public static ACKK getInstance() {
        return instance;
    }

    public boolean isChecked() {
        return WTMmkvUtil.getBooleanNew(KEY_CHECKED);
    }

    public void setChecked(boolean checked) {
        WTMmkvUtil.set(KEY_CHECKED, checked);
    }
}
