/*
 * Builds a centered dialog from one layout with confirm, cancel and content text views, and widens
 * it to 78% of the screen width each time it is shown. Clicks are routed by type. With type 5 the
 * dialog handles both buttons itself: cancel just closes it, and confirm opens LoginActivity from
 * mContext and then closes it. With any other type, confirm reports 1 and cancel reports 2 to the
 * DialogSureListenner, and the dialog then closes. In that case a listener must be set before any
 * click, because onClick calls it directly.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.activity.LoginActivity;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;

/**
 * 自定义选择对话框，有确定与取消选项
 */
public class SeleteDialog extends Dialog implements View.OnClickListener {

    private TextView  sure,cansel,content;
    private Context mContext;
    private String strContent;
    /**
     * 5 selects the built-in login handling. The one-argument constructor leaves this at 0 and
     * mContext null.
     */
    private int type;

    public String getStrContent() {
        return strContent;
    }

    /**
     * Stores the text and shows it in the content view. getStrContent returns only text set here,
     * not text passed to setSurContent.
     */
    public void setStrContent(String strContent) {
        this.strContent = strContent;
        if(content!=null){
            content.setText(strContent);
        }
    }

    /**
     * Labels change only when both are non-null; if either is null, neither button changes.
     */
    public void setSurContent(String cansel,String sure){
        if(cansel!=null&&sure!=null){
            this.sure.setText(sure);
            this.cansel.setText(cansel);
        }
    }
    /**
     * Nothing changes unless all three are non-null, and the content text is not stored in
     * strContent.
     */
    public void setSurContent(String cansel,String sure,String strContent){
        if(cansel!=null&&sure!=null&&strContent!=null){
            this.sure.setText(sure);
            this.cansel.setText(cansel);
            this.content.setText(strContent);
        }
    }
    /**
     * Same all-or-nothing rule, but the content takes styled text.
     */
    public void setSurContent(String cansel,String sure,SpannableStringBuilder builder){
        if(cansel!=null&&sure!=null&&builder!=null){
            this.sure.setText(sure);
            this.cansel.setText(cansel);
            this.content.setText(builder);
        }
    }

    public SeleteDialog(Context context) {
        super(context, R.style.MyDialog);
        this.setDialogView(context);
    }
    /**
     * Only this constructor records mContext, which type 5 casts to Activity to launch login.
     */
    public SeleteDialog(Context context,int type) {
        super(context, R.style.MyDialog);
        this.setDialogView(context);
        this.mContext=context;
        this.type=type;
    }


    private void setDialogView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_selecte_layout, null);

        sure = (TextView) view.findViewById(R.id.sure);
        cansel = (TextView) view.findViewById(R.id.cansel);
        content = (TextView) view.findViewById(R.id.content);
        sure.setOnClickListener(this);
        cansel.setOnClickListener(this);

        // At creation the window is full width with zero decor padding and the R.color.alph
        // background; show later narrows the width.
        setCanceledOnTouchOutside(true);
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setBackgroundDrawableResource(R.color.alph);

        win.setAttributes(lp);
        super.setContentView(view);
    }


    @Override
    public void show() {
        super.show();
        //获取对话框所在的窗体
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参值
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // For example, a 1080 px wide screen gives (int)(1080 * 0.78) = 842 px, since 842.4 is
        // truncated.
        lp.width = (int) (screenWidth * 0.78);
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        // After closing, the window alpha is reset to fully opaque.
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }

    private DialogSureListenner mDialogSureListener;


    public interface DialogSureListenner {
        void onButtonClick(int state);
    }

    public DialogSureListenner getmDialogSureListener() {
        return mDialogSureListener;
    }

    public void setmDialogSureListener(DialogSureListenner mDialogSureListener) {
        this.mDialogSureListener = mDialogSureListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cansel:
                if(type==5){
                    this.dismiss();
                    return;
                }
                // 2 means cancel; after the break, the dismiss at the end of the method closes the
                // dialog.
                mDialogSureListener.onButtonClick(2);
                break;
            case R.id.sure:
                if(type==5){
                    IntentUtil.getInstance().jumpOther(( Activity)mContext, LoginActivity.class, false);
                    this.dismiss();
                    return;
                }
                // 1 means confirm, followed by the same dismiss.
                mDialogSureListener.onButtonClick(1);
                break;
        }
        this.dismiss();
    }
}
