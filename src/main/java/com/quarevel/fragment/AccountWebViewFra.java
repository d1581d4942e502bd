/*
 * Hosts the account web page and turns messages from its JavaScript bridge into native actions. A
 * String payload opens a generic web view at that URL, an integer payload picks a screen or
 * action, and language messages open a two-item chooser. Picking a language maps it to a site
 * index. When a user app id is stored, a change-site request goes to the server first. On either
 * success or failure the language is then saved and the app restarted.
 */
package com.quarevel.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.galvalix.common.activity.CommonWebViewActivity;
import com.galvalix.common.api.RetrofitManager;
import com.galvalix.common.fragment.BaseAccountWebViewFra;
import com.galvalix.common.js.JsApi;
import com.galvalix.common.tools.AppManager;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.webservice.ApiBaseResponse;
import com.quarevel.api.TTApiService;
import com.quarevel.entry.QuareVelLoginInfo;
import com.quarevel.main.AboutQuareVelActivity;
import com.quarevel.main.FeedbackActivity;
import com.quarevel.main.LogInActivity;
import com.quarevel.main.R;
import com.quarevel.tools.AppTools;
import com.quarevel.webservice.ChangeSiteRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.lang3.math.NumberUtils;

public class AccountWebViewFra extends BaseAccountWebViewFra {

    /**
     * The empty Bundle means getArguments returns a Bundle rather than null for this fragment.
     */
    public static AccountWebViewFra newInstance() {
        Bundle args = new Bundle();
        AccountWebViewFra fragment = new AccountWebViewFra();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleBridge(Message msg) {
        // The base class handles the message first; the branches below only add navigation on top
        // of it.
        super.handleBridge(msg);
        if (msg.what == 20001 || msg.what == JsApi.TO_APP) {
            Intent in = new Intent();
            // A String payload wins over any code and is used directly as the page URL, so the int
            // cast below is never reached for it.
            if(msg.obj instanceof String){
                in.setClass(getActivity(), CommonWebViewActivity.class);
                in.putExtra("urlKey", msg.obj.toString());
                getActivity().startActivity(in);
                return;
            }

            // From here obj must be an Integer; unboxing throws for null or any other type.
            int code = (int) msg.obj;
            Class cl = null;
            Bundle b = new Bundle();
            switch (code){
                case 12:
                    cl = AboutQuareVelActivity.class;
                    break;
                case 10:
                    cl = FeedbackActivity.class;
                    break;
                case 14:
                    // Code 14 sets the base class's login-status flag before the login screen
                    // opens.
                    setNeedChangeLoginStatus(true);
                    cl= LogInActivity.class;
                    break;
                case 11:
                    // Code 11 hands off to the app market and returns without starting an activity
                    // here.
                    AppTools.openMarket(getActivity());
                    return;
                case 7:
                    // Code 7 opens the live chat page, picking the Chinese or international page
                    // by the current app language.
                    in.putExtra("urlKey", LanguageUtils.isChinese()?"https://www.quarevel.cn/chat/live-cntaketours.html":"https://www.quarevel.com/chat/live-quarevel.html");
                    cl = CommonWebViewActivity.class;
                    break;
                // Unknown codes are ignored, so cl is never null when startActivity is reached.
                default:
                    return;
            }
            in.putExtras(b);
            in.setClass(getActivity(), cl);
            getActivity().startActivity(in);

        }else if(msg.what == 10002 || msg.what == JsApi.CHANGE_LANGUAGE){
            // 10002 (AppBridge) and 1112 (JsApi) open the language chooser.
            showLanguageSetting();
        }
    }

    private void requestMyBooking() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showLanguageSetting(){
        String[] lanSettingList = new String[]{getString(R.string.enligsh), getString(R.string.chinese)};
        // The index matches the array order above (0 English, 1 Chinese), so the dialog opens with
        // the current language preselected.
        int currentLan = LanguageUtils.isChinese()?1:0;
        String title = getString(com.galvalix.common.R.string.language_setting);

        createLanguageSettingDialog(getActivity(), currentLan, title, lanSettingList);
    }

    private void createLanguageSettingDialog(Context context, int currenLanInx, String title, String[] choseItems){
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(choseItems, currenLanInx, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String chosedLan = null;
                        int siteInx = 0;
                        // Item 0 maps to English with site 2 and item 1 to Chinese with site 3;
                        // any other index leaves chosedLan null and siteInx 0, and the guard below
                        // skips the change.
                        if(i == 0){
                            chosedLan = LanguageUtils.ENGLISH;
                            siteInx = 2;
                        }else if(i == 1){
                            chosedLan = LanguageUtils.CHINA;
                            siteInx = 3;
                        }
                        dialogInterface.dismiss();
                        if(chosedLan != null && siteInx > 0)
                            changeSiteLanguage(chosedLan, siteInx);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Switches the app language; a logged-in user's site is changed on the server first.
     */
    private void changeSiteLanguage(String lan, int site){
        // With no stored user app id there is nothing to update on the server, so only the local
        // language changes.
        if(TextUtils.isEmpty(QuareVelLoginInfo.getInstance().getUserAppId())){
            doChangeLanguage(lan);
        }else{
            // Starts the base class's progress state; onNext and onError each end it.
            asynTaskBeforeSend();
            ChangeSiteRequest request = new ChangeSiteRequest();
            // NumberUtils.toInt returns 0 when the stored id is not a valid integer.
            request.setUserDeviceAppId(NumberUtils.toInt(QuareVelLoginInfo.getInstance().getUserAppId()));
            request.setToSite(site);
            RetrofitManager.getInstance().getRetrofit().create(TTApiService.class)
                    .changeSite(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiBaseResponse>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Registering the disposable lets the base class dispose of the
                            // request with the fragment.
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(ApiBaseResponse value) {
                            asynTaskComplete();
                            doChangeLanguage(lan);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request still switches the language, so the server call
                            // never blocks the local change.
                            asynTaskComplete();
                            doChangeLanguage(lan);
                        }

                        @Override
                        public void onComplete() {}
                    });
        }
    }

    private void doChangeLanguage(String lan){
        // The language is saved before the restart so the restarted app reads the new value.
        LanguageUtils.setLanguageSP(getContext(), lan);
        AppManager.getInstance().restartApp(getContext());
    }
}
