/*
 * Declares one method that accepts an RxJava Disposable from its caller.
 */
package com.galvalix.common.interfaces;

import io.reactivex.disposables.Disposable;

public interface DisposableHandler {
    void addDisposable(Disposable disposable);
}
