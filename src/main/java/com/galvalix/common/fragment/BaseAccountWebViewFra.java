/*
 * Web view fragment that loads the member account dashboard from the main server and acts on
 * bridge messages from that page. A logout code first asks the user to confirm, then sends a
 * logout request, and signs out locally whatever the server answers. A password change or account
 * deletion signs out locally straight away; a password change also sets the flag that requires the
 * user to log in again. A dashboard reload event reloads the page only while the web view still
 * shows the dashboard URL.
 */
package com.galvalix.common.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;

import com.galvalix.common.R;
import com.galvalix.common.api.ApiService;
import com.galvalix.common.api.RetrofitManager;
import com.galvalix.common.api.ServerManager;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.entry.event.DashboardReloadEvent;
import com.galvalix.common.js.JsApi;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.webservice.ApiBaseResponse;
import com.galvalix.common.webservice.LogoutRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("all")
public class BaseAccountWebViewFra extends BaseWebViewFragment {

  protected static final int SETTING_PERMISSION_MORE_CALENDAR_RESULT = 10051;

  @Override
  protected String getLoadUrl() {
    // Built from the main server base, so the dashboard address follows whichever server
    // ServerManager currently holds.
    return ServerManager.getInstance().getBaseServer().getMainServer() + "/render/member/account/dashboard";
  }

  @Override
  protected String getWebViewTitle() {
    return getString(R.string.my_account);
  }

  @Override
  public String getTabTitle() {
    return null;
  }

  @Override
  protected void initData() {
    // Sets three inherited flags before the page is used; their effects come from the base web
    // view fragment.
    this.handleLoginInside = true;
    this.hidesBottomBarWhenForward = true;
    this.showsRefreshButtonAtFirst = true;
  }

  @Override
  public boolean needRefreshData() {
    return false;
  }

  @Override
  public void handleBridge(Message msg) {
    // The base class sees every message first, and only then are the account codes checked.
    super.handleBridge(msg);
    // bridge message codes: 213 logout, 221 password changed, 222 account deleted (AppBridge);
    // 1105 logout, 1007 password changed (JsApi)
    if (msg.what == 213 || msg.what == JsApi.LOG_OUT) {
      Logout();
    } else if (msg.what == 221 || msg.what == JsApi.DONE_SUCCESS) {
      changePasswordSuccess();
    } else if (msg.what == 222) {
      accountDeletionSuccess();
    }
  }

  private void Logout() {
    new AlertDialog.Builder(getActivity())
        .setTitle(LanguageUtils.isChinese() ? R.string.logout_zh : R.string.logout_en)
        .setMessage(LanguageUtils.isChinese() ? R.string.logout_message_zh : R.string.logout_message_en)
        .setPositiveButton(getActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            // Shows the host activity's busy state before the request; both callbacks below end
            // it.
            asynTaskBeforeSend();
            LogoutRequest logoutRequest = new LogoutRequest();
            // The device app id is sent only when one is stored. NumberUtils.toInt turns text that
            // is not a number into 0, so "abc" is sent as 0.
            if (StringUtils.isNotEmpty(BaseLoginInfo.getInstance().getUserAppId())) {
              logoutRequest.setUserDeviceAppId(NumberUtils.toInt(BaseLoginInfo.getInstance().getUserAppId()));
            }
            ApiService ApiService = RetrofitManager.getInstance().getRetrofit().create(ApiService.class);
            // The request runs on the io scheduler and its callbacks run on the main thread, so
            // they can update views and start the logout flow.
            ApiService.logout(logoutRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiBaseResponse>() {
                  @Override
                  public void onSubscribe(Disposable disposable) {
                    // 添加到事务然后方便取消和释放写这里
                    addDisposable(disposable);
                  }

                  @Override
                  public void onNext(ApiBaseResponse apiBaseResponse) {
                    asynTaskComplete();
                    // Signs out locally once the server has replied.
                    handleLogOut();
                  }

                  @Override
                  public void onError(Throwable e) {
                    asynTaskComplete();
                    // A failed request still signs the user out on the device, so logout never
                    // depends on the network.
                    handleLogOut();
                  }

                  @Override
                  public void onComplete() {
                    // ignore
                  }
                });
          }
        })
        .setNegativeButton(getActivity().getString(R.string.cancel),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
              }
            })
        .show();
  }


  private void handleLogOut() {
    // Marks that the login status changed before CompanyUtils performs the logout.
    this.setNeedChangeLoginStatus(true);
    CompanyUtils.doLogout(getContext());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDashboardReloadEvent(DashboardReloadEvent dashboardReloadEvent) {
    // Compares against getLoadUrl() with contains, so a page the user has moved away from is not
    // reloaded.
    if (mWebView.getUrl().contains(getLoadUrl())) {
      webViewReload();
    }
  }

  protected void AskForPermission() {
  }

  private void changePasswordSuccess() {
    // Set before handleLogOut so that the requirement is already in place when the logout runs.
    this.needLoginAgain = true;
    handleLogOut();
  }

  private void accountDeletionSuccess() {
    handleLogOut();
  }
}
