/*
 * Shows a small popup with a day label and an alert message inside a background bubble chosen by
 * setMode, and closes it on its own a fixed time after it is shown. The layout is inflated and
 * measured once in the constructor, so getContentViewWidth and getContentViewHeight report a size
 * before the window is shown, which a caller can use to work out the offsets for showAsDropDown.
 * Each showAsDropDown starts a timer whose disposable goes into a shared CompositeDisposable.
 * Every dismiss clears that set, whether it comes from the timer, an outside touch or the caller,
 * so no stale timer fires after the window has closed.
 */
package com.galvalix.common.widget.calendar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvalix.common.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CalendarAlertWindow extends PopupWindow {

    /**
     * Values for setMode; each one picks a background drawable for the bubble.
     */
    public static final int LEFT_MODE = 1;
    public static final int NORMAL_MODE = 2;
    public static final int RIGHT_MODE = 3;

    private Context context;

    private CompositeDisposable compositeDisposable;

    private View contentView;
    private LinearLayout linear;
    private TextView dayTV;
    private TextView alertTV;

    public CalendarAlertWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.window_calendar_alert, null);
        // Measuring with UNSPECIFIED specs gives the view its natural size now, which is what the
        // size getters return; before any measure pass, getMeasuredWidth and getMeasuredHeight
        // return 0.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        linear = (LinearLayout) contentView.findViewById(R.id.window_calendar_alert_linear);
        dayTV = (TextView) contentView.findViewById(R.id.window_calendar_alert_day);
        alertTV = (TextView) contentView.findViewById(R.id.window_calendar_alert_alert);

        // Gives the window a background, which PopupWindow relies on, together with
        // setOutsideTouchable, to close when the user touches outside it.
        setBackgroundDrawable(new ColorDrawable());

        setOutsideTouchable(true);

        // Holds the pending auto-dismiss timers so that dismiss can cancel all of them at once.
        compositeDisposable = new CompositeDisposable();
    }

    public void setDayText(String text) {
        dayTV.setText(text);
    }

    public void setAlertText(String text) {
        alertTV.setText(text);
    }

    /**
     * A mode that matches no case changes nothing, so the previous background stays.
     */
    public void setMode(int mode) {
        switch (mode) {
            case NORMAL_MODE:
                linear.setBackgroundResource(R.drawable.bg_calendar_alert_window);
                break;
            case LEFT_MODE:
                linear.setBackgroundResource(R.drawable.bg_calendar_alert_left_window);
                break;
            case RIGHT_MODE:
                linear.setBackgroundResource(R.drawable.bg_calendar_alert_right_window);
                break;
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The window is shown before the timer starts. The timer waits on the io scheduler and
        // delivers on the main thread, because dismiss works on views. If the window is shown
        // again before an earlier timer fires, that earlier timer closes it, and the clear in
        // dismiss then cancels the later one.
        super.showAsDropDown(anchor, xoff, yoff);

        // auto-dismiss after 5 seconds
        Disposable disposable = Observable.timer(5000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        CalendarAlertWindow.this.dismiss();
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Returns the size measured in initView, not the size after layout on screen.
     */
    public int getContentViewWidth() {
        return contentView.getMeasuredWidth();
    }

    public int getContentViewHeight() {
        return contentView.getMeasuredHeight();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // clear disposes every pending timer but keeps the set usable for the next showAsDropDown;
        // dispose would make later additions dispose at once.
        if (compositeDisposable != null) compositeDisposable.clear();
    }
}
