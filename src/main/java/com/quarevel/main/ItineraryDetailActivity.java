/*
 * Shows a tour itinerary as one list built from the launching intent's extras: a header with the
 * dc_description text, one entry per TourDate and a bottom entry with bottom_dc_description.
 * ItinerarysAdapter renders the list in a fast-scrolling IndexableListView. The book-now button
 * forwards the same extras to the options screen.
 */
package com.quarevel.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quarevel.entry.ItineraryItem;
import com.quarevel.entry.ItineraryType;
import com.quarevel.entry.xmlModel.TourDate;
import com.quarevel.widget.adapter.ItinerarysAdapter;
import com.aldenex.common.widget.CustomWebView;
import com.aldenex.common.widget.IndexableListView;

import java.util.ArrayList;
import java.util.LinkedList;

public class ItineraryDetailActivity extends BaseActivity{
	private ItinerarysAdapter itinerarysAdapter;
	private ArrayList<TourDate> itinerarys;
	private LinkedList<ItineraryItem> mItineraryItems;
	private LinkedList<String> datesTitles = new LinkedList<String>();
	private LinkedList<String> datesValues = new LinkedList<String>();
	private IndexableListView itinerary_lv_detail;
	private Button itinerary_book_now;
	private CustomWebView itiDetail_tv_wb_dc_description;
	private CustomWebView itiDetail_wb_bottom_dc_description;
	private String dcDescription;
	private String bottomDescription;
	
	/**
	 * initDatas must run before setupView, which hands mItineraryItems to the adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_itinerary_detail);
		initDatas();
		setupView();
	}

	/**
	 * Requires the intent to carry extras that include tourItineraryDates, since both are
	 * dereferenced. With three dates the list has five items: the header, three content entries
	 * and the bottom entry, in that order.
	 */
	public void initDatas() {
		Bundle extras = getIntent().getExtras();
		dcDescription = extras.getString("dc_description");
		bottomDescription = extras.getString("bottom_dc_description");
		itinerarys = extras.getParcelableArrayList("tourItineraryDates");
		mItineraryItems = new LinkedList<ItineraryItem>();
		ItineraryItem item = new ItineraryItem(ItineraryType.ItineraryHeader);
		item.setItineraryHeader(dcDescription);
		mItineraryItems.add(item);
		for (int i = 0; i < itinerarys.size(); i++) {
			ItineraryItem itemContent = new ItineraryItem(ItineraryType.ItineraryContent);
			itemContent.setItineraryContent(itinerarys.get(i));
			mItineraryItems.add(itemContent);
		}
		ItineraryItem itemBottom = new ItineraryItem(ItineraryType.ItineraryBottom);
		itemBottom.setItinerartBottom(bottomDescription);
		mItineraryItems.add(itemBottom);
	}
	
	private void setupView() {
		createTitleBar(getResourcesStringByResId(this, "itinerary"));
		itinerary_lv_detail = (IndexableListView)findViewById(R.id.itinerary_lv_detail);
		itinerary_book_now = (Button)findViewById(R.id.itinerary_book_now);
		itinerary_book_now.setText(getResourcesStringByResId(this, "book_now"));
		itinerarysAdapter = new ItinerarysAdapter(this, mItineraryItems);
		itinerary_lv_detail.setAdapter(itinerarysAdapter);
		itinerary_lv_detail.setFastScrollEnabled(true);
	}
	
	/**
	 * Reuses the launching intent, retargeted by setClass, so TourOptionsBookNowActivity receives
	 * the same tour extras this screen got.
	 */
	public void BookNow(View v){
		Intent intent = getIntent().setClass(this, TourOptionsBookNowActivity.class);
		startActivity(intent);
	}
}
