/*
 * Measures the list to the full height of all its rows rather than the height the parent offers,
 * so the list itself does not scroll.
 */
package com.quarevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NonScrollListView extends ListView{

	public NonScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    @Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {   
        //重新计算ListView的高度
        int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, measureSpec );
	}  
	
	
	
	

}
