/*
 * Edits the shared HotelForm singleton from a search tab and shows it again through resetUI, which
 * each change path calls after writing to the form. Dates arrive as a CalendarMessageEvent on the
 * main thread, rooms come back as a BaseHotel from the room picker, and destinations are picked
 * from a dialog over HotelSearchData's city list. search checks the form, fills in default rooms
 * when none were saved, stores the keywords and opens WebViewHotelSearchResultActivity with no
 * extras. initView must find the views before readArguments and resetUI run, because resetUI does
 * nothing while destinationTV is null.
 */
package com.galvalix.common.activity.tab;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvalix.common.R;
import com.galvalix.common.activity.hotel.BaseHotelPickRoomActivity;
import com.galvalix.common.entry.BaseHotel;
import com.galvalix.common.entry.BasePassenger;
import com.galvalix.common.entry.BaseRoom;
import com.galvalix.common.entry.HotelForm;
import com.galvalix.common.entry.HotelSearchData;
import com.galvalix.common.entry.event.CalendarMessageEvent;
import com.galvalix.common.enums.BasePeopleType;
import com.galvalix.common.utils.DateProcessor;
import com.galvalix.common.utils.DateUtils;
import com.galvalix.common.utils.HotelUtils;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.utils.ToastUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.quarevel.main.WebViewHotelSearchResultActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hotel search tab: destination, check-in and check-out dates from CalendarChooseActivity, rooms
 * and guests from BaseHotelPickRoomActivity, and keywords. Everything is kept in the shared
 * HotelForm, and searching opens the hotel results screen, which searches with it. Subclasses load the
 * destination list in optionDepartureMap.
 */
public abstract class BaseTabHotelFragment extends BaseTabFragment implements View.OnClickListener {

    /**
     * onActivityResult checks this request code to know that the answer came from
     * BaseHotelPickRoomActivity.
     */
    private static final int ROOM_REQUEST_CODE = 103;

    /**
     * These views stay null until initView runs, and resetUI tests destinationTV for that.
     */
    private TextView destinationTV;
    private TextView checkInTV;
    private TextView checkOutTV;
    private TextView nightsTV;
    private TextView roomsTV;
    private EditText keywordsET;

    /**
     * Makes the hotel destinations available in HotelSearchData, loading them when none are
     * stored.
     */
    protected abstract void optionDepartureMap();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tab_hotel, container, false);
        destinationTV = (TextView) root.findViewById(R.id.tab_hotel_destination_tv);
        checkInTV = (TextView) root.findViewById(R.id.tab_hotel_check_in_tv);
        checkOutTV = (TextView) root.findViewById(R.id.tab_hotel_check_out_tv);
        nightsTV = (TextView) root.findViewById(R.id.tab_hotel_nights_tv);
        roomsTV = (TextView) root.findViewById(R.id.tab_hotel_rooms_tv);
        keywordsET = (EditText) root.findViewById(R.id.tab_hotel_keywords_et);
        Button searchBtn = (Button) root.findViewById(R.id.tab_hotel_search_btn);

        root.findViewById(R.id.tab_hotel_destination_ll).setOnClickListener(this);
        root.findViewById(R.id.tab_hotel_dates_ll).setOnClickListener(this);
        root.findViewById(R.id.tab_hotel_rooms_ll).setOnClickListener(this);
        searchBtn.setOnClickListener(this);

        picDateMode = HOTEL_MODE;
        // Arguments are written to the form before the keywords and resetUI read it, so a city and
        // dates handed over from another screen show at once.
        readArguments();
        // Keywords are written back to the form only on search, so this shows the last searched
        // text.
        keywordsET.setText(HotelForm.getInstance().getKeywords());
        resetUI();
        return root;
    }

    /**
     * A search handed over from another screen brings the city and the dates in the arguments.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        HotelForm hotelForm = HotelForm.getInstance();
        // Each value is applied only when present. An empty city, or only one of the two dates,
        // leaves the form as it was.
        String cityName = bundle.getString("cityName");
        if (!TextUtils.isEmpty(cityName)) {
            hotelForm.setDestination(cityName);
        }
        String checkIn = bundle.getString("check_in");
        String checkOut = bundle.getString("check_out");
        if (!TextUtils.isEmpty(checkIn) && !TextUtils.isEmpty(checkOut)) {
            hotelForm.setCheck_in(checkIn);
            hotelForm.setCheck_out(checkOut);
            // Here the nights come from DateProcessor.getNights. Calendar picks instead count the
            // days of the range minus one.
            hotelForm.setNights(String.valueOf(DateProcessor.getNights(checkIn, checkOut)));
        }
    }

    @Override
    public void loadData() {
        // loadData can run before the view exists, and resetUI then returns early.
        optionDepartureMap();
        resetUI();
    }

    /**
     * Destinations are needed once; after that the tab only redraws.
     */
    @Override
    public boolean needRefreshData() {
        // True while no destinations are stored for the current language, so a language switch can
        // make reLoadData load again.
        return HotelSearchData.getInstance().getDestinationsList(LanguageUtils.isChinese()).isEmpty();
    }

    @Override
    public void reLoadData() {
        // The form may have changed on another screen, so the tab redraws before it decides
        // whether to reload.
        resetUI();
        if (needRefreshData()) {
            loadData();
        }
    }

    /**
     * Shows the HotelForm values. Does nothing before the view exists.
     */
    @Override
    public void resetUI() {
        if (destinationTV == null) {
            return;
        }
        HotelForm hotelForm = HotelForm.getInstance();
        destinationTV.setText(hotelForm.getDestination());
        String checkIn = hotelForm.getCheck_in();
        String checkOut = hotelForm.getCheck_out();
        checkInTV.setText(DateProcessor.formateDateToUs(checkIn, false));
        checkOutTV.setText(DateProcessor.formateDateToUs(checkOut, false));
        // Without both dates no nights are counted. Example: one night reads "1 night", while zero
        // or three nights read "0 nights" and "3 nights".
        if (TextUtils.isEmpty(checkIn) || TextUtils.isEmpty(checkOut)) {
            nightsTV.setText("");
        } else {
            int nights = DateProcessor.getNights(checkIn, checkOut);
            nightsTV.setText(nights + (nights == 1 ? " night" : " nights"));
        }
        roomsTV.setText(getRoomsText(hotelForm.getRooms()));
    }

    /**
     * Example: two rooms with two adults and one child in all give "Room:2 Adult:2 Child:1".
     */
    private String getRoomsText(List<BaseRoom> rooms) {
        if (rooms == null || rooms.isEmpty()) {
            // With no rooms in the form, the count uses a new BaseHotel's default rooms, the same
            // ones getBaseHotel hands to the room picker.
            rooms = new BaseHotel().getRooms();
        }
        int adults = 0;
        int children = 0;
        for (BaseRoom room : rooms) {
            for (BasePassenger passenger : room.getPassengers()) {
                // Only the child type counts as a child. Every other type, and a passenger with no
                // type, counts as an adult.
                if (BasePeopleType.child.equals(passenger.getPeopleType())) {
                    children++;
                } else {
                    adults++;
                }
            }
        }
        boolean isChinese = LanguageUtils.isChinese();
        // The labels follow the app language. The room label is trimmed, and the others are used
        // as they are.
        String roomStr = getString(isChinese ? R.string.room_zh : R.string.room_en).trim();
        String adultStr = getString(isChinese ? R.string.adult_zh : R.string.adult_en);
        String childStr = getString(isChinese ? R.string.child_zh : R.string.child_en);
        return roomStr + ":" + rooms.size() + " " + adultStr + ":" + adults + " " + childStr + ":" + children;
    }

    @Override
    public String getTabTitle() {
        return getString(R.string.hotels);
    }

    @Override
    public String getDateDialogTitle() {
        return getString(R.string.hotel_select_dates);
    }

    /**
     * Takes the first and last chosen days as check-in and check-out. Events for other tabs are
     * left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onDateRangeSelected(CalendarMessageEvent event) {
        List<CalendarDay> dates = event.getDates();
        // Fewer than two days cannot make a stay, so single taps and events for other modes are
        // ignored.
        if (event.getFragmentMode() != HOTEL_MODE || dates == null || dates.size() < 2) {
            return;
        }
        departureCalendarDay = dates.get(0);
        // The range holds every day from the first to the last, so its last element is check-out.
        arrivalCalendarDay = dates.get(dates.size() - 1);
        // The copy is kept so that chooseDates reopens the calendar on this range.
        defaultSelectDates = new ArrayList<>(dates);
        HotelForm hotelForm = HotelForm.getInstance();
        hotelForm.setCheck_in(DateUtils.sdf3.format(departureCalendarDay.getDate()));
        hotelForm.setCheck_out(DateUtils.sdf3.format(arrivalCalendarDay.getDate()));
        // Example: a range of four days, check-in through check-out, gives 3 nights.
        hotelForm.setNights(String.valueOf(dates.size() - 1));
        resetUI();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_hotel_destination_ll) {
            chooseDestination();
        } else if (id == R.id.tab_hotel_dates_ll) {
            chooseDates();
        } else if (id == R.id.tab_hotel_rooms_ll) {
            Intent intent = new Intent(getActivity(), BaseHotelPickRoomActivity.class);
            // The picker gets the form's rooms, or the default ones, and hands the edited
            // BaseHotel back to onActivityResult under the same "BASE_HOTEL" key.
            intent.putExtra("BASE_HOTEL", getBaseHotel());
            startActivityForResult(intent, ROOM_REQUEST_CODE);
        } else if (id == R.id.tab_hotel_search_btn) {
            search();
        }
    }

    /**
     * Lists the stored destinations, loading them first when there are none yet.
     */
    private void chooseDestination() {
        final boolean isChinese = LanguageUtils.isChinese();
        List<String> cityNames = HotelSearchData.getInstance().getDesCityList(isChinese);
        if (cityNames.isEmpty()) {
            // Stored destinations are read at once; a download finishes later, so the user taps
            // again then.
            optionDepartureMap();
            cityNames = HotelSearchData.getInstance().getDesCityList(isChinese);
            if (cityNames.isEmpty()) {
                return;
            }
        }
        // The array is final so the click lambda can map the tapped index back to the name that
        // was shown.
        final String[] items = cityNames.toArray(new String[0]);
        new AlertDialog.Builder(getActivity())
                .setItems(items, (dialog, which) -> {
                    HotelForm hotelForm = HotelForm.getInstance();
                    hotelForm.setDestination(items[which]);
                    // The id is looked up by the same name and language that built the list.
                    hotelForm.setDestinationId(HotelSearchData.getId(items[which], isChinese));
                    resetUI();
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Opens the calendar on the current stay, rebuilt from HotelForm when no range was picked here
     * yet.
     */
    private void chooseDates() {
        HotelForm hotelForm = HotelForm.getInstance();
        // A range picked earlier here wins, and the form's dates are parsed only when no range was
        // kept.
        if (defaultSelectDates == null && !TextUtils.isEmpty(hotelForm.getCheck_in()) && !TextUtils.isEmpty(hotelForm.getCheck_out())) {
            try {
                CalendarDay checkIn = CalendarDay.from(DateUtils.sdf3.parse(hotelForm.getCheck_in()));
                CalendarDay checkOut = CalendarDay.from(DateUtils.sdf3.parse(hotelForm.getCheck_out()));
                // The preset is the list that dispatchOnRangeSelected returns for the two days.
                defaultSelectDates = new ArrayList<>(dispatchOnRangeSelected(checkIn, checkOut));
            } catch (ParseException e) {
                // When parsing fails, the trace is logged and the calendar opens without a preset
                // range.
                e.printStackTrace();
            }
        }
        // The calendar answers through onDateRangeSelected, not through onActivityResult.
        goCalendarChoose(HOTEL_MODE, getString(R.string.hotel_check_in), getString(R.string.hotel_check_out));
    }

    /**
     * The rooms in HotelForm, or a new BaseHotel's room for two adults when none are chosen yet.
     */
    private BaseHotel getBaseHotel() {
        BaseHotel baseHotel = new BaseHotel();
        List<BaseRoom> rooms = HotelForm.getInstance().getRooms();
        // Null or empty rooms keep the BaseHotel's own default rooms.
        if (rooms != null && !rooms.isEmpty()) {
            baseHotel.setRooms(rooms);
        }
        return baseHotel;
    }

    private void saveRooms(BaseHotel baseHotel) {
        HotelForm hotelForm = HotelForm.getInstance();
        // Rooms, room count and room text are set together so they stay in step, and search treats
        // an empty room text as no rooms chosen.
        hotelForm.setRooms(baseHotel.getRooms());
        hotelForm.setRoomNum(baseHotel.getRooms().size());
        hotelForm.setRoomInfo(HotelUtils.getRoomInfo(baseHotel));
    }

    /**
     * Needs a destination and both dates. The rooms default to one room for two adults.
     */
    private void search() {
        HotelForm hotelForm = HotelForm.getInstance();
        if (TextUtils.isEmpty(hotelForm.getDestination())) {
            ToastUtil.showShortToast(getString(R.string.please_select_date, getString(R.string.hotel_destination)));
            return;
        }
        if (TextUtils.isEmpty(hotelForm.getCheck_in()) || TextUtils.isEmpty(hotelForm.getCheck_out())) {
            ToastUtil.showShortToast(getString(R.string.please_select_date, getString(R.string.hotel_check_in)));
            return;
        }
        // Rooms are filled in only when none were saved, so a result from the picker is kept.
        if (TextUtils.isEmpty(hotelForm.getRoomInfo())) {
            saveRooms(getBaseHotel());
        }
        // The trimmed keywords go into the form, which is all that the opened screen receives.
        hotelForm.setKeywords(keywordsET.getText().toString().trim());
        startActivity(new Intent(getActivity(), WebViewHotelSearchResultActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The room picker answers 2574 with the edited BaseHotel.
        if (requestCode == ROOM_REQUEST_CODE && resultCode == 2574 && data != null) {
            BaseHotel baseHotel = (BaseHotel) data.getSerializableExtra("BASE_HOTEL");
            // A result without a BaseHotel leaves the form unchanged.
            if (baseHotel != null) {
                saveRooms(baseHotel);
                resetUI();
            }
        }
    }
}
