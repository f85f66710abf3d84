/*
 * Shows a promotional dialog with a countdown: one item as a full card with image, title, prices
 * and a coupon button, or several items as a vertical list. setData picks the layout and fills the
 * views; show starts an 11-second BaoKuanTimer whose ticks redraw the countdown and whose finish
 * closes the dialog. A tap on the card, its button or a list row logs a click event, hands the
 * bean to the OnWindowBaoKuanListener and dismisses. Detaching from the window cancels the timer.
 * setData with a non-empty list must run before show, since each tick writes to mainTimer, which
 * only the two init methods assign.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.BaoKuanAdapter;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.ScreenUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.ArrayList;

public class DialogBaoKuan extends Dialog implements View.OnClickListener, BaoKuanAdapter.OnItemClickListener {
    private Context context;
    /**
     * Starts true, so the back key closes the dialog until setBackEnable(false) is called; this is
     * separate from the outside-touch setting.
     */
    private boolean isBackEnable = true;
    private LinearLayout mainLayout;
    private TextView mainTimer;
    private TextView mainButton;
    private ImageView mainImage;
    private ImageView mainCancel;
    private TextView mainTitle;
    private TextView quanHouJia;
    private TextView taoBaoJia;
     private RecyclerView recyclerView;
     private BaoKuanAdapter adapter;
     /**
      * Assigned only by the single-item layout; in list mode the tapped row's bean is passed to
      * the listener instead.
      */
     private SelfDataBeanV2 selfDataBeanV2;
     private OnWindowBaoKuanListener listener;
     /**
      * Replaced with a new instance on every show, so each showing counts down from the full
      * length.
      */
     private BaoKuanTimer timer;

    public DialogBaoKuan(Context context) {

        super(context, R.style.DialogStyle);
        this.context = context;
    }

    /**
     * A null or empty list returns without setting any content view; exactly one element gets the
     * card layout, two or more get the list.
     */
    public void setData(ArrayList<SelfDataBeanV2> list) {
        if (list == null || list.size() == 0) return;
        if(list.size()==1){
            initSingleView(list.get(0));
        }else{
            initMultipleView(context,list);
        }
    }

    private void initSingleView(SelfDataBeanV2 bean) {
        selfDataBeanV2=bean;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bao_kuan_single, null);
        mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
        mainTimer = (TextView) view.findViewById(R.id.bao_kuan_timer);
        mainImage = (ImageView) view.findViewById(R.id.bao_kuan_image);
        mainTitle = (TextView) view.findViewById(R.id.bao_kuan_title);
        quanHouJia = (TextView) view.findViewById(R.id.bao_kuan_quan_hou_jia);
        taoBaoJia = (TextView) view.findViewById(R.id.bao_kuan_tao_bao_jia);
        // Strikes through the original price so it reads as the pre-discount figure beside the
        // discounted one.
        taoBaoJia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mainButton = (TextView) view.findViewById(R.id.bao_kuan_button);
        mainCancel = (ImageView) view.findViewById(R.id.bao_kuan_cancel);
        mainLayout.setOnClickListener(this);
        mainButton.setOnClickListener(this);
        mainCancel.setOnClickListener(this);
        // Makes the image a square as wide as the screen minus the x200 dimension, e.g. a 1080 px
        // screen and a 200 px dimension give an 880 × 880 image.
        int width = (int) (ScreenUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.x200));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        mainImage.setLayoutParams(params);
        setContentView(view);
        Window window = getWindow();
        if (null != window) {
            // Runs after setContentView, so the window exists; a zero-colour background is fully
            // transparent and only the layout's own shape shows, centred at full width.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        ImageUtil.showImage(context, bean.getImageUrl(), mainImage);
        mainTitle.setText(bean.getTitle());
        quanHouJia.setText(StringUtil.getFormatPrice(bean.getDiscountPrice()));
        taoBaoJia.setText("淘宝价 ¥" + StringUtil.getFormatPrice(bean.getOriginalPrice()));
        // The int cast truncates the coupon amount, so 5.9 appears as 5.
        mainButton.setText("立即领" + (int) bean.getCouponPrice() + "元券");
    }

    private void initMultipleView(Context context, ArrayList<SelfDataBeanV2> list) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bao_kuan_multiple, null);
        mainTimer = (TextView) view.findViewById(R.id.bao_kuan_timer);
        mainCancel = (ImageView) view.findViewById(R.id.bao_kuan_cancel);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        adapter = new BaoKuanAdapter(context, list);
        adapter.setListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        mainCancel.setOnClickListener(this);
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

    public void setWindowListener(OnWindowBaoKuanListener listener) {
        this.listener = listener;
    }

     public void setTouchOutsideCancelable(boolean OutsideCancelable) {
        setCanceledOnTouchOutside(OutsideCancelable);
    }

    public void setBackEnable(boolean isBackEnable) {
        this.isBackEnable= isBackEnable;
    }

    @Override
    public void OnBaoKuanItemClick(final int position, SelfDataBeanV2 bean) {
        // Row positions are zero-based; concatenating "2" with position+1 gives "21" for the first
        // row and "23" for the third, while the single-card tap logs "11".
        EventUtil.addEvent(context,"home_click_popup","位置","2"+(position+1));
        if (listener != null) {
            listener.onItemClick(bean);
        }
        dismiss();
    }

    @Override
    public void show() {
        // 11000 ms with 1000 ms ticks; the listener is created before super.show so the first tick
        // lands on a dialog that is about to be visible.
        timer = new BaoKuanTimer(11000,1000);
        timer.start();
        super.show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closed early, or gone with its activity: the countdown ends with the window.
        timer.cancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_layout:
            case R.id.bao_kuan_button:
                EventUtil.addEvent(context,"home_click_popup","位置","11");
                if (listener != null) {
                    listener.onItemClick(selfDataBeanV2);
                }
                dismiss();
                break;
            case R.id.bao_kuan_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With back disabled, the key press is swallowed and the dialog stays until the timer, a
        // tap or the cancel icon closes it.
        if (isBackEnable) super.onBackPressed();
    }

    public class BaoKuanTimer extends CountDownTimer {
        public BaoKuanTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            dismiss();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateTimer(millisUntilFinished);
        }
    }

    private void updateTimer(long millisUntilFinished) {
        // Integer division floors the remaining time, e.g. 8500 ms gives 8 and 999 ms gives 0.
        int second = (int) (millisUntilFinished / 1000);
        mainTimer.setText(second + "");
        // The colour changes every two seconds; a value of 11 or more matches no branch, so the
        // text keeps its current colour.
        if (second >= 9 && second <= 10) {
            mainTimer.setTextColor(Color.parseColor("#D3AD46"));
        } else if (second >= 7 && second <= 8) {
            mainTimer.setTextColor(Color.parseColor("#F8B03F"));
        } else if (second >= 5 && second <= 6) {
            mainTimer.setTextColor(Color.parseColor("#FB8C42"));
        } else if (second >= 3 && second <= 4) {
            mainTimer.setTextColor(Color.parseColor("#FA6633"));
        } else if (second >= 1 && second <= 2) {
            mainTimer.setTextColor(Color.parseColor("#F64B1D"));
        } else if (second == 0) {
            mainTimer.setTextColor(Color.parseColor("#FC2929"));
        }
    }

    /**
     * Receives the bean that was tapped, from either the single card or a list row; the dialog
     * dismisses itself right after the call.
     */
    public interface OnWindowBaoKuanListener {
        void onItemClick(SelfDataBeanV2 bean);
    }

}
