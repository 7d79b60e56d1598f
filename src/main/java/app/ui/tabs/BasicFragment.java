/*
 * Basic calculator page: it fills its own layout's expression and result views and builds its key
 * grid from KEYS through the shared page base.
 */
package app.ui.tabs;

import com.wx.weather.lucky.R;

/**
 * 描述：基础计算器：数字、小数点、+ − × ÷、=、清除(C)、删除(⌫)
 */
public final class BasicFragment extends CalcPageFragment {

    /**
     * Each string is one key row, split on spaces, so "0 =" gives two keys that each take half the
     * row.
     */
    public static final String[] KEYS = {"C ⌫ ÷ ×", "7 8 9 −", "4 5 6 +", "1 2 3 .", "0 ="};

    @Override
    public int setLayoutResId() {
        return R.layout.fr_basic;
    }

    @Override
    public void initView() {
        bind(R.id.tv_basic_expr, R.id.tv_basic_result, R.id.ll_basic_keys, KEYS);
    }
}
