/*
 * Resolves the colorAccent attribute from the given context's theme into a color int, falling back
 * to the colorAccent resource color when the theme yields none.
 */
package app.ui.tabs;

import android.content.Context;
import android.content.res.TypedArray;

import com.huawei.hms.ads.fat.R;

/**
 * 描述：主题颜色辅助工具类
 */
public final class ThemeColorHelper {

    /**
     * Shared stateless instance; the class keeps no other fields.
     */
    public static final ThemeColorHelper instance = new ThemeColorHelper();

    public final int getAccentColor(Context context) {
        // 定义需要解析的属性
        int[] attrs = {R.attr.colorAccent};
        // 获取TypedArray对象，包含解析后的主题属性值
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);
        // 获取属性值，如果属性未定义或未从主题中获取到，则使用默认色
        int color = ta.getColor(0, context.getResources().getColor(R.color.colorAccent));
        // 释放TypedArray对象
        ta.recycle();
        return color;
    }

}
