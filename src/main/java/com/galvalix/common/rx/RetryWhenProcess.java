package com.galvalix.common.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWhenProcess implements Function<Observable< Throwable >, ObservableSource<Long>> {

    private int mRetryCount;
    private long mDelay;

    /**
     * A retryCount of 0 gives no retries. A negative one makes range throw.
     */
    public RetryWhenProcess(int retryCount, int delay) {
        this.mRetryCount = retryCount;
        this.mDelay = (long)delay;
    }

    public ObservableSource<Long> apply(Observable<Throwable> attempts) throws Exception {
        // Zipping caps the retries at mRetryCount. With 3 and 1000 there are up to 4 attempts, one
        // second apart; after that the error is dropped and the stream completes.
        return attempts.zipWith(Observable.range(1, this.mRetryCount), new BiFunction<Throwable, Integer, Integer>() {
            public Integer apply(Throwable throwable, Integer integer) throws Exception {
                return integer;

            }
        }).flatMap(new Function<Integer, ObservableSource<Long>>() {
            public ObservableSource<Long> apply(Integer integer) throws Exception {
                return Observable.timer(RetryWhenProcess.this.mDelay, TimeUnit.MILLISECONDS);
            }
        });
    }
}
