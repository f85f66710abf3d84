/*
 * Centers a full-width update prompt. Its title, version line and notes are filled through the
 * setters, and its two buttons report the user's choice to an optional listener and then close the
 * prompt. Callers can make the prompt mandatory. setBackEnable(false) makes onBackPressed ignore
 * the back key, and setTouchOutsideCancelable(false) stops outside touches from closing it, which
 * leaves the two buttons as the only way out.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;

/**
 * 版本更新弹窗: the new version's title, number and notes, with "update" and "not now".
 */
public class DialogUpdate extends Dialog implements View.OnClickListener {
    /**
     * Starts as true, so back closes the prompt like any dialog until setBackEnable(false) is
     * called.
     */
    private boolean isBackEnable = true;
    private TextView versionTitle;
    private TextView versionName;
    private TextView customMessage;
    private OnWindowUpdateListener listener;

    public DialogUpdate(Context context) {
        super(context, R.style.DialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        versionTitle = (TextView) view.findViewById(R.id.update_title);
        versionName = (TextView) view.findViewById(R.id.update_version);
        customMessage = (TextView) view.findViewById(R.id.update_message);
        view.findViewById(R.id.update_confirm).setOnClickListener(this);
        view.findViewById(R.id.update_cancel).setOnClickListener(this);
        setContentView(view);
        Window window = getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    public void setWindowListener(OnWindowUpdateListener listener) {
        this.listener = listener;
    }

    public void setVersionTitle(String title) {
        versionTitle.setText(title);
    }

    public void setVersionName(String name) {
        // Adds the label and a V in front of the name, so "2.1" shows as 最新版本：V2.1. Callers pass
        // the bare version number.
        versionName.setText("最新版本：V" + name);
    }

    public void setCustomMessage(String message) {
        customMessage.setText(message);
    }

    public void setTouchOutsideCancelable(boolean outsideCancelable) {
        setCanceledOnTouchOutside(outsideCancelable);
    }

    public void setBackEnable(boolean isBackEnable) {
        this.isBackEnable = isBackEnable;
    }

    @Override
    public void onBackPressed() {
        // When disabled, the key press is swallowed: neither cancel nor dismiss runs.
        if (isBackEnable) super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_confirm:
                // The listener runs before dismiss, so it acts while the prompt is still showing.
                if (listener != null) {
                    listener.onUpdateClick();
                }
                dismiss();
                break;
            case R.id.update_cancel:
                if (listener != null) {
                    listener.onNotUpdateClick();
                }
                dismiss();
                break;
        }
    }

    public interface OnWindowUpdateListener {
        void onUpdateClick();

        void onNotUpdateClick();
    }
}
