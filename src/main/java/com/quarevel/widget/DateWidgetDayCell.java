/*
 * Draws one day of a calendar grid as a custom view and reports clicks on it. A caller first sets
 * the size, then fills in the date and flags through setData, setfTextSize and setSelected; onDraw
 * then paints a background and the centred day number from those flags. Touch-up and the centre or
 * enter key both send the cell to the OnItemClick listener. Days outside the current month draw
 * nothing at all.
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

import com.quarevel.main.R;

import java.util.Calendar;

public class DateWidgetDayCell extends View {

	private static final int iMargin = 1;

	/**
	 * Starts at 0, so setfTextSize must be called before the first draw or the number is drawn at
	 * size zero.
	 */
	private int fTextSize = 0;
	private Paint pt = new Paint();
	private RectF rect = new RectF();
	/**
	 * Colours are kept as hex strings and parsed with Color.parseColor on every draw.
	 */
	private String bgColor = "#ffffff";
	private String enAbleBgColor = "#ffffff";
	private String todayBgColor = "#2F5DB5";

	private String enableTextColor = "#000000";
	private String disableTextColor = "#cccccc";
	private String todayTextColor = "#FF6602";
	private String selectTextColor = "#ffffff";

	private OnItemClick itemClick = null;
	private boolean isEnable = false;
	private boolean bSelected = false;

	private boolean bTouchedDown = false;

	private int iDateYear = 0;
	private int iDateMonth = 0;
	private int iDateDay = 0;
	private int iDayOfWeek = 0;
	private String sDate = "";

	private boolean bIsActiveMonth = false;
	private boolean bToday = false;
	private boolean enableDall = false;
	private boolean bHoliday = false;

	private boolean isCurrentMonth = false; // is that day in current Month not
											// day preMonth,NextMonth
	private boolean isClickToday = false;

	public interface OnItemClick {
		public void OnClick(DateWidgetDayCell dayCell);
	}

	public boolean isClickToday() {
		return isClickToday;
	}

	public void setClickToday(boolean isClickToday) {
		this.isClickToday = isClickToday;
	}

	public int getfTextSize() {
		return fTextSize;
	}

	public void setfTextSize(int fTextSize) {
		this.fTextSize = fTextSize;
	}

	/**
	 * left and height become the cell's width and height in LinearLayout parameters, so the cell
	 * belongs in a LinearLayout row.
	 */
	public DateWidgetDayCell(Context context, int left, int height) {
		super(context);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(left, height);
		this.setLayoutParams(p);
	}

	/**
	 * The flag b is stored as enableDall, which picks the enabled colours. bIsActiveMonth is true
	 * only when iMonth equals iTheActiveMonth. iMonth is handed to Calendar.MONTH in getDate, so
	 * it must be zero-based.
	 */
	public void setData(int iYear, int iMonth, int iDay, boolean bToday,
			boolean b, boolean bHoliday, int iTheActiveMonth, int iDayOfWeek,
			boolean isCurrentMonth) {
		iDateYear = iYear;
		iDateMonth = iMonth;
		iDateDay = iDay;
		sDate = Integer.toString(iDay);

		bIsActiveMonth = false;
		if (iDateMonth == iTheActiveMonth)
			bIsActiveMonth = true;
		this.bToday = bToday;
		enableDall = b;
		this.bHoliday = bHoliday;
		this.iDayOfWeek = iDayOfWeek;
		this.isCurrentMonth = isCurrentMonth;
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
		rect.inset(iMargin, iMargin);
		drawDayView(canvas_);
		drawNumber(canvas_);

	}

	/**
	 * Later setColor calls override earlier ones, so selection always ends on the theme colour,
	 * and today without selection ends on the enabled background. For example, today with
	 * bSelected true goes enAbleBgColor, then theme colour, then enAbleBgColor, then theme colour
	 * again.
	 */
	public void drawDayView(Canvas canvas_) {
		if (isCurrentMonth) {
			if (!bSelected && !enableDall) {
				pt.setColor(Color.parseColor(bgColor));
			} else {
				if (enableDall) {
					pt.setColor(Color.parseColor(enAbleBgColor));
				}

				int themeColor = getResources().getColor(R.color.themeColor);
				if (bSelected) {
					pt.setColor(themeColor);
				}

				if (bToday) {
					pt.setColor(Color.parseColor(enAbleBgColor));
				}

				// selected is today
				if (bToday && bSelected) {
					pt.setColor(themeColor);
				}
			}

			canvas_.drawRect(rect, pt);
		}
	}

	/**
	 * Text colour precedence, lowest to highest: enabled or disabled, then today, then selected;
	 * for example, a selected today cell ends white.
	 */
	public void drawNumber(Canvas canvas_) {
		pt.setTypeface(null);
		pt.setAntiAlias(true);
		pt.setShader(null);
		pt.setFakeBoldText(true);
		pt.setTextSize(fTextSize);

		if (enableDall && isCurrentMonth) {
			pt.setColor(Color.parseColor(enableTextColor));
		} else {
			pt.setColor(Color.parseColor(disableTextColor));
		}

		if (bToday && isCurrentMonth) {
			pt.setColor(Color.parseColor(todayTextColor));
		}

		if (bToday && bSelected && isCurrentMonth) {
			pt.setColor(Color.parseColor("#ffffff"));
		}

		if (bSelected && isCurrentMonth) {
			pt.setColor(Color.parseColor(selectTextColor));
		}

		// center the text in the cell
		int iX = (int) rect.right - (int) pt.measureText(sDate);
		// This places the baseline so the ascent-to-descent box is centred vertically. With bottom
		// 99, height 98, ascent -30 and descent 10 (text height 40): 89 - (49 - 20) = 60, so the
		// box runs 30 to 70 around centre 50.
		int iY = (int) rect.bottom + (int) -pt.ascent() - getTextHeight();

		iX -= (((int) rect.width() >> 1) - ((int) pt.measureText(sDate) >> 1));
		iY -= (((int) rect.height() >> 1) - (getTextHeight() >> 1));

		// only days of the current month show their number
		if (isCurrentMonth) {
			canvas_.drawText(sDate, iX, iY + 1, pt);
		}
		pt.setUnderlineText(false);
	}

	/**
	 * clear() resets the time fields, so the result is midnight of the stored day in the default
	 * time zone.
	 */
	public Calendar getDate() {
		Calendar calDate_ = Calendar.getInstance();
		calDate_.clear();
		calDate_.set(Calendar.YEAR, iDateYear);
		calDate_.set(Calendar.MONTH, iDateMonth);
		calDate_.set(Calendar.DATE, iDateDay);
		return calDate_;
	}

	private int getTextHeight() {

		int textHeight = (int) (-pt.ascent() + pt.descent());
		return textHeight;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The click fires in addition to the default handling, and the return value is still the
		// superclass's.
		boolean result = super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_ENTER) {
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
	protected void onFocusChanged(boolean gainFocus_, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus_, direction, previouslyFocusedRect);
		invalidate();
	}

	/**
	 * True while the view has focus or a finger is down on it, as tracked by onTouchEvent.
	 */
	public boolean IsViewFocused() {
		return (isFocused() || bTouchedDown);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean bResult = false;
		// Down, cancel and up are consumed so the view keeps getting the gesture; up clears the
		// pressed flag and fires the click listener, and the touch position is not checked.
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
