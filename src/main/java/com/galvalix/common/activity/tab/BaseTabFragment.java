/*
 * Base for the tab fragments that let a user pick dates. It keeps the host activity in mActivity
 * from onAttach to onDetach and stays registered with the default EventBus from onCreate to
 * onDestroy. goCalendarChoose starts CalendarChooseActivity with the current default dates,
 * picDateMode, the subclass's dialog title and two captions. dispatchOnRangeSelected turns a start
 * and end day into the full list of days between them. Subclasses supply the date-range handler,
 * the title and the refresh and reset hooks.
 */
package com.galvalix.common.activity.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.entry.event.CalendarMessageEvent;
import com.galvalix.common.fragment.BaseLazyLoadFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseTabFragment extends BaseLazyLoadFragment {
	/**
	 * Date-picking modes passed to the calendar screen under "mode"; picDateMode defaults to
	 * BUS_HOTEL_MODE.
	 */
	protected static final int BUS_ROUND_MODE = 0;
	protected static final int BUS_ONE_MODE = 1;
	static final int HOTEL_MODE = 2;
	protected static final int BUS_HOTEL_MODE = 3;
	
	protected CompanyBaseActivity mActivity;
	protected int picDateMode = BUS_HOTEL_MODE;
	protected CalendarDay departureCalendarDay;
	protected CalendarDay arrivalCalendarDay;
	protected List<CalendarDay> defaultSelectDates;


	protected void goCalendarChoose(int fragmentMode, String departureTitle, String arrivalTitle) {
		Intent mIntent = new Intent(getActivity(), CalendarChooseActivity.class);
		// The cast requires defaultSelectDates to be an ArrayList or null; any other List type
		// throws ClassCastException.
		mIntent.putParcelableArrayListExtra("defaultSelectDates",(ArrayList<? extends Parcelable>) defaultSelectDates);
		mIntent.putExtra("mode", picDateMode);
		mIntent.putExtra("fragment_mode", fragmentMode);
		mIntent.putExtra("title", getDateDialogTitle());
		mIntent.putExtra("departure", departureTitle);
		mIntent.putExtra("arrival", arrivalTitle);
		// The screen is started from the host activity, so no result comes back to this fragment
		// through onActivityResult.
		getActivity().startActivity(mIntent);
	}

	public abstract void onDateRangeSelected(CalendarMessageEvent event);

	public abstract String  getDateDialogTitle();

	protected List<CalendarDay> dispatchOnRangeSelected(final CalendarDay day1, final CalendarDay day2) {
		List<CalendarDay> calendarDayList =new ArrayList<>();
		Calendar startTime=Calendar.getInstance();
		startTime.setTime(day1.getDate());
		Calendar endTime=Calendar.getInstance();
		endTime.setTime(day2.getDate());
		// Both ends are included, e.g. the 3rd to the 5th gives the 3rd, 4th and 5th. If day1 is
		// after day2, an empty list is returned.
		while (startTime.before(endTime) || startTime.equals(endTime)){
			calendarDayList.add(CalendarDay.from(startTime));
			startTime.add(Calendar.DAY_OF_MONTH, 1);
		}
		return calendarDayList;
	}

	/**
	 * if the data is needed refresh after the resetUI
	 */
	@Override
	public abstract boolean needRefreshData();

	/**
	 * the tab is get focus!
	 * if reLoadData is after resetUI
	 */
	public abstract void reLoadData();

	/**
	 * if you can reset the UI rightnow ,could add it to lazy load.
	 */
	@Override
	public abstract void resetUI();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a CompanyBaseActivity, otherwise this cast throws ClassCastException.
		mActivity=(CompanyBaseActivity)context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the fragment keeps no reference to an activity it has left.
		mActivity=null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so the bus holds this fragment only for its
		// created lifetime.
		EventBus.getDefault().unregister(this);
	}
}
