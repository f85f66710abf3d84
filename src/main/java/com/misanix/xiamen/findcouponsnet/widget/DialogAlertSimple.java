/*
 * Single-button notice dialog built from dialog_alert_simple; the caller sets the message, button
 * text, listener and cancel behaviour, and can block the back key so the dialog stays until the
 * button is pressed.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;

/**
 * 单按钮提示弹窗。点按钮先关闭弹窗，再通知监听。
 */
public class DialogAlertSimple extends Dialog implements View.OnClickListener {
    /**
     * When false, onBackPressed ignores the back key; cancelling by touching outside is controlled
     * separately by setTouchOutsideCancelable.
     */
    private boolean isBackEnable = true;
    private TextView messageTv;
    private TextView button;
    private OnWindowAlertListener listener;

    public interface OnWindowAlertListener {
        void onButtonClick();
    }

    public DialogAlertSimple(Context context) {
        super(context, R.style.DialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_simple, null);
        messageTv = (TextView) view.findViewById(R.id.alert_message);
        button = (TextView) view.findViewById(R.id.alert_button);
        button.setOnClickListener(this);
        setContentView(view);
    }

    public void setCustomMessage(String message) {
        messageTv.setText(message);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setTouchOutsideCancelable(boolean outsideCancelable) {
        setCanceledOnTouchOutside(outsideCancelable);
    }

    public void setBackEnable(boolean isBackEnable) {
        this.isBackEnable = isBackEnable;
    }

    public void setWindowListener(OnWindowAlertListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) listener.onButtonClick();
    }

    @Override
    public void onBackPressed() {
        // Dialog's default back handling is what cancels the dialog, so skipping it keeps the
        // dialog open and the listener is not called.
        if (isBackEnable) super.onBackPressed();
    }
}
