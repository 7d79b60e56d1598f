/*
 * Scientific calculator page: it is wired like the basic page, with six key rows that add
 * functions, brackets, √, x² and π.
 */
package app.ui.tabs;

import com.wx.weather.lucky.R;

/**
 * 描述：科学计算器：基础按键加 sin cos tan（角度制）、ln、log、√、x²、π 与括号
 */
public final class ScienceFragment extends CalcPageFragment {

    /**
     * Every row has five keys except the last, whose three keys share the row's width.
     */
    public static final String[] KEYS = {"sin cos tan ln log", "( ) √ x² π", "7 8 9 C ⌫",
            "4 5 6 × ÷", "1 2 3 + −", "0 . ="};

    @Override
    public int setLayoutResId() {
        return R.layout.fr_science;
    }

    @Override
    public void initView() {
        bind(R.id.tv_science_expr, R.id.tv_science_result, R.id.ll_science_keys, KEYS);
    }
}
