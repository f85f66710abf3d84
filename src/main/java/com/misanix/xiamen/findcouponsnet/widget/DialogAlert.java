/*
 * Builds a two-button confirm dialog from the dialog_alert layout: the constructor inflates it,
 * finds the title, message and button views and registers itself as their click handler, and
 * callers set texts, colours and a listener before show. The button setters return this, so calls
 * can be chained.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;

/**
 * 确认弹窗：标题、提示语和左右两个按钮。点任一按钮先关闭弹窗，再通知监听。
 */
public class DialogAlert extends Dialog implements View.OnClickListener {
    /**
     * Kept for resolving colour resources in the colour setters.
     */
    private Context context;
    private TextView titleTv;
    private TextView messageTv;
    private TextView leftBtn;
    private TextView rightBtn;
    private OnWindowAlertListener listener;

    public interface OnWindowAlertListener {
        void onLeftButtonClick();

        void onRightButtonClick();
    }

    public DialogAlert(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        titleTv = (TextView) view.findViewById(R.id.alert_title);
        messageTv = (TextView) view.findViewById(R.id.alert_message);
        leftBtn = (TextView) view.findViewById(R.id.alert_left_button);
        rightBtn = (TextView) view.findViewById(R.id.alert_right_button);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        setContentView(view);
    }

    public void setTitleVisible(boolean visible) {
        // GONE also frees the title's space, unlike INVISIBLE.
        titleTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }

    public DialogAlert setLeftButtonText(String text) {
        leftBtn.setText(text);
        return this;
    }

    public DialogAlert setRightButtonText(String text) {
        rightBtn.setText(text);
        return this;
    }

    public DialogAlert setLeftButtonTextColor(int colorRes) {
        // colorRes is a colour resource id, not a colour value; an ARGB int here fails the
        // resource lookup.
        leftBtn.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

    public DialogAlert setRightButtonTextColor(int colorRes) {
        rightBtn.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

    public void setWindowListener(OnWindowAlertListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first lets the listener open another dialog or close the page; without a
        // listener a click only closes the dialog.
        dismiss();
        if (listener == null) return;
        switch (v.getId()) {
            case R.id.alert_left_button:
                listener.onLeftButtonClick();
                break;
            case R.id.alert_right_button:
                listener.onRightButtonClick();
                break;
        }
    }
}
