package com.galvalix.common.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * For repeatWhen: after each completion of the source it subscribes again after a delay, up to a
 * fixed number of times. It is the repeat counterpart of RetryWhenProcess, which does the same
 * after errors.
 */
public class RepeatWhenProcess implements Function<Observable<Object>, ObservableSource<Long>> {

    private int mRepeatCount;
    private long mDelay;

    /**
     * A repeatCount of 0 gives no repeats. A negative one makes range throw. delay is in
     * milliseconds.
     */
    public RepeatWhenProcess(int repeatCount, int delay) {
        this.mRepeatCount = repeatCount;
        this.mDelay = (long) delay;
    }

    public ObservableSource<Long> apply(Observable<Object> completions) throws Exception {
        // Zipping caps the repeats at mRepeatCount. With 5 and 3000 the source runs up to 6 times,
        // three seconds apart; after the last run the stream completes.
        return completions.zipWith(Observable.range(1, this.mRepeatCount), new BiFunction<Object, Integer, Integer>() {
            public Integer apply(Object completion, Integer integer) throws Exception {
                return integer;
            }
        }).flatMap(new Function<Integer, ObservableSource<Long>>() {
            public ObservableSource<Long> apply(Integer integer) throws Exception {
                return Observable.timer(RepeatWhenProcess.this.mDelay, TimeUnit.MILLISECONDS);
            }
        });
    }
}
