/*
 * Builds a bottom-anchored, full-width share sheet around an editable text field. setShareContent
 * fills the field, and every button press reads it back. initView wires the copy, four platform
 * and cancel buttons to the one onClick. onClick closes the sheet first and then, if
 * setWindowListener supplied a listener, passes the field's current text to the callback that
 * matches the pressed id. The cancel button, like any unmatched id, only closes the sheet.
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
import android.widget.EditText;

import com.misanix.xiamen.findcouponsnet.R;

/**
 * The detail page's share dialog: the share text, which the user may edit, a button that copies
 * it, and the four platforms that the share card's image goes to. Each choice hands the text as it
 * stands to the listener and closes the dialog.
 */
public class DialogDetailShare extends Dialog implements View.OnClickListener {
    private Context context;
    private EditText shareContentEt;
    /**
     * Optional: while null, every button still closes the sheet, but nothing is reported.
     */
    private OnShareClickListener listener;

    public DialogDetailShare(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_detail_share, null);
        shareContentEt = (EditText) view.findViewById(R.id.share_content);
        view.findViewById(R.id.share_copy).setOnClickListener(this);
        view.findViewById(R.id.share_moment).setOnClickListener(this);
        view.findViewById(R.id.share_wechat).setOnClickListener(this);
        view.findViewById(R.id.share_qzone).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_cancel).setOnClickListener(this);
        setContentView(view);
        Window window = getWindow();
        if (null != window) {
            // A fully transparent background replaces the window's default one, so only the
            // inflated layout is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            // MATCH_PARENT width with WRAP_CONTENT height makes the sheet span the screen and be
            // as tall as its content. The changed attributes only apply once they are written back
            // with setAttributes.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    /**
     * Replaces the field's whole text, including any edits the user already made.
     */
    public void setShareContent(String shareContent) {
        shareContentEt.setText(shareContent);
    }

    public void setWindowListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The text is read before dismiss, so the callback gets exactly what the field holds at
        // the press, which is an empty string if the user cleared it.
        String text = shareContentEt.getText().toString();
        dismiss();
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.share_copy:
                listener.onCopyText(text);
                break;
            case R.id.share_moment:
                listener.onShareMoment(text);
                break;
            case R.id.share_wechat:
                listener.onShareWechat(text);
                break;
            case R.id.share_qzone:
                listener.onShareQzone(text);
                break;
            case R.id.share_qq:
                listener.onShareQQ(text);
                break;
            default:
                break;
        }
    }

    public interface OnShareClickListener {
        void onCopyText(String text);

        void onShareMoment(String text);

        void onShareWechat(String text);

        void onShareQzone(String text);

        void onShareQQ(String text);
    }
}
