/*
 * A cancelable two-button confirmation dialog: onCreate inflates dialog_confirm, lets the back key
 * or an outside touch dismiss it, then wires both buttons to this class's onClick. The negative
 * button only dismisses, while the positive button first runs the ClickCallback, if one was set,
 * and then dismisses.
 */
package app.ui.tabs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wx.weather.lucky.R;

/**
 * 描述：确认弹窗
 */
public final class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Optional; when it is null the positive button still dismisses the dialog.
     */
    public ClickCallback callback;

    public ConfirmDialog(Activity activity) {
        super(activity, R.style.ConfirmDialogStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        bindClickListeners();
    }

    public final void bindClickListeners() {
        TextView tvNegative = findViewById(R.id.tv_negative);
        tvNegative.setOnClickListener(this);
        TextView tvPositive = findViewById(R.id.tv_positive);
        tvPositive.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A null view maps to a null id, so neither branch below matches and the click is ignored.
        Integer viewId = view != null ? view.getId() : null;
        if (viewId == null || viewId != R.id.tv_negative) {
            if (viewId != null && viewId == R.id.tv_positive) {
                if (callback != null) {
                    callback.onClick();
                }
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    public final void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    /**
     * 描述：点击回调
     */
    public interface ClickCallback {
        void onClick();
    }

}
