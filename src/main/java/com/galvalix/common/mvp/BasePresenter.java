/*
 * Base for presenters: holds the view and gathers RxJava Disposables so onDestroy can dispose them
 * all at once and then drop both references. Both constructors call onStart, so a subclass
 * override runs before the subclass constructor body has set its own fields.
 */
package com.galvalix.common.mvp;

import com.galvalix.common.utils.Preconditions;
import com.aldenex.common.util.BaseInterface;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<V extends IView> implements IPresenter,BaseInterface {
    protected final String TAG = getClass().getSimpleName();
    protected V mRootView;
    private CompositeDisposable mCompositeDisposable;

    public BasePresenter() {
        this.onStart();
    }

    public BasePresenter(V rootView) {
        Preconditions.checkNotNull(rootView, "%s cannot be null", IView.class.getName());
        this.mRootView = rootView;
        this.onStart();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        dispose();//解除订阅
        this.mRootView = null;
        this.mCompositeDisposable = null;
    }


    /**
     * 将所有 {@link Disposable} 都添加到 {@link CompositeDisposable} 中统一管理
     * 在 {@link #onDestroy()} 中统一切断所有订阅,防止内存泄漏
     *
     * @param disposable
     */
    public void addDisposable(Disposable disposable) {
        // The collection is created on first use. After onDestroy sets it to null, a later add
        // starts a new collection that has not been disposed.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);//将所有 Disposable 放入集中处理
    }

    /**
     * 切断所有订阅
     */
    private void dispose() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();//取消所有正在执行的订阅
        }
    }
}
