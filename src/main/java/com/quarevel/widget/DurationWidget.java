/*
 * Draws a selectable tile showing a text value as a custom view and reports clicks through
 * OnItemClick. The caller sets the text with SetDate and the state with setEnable and setSelected;
 * onDraw paints a background inset by 5 px and then the centred text in the colours those flags
 * pick. Touch-up and the centre or enter key both fire the listener.
 */
package com.quarevel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class DurationWidget extends View {

	private static final int iMargin = 1;

	/**
	 * Overwritten by the constructor's pTextSize; the text is drawn at this size in pixels.
	 */
	private float fTextSize = 26;
	private Paint pt = new Paint();
	private RectF rect = new RectF();
	private String bgColor = "#EDF0F4";
	private String selectBgColor = "#FF6602";
	private String enAbleBgColor = "#EDF0F4";

	private String enableTextColor = "#000000";
	private String disableTextColor = "#9A9CAB";
	private String selectTextColor = "#ffffff";

	/**
	 * Text shown in the tile; an empty string draws only the background.
	 */
	private String number = "";

	private OnItemClick itemClick = null;
	private boolean isEnable = false;
	private boolean bSelected = false;

	private boolean bTouchedDown = false;

	public interface OnItemClick {
		public void OnClick(DurationWidget dayCell);
	}

	/**
	 * left and height become the tile's width and height in LinearLayout parameters.
	 */
	public DurationWidget(Context context, int left, int height, float pTextSize) {
		super(context);
		fTextSize = pTextSize;
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(left, height);
		this.setLayoutParams(p);
	}

	public boolean isbSelected() {
		return bSelected;
	}

	public void setSelected(boolean bSelected) {
		this.bSelected = bSelected;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
	
	/**
	 * Despite its name, this only stores the text drawn in the tile; getDate returns the same
	 * string.
	 */
	public void SetDate(String number){
		this.number = number;
	}
	
	public String getDate(){
		return number;
	}

	public void setItemClick(OnItemClick click) {
		itemClick = click;
	}

	public void doItemClick() {

		if (itemClick != null) {
			itemClick.OnClick(this);
		}
	}

	@Override
	protected void onDraw(Canvas canvas_) {
		super.onDraw(canvas_);
		rect.set(0, 0, getWidth(), getHeight());
		// Insets 5 px on each side, so neighbouring tiles show a gap; with a 100-pixel-wide view
		// the painted area spans 5 to 95.
		rect.inset((int) (5 * iMargin), (int) (5 * iMargin));
		drawDuractionView(canvas_);
		drawNumber(canvas_);

	}

	/**
	 * Selection overrides the enabled and disabled background; enAbleBgColor and bgColor currently
	 * hold the same colour.
	 */
	public void drawDuractionView(Canvas canvas_) {
		if ( isEnable ) {
			pt.setColor(Color.parseColor(enAbleBgColor));
		}
		else {
			pt.setColor(Color.parseColor(bgColor));
		}
		if ( bSelected ) {
			pt.setColor(Color.parseColor(selectBgColor));
		}
		canvas_.drawRect(rect, pt);
	}

	public void drawNumber(Canvas canvas_) {
		pt.setTypeface(null);
		pt.setAntiAlias(true);
		pt.setShader(null);
		pt.setFakeBoldText(true);
		pt.setTextSize(fTextSize);

		int iX;
		int iY;
		if ( isEnable ) {
			pt.setColor(Color.parseColor(enableTextColor));
		} else {
			pt.setColor(Color.parseColor(disableTextColor));
		}
		// Selection overrides the enabled and disabled text colour, so selected text is always
		// white.
		if ( bSelected ) {
			pt.setColor(Color.parseColor(selectTextColor));
		}

		// center the text in the cell
		iX = (int) rect.right - (int) pt.measureText(number);
		iY = (int) rect.bottom + (int) -pt.ascent() - getTextHeight();

		iX -= (((int) rect.width() >> 1) - ((int) pt.measureText(number) >> 1));
		iY -= (((int) rect.height() >> 1) - (getTextHeight() >> 1));

		canvas_.drawText(number, iX, iY + 1, pt);

		pt.setUnderlineText(false);
	}

	private int getTextHeight() {

		int textHeight = (int) (-pt.ascent() + pt.descent());
		return textHeight;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			doItemClick();
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = super.onKeyUp(keyCode, event);
		return result;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus_, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus_, direction, previouslyFocusedRect);
		invalidate();
	}

	public boolean IsViewFocused() {
		return (isFocused() || bTouchedDown);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean bResult = false;
		// Each of down, cancel and up is consumed; only up fires the click, and the touch position
		// is not checked.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			bTouchedDown = true;
			invalidate();
			bResult = true;
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			bTouchedDown = false;
			invalidate();
			bResult = true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			bTouchedDown = false;
			invalidate();
			doItemClick();
			bResult = true;
		}

		return bResult;
	}

}
