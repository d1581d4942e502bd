/*
 * Presents the tour filter screen. Each filter section is shown only when the shared
 * FilterTourInstance holds options for it, and each section opens its own selection screen through
 * startActivityForResult. On start, the shared FilterTourParam is reset and then seeded from the
 * current SearchTourParam, so the selection screens start from the active search. When a selection
 * screen returns result code 0xA10, onActivityResult copies the chosen values from FilterTourParam
 * back into SearchTourParam and resets paging to page 1. If the filter state is empty, it also
 * starts FilterTourAsyncTask to run the search again. onTaskSucceed unwraps the search response
 * and passes it to QuareVelTools.parseTourResult and processFilterTourParam.
 */
package com.quarevel.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarevel.asynchronous.FilterTourAsyncTask;
import com.quarevel.entry.Departure;
import com.quarevel.entry.Destination;
import com.quarevel.entry.FilterTourInstance;
import com.quarevel.entry.FilterTourParam;
import com.quarevel.entry.Region;
import com.quarevel.entry.SearchTourParam;
import com.quarevel.tools.QuareVelTools;

import java.util.List;
import java.util.Map;

public class FilterTourActivity extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult by the Goto* and OnClickStartDayButton
     * handlers and matched in onActivityResult.
     */
    public static final int REGION_FILER_CODE = 0xC9;
    public static final int DEST_FILER_CODE = 0xC9;
    public static final int DEP_FILER_CODE = 0xCA;
    public static final int DUR_FILER_CODE = 0xCB;
    public static final int DAYS_FILER_CODE = 0xCC;
    public static final int PRICE_FILER_CODE = 0xCD;
    public static final int PROMOTION_FILER_CODE = 0xCE;
    /**
     * Label views for the filter sections; setupView fills their text from string resources.
     */
    private TextView filter_tour_region = null;
    private TextView filter_tour_destinations = null;
    private TextView filter_tour_departures = null;
    private TextView filter_tour_duration_days = null;
    private TextView filter_tour_start_day = null;
    private TextView filter_tour_price = null;
    private TextView filter_tour_promotion=null;
    /**
     * Container rows that isFilterTypeEmpty hides when the matching filter has no options, so they
     * must be looked up before that call.
     */
    private LinearLayout regionLayout;
    private LinearLayout destinaLayout;
    private LinearLayout departureLayout;
    private LinearLayout durationLayout;
    private LinearLayout startDateLayout;
    private LinearLayout priceLayout;
    private LinearLayout promotionLayout;
    private Button submitButton;

    /**
     * Confirm handler: returns result code 0xa12 to the screen that started this one, with an
     * intent whose target class is TourSearchResultActivity, then closes. It passes no filter
     * values itself; the selections are carried by the shared SearchTourParam that
     * onActivityResult updates.
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(FilterTourActivity.this, TourSearchResultActivity.class);
            setResult(0xa12, intent);
            finish();
        }
    };

    /**
     * The layout must be set before setupView, which looks up every view by id.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_tour);
        setupView();
    }

    /**
     * Binds and labels the views, hides empty sections, wires the confirm button and seeds the
     * shared filter parameters. The order matters because isFilterTypeEmpty dereferences the
     * layout fields found above it.
     */
    private void setupView() {
        createTitleBarShowLogo();

        regionLayout = findViewById(R.id.filter_tour_region_layout);
        destinaLayout = findViewById(R.id.filter_tour_destination_layout);
        departureLayout = findViewById(R.id.filter_tour_departure_layout);
        durationLayout = findViewById(R.id.filter_tour_duration_layout);
        startDateLayout = findViewById(R.id.filter_tour_start_dates_layout);
        priceLayout = findViewById(R.id.filter_tour_price_layout);
        promotionLayout= findViewById(R.id.filter_tour_promotion_layout);

        filter_tour_region = findViewById(R.id.filter_tour_region);
        filter_tour_destinations = findViewById(R.id.filter_tour_destinations);
        filter_tour_destinations = findViewById(R.id.filter_tour_destinations);
        filter_tour_departures = findViewById(R.id.filter_tour_departures);
        filter_tour_duration_days = findViewById(R.id.filter_tour_duration_days);
        filter_tour_start_day = findViewById(R.id.filter_tour_start_day);
        filter_tour_price = findViewById(R.id.filter_tour_price);
        filter_tour_promotion=findViewById(R.id.filter_tour_promotion);


        filter_tour_region.setText(getResourcesIdByResId(this, "region"));
        filter_tour_destinations.setText(getResourcesIdByResId(this, "Destinations"));
        filter_tour_departures.setText(getResourcesIdByResId(this, "Departures"));
        filter_tour_duration_days.setText(getResourcesIdByResId(this, "Duration_days"));
        filter_tour_start_day.setText(getResourcesIdByResId(this, "start_dates"));
        filter_tour_price.setText(getResourcesIdByResId(this, "price"));
        filter_tour_promotion.setText(getResourcesIdByResId(this, "promotion"));
        isFilterTypeEmpty();
        submitButton = findViewById(R.id.filter_tour_submit);
        submitButton.setText(getResourcesIdByResId(this, "confirm"));
        submitButton.setOnClickListener(submitListener);

        // destroy() runs on the shared FilterTourParam first, so the current search values are
        // copied into it only after that reset.
        FilterTourParam tourParam = FilterTourParam.getInstance();
        tourParam.destroy();
        setDateToTourGobalParam();
    }


    /**
     * 筛选后重新查询 封装数据
     */
    public void ansynUpdateTourEntry(SearchTourParam tour_param) {
        // Signals the start of a request through the base class, then starts FilterTourAsyncTask
        // with the updated search parameters. onActivityResult calls this after a filter change.
        asynTaskBeforeSend();
        FilterTourAsyncTask FilterTour = new FilterTourAsyncTask(FilterTourActivity.this, tour_param);
        FilterTour.execute();
    }

    /**
     * Hides each filter row whose option data in FilterTourInstance is empty, so no section is
     * offered with nothing to choose. Rows are only ever hidden here, never made visible again.
     */
    public void isFilterTypeEmpty() {
        FilterTourInstance tour_ins = FilterTourInstance.getInstance();
        Map<String, String> promotions = tour_ins.getPromotions();
        List<Region> regions = tour_ins.getRegions();
        List<Destination> destinations = tour_ins.getDestinations();
        List<Departure> departures = tour_ins.getDepartures();
        String[] durations = tour_ins.getDuration();
        String[] start_dates = tour_ins.getFilterInventory();
        String max_price = tour_ins.getMaxPrice();
        String min_price = tour_ins.getMinPrice();


        // The price filter needs a real range: it is hidden when either bound is missing or the
        // two strings are equal, e.g. min "200" and max "200". The comparison is textual, so "200"
        // and "200.0" count as different and the row stays.
        if (tools.isEmpty(max_price) || tools.isEmpty(min_price) || max_price.equals(min_price)) {
            priceLayout.setVisibility(View.GONE);
        }
        if (tools.isEmpty(regions)) {
            regionLayout.setVisibility(View.GONE);
        }
        if (tools.isEmpty(destinations)) {
            destinaLayout.setVisibility(View.GONE);
        }
        if (tools.isEmpty(departures)) {
            departureLayout.setVisibility(View.GONE);
        }
        if (tools.isEmpty(durations)) {
            durationLayout.setVisibility(View.GONE);
        }
        if (tools.isEmpty(start_dates)) {
            startDateLayout.setVisibility(View.GONE);
        }
        if (tools.isEmpty(promotions)) {
            promotionLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Copies the active search criteria from SearchTourParam into FilterTourParam so the selection
     * screens start from the current choices. Empty values are skipped, which leaves the matching
     * FilterTourParam field untouched.
     */
    public void setDateToTourGobalParam() {
        FilterTourParam filter_ins = FilterTourParam.getInstance();
        SearchTourParam tour_ins = SearchTourParam.getInstance();
        String destinations = tour_ins.getDestinations();
        String attractions = tour_ins.getAttractions();
        String departures = tour_ins.getDepartures();
        String duractions = tour_ins.getDuractions();
        String start_dates = tour_ins.getStartDates();
        String min_price = tour_ins.getMinPrice();
        String max_price = tour_ins.getMaxPrice();
        String promotion_type=tour_ins.getPromotionType();

        if (!tools.isEmpty(attractions)) {
            filter_ins.setAttractions(attractions);
        }
        if (!tools.isEmpty(destinations)) {
            filter_ins.setDestinations(destinations);
        }
        if (!tools.isEmpty(departures)) {
            filter_ins.setDepartures(departures);
        }
        if (!tools.isEmpty(duractions)) {
            // FilterTourParam receives the duration list with ';' in place of '-', e.g. "3-5"
            // becomes "3;5".
            String temp_dura = handleDuration(duractions);
            filter_ins.setDurations(temp_dura);
        }
        if (!tools.isEmpty(start_dates)) {
            filter_ins.setStartDates(start_dates);
        }
        if (!tools.isEmpty(min_price)) {
            filter_ins.setMinPrice(min_price);
        }
        if (!tools.isEmpty(max_price)) {
            filter_ins.setMaxPrice(max_price);
        }
        if (!tools.isEmpty(promotion_type)) {
            filter_ins.setPromotionType(promotion_type);
        }

    }

    /**
     * Rejoins dash-separated parts with ';'. Only a '-' after the first character triggers
     * splitting: "2-4-6" gives "2;4;6", while "-3" and "7" come back unchanged. split drops
     * trailing empty parts, so "3-" gives "3".
     */
    public String handleDuration(String duractions) {
        if (duractions.indexOf("-") > 0) {
            String[] duration = duractions.split("-");
            String temp = "";
            for (int i = 0; i < duration.length; i++) {
                // An empty temp marks the first part, which gets no leading separator. An empty
                // middle part still adds one, so "3--5" gives "3;;5".
                if (temp.equals("")) {
                    temp = duration[i];
                } else {
                    temp += ";" + duration[i];
                }
            }
            return temp;
        } else {
            return duractions;
        }
    }

    /**
     * 回调数据
     */

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Runs after any filter screen closes. state is read once from FilterTourParam; a
        // non-empty state suppresses the automatic re-query in every branch, although the values
        // are still copied.
        FilterTourParam filter_ins = FilterTourParam.getInstance();
        String state = filter_ins.getState();
        SearchTourParam tour_ins = SearchTourParam.getInstance();
        // Any return from a filter screen restarts paging, so a re-query fetches the first page.
        tour_ins.setPageNumber("1");
        switch (requestCode) {
            case REGION_FILER_CODE:
                // Only result code 0xA10 applies the selection. Any other result leaves
                // SearchTourParam unchanged apart from the page reset.
                if (resultCode == 0xA10) {
                    String destinations = filter_ins.getDestinations();
                    String attractions = filter_ins.getAttractions();
                    tour_ins.setAttractions(attractions);
                    // Attractions are folded into destinations: with destinations "A" and
                    // attractions "B" the search gets "A;B". With no destinations, the attractions
                    // alone are used.
                    if (tools.isEmpty(destinations)) {
                        tour_ins.setDestinations(attractions);
                    } else {
                        destinations = destinations + ";" + attractions;
                        tour_ins.setDestinations(destinations);
                    }
                    if(tools.isEmpty(state)) {
                        ansynUpdateTourEntry(tour_ins);
                    }
                }
                break;
            case DEP_FILER_CODE:
                if (resultCode == 0xA10) {
                    String departures = filter_ins.getDepartures();
                    // An empty departure selection is written as "" instead of the value
                    // getDepartures returned.
                    departures = tools.isEmpty(departures) ? "" : departures;
                    tour_ins.setDepartures(departures);
                    if(tools.isEmpty(state)) {
                        ansynUpdateTourEntry(tour_ins);
                    }
                }
                break;
            case DUR_FILER_CODE:
                if (resultCode == 0xA10) {
                    String durations = filter_ins.getDurations();
                    tour_ins.setDuractions(durations);
                    if(tools.isEmpty(state)) {
                        ansynUpdateTourEntry(tour_ins);
                    }
                }
                break;
            case DAYS_FILER_CODE:
                if (resultCode == 0xA10) {
                    String days = filter_ins.getStartDates();
                    tour_ins.setStartDates(days);
                    if(tools.isEmpty(state)) {
                        ansynUpdateTourEntry(tour_ins);
                    }
                }
                break;
            case PRICE_FILER_CODE:
                if (resultCode == 0xA10) {
                    // Both bounds are copied together, even when one of them is empty.
                    String min = filter_ins.getMinPrice();
                    String max = filter_ins.getMaxPrice();
                    tour_ins.setMinPrice(min);
                    tour_ins.setMaxPrice(max);
                    if(tools.isEmpty(state)) {
                        ansynUpdateTourEntry(tour_ins);
                    }
                }
                break;
            case PROMOTION_FILER_CODE:
                if (resultCode == 0xA10) {
                    String promotionType = filter_ins.getPromotionType();
                    tour_ins.setPromotionType(promotionType);
                    if(tools.isEmpty(state)) {
                        ansynUpdateTourEntry(tour_ins);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each of these handlers opens one selection screen for result, using the request code that
     * onActivityResult switches on.
     */
    public void GotoRegionsActivity(View v) {
        //跳转
        Intent intent = new Intent(this, FilterRegionActivity.class);
        startActivityForResult(intent, REGION_FILER_CODE);

    }

    public void GotoDestinationsActivity(View v) {
        //跳转
        Intent intent = new Intent(this, FilterDestinationsActivity.class);
        startActivityForResult(intent, DEST_FILER_CODE);

    }

    public void OnClickStartDayButton(View v) {
        //跳转
        Intent intent = new Intent(this, FilterStartDatesActivity.class);
        startActivityForResult(intent, DAYS_FILER_CODE);
    }

    public void GotoDepartuesActivity(View v) {
        Intent intent = new Intent(this, FilterDeparturesActivity.class);
        startActivityForResult(intent, DEP_FILER_CODE);
    }

    public void GotoDurationActivity(View v) {
        Intent intent = new Intent(this, FilterDurationActivity.class);
        startActivityForResult(intent, DUR_FILER_CODE);
    }

    public void GotoPrice(View v) {
        Intent intent = new Intent(this, FilterPriceActivity.class);
        startActivityForResult(intent, PRICE_FILER_CODE);
    }
    public void GotoPromotionActivity(View v) {
        Intent intent = new Intent(this, FilterPromotionActivity.class);
        startActivityForResult(intent, PROMOTION_FILER_CODE);
    }

    /**
     * Handles the response only when the base class reports success. The literal prefix
     * "SearchTourResponse{return=[" is removed and the last two characters are cut off before
     * QuareVelTools parses the rest. Any exception in this step, for example from a remainder
     * shorter than two characters, is printed, and the method still returns true.
     */
    @Override
    public boolean onTaskSucceed(int asyncbeforeSuccess, String... value) {
        if(super.onTaskSucceed(asyncbeforeSuccess, value)){
            String responseString = value[0];
            try {
                responseString = responseString.replace("SearchTourResponse{return=[", "");
                responseString = responseString.substring(0, responseString.length() - 2);
                QuareVelTools.processFilterTourParam(QuareVelTools.parseTourResult(responseString));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        } else {
            return false;

        }

    }

}
