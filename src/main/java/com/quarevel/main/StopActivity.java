package com.quarevel.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevel.entry.xmlModel.TourBusStop;
import com.quarevel.widget.adapter.ParkingAdapter;
import com.quarevel.widget.adapter.StopAdapter;

import java.util.List;

/**
 * Lists a tour's stops. With STOP_DEPARTURE_RETURN true it shows the bus stops from STOP_LIST
 * with their departure and return times, under the tour's stop note (STOP_NOTE); with false it
 * shows the parking places from PARKING_STOP_LIST. Stops with coordinates open on a map.
 */
public class StopActivity extends BaseActivity {

    private static final String STOP_DEPARTURE_RETURN = "STOP_DEPARTURE_RETURN";
    private static final String STOP_NOTE = "STOP_NOTE";
    private static final String STOP_LIST = "STOP_LIST";
    private static final String PARKING_STOP_LIST = "PARKING_STOP_LIST";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop);
        initView();
    }

    @SuppressWarnings("unchecked")
    private void initView() {
        Intent intent = getIntent();
        boolean isDepartureReturn = intent.getBooleanExtra(STOP_DEPARTURE_RETURN, true);
        TextView tvNote = (TextView) findViewById(R.id.tv_stop_note);
        ListView listView = (ListView) findViewById(R.id.lv_stop);

        if (isDepartureReturn) {
            createTitleBar(getResourcesStringByResId(this, "departure_return"));
            String note = intent.getStringExtra(STOP_NOTE);
            // The note comes as HTML from the tour detail; without one the line is hidden.
            if (TextUtils.isEmpty(note)) {
                tvNote.setVisibility(View.GONE);
            } else {
                tvNote.setVisibility(View.VISIBLE);
                tvNote.setText(Html.fromHtml(note));
            }
            List<TourBusStop> stops = (List<TourBusStop>) intent.getSerializableExtra(STOP_LIST);
            listView.setAdapter(new StopAdapter(this, stops));
        } else {
            createTitleBar(getResourcesStringByResId(this, "parking_info"));
            tvNote.setVisibility(View.GONE);
            List<TourBusStop> parkingStops = (List<TourBusStop>) intent.getSerializableExtra(PARKING_STOP_LIST);
            listView.setAdapter(new ParkingAdapter(this, parkingStops));
        }
    }
}
