/*
 * Shows one booking's flight details as read-only text, split into an arrival section and a return
 * section. The FlightInfo comes in under "My_Booking_FlightInfo", and optional pickup notes come
 * in under "FlightPickUp". initView fills the value views and labels the rest from string
 * resources. hiddenView then hides each section whose airport is empty.
 */
package com.quarevel.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.galvalix.common.utils.DateProcessor;
import com.quarevel.entry.xmlModel.FlightInfo;

public class MyBookingFlightInfoActivity extends BaseActivity {

	/**
	 * The flight shown; it must be present in the intent, because initView reads it without a null
	 * check.
	 */
	private FlightInfo flightInfo;

	private TextView arrivalAirport, returnAirport;

	private TextView returnLine, edt_returnLine;

	private TextView returnTime, tv_returnTime;
	private TextView returnFlight, edt_returnFlight;

	private TextView edt_arrivalFlight, arrivalFlight;
	
	private TextView tv_returnAirport;
	private TextView edt_ArrivalAirLine,arrivalAirLine;
	private TextView tv_arrivalAirport,tv_arrivalTime,arrivalTime;
	private String pickUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking_flight_info);
		Intent intent = getIntent();
		// The key matches MY_BOOKING_FLIGHTINFO in MyBookingEditFlightActivity.
		flightInfo = (FlightInfo) intent
				.getSerializableExtra("My_Booking_FlightInfo");
		pickUp = intent.getStringExtra("FlightPickUp");
		initView();
	}

	private void initView() {
		this.createTitleBarShowLogo();


		tv_arrivalAirport = (TextView) findViewById(R.id.tv_arrivalAirport);
		edt_ArrivalAirLine=(TextView) findViewById(R.id.edt_ArrivalAirLine);
		edt_arrivalFlight = (TextView) findViewById(R.id.edt_arrivalFlight);
		tv_arrivalTime = (TextView) findViewById(R.id.tv_arrivalTime);

		tv_returnAirport = (TextView) findViewById(R.id.tv_returnAirport);
		edt_returnLine=(TextView) findViewById(R.id.edt_returnLine);
		edt_returnFlight = (TextView) findViewById(R.id.edt_returnFlight);
		tv_returnTime = (TextView) findViewById(R.id.tv_returnTime);
		
		tv_arrivalAirport.setText(flightInfo.getArrival_airport());
		edt_ArrivalAirLine.setText(flightInfo.getArrival_airline());
		edt_arrivalFlight.setText(flightInfo.getArrival_flight());
		// Time text is the US-formatted date, a comma, then hour:minute with AM/PM appended
		// directly. For example, hour "9", minute "30" and "PM" give "<date>,9:30PM".
		tv_arrivalTime.setText(DateProcessor.formateDateToUs(
				flightInfo.getArrival_date(), false)
				+ "," + flightInfo.getArrival_hour()
				+ ":" + flightInfo.getArrival_minute()
				+ flightInfo.getArrival_am_pm());

		tv_returnTime
				.setText(DateProcessor.formateDateToUs(
						flightInfo.getReturn_date(), false)
						+ "," + flightInfo.getReturn_hour()
						+ ":" + flightInfo.getReturn_minute()
						+ flightInfo.getReturn_am_pm());

		tv_returnAirport.setText(flightInfo.getReturn_airport());
		edt_returnLine.setText(flightInfo.getReturn_airline());
		edt_returnFlight.setText(flightInfo.getReturn_flight());
		

		arrivalTime = (TextView) findViewById(R.id.arrivalTime);
		arrivalTime.setText(getResourcesStringByResId(this, "arrivalTime"));

		arrivalAirport = (TextView) findViewById(R.id.arrivalAirport);
		arrivalAirport.setText(getResourcesStringByResId(this,
				"arrivalAirport"));

		arrivalAirLine = (TextView) findViewById(R.id.arrivalAirLine);
		arrivalAirLine
				.setText(getResourcesStringByResId(this, "arrivalAirline"));

		arrivalFlight = (TextView) findViewById(R.id.arrivalFlight);
		arrivalFlight
				.setText(getResourcesStringByResId(this, "flight"));


		returnTime = (TextView) findViewById(R.id.returnTime);
		returnTime.setText(getResourcesStringByResId(this, "returnTime"));

		returnAirport = (TextView) findViewById(R.id.returnAirport);
		returnAirport.setText(getResourcesStringByResId(this, "returnAirport"));

		returnLine = (TextView) findViewById(R.id.returnLine);
		// The return airline row uses the "departureAirline" label.
		returnLine.setText(getResourcesStringByResId(this, "departureAirline"));

		returnFlight = (TextView) findViewById(R.id.returnFlight);
		returnFlight.setText(getResourcesStringByResId(this, "flight"));

		TextView pickupTips=(TextView) findViewById(R.id.pickupTips);
		// Empty pickup notes hide the tips view; otherwise the notes are shown as HTML markup.
		if(tools.isEmpty(pickUp)){
			pickupTips.setVisibility(View.GONE);
		}else{
			pickupTips.setText(Html.fromHtml(pickUp));
		}

		// hiddenView reads the airport text set above, so it has to run after the values are
		// filled in.
		hiddenView();
	}

	/**
	 * An empty arrival or return airport hides that whole section: values, labels and divider
	 * lines. The other section stays visible, so a one-way flight shows only the leg that has
	 * data.
	 */
	private void hiddenView() {
		if (tools.isEmpty(tv_arrivalAirport.getText().toString())) {
			tv_arrivalAirport.setVisibility(View.GONE);
			tv_arrivalTime.setVisibility(View.GONE);
			edt_ArrivalAirLine.setVisibility(View.GONE);
			edt_arrivalFlight.setVisibility(View.GONE);

			arrivalAirport.setVisibility(View.GONE);
			arrivalAirLine.setVisibility(View.GONE);
			arrivalFlight.setVisibility(View.GONE);
			arrivalTime.setVisibility(View.GONE);

			findViewById(R.id.cutoff3).setVisibility(View.GONE);
			findViewById(R.id.cutoff4).setVisibility(View.GONE);
			findViewById(R.id.cutoff5).setVisibility(View.GONE);
			findViewById(R.id.cutoff2).setVisibility(View.GONE);
		}
		
		if (tools.isEmpty(tv_returnAirport.getText().toString())) {
			tv_returnAirport.setVisibility(View.GONE);
			tv_returnTime.setVisibility(View.GONE);
			edt_returnLine.setVisibility(View.GONE);
			edt_returnFlight.setVisibility(View.GONE);
			
			returnAirport.setVisibility(View.GONE);
			returnLine.setVisibility(View.GONE);
			returnFlight.setVisibility(View.GONE);
			returnTime.setVisibility(View.GONE);
			
			findViewById(R.id.cutoff7).setVisibility(View.GONE);
			findViewById(R.id.cutoffRL).setVisibility(View.GONE);
			findViewById(R.id.cutoffReturnAir).setVisibility(View.GONE);
			findViewById(R.id.lineReturnTime).setVisibility(View.GONE);
		}

	}
	
}
