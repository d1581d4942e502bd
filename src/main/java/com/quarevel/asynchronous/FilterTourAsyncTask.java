/*
 * Runs a tour search in the background from the filters held in a SearchTourParam. The JSON reply
 * is kept in jsonString, because doInBackground returns null, and is handed to commonPostExeCute
 * with code 102.
 */
package com.quarevel.asynchronous;

import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.quarevel.entry.SearchTourParam;
import com.quarevel.main.BaseActivity;
import com.quarevel.webservice.TourSearchWebservice;

public class FilterTourAsyncTask extends BaseAsyncTask {
    private SearchTourParam tourParams;
    private String jsonString;

    public FilterTourAsyncTask(BaseActivity baseActivity, SearchTourParam tourParams) {
        this.baseActivity = baseActivity;
        this.tourParams = tourParams;
    }

    @Override
    protected String doInBackground(Integer... params) {
        TourSearchWebservice tourSearchWebservice = new TourSearchWebservice();
        String destinations = tourParams.getDestinations();
        String departures = tourParams.getDepartures();
        String duractions = tourParams.getDuractions();
        String startDates = tourParams.getStartDates();
        String promotionType = tourParams.getPromotionType();
        String keyWords = tourParams.getKeyWords();
        String pageNumber = tourParams.getPageNumber();
        String minPrice = tourParams.getMinPrice();
        String maxPrice = tourParams.getMaxPrice();

        // searchTour takes minPrice and maxPrice before keyWords and pageNumber, which differs
        // from the order the values are read above. Keep this positional order when changing the
        // call, since all the arguments are Strings and a swap would still compile.
        jsonString = tourSearchWebservice.searchTour(baseActivity, destinations, departures, duractions, startDates,
                promotionType, minPrice, maxPrice, keyWords, pageNumber);
        return null;

    }

    @Override
    protected void onPostExecute(String result) {
        commonPostExeCute(jsonString, 102, jsonString);
    }

}
