/*
 * Builds a two-option sort menu as a focusable popup about three-sevenths of the screen wide. A
 * tap on either option reports position 1 or 2 to the OnItemClickListener, highlights that option
 * with setViewState and closes the popup. Releasing a touch above the menu content also closes it.
 * setViewState is public, so a caller can set the highlighted option before showing the popup.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.utils.ScreenUtil;

public class WindowSort extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View menuView;
    private LinearLayout layout1;
    private TextView text1;
    private ImageView image1;
    private LinearLayout layout2;
    private TextView text2;
    private ImageView image2;
    private LinearLayout rootLayout;
    private OnItemClickListener listener;


    public interface OnItemClickListener {
        void onPositionClick(int position);
    }

    public WindowSort(Context context) {
        super(context);
        this.context = context;
        menuView = LayoutInflater.from(context).inflate(R.layout.window_sort, null);
        layout1 = (LinearLayout) menuView.findViewById(R.id.layout1);
        text1 = (TextView) menuView.findViewById(R.id.text1);
        image1 = (ImageView) menuView.findViewById(R.id.image1);
        layout2 = (LinearLayout) menuView.findViewById(R.id.layout2);
        text2 = (TextView) menuView.findViewById(R.id.text2);
        image2 = (ImageView) menuView.findViewById(R.id.image2);
        rootLayout = (LinearLayout) menuView.findViewById(R.id.root_layout);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        this.setContentView(menuView);
        // Divides before multiplying, so the result is floored twice, e.g. 1080 / 7 = 154, then ×
        // 3 = 462.
        this.setWidth(ScreenUtil.getScreenWidth(context) / 7 * 3);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events such as back while it is open.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.WindowAnim);
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

        // dismiss when the touch is released above the menu content
        menuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // getTop is measured in menuView's own coordinates, the same space as event.getY,
                // so y < height means the release happened in the area above root_layout.
                int height = menuView.findViewById(R.id.root_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                // Returns true for every event so the touch is consumed here; the child option
                // layouts still receive their own clicks.
                return true;
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout1:
                // The listener is told before the highlight changes and the popup closes, and it
                // is skipped when none is set.
                if (listener != null) listener.onPositionClick(1);
                setViewState(1);
                dismiss();
                break;
            case R.id.layout2:
                if (listener != null) listener.onPositionClick(2);
                setViewState(2);
                dismiss();
                break;
        }
    }

    /**
     * Only 1 and 2 are handled: the chosen text turns red and shows its icon while the other goes
     * dark and hides its icon; any other value leaves the views unchanged.
     */
    public void setViewState(int position) {
        switch (position) {
            case 1:
                text1.setTextColor(context.getResources().getColor(R.color.red));
                text2.setTextColor(context.getResources().getColor(R.color.text_dark));
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.GONE);
                break;
            case 2:
                text1.setTextColor(context.getResources().getColor(R.color.text_dark));
                text2.setTextColor(context.getResources().getColor(R.color.red));
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.VISIBLE);
                break;
        }
    }
}
