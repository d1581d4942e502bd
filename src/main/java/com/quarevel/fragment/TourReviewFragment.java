/*
 * Builds a read-only review screen for one tour booking option: the product title, a key/value
 * list of the option's labels, a traveller list and, when flagged, a flight info row. The option
 * arrives in the arguments bundle set by newInstance and is read back in onCreate, so onCreateView
 * relies on that path. Label values are not held by the option itself; they are looked up by label
 * name in one of two shared singletons, chosen by whether the option is a room type.
 */
package com.quarevel.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.quarevel.entry.KeyValueEntry;
import com.quarevel.entry.xmlModel.FlightInfo;
import com.quarevel.entry.xmlModel.Label;
import com.quarevel.entry.xmlModel.Passenger;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;
import com.quarevel.entry.xmlModel.TourOptionsInfo;
import com.quarevel.main.BookPassPortActivity;
import com.quarevel.main.MyBookingFlightInfoActivity;
import com.quarevel.main.R;
import com.quarevel.tools.DrawableTools;
import com.quarevel.widget.adapter.AdapterForTitleContentListView;
import com.quarevel.widget.adapter.AdapterPassPort;
import com.quarevel.widget.adapter.TourInfoAdapter;
import com.aldenex.common.util.Utils;
import com.quarevel.widget.NonScrollListView;

import java.util.ArrayList;
import java.util.LinkedList;

public class TourReviewFragment extends Fragment {

    private static final String TOUR_OPTION_INFO = "tourOptionInfo";
    private TourOptionsInfo tourOptionsInfo;
    private AdapterPassPort adapterPassPort;

    public static TourReviewFragment newInstance(TourOptionsInfo tourOptionInfo) {
        TourReviewFragment fragment = new TourReviewFragment();
        Bundle args = new Bundle();
        // Keeping the option in the arguments bundle rather than only in a field lets the
        // framework hand it back when the fragment is recreated, which is why onCreate reads it
        // from getArguments.
        args.putSerializable(TOUR_OPTION_INFO, tourOptionInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tourOptionsInfo = (TourOptionsInfo) getArguments().getSerializable(TOUR_OPTION_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tour_review, container, false);
        TextView titleTv = (TextView) view.findViewById(R.id.fragment_tour_review_title_tv);
        NonScrollListView infoLv = (NonScrollListView) view.findViewById(R.id.fragment_tour_review_info_lv);
        TextView travellersInfoTitleTv = (TextView) view.findViewById(R.id.fragment_tour_review_travellers_info_title_tv);
        NonScrollListView travellersInfoLv = (NonScrollListView) view.findViewById(R.id.fragment_tour_review_travellers_info_lv);
        titleTv.setText(tourOptionsInfo.getProductName());
        // The travellers heading shows the value of the label at position 1, looked up the same
        // way as the detail rows below.
        travellersInfoTitleTv.setText(getValue(tourOptionsInfo, 1));
        LinkedList<KeyValueEntry> detailInfos = new LinkedList<>();
        ArrayList<Label> labels = tourOptionsInfo.getLabels();
        // Example: labels [date, flight-info, hotel] give two rows, date with getValue index 0 and
        // hotel with index 2; the flight label is skipped because it gets its own row further
        // down.
        for (int i = 0; i < labels.size(); i++) {
            if (!"flight-info".equals(labels.get(i).getType())) {
                detailInfos.add(new KeyValueEntry(labels.get(i).getDisplayName(), getValue(tourOptionsInfo, i)));
            }
        }
        infoLv.setAdapter(new AdapterForTitleContentListView(getContext(), detailInfos));
        // Either passport flag selects AdapterPassPort, kept in a field so onActivityResult can
        // refresh it; the other branch leaves that field unassigned.
        if (tourOptionsInfo.isIDOrPassport() || tourOptionsInfo.isPassPort()) {
            adapterPassPort = new AdapterPassPort(getContext(), tourOptionsInfo);
            travellersInfoLv.setAdapter(adapterPassPort);
        } else {
            TourInfoAdapter tourInfoAdapter = new TourInfoAdapter(getContext(), tourOptionsInfo);
            travellersInfoLv.setAdapter(tourInfoAdapter);
        }
        if (tourOptionsInfo.isFlightInfo()) {
            TextView flightInfoTv = (TextView) view.findViewById(R.id.fragment_tour_flight_info_tv);
            TextView flightInfoContentTv = (TextView) view.findViewById(R.id.fragment_tour_flight_info_content_tv);
            RelativeLayout flightInfoRl = (RelativeLayout) view.findViewById(R.id.fragment_tour_flight_info_rl);
            FlightInfo flightInfoData;
            // The row is made visible before the null check, so with no flight data it shows only
            // its label.
            flightInfoRl.setVisibility(View.VISIBLE);
            flightInfoTv.setText(tourOptionsInfo.getLabelFlightInfoName());
            if (tourOptionsInfo.isRoomType()) {
                flightInfoData = RoomTravelerDetailEntry.getInstance().getFlight_info();
            } else {
                flightInfoData = PeopleTravelerDetailEntry.getInstance().getFlight_info();
            }
            if (flightInfoData != null) {
                if (flightInfoData.getIs_to_be_advised()) {
                    flightInfoContentTv.setText(getString(R.string.to_be_Advised));
                } else {
                    // Airline and flight number are joined with no separator, e.g. airline "CA"
                    // and flight "981" display as "CA981".
                    flightInfoContentTv.setText(getString(R.string.arrivalFlight) + ": " +
                            flightInfoData.getArrival_airline() + flightInfoData.getArrival_flight() +
                            "\n" + getString(R.string.returnFlight) + ": " +
                            flightInfoData.getReturn_airline() + flightInfoData.getReturn_flight());
                }
                // Only a confirmed flight gets the arrow icon and a click listener; a
                // to-be-advised entry has nothing to open.
                if (!flightInfoData.getIs_to_be_advised()) {
                    ImageView flightInfoIv = (ImageView) view.findViewById(R.id.fragment_tour_flight_info_iv);
                    int i = Utils.dip2px(getContext(), 5f);
                    int color = getResources().getColor(com.galvalix.common.R.color.gray_rect);
                    Drawable drawable = DrawableTools.getIconsDrawable(getContext(), FontAwesome.Icon.faw_angle_right, color, i);
                    flightInfoIv.setImageDrawable(drawable);
                    flightInfoRl.setOnClickListener(new FightInfoListener(flightInfoData));
                }
            }
        }
        return view;
    }

    /**
     * The index must fall within the option's label list; the label at that index supplies the
     * name used as the key into the room or people singleton's option map.
     */
    public String getValue(TourOptionsInfo option, int index) {
        if (option.isRoomType()) {
            return RoomTravelerDetailEntry.getInstance().getOption().get(option.getLabels().get(index).getName());
        } else {
            return PeopleTravelerDetailEntry.getInstance().getOption().get(option.getLabels().get(index).getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this one result code is handled; any other result, including a cancel, leaves the
        // passenger list as it was.
        if (resultCode == 0xa10) {
            Passenger p = (Passenger) data.getSerializableExtra(BookPassPortActivity.PASSENGER);
            adapterPassPort.refreshPassenger(p);
        }
    }

    /**
     * Holds the FlightInfo captured when the row was built and opens MyBookingFlightInfoActivity
     * with it under the extra key "My_Booking_FlightInfo".
     */
    private class FightInfoListener implements View.OnClickListener {
        private FlightInfo flightInfo;

        FightInfoListener(FlightInfo flightInfo) {
            this.flightInfo = flightInfo;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MyBookingFlightInfoActivity.class);
            intent.putExtra("My_Booking_FlightInfo", flightInfo);
            startActivity(intent);
        }
    }
}
