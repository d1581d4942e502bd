package com.galvalix.common.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid divider for a RecyclerView laid out in spanCount columns of single-span items: a line of
 * dividerSize pixels below every item and one to the right of every item but the last in its row.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int dividerSize;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int spanCount, int dividerSize, int dividerColor) {
        this.spanCount = spanCount;
        this.dividerSize = dividerSize;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, isLastColumn(parent, view) ? 0 : dividerSize, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            if (isLastColumn(parent, child)) {
                c.drawRect(left, bottom, right, bottom + dividerSize, paint);
            } else {
                // The line below reaches under the one on the right, so the corner is filled.
                c.drawRect(left, bottom, right + dividerSize, bottom + dividerSize, paint);
                c.drawRect(right, top, right + dividerSize, bottom, paint);
            }
        }
    }

    private boolean isLastColumn(RecyclerView parent, View child) {
        return (parent.getChildAdapterPosition(child) + 1) % spanCount == 0;
    }
}
