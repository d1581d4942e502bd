/*
 * Runs a hotel search in the background and reports it as task type 102, using the reply as both
 * the failure text and the only response element.
 */
package com.galvalix.common.asyncTask;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.webservice.HotelSearchWebService;

public class HotelAsyncTask extends BaseAsyncTask {
    public HotelAsyncTask(CompanyBaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    protected String doInBackground(Integer... params) {
        HotelSearchWebService hotel = new HotelSearchWebService();
        return hotel.searchHotel();
    }

    @Override
    protected void onPostExecute(String result) {
        commonPostExeCute(result, 102, result);
    }
}
