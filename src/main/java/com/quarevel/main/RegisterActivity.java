/*
 * A registration screen built on BaseRegisterActivity that sets a logo by language and sends the
 * sign-up through RegisterAsynTask. The task runs only when setRegisterUserInfo succeeds and a
 * local IP address is found. On success it records a register event, clears the stored user info,
 * and finishes with result 1; on failure it records the event as failed and defers to the base
 * class.
 */
package com.quarevel.main;

import android.os.Bundle;
import android.view.View;

import com.galvalix.common.activity.BaseRegisterActivity;
import com.galvalix.common.entry.RegisterUserInfo;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.utils.ToastUtil;
import com.quarevel.asynchronous.RegisterAsynTask;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;

public class RegisterActivity extends BaseRegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        logoIV.setVisibility(View.VISIBLE);
        if(!LanguageUtils.isChinese()) {
            logoIV.setImageResource(R.drawable.home_icon_en);
        } else{
            logoIV.setImageResource(R.drawable.home_icon_cn);
        }
    }

    @Override
    public void signUp() {
        if(setRegisterUserInfo()) {
        	// A null local IP address is taken to mean there is no connection, so the task is not
        	// started.
        	if(AppTools.getLocalIpAddress() == null){
				ToastUtil.showShortToast(getString(R.string.no_internet_connection));
			} else {       		
				// The base pre-send step runs before the task executes.
				asynTaskBeforeSend();
	            RegisterAsynTask asynTask = new RegisterAsynTask(this);
	            asynTask.execute();

	        }
        }
    }

    @Override
    public boolean onTaskSucceed(int taskId, String... args) {
        if(super.onTaskSucceed(taskId, args)) {
            // Success and failure are both reported to registerEvents, with true here and false in
            // onTaskFail.
            QuareVelConfig.registerEvents(true);

            //清空注册用户信息
            RegisterUserInfo.destory();
            ToastUtil.showShortToast(getString(R.string.register_success));
            // Result code 1 tells the caller that registration completed.
            setResult(1);
            finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onTaskFail(String... args) {
        QuareVelConfig.registerEvents(false);
        super.onTaskFail(args);
    }
}
