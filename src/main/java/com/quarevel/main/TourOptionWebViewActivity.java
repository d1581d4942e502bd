package com.quarevel.main;

import com.galvalix.common.activity.BaseWebViewActivity;

public class TourOptionWebViewActivity extends BaseWebViewActivity {
    public static final String TOUR_OPTION = "tour_option";
    public static final String LABEL = "TourOption";
    /**
     * Result extra that holds the chosen date entry's index, set by
     * QuareVelCalendarChooseActivity.
     */
    public static final String OPTION_POSITION = "option_position";
}
