/*
 * Shows a review of a hotel booking. The hotel name comes from the fragment arguments, while the
 * check-in date, check-out date and rooms come from the HotelForm singleton. Before the view is
 * built, ArrayOfCheckIn is reset so that each visit starts with fresh check-in data. The rooms
 * list uses HotelCheckInInfoAdapter with fixed English labels, and tapping the policy text opens
 * HotelPolicyActivity with the form's cancellation policies.
 */
package com.galvalix.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galvalix.common.R;
import com.galvalix.common.activity.hotel.HotelPolicyActivity;
import com.galvalix.common.adapter.HotelCheckInInfoAdapter;
import com.galvalix.common.entry.ArrayOfCheckIn;
import com.galvalix.common.entry.HotelForm;
import com.galvalix.common.entry.hotelModel.Hotel;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.DateProcessor;
import com.quarevel.widget.NonScrollListView;

public class HotelReviewFragment extends BaseFragment {

  public static final String HOTEL_KEY = "hotel_key";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // The reset runs before inflating and before initView, so the adapter is built after
    // ArrayOfCheckIn is cleared.
    getData();
    View v = inflater.inflate(R.layout.fragment_hotel_review, container, false);
    initView(v);
    return v;
  }

  public static HotelReviewFragment newInstance(Hotel hotel){
    Bundle args = new Bundle();
    // Stores the hotel under HOTEL_KEY, where initView reads it back.
    args.putSerializable(HOTEL_KEY, hotel);
    HotelReviewFragment newFragment = new HotelReviewFragment();
    newFragment.setArguments(args);
    return newFragment;
  }

  private void getData() {
    // 每次进入都要销毁。因为多层validate使用单例接口
    ArrayOfCheckIn.destory();
  }

  private void initView(View V) {
    Bundle bundle = getArguments();
    Hotel hotel =(Hotel) bundle.getSerializable(HOTEL_KEY);
    TextView tvHotelName = (TextView) V.findViewById(R.id.hotel_name);
    TextView tvCheckIn = (TextView) V.findViewById(R.id.check_in);
    TextView tvCheckOut = (TextView) V.findViewById(R.id.check_out);
    TextView tvPolicy = (TextView) V.findViewById(R.id.policy);
    NonScrollListView listView = (NonScrollListView) V.findViewById(R.id.list_rooms);
    // Without a hotel argument, the name view keeps the text from its layout.
    if (hotel != null) {
      tvHotelName.setText(hotel.getProductName());
    }
    FragmentActivity activity = getActivity();
    HotelForm hotelForm = HotelForm.getInstance();
    String in = hotelForm.getCheck_in();
    String out = hotelForm.getCheck_out();
    // An empty or missing date leaves its row unset. Otherwise the date is converted by
    // formateDateToUs and tagged with its label.
    if(!TextUtils.isEmpty(in)){
      tvCheckIn.setText(CompanyUtils.formatTableTextAndTag(DateProcessor.formateDateToUs(in, false), "Check-In", activity));
    }
    if(!TextUtils.isEmpty(out)){
      tvCheckOut.setText(CompanyUtils.formatTableTextAndTag(DateProcessor.formateDateToUs(out, false), "Checkout", activity));
    }

    tvPolicy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        gotoPolicyActivity();
      }
    });

    // The adapter receives the form's room list and the label texts as fixed strings.
    HotelCheckInInfoAdapter adapter = new HotelCheckInInfoAdapter(activity, hotelForm.getRooms(),
        "Room", "First Name", "Last Name", "Gender", "Male", "Female",
        "Cancel");
    listView.setAdapter(adapter);
  }

  public void gotoPolicyActivity() {
    Intent intent = new Intent();
    // The policies are read from HotelForm at tap time, not when the view was built.
    intent.putExtra("policy_key", HotelForm.getInstance().getCancellationPolicies());
    intent.setClass(getActivity(), HotelPolicyActivity.class);
    startActivity(intent);
  }
}
