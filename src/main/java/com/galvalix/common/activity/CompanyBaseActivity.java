/*
 * Base activity that bundles shared screen behavior: a loading dialog driven by async-task and MVP
 * view callbacks, title bar setup, key and touch handling, and teardown. Task results flow through
 * onTaskSucceed and onTaskFail, which close the loading dialog; onTaskSucceed also stores the
 * error text that onKeyDown later reads. RxJava subscriptions added through addDisposable, the
 * presenter, the optional EventBus registration and RxPermissions are all released in onDestroy.
 * Subclasses call createTitleBar or createTitleBarShowLogo after setting a layout that has
 * R.id.title_bar, before using the other title bar helpers.
 */
package com.galvalix.common.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.galvalix.common.R;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.interfaces.DisposableHandler;
import com.galvalix.common.mvp.IPresenter;
import com.galvalix.common.mvp.IView;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.DrawableTools;
import com.galvalix.common.utils.StatusBarUtils;
import com.galvalix.common.utils.ToastUtil;
import com.galvalix.common.widget.BaseTitleBar;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.typeface.IIcon;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.aldenex.common.util.BaseInterface;
import com.aldenex.common.util.TaskListener;
import com.zeugmasolutions.localehelper.LocaleAwareCompatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class CompanyBaseActivity<P extends IPresenter> extends LocaleAwareCompatActivity
        implements BaseInterface,IActivity, TaskListener, IView,  DisposableHandler, PActivity {

    protected CompanyBaseActivity mContext;

    /**
     * The single loading dialog, replaced or reused by the asynTaskBeforeSend variants and closed
     * by asynTaskComplete, dismissDialog and onDestroy.
     */
    protected Dialog progressDialog;

    /**
     * Assigned by subclasses; this class only destroys it and sets it to null in onDestroy.
     */
    protected P mPresenter;

    private boolean isThemeMode;

    public static final int ALERT_DIALOG = 101;

    public static final int ALERT_TOAST = 102;

    public static final int ALERT_IGNORE = 103;

    /**
     * Read only by onKeyListener, when back is pressed on the dialog built by the no-argument
     * asynTaskBeforeSend.
     */
    protected boolean progressCancelable = true;

    private OnProgressDialogCancelListener listener;

    /**
     * Error text from the last onTaskSucceed. It is empty after a success and is never cleared
     * otherwise, so it keeps steering onKeyDown until the next success.
     */
    private String error = "";

    protected RxPermissions mRxPermissions;
    protected BaseTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, and onDestroy unregisters under the same useEventBus test. A
        // subclass returning true needs at least one @Subscribe method, or EventBus.register
        // throws.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        mContext = this;
        super.onCreate(savedInstanceState);
        StatusBarUtils.configureDecorView(this);
        changeSoftInputMode();
        setTitle(this.getLocalClassName());
    }

    public void createTitleBar(String name) {
        // findViewById returns null if the current layout has no R.id.title_bar, and the calls
        // below would then throw NullPointerException.
        titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(name);
        Drawable leftIcon;
        // The charter style uses a white bar with black text and a theme-colored FontAwesome
        // arrow. Otherwise the bar takes the theme color, with white text and a white arrow
        // drawable.
        if (CompanyConfig.isGotoCharter()) {
            titleBar.setTitleBarBackground(getResources().getColor(R.color.white));
            titleBar.setTitleTextColor(getResources().getColor(R.color.black));
            leftIcon = DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_angle_left, getResources().getColor(R.color.themeColor));
        } else {
            titleBar.setTitleBarBackground(getResources().getColor(R.color.themeColor));
            titleBar.setTitleTextColor(getResources().getColor(R.color.white));
            leftIcon = getResources().getDrawable(R.drawable.icon_arrow_left_white);
        }
        titleBar.setLeftImageDrawable(leftIcon);
    }

    public void createTitleBarShowLogo() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.showImgLogo();
    }

    public void setTitleBarRightDrawable(IIcon icon) {
        // Uses the titleBar field, so a createTitleBar method must run first. Bounds are set to a
        // square of title_bar_drawable pixels on each side.
        Drawable drawable = DrawableTools.getIconsDrawable(this, icon, getResources().getColor(R.color.defaultWhite));
        drawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.title_bar_drawable), getResources().getDimensionPixelOffset(R.dimen.title_bar_drawable));
        titleBar.setRightViewVisibility(true);
        titleBar.setRightImageDrawable(drawable);
    }

    /**
     * Recolors an existing title bar, so a createTitleBar method must have run first.
     */
    public void setThemeMode() {
        titleBar.setTitleBarBackground(getResources().getColor(R.color.themeColor));
        int white = getResources().getColor(R.color.white);
        titleBar.setTitleTextColor(white);
        titleBar.setLeftImageDrawableColor(white);
        titleBar.setRightTextColor(white);
        titleBar.setLeftTextColor(white);
        isThemeMode = true;
    }


    @Override
    public boolean onTaskSucceed(int id, String... result) {
        asynTaskComplete();
        error = CompanyUtils.hasError(id, result, this);
        return tools.isEmpty(error);
    }

    @Override
    public void onTaskFail(String... result) {
        // Closes the loading dialog, then hands off to connectServer.
        asynTaskComplete();
        connectServer();
    }

    public void connectServer() {
        CompanyUtils.connectServer(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is always swallowed. While the last error contains "Please login", keys are
        // left unhandled here. Otherwise back (first press only, not auto-repeat) finishes, and
        // other keys, such as volume, are left to the system.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else if (error.contains("Please login")) {
            return false;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                finish();
            }
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    }

    /**
     * Only touches that no view consumes reach here. A press on empty space hides the keyboard
     * when a focused view with a window token exists.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    public void backButtonAction(View view) {
        this.finish();
    }

    public void setProgressCancelable(boolean cancelable) {
        progressCancelable = cancelable;
    }

    /**
     * Does nothing while finishing; onDestroy dismisses the dialog unconditionally instead.
     */
    public void dismissDialog() {
        if (this.isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (progressDialog != null && progressDialog.isShowing()) {
            dismissDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void asynTaskComplete() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A null task is ignored. The dialog is shown before execute so it is up before the task's
     * work starts.
     */
    public void asynTaskBeforeSend(BaseAsyncTask task) {
        if (null != task) {
            asynTaskBeforeSend();
            task.execute();
        }
    }

    /**
     * Reuses the existing dialog, dismissing and showing it again, or builds one once through
     * CompanyUtils.getDialog. Unlike the no-argument form it does not check isFinishing.
     */
    public void asynTaskBeforeSend(boolean isCancelable) {
        if(progressDialog!=null){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }else{
            progressDialog = CompanyUtils.getDialog(this);
        }
        progressDialog.setCancelable(isCancelable);
        progressDialog.show();
    }

    @Override
    public void asynTaskBeforeSend() {
        // Returns early while a dialog is showing, so nested calls do not stack dialogs. Otherwise
        // a new Dialog replaces the field on every call.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        if (!this.isFinishing()) {
            progressDialog = new Dialog(this, R.style.progress_dialog);
            progressDialog.setContentView(R.layout.dialog);
            progressDialog.setCancelable(true);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setOnKeyListener(onKeyListener);
            // Outside taps never close it; only back, through onKeyListener, can.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * On the back key down: when progressCancelable is false, it notifies the cancel listener and
     * consumes the key so the dialog stays. When true, it dismisses and returns false so default
     * handling still applies. Other keys and key-up events pass through.
     */
    protected DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!progressCancelable) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    return true;
                } else {
                    dismissDialog();
                }
            }

            return false;
        }
    };

    private CompositeDisposable commonDisposable;//管理RxJava，用于取消订阅

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed is reported as a leaked window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
        mPresenter = null;
        mRxPermissions = null;
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (commonDisposable != null) {
            // clear disposes every added subscription but leaves the container usable.
            commonDisposable.clear();
        }
    }

    public static int getResourcesIdByResId(Context context,
                                            String resId) {
        return CompanyUtils.getResourcesIdByResId(context, resId);
    }

    public static String getResourcesStringByResId(Context context,
                                                   String resId) {
        return CompanyUtils.getResourcesStringByResId(context, resId);
    }

    /**
     * True only while the activity is neither finishing nor destroyed.
     */
    protected boolean isActivityRunning() {
        return !this.isFinishing() && !isDestroyed();
    }

    protected void setOnProgressDialogCancelListener(OnProgressDialogCancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void showLoading() {
        // runOnUiThread lets presenters call these from a background thread; on the UI thread it
        // runs immediately.
        runOnUiThread(this::asynTaskBeforeSend);
    }

    @Override
    public void hideLoading() {
        runOnUiThread(this::asynTaskComplete);
    }

    @Override
    public void showMessage(@NonNull String message) {
        runOnUiThread(() -> ToastUtil.showShortToast(message));
    }

    @Override
    public void killMyself() {
        runOnUiThread(this::finish);
    }

    protected void changeSoftInputMode() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void addDisposable(Disposable disposable) {
        if (commonDisposable == null) {//保证Disposable只有一个实例
            commonDisposable = new CompositeDisposable();
        }
        commonDisposable.add(disposable);
    }

    @NonNull
    @Override
    public RxPermissions getRxPermissions() {
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(this);
        }
        return mRxPermissions;
    }

    public interface OnProgressDialogCancelListener {
        void onCancel();
    }

    public boolean needCheckRestart() {
        return true;
    }

    /**
     * Defaults to no EventBus registration; subclasses override to opt in.
     */
    public boolean useEventBus() {return false;}
}
