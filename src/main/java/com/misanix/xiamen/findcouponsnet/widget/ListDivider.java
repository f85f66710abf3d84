/*
 * Reserves a strip below every item of a RecyclerView and paints it in one color. getItemOffsets
 * adds size pixels to each item's bottom inset. onDraw fills that same strip under each attached
 * child, running from the list's left padding to its right padding.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线（纵向列表，调用处 orientation 都为 VERTICAL）：高度取自 dimen，颜色取自 color
 */
public class ListDivider extends RecyclerView.ItemDecoration {

    private int size;
    private Paint paint;

    public ListDivider(Context context, int orientation, int dimenRes, int colorRes) {
        // Pixel height of the strip, read from the dimension resource.
        this.size = context.getResources().getDimensionPixelSize(dimenRes);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the gap, including the last one, so the list also ends with a strip.
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starting below the child's bottom margin lines the painted strip up with the inset
            // that getItemOffsets adds after that margin.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
        }
    }
}
