/*
 * Shows a bottom-anchored, full-width sheet with four share targets and a cancel button, and
 * touching outside it closes it. Every button closes the sheet in onClick. The four target ids
 * then call the matching no-argument method of the listener, while cancel matches no case and only
 * closes the sheet. No text travels with the callbacks, so the listener must already hold whatever
 * is to be shared.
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

import com.misanix.xiamen.findcouponsnet.R;

/**
 * 分享弹窗：底部四个平台（朋友圈、微信、QQ空间、QQ），点选后交给监听者分享
 */
public class DialogShare extends Dialog implements View.OnClickListener {
    private Context context;
    private OnShareClickListener listener;

    public DialogShare(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        view.findViewById(R.id.share_moment).setOnClickListener(this);
        view.findViewById(R.id.share_wechat).setOnClickListener(this);
        view.findViewById(R.id.share_qzone).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_cancel).setOnClickListener(this);
        setContentView(view);
        // An outside touch closes the sheet without any listener call.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    /**
     * Must be called before any target button is pressed, because onClick calls the listener
     * without checking it.
     */
    public void setWindowListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dismissing comes first, so the sheet is already closing when the listener starts its
        // share work.
        dismiss();
        switch (view.getId()) {
            case R.id.share_moment:
                listener.onShareMoment();
                break;
            case R.id.share_wechat:
                listener.onShareWechat();
                break;
            case R.id.share_qzone:
                listener.onShareQzone();
                break;
            case R.id.share_qq:
                listener.onShareQQ();
                break;
        }
    }

    public interface OnShareClickListener {
        void onShareMoment();

        void onShareWechat();

        void onShareQzone();

        void onShareQQ();
    }
}
