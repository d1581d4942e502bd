/*
 * Grid view that measures every row instead of only the visible ones, so it reports its full
 * content height.
 */
package com.quarevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomeGirdView extends GridView {

	public CustomeGirdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomeGirdView(Context context) {
		super(context);
	}

	public CustomeGirdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// expand to full height so the grid can sit inside a scroll view
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
