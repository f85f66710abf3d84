/*
 * Shows a one-button dialog from dialog_upgrade_agent in the shared dialog style. Pressing the
 * button is the only action it handles.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.misanix.xiamen.findcouponsnet.R;

/**
 * 代理申请提交成功的弹窗。点按钮先关闭弹窗，再通知监听。
 */
public class DialogUpgradeAgent extends Dialog implements View.OnClickListener {
    private OnWindowAlertListener listener;

    public interface OnWindowAlertListener {
        void onButtonClick();
    }

    public DialogUpgradeAgent(Context context) {
        super(context, R.style.DialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade_agent, null);
        view.findViewById(R.id.upgrade_button).setOnClickListener(this);
        setContentView(view);
    }

    public void setWindowListener(OnWindowAlertListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The button is the only view with a click handler, so no id check is needed. Setting a
        // listener is optional.
        dismiss();
        if (listener != null) listener.onButtonClick();
    }
}
