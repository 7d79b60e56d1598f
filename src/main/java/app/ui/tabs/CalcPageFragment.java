package app.ui.tabs;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wx.weather.lucky.R;
import com.wx.weather.lucky.ui.base.HCBaseFragment;

/**
 * 描述：计算页公共部分：表达式/结果显示与按键网格
 * <p>
 * Keys are TextViews made in code, one row per key-list entry (keys split by spaces); each shows
 * its key text, which is also what {@link #press(String)} receives. Evaluation is {@link Calculator}.
 */
public abstract class CalcPageFragment extends HCBaseFragment implements View.OnClickListener {

    /** Keys that open a bracket when pressed: "sin" appends "sin(". */
    private static final String[] FUNCTIONS = {"sin", "cos", "tan", "ln", "log", "√"};

    public TextView tvExpr;
    public TextView tvResult;

    @Override
    public void initData() {
        // 空实现
    }

    /** Finds the display views in this page's layout and builds its key rows. */
    protected final void bind(int exprId, int resultId, int keysId, String[] rows) {
        View root = getView();
        tvExpr = root.findViewById(exprId);
        tvResult = root.findViewById(resultId);
        LinearLayout keys = root.findViewById(keysId);
        int margin = (int) getResources().getDisplayMetrics().density;
        for (String row : rows) {
            LinearLayout line = new LinearLayout(requireContext());
            keys.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            for (String key : row.split(" ")) {
                TextView tv = new TextView(requireContext());
                tv.setText(key);
                tv.setTextSize(20);
                tv.setGravity(Gravity.CENTER);
                boolean equals = key.equals("=");
                tv.setTextColor(equals ? Color.WHITE : getResources().getColor(R.color.home_text_color));
                tv.setBackgroundColor(getResources().getColor(equals ? R.color.home_green_color : R.color.calc_key_color));
                tv.setOnClickListener(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                lp.setMargins(margin, margin, margin, margin);
                line.addView(tv, lp);
            }
        }
    }

    @Override
    public void onClick(View view) {
        press(((TextView) view).getText().toString());
    }

    /** Handles one key: C clears, ⌫ deletes the last entry, = shows the result or the error text. */
    public void press(String key) {
        String expr = tvExpr.getText().toString();
        switch (key) {
            case "C":
                expr = "";
                tvResult.setText("");
                break;
            case "⌫":
                expr = deleteLast(expr);
                break;
            case "=":
                if (expr.isEmpty()) return;
                String result = Calculator.calculate(expr);
                tvResult.setText(result != null ? result : getString(R.string.calc_error));
                return;
            case "x²":
                // Squares the number or bracket before it.
                expr += "²";
                break;
            default:
                expr += isFunction(key) ? key + "(" : key;
        }
        tvExpr.setText(expr);
    }

    private static boolean isFunction(String key) {
        for (String f : FUNCTIONS) {
            if (f.equals(key)) return true;
        }
        return false;
    }

    /** Removes a whole "sin(" style entry, otherwise one character. */
    private static String deleteLast(String expr) {
        for (String f : FUNCTIONS) {
            if (expr.endsWith(f + "(")) return expr.substring(0, expr.length() - f.length() - 1);
        }
        return expr.isEmpty() ? expr : expr.substring(0, expr.length() - 1);
    }
}
