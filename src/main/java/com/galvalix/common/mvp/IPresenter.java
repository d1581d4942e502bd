/*
 * Lifecycle contract for presenters: onStart on setup, onDestroy on teardown.
 */
package com.galvalix.common.mvp;

public interface IPresenter {

    void onStart();

    void onDestroy();
}
