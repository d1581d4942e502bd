/*
 * Asks BookStepThreeWebService in the background whether the current traveler and contact details
 * would duplicate an existing booking. The result is reported to the listener under the
 * "PaypalCheckDuplicated" tag; an empty reply or one containing "Error" is a failure.
 */
package com.quarevel.asynchronous;

import android.text.TextUtils;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.galvalix.common.asyncTask.OnTypeTaskListener;
import com.galvalix.common.entry.ContactInfo;
import com.quarevel.entry.PaymentInfo;
import com.quarevel.webservice.BookStepThreeWebService;

public class CheckDuplicatedAsync extends BaseAsyncTask {
    private String travelerDetails;
    private String contantInfo;
    private OnTypeTaskListener onTypeTaskListener;

    public CheckDuplicatedAsync(CompanyBaseActivity baseActivity, OnTypeTaskListener taskListener) {
        this.baseActivity = baseActivity;
        // Both values are captured from the singletons when the task is built, on the caller's
        // thread, so later changes to PaymentInfo or ContactInfo are not sent.
        travelerDetails = PaymentInfo.getInstance().getTravelerDetails();
        onTypeTaskListener = taskListener;
        contantInfo = ContactInfo.getInstance().toString();
    }

    @Override
    protected String doInBackground(Integer... params) {
        BookStepThreeWebService webService = new BookStepThreeWebService();
        String result = webService.checkDuplicatedBooking(baseActivity, travelerDetails, contantInfo);
        return result;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        baseActivity.asynTaskBeforeSend();
    }

    @Override
    protected void onPostExecute(String result) {
        if (TextUtils.isEmpty(result) || result.contains("Error")) {
            onTypeTaskListener.TaskFailed(result, "PaypalCheckDuplicated");
        } else {
            onTypeTaskListener.TaskSucceed(result, "PaypalCheckDuplicated");
        }
    }

}
