/*
 * Sends the traveler details XML given to the constructor to CheckAvailabilityAndPricesWebService
 * in the background. The reply is kept in return_xml, because doInBackground returns null, and is
 * passed to commonPostExeCute with tag "CheckPricesAndAvailability" and code 101.
 */
package com.quarevel.asynchronous;

import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.quarevel.main.BaseActivity;
import com.quarevel.webservice.CheckAvailabilityAndPricesWebService;

public class CheckAvailabilityAndPricesAsyncTask extends BaseAsyncTask {
    private String return_xml;
    String travelerDetails;

    public CheckAvailabilityAndPricesAsyncTask(BaseActivity baseActivity, String travelerDetailsXml) {
        this.baseActivity = baseActivity;
        this.travelerDetails = travelerDetailsXml;
    }

    @Override
    protected String doInBackground(Integer... params) {
        CheckAvailabilityAndPricesWebService chk = new CheckAvailabilityAndPricesWebService();
        return_xml = chk.getAvailabilityAndPrices(travelerDetails, baseActivity);
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        commonPostExeCute("CheckPricesAndAvailability", 101, return_xml, "CheckPricesAndAvailability");
    }
}
