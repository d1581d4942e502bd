/*
 * Base fragment that passes the busy-indicator calls of async tasks to its host activity. It also
 * owns the RxJava subscriptions that its subclasses register, and can register itself on the
 * default EventBus. The forwarding only happens when the host is a live CompanyBaseActivity. The
 * subscriptions are collected in one CompositeDisposable that is cleared in onDestroy, and
 * EventBus registration follows useEventBus.
 */
package com.galvalix.common.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.galvalix.common.interfaces.DisposableHandler;
import com.galvalix.common.utils.CompanyUtils;
import com.aldenex.common.util.BaseInterface;
import com.aldenex.common.util.TaskListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("all")
public class BaseFragment extends Fragment implements BaseInterface, TaskListener, DisposableHandler {

  protected static String TAG = "BaseFragment";

  private CompositeDisposable mDisposables;

  public void asynTaskBeforeSend(BaseAsyncTask task) {
    // The call is silently dropped when there is no host, when the host is not a
    // CompanyBaseActivity, or when the host is finishing or destroyed. This avoids UI work on a
    // dying activity.
    if (getActivity() != null && getActivity() instanceof CompanyBaseActivity && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
      ((CompanyBaseActivity) getActivity()).asynTaskBeforeSend(task);
    }
  }

  public void asynTaskBeforeSend(boolean showPanle) {
    if (getActivity() != null && getActivity() instanceof CompanyBaseActivity && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
      ((CompanyBaseActivity) getActivity()).asynTaskBeforeSend(showPanle);
    }
  }

  @Override
  public void asynTaskBeforeSend() {
    if (getActivity() != null && getActivity() instanceof CompanyBaseActivity && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
      ((CompanyBaseActivity) getActivity()).asynTaskBeforeSend();
    }
  }

  @Override
  public void asynTaskComplete() {
    if (getActivity() != null && getActivity() instanceof CompanyBaseActivity && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
      ((CompanyBaseActivity) getActivity()).asynTaskComplete();
    }
  }

  @Override
  public void onTaskFail(String... params) {

  }

  @Override
  public boolean onTaskSucceed(int taskCode, String... params) {
    // Returns false by default, meaning the success has not been handled.
    return false;
  }

  public void finishActivity() {
    // Finishes the host only once, and only while it is alive, so repeated calls are harmless.
    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
      getActivity().finish();
    }
  }

  public boolean useEventBus() {
    // Decides EventBus registration in both onCreate and onDestroy, so an override must return the
    // same value both times.
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (useEventBus()) {
      // Registers before super.onCreate, so events posted during creation can already reach this
      // fragment.
      EventBus.getDefault().register(this);
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (useEventBus()) {
      EventBus.getDefault().unregister(this);
    }
    if (mDisposables != null) {
      // clear() disposes every stored subscription, so no callback reaches this fragment after it
      // is destroyed.
      mDisposables.clear();
    }
  }

  public static int getResourcesIdByResId(Context context, String name) {
    return CompanyUtils.getResourcesIdByResId(context, name);
  }

  public static String getResourcesStringByResId(Context context, String name) {
    return CompanyUtils.getResourcesStringByResId(context, name);
  }

  @Override
  public void addDisposable(Disposable disposable) {
    // Created on the first add, so fragments that never subscribe allocate nothing.
    if (mDisposables == null) {
      mDisposables = new CompositeDisposable();
    }
    mDisposables.add(disposable);
  }
}
