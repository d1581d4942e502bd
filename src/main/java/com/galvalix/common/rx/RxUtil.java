package com.galvalix.common.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switching for Observables, applied with compose(): the work runs off the main thread and
 * the results arrive on the main thread, ready for the UI.
 */
public class RxUtil {

    /**
     * Subscribes on the io scheduler, for network, disk and database work, and delivers on the
     * main thread.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Like applySchedulers, but each subscription gets a thread of its own, so several of them
     * merged together run side by side.
     */
    public static <T> ObservableTransformer<T, T> applySchedulersNewThread() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
