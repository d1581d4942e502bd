/*
 * Adds a bar below every item of a RecyclerView. getItemOffsets reserves mDividerHeight pixels
 * under each child, and onDraw paints a full-width bar into that space once the children are laid
 * out. The bar is drawn with a Drawable, with a Paint, or with both when both are set; which ones
 * are set depends on the constructor used.
 */
package com.galvalix.common.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Read by the base constructor, so every instance starts with the theme's list divider
     * drawable, or null when the theme defines none.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    //默认分割线高度
    private int mDividerHeight = 2;
    /**
     * Only drawHorizontal reads this; when false, the last attached child gets no bar, though its
     * offset is still reserved.
     */
    private boolean isShowLastDivider = true;
    //方向
    private int mOrientation;
    //Drawable
    private Drawable mDivider;

    /**
     * Stays null unless the colour constructor runs, in which case onDraw skips painting with it.
     */
    private Paint mPaint;

    /**
     * Throws IllegalArgumentException for any orientation other than the two LinearLayoutManager
     * constants, then loads the theme divider; the other constructors chain here, so they get both
     * steps first.
     */
    public RecycleViewDivider(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        mOrientation = orientation;

        final TypedArray array = context.obtainStyledAttributes(ATTRS);
        mDivider = array.getDrawable(0);
        // TypedArray instances are pooled and must be recycled once read.
        array.recycle();
    }

    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // Thickness comes from the drawable's intrinsic height; a drawable without one reports
        // -1, and then the default height is kept.
        int intrinsicHeight = mDivider.getIntrinsicHeight();
        if (intrinsicHeight >= 0) {
            mDividerHeight = intrinsicHeight;
        }
    }

    /**
     * The theme drawable loaded by the chained constructor is kept, so when the theme defines one
     * it is drawn first and the coloured rectangle is then painted over the same bounds.
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor, boolean isShowLastDivider) {
        this(context, orientation);
        mDividerHeight = dividerHeight;
        this.isShowLastDivider = isShowLastDivider;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //设置offsets
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        //绘制: getItemOffsets reserves the space below each item whatever the orientation, so
        // the bar is drawn there.
        drawHorizontal(c, parent);
    }

    /**
     * Walks only the currently attached children. Example: a child whose bottom is 100, with
     * bottomMargin 8 and height 2, gets a bar from 108 to 110, spanning from the left padding to
     * the measured width minus the right padding.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        int top;
        int bottom;
        for (int i = 0; i < childCount; i++) {
            // childCount - 1 is the last attached view, which is the last visible row and not
            // necessarily the last adapter item.
            if (i != childCount - 1 || isShowLastDivider){
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                top = child.getBottom() + params.bottomMargin;
                bottom = top + mDividerHeight;
                if (mDivider != null) {
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
                if (mPaint != null) {
                    c.drawRect(left, top, right, bottom, mPaint);
                }
            }
        }
    }
}
