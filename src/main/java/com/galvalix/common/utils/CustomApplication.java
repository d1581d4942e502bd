/*
 * Application subclass that configures process-wide services once at startup: logging, a global
 * RxJava error handler, a per-process WebView data directory, the crash screen and ARouter. It
 * also keeps the application Context in a static field for code that has none; getAppContext
 * returns null until onCreate has finished.
 */
package com.galvalix.common.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.zeugmasolutions.localehelper.LocaleAwareApplication;

import io.reactivex.plugins.RxJavaPlugins;

public class CustomApplication extends LocaleAwareApplication {

    private static Context context;

    public static boolean isFirstOpenApp = true;

    @Override
    public void onCreate() {
        super.onCreate();
        PrettyFormatStrategy strategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(1)
                .methodOffset(1)
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(strategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Returning false makes this adapter drop every log call at any priority,
                // including those from the RxJava handler below.
                return false;
            }
        });
        // 设置Rxjava异常处理
        setRxJavaErrorHandler();

        //Android version >= 28
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = CompanyUtils.getAppProcessName(this);
            // Since Android 9, processes of one app may not share a WebView data directory, so
            // each non-main process gets a suffix taken from its own name.
            if (!getPackageName().equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }


        CaocConfig.Builder.create()
                .backgroundMode(0)
                .enabled(true)
                .showErrorDetails(false)
                .showRestartButton(true)
                .logErrorOnRestart(false)
                .apply();

        ARouter.init(this);

        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees Glide's in-memory image cache when the system reports low memory.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

    }

    private void setRxJavaErrorHandler() {
        RxJavaPlugins.setErrorHandler(e -> Logger.e(e, "RxJavaError"));
    }
}
