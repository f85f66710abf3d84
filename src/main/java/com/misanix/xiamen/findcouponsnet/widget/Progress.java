/*
 * Keeps at most one modal progress dialog in a static field. show closes and forgets any previous
 * dialog before creating the next one, and each dismiss variant closes and clears it. The result
 * variants also show the message as a toast and then hand the closed dialog to an optional
 * listener.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.misanix.xiamen.findcouponsnet.R;

/**
 * 请求中的模态进度框，同一时间只显示一个
 */
public class Progress extends Dialog {

    /**
     * Null whenever no dialog is current. dismiss clears it even if the dialog was already hidden.
     */
    private static Progress progress;

    public interface OnProgressDismissListener {
        void onProgressDismiss(Progress progress);
    }

    private Progress(Context context, String msg) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dialog_progress);
        ((TextView) findViewById(R.id.progress_message)).setText(msg);
        setCanceledOnTouchOutside(false);
    }

    public static void show(Context context, String msg) {
        dismiss(context);
        progress = new Progress(context, msg);
        progress.show();
    }

    public static void dismiss(Context context) {
        if (progress != null) {
            if (progress.isShowing()) {
                progress.dismiss();
            }
            progress = null;
        }
    }

    /**
     * 关闭进度框并提示结果
     */
    public static void dismiss(Context context, boolean success, String msg) {
        dismiss(context, success, msg, null);
    }

    /**
     * 关闭进度框、提示结果，然后通知 listener
     */
    public static void dismiss(Context context, boolean success, String msg, OnProgressDismissListener listener) {
        // Captured before dismiss clears the field, so the listener receives the dialog just
        // closed, or null if none was current.
        Progress current = progress;
        dismiss(context);
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        if (listener != null) {
            listener.onProgressDismiss(current);
        }
    }
}
