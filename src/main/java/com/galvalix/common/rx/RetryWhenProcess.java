/*
 * Supplies the handler for RxJava retryWhen. Each upstream error becomes either a delayed retry
 * signal or the final error.
 */
package com.galvalix.common.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWhenProcess implements Function<Observable< Throwable >, ObservableSource<Long>> {

    private int mRetryCount;
    private long mDelay;

    public RetryWhenProcess(int retryCount, int delay) {
        this.mRetryCount = retryCount;
        this.mDelay = (long)delay;
    }

    public ObservableSource<Long> apply(Observable<Throwable> attempts) throws Exception {
        // Zipping caps the retries at mRetryCount. With 3 and 1000 there are up to 4 attempts, one
        // second apart; after that the last error is passed on to the subscriber.
        return attempts.zipWith(Observable.range(1, this.mRetryCount).concatWith(Observable.just(0)), new BiFunction<Throwable, Integer, Object>() {
            public Object apply(Throwable throwable, Integer integer) throws Exception {
                // Each error is paired with the next counter value. The trailing 0 marks the
                // attempt past the limit, so that error is returned instead of a number.
                return integer == 0 ? throwable : integer;

            }
        }).flatMap(new Function<Object, ObservableSource<Long>>() {
            public ObservableSource<Long> apply(Object integer) throws Exception {
                if (integer instanceof Throwable) {
                    return Observable.error((Throwable) integer);
                }
                // Emitting a timer value after mDelay ms is what makes retryWhen resubscribe. With
                // retryCount 0 the range is empty, so the first error pairs with 0 and goes
                // straight to the subscriber.
                return Observable.timer(RetryWhenProcess.this.mDelay, TimeUnit.MILLISECONDS);
            }
        });
    }
}
