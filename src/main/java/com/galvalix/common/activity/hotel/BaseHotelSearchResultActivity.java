/*
 * Runs a hotel search from the shared HotelForm and switches one screen between the result list
 * and a single hotel's page, with detailView's visibility telling which is showing. onCreate wires
 * the list and starts HotelAsyncTask, and onTaskSucceed fills the list from the XML answer. A tap
 * calls showHotel, which keeps the hotel in shownHotel for showMap and book. Back, from the key or
 * the title bar, goes through closeHotel, which returns from a page to the list and finishes only
 * when the list is showing. Booking writes the chosen room type into the form's rooms and the
 * hotel into HotelDetail, then opens checkout.
 */
package com.galvalix.common.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalix.common.R;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.activity.HotelWebViewActivity;
import com.galvalix.common.adapter.HotelResultAdapter;
import com.galvalix.common.adapter.RoomTypeExpListViewAdapter;
import com.galvalix.common.asyncTask.HotelAsyncTask;
import com.galvalix.common.entry.BaseRoom;
import com.galvalix.common.entry.HotelForm;
import com.galvalix.common.entry.hotelModel.ArrayOfHotel;
import com.galvalix.common.entry.hotelModel.Hotel;
import com.galvalix.common.entry.hotelModel.HotelDescriptionExt;
import com.galvalix.common.entry.hotelModel.HotelDetail;
import com.galvalix.common.entry.hotelModel.RoomType;
import com.galvalix.common.utils.DateProcessor;
import com.galvalix.common.utils.HotelUtils;
import com.quarevel.main.HotelCheckOutActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hotel search results: searches with the shared HotelForm through HotelAsyncTask and lists the
 * hotels. A hotel opens its page here: address, pictures, features, map and its room types, whose
 * book button goes on to checkout. The title bar's right button hands the form to
 * jumpToWebViewActivity to change the search.
 */
public class BaseHotelSearchResultActivity extends CompanyBaseActivity {

    private ListView resultListView;
    private TextView emptyTV;
    private View detailView;
    /**
     * The hotel whose page is open. showHotel sets it, and the map and book actions read it; those
     * actions can only be reached from that page.
     */
    private Hotel shownHotel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_search_result);
        HotelForm hotelForm = HotelForm.getInstance();
        createTitleBar(hotelForm.getDestination());
        setThemeMode();
        titleBar.setRightText(getString(R.string.hotel_modify_search));
        // The form is fetched again when the button is tapped, not the instance read above.
        titleBar.setOnTitleBarRightClickListener(() -> jumpToWebViewActivity(HotelForm.getInstance()));
        // The title bar back shares closeHotel with the back key, so both leave a hotel page
        // before they leave the screen.
        titleBar.setOnTitleBarBackClickListener(this::closeHotel);

        ((TextView) findViewById(R.id.hotel_result_summary_tv)).setText(getString(R.string.hotel_result_summary,
                DateProcessor.formateDateToUs(hotelForm.getCheck_in(), false),
                DateProcessor.formateDateToUs(hotelForm.getCheck_out(), false),
                DateProcessor.getNights(hotelForm.getCheck_in(), hotelForm.getCheck_out())));
        emptyTV = findViewById(R.id.hotel_result_empty_tv);
        detailView = findViewById(R.id.hotel_detail_ll);
        resultListView = findViewById(R.id.hotel_result_lv);
        // Rows hold the Hotel items given to HotelResultAdapter, so the clicked row's item can be
        // cast and shown.
        resultListView.setOnItemClickListener((parent, view, position, id) ->
                showHotel((Hotel) parent.getItemAtPosition(position)));

        // Views and listeners are ready before the search starts, because the answer arrives later
        // in onTaskSucceed and fills resultListView.
        asynTaskBeforeSend(new HotelAsyncTask(this));
    }

    /**
     * The SearchHotel answer: the products inside its route element.
     */
    @Override
    public boolean onTaskSucceed(int id, String... result) {
        super.onTaskSucceed(id, result);
        ArrayOfHotel arrayOfHotel = HotelUtils.parseHotelXml(result[0]);
        // A null parse result and a null hotel list both become an empty list, so the empty text
        // shows and the adapter gets no rows.
        List<Hotel> hotels = arrayOfHotel == null || arrayOfHotel.getHotels() == null
                ? new ArrayList<>() : arrayOfHotel.getHotels();
        emptyTV.setVisibility(hotels.isEmpty() ? View.VISIBLE : View.GONE);
        // The adapter is given the placeholder image, the screen width in pixels and the form's
        // bus-hotel flag.
        resultListView.setAdapter(new HotelResultAdapter(this, hotels, R.drawable.image_place_holder,
                getResources().getDisplayMetrics().widthPixels, HotelForm.getInstance().isBusHotel()));
        return true;
    }

    private void showHotel(Hotel hotel) {
        shownHotel = hotel;
        HotelForm hotelForm = HotelForm.getInstance();
        // The address, the map, the pictures and the features all come from this one description
        // object.
        HotelDescriptionExt descriptionExt = hotel.getHotelDescriptionExt();
        titleBar.setTitleText(hotel.getProductName());
        ((TextView) findViewById(R.id.hotel_detail_name_tv)).setText(hotel.getProductName());
        TextView addressTV = findViewById(R.id.hotel_detail_address_tv);
        addressTV.setText(descriptionExt.getHotelLocation().getAddress());
        addressTV.setOnClickListener(v -> showMap());
        findViewById(R.id.hotel_detail_map_tv).setOnClickListener(v -> showMap());

        // Without an image array the label reads 0 and the viewer gets an empty array.
        List<String> images = descriptionExt.getArrayOfImage() == null
                ? new ArrayList<>() : descriptionExt.getArrayOfImage().getImageUrls();
        TextView photosTV = findViewById(R.id.hotel_detail_photos_tv);
        photosTV.setText(getString(R.string.hotel_photos, images.size()));
        // The viewer opens at the first picture, index 0, under the hotel's name.
        photosTV.setOnClickListener(v -> startActivity(new Intent(this, CheckImageActivity.class)
                .putExtra("image", images.toArray(new String[0]))
                .putExtra("hotelName", hotel.getProductName())
                .putExtra("curPosition", 0)));

        TextView featuresTV = findViewById(R.id.hotel_detail_features_tv);
        featuresTV.setText(getString(R.string.features_amenities_en));
        featuresTV.setOnClickListener(v -> startActivity(new Intent(this, BaseHotelFeaturesActivity.class)
                .putExtra(BaseHotelFeaturesActivity.HotelDescriptionExt, descriptionExt)));

        // The room adapter takes the stay dates from the form, and its book button calls book.
        RoomTypeExpListViewAdapter adapter = new RoomTypeExpListViewAdapter(this, hotel,
                hotelForm.getCheck_in(), hotelForm.getCheck_out(), null, hotelForm.isBusHotel());
        adapter.setOnBookClickListener(this::book);
        ((ExpandableListView) findViewById(R.id.hotel_detail_rooms_elv)).setAdapter(adapter);

        // The page replaces the list in the same screen, and detailView's visibility is what
        // onKeyDown and closeHotel test.
        resultListView.setVisibility(View.GONE);
        emptyTV.setVisibility(View.GONE);
        detailView.setVisibility(View.VISIBLE);
    }

    private void showMap() {
        // Uses the hotel set by showHotel, and titles the map with its name.
        startActivity(new Intent(this, BaseHotelMapActivity.class)
                .putExtra(BaseHotelDetailActivity.ISHOTEL, true)
                .putExtra(BaseHotelDetailActivity.HOTEL_LOCATION, shownHotel.getHotelDescriptionExt().getHotelLocation())
                .putExtra(BaseHotelMapActivity.TITLE, shownHotel.getProductName()));
    }

    /**
     * Every room of the search takes the booked room type; the hotel and the room's cancellation
     * policy go on to checkout.
     */
    private void book(RoomType roomType, String noDiscountRoomPrice, String roomPrice, String policyStr) {
        HotelForm hotelForm = HotelForm.getInstance();
        // Example: a search for two rooms gets the same room type id and name written into both
        // rooms, so all rooms are booked as one type.
        for (BaseRoom room : hotelForm.getRooms()) {
            room.setBeddingId(roomType.getRoomTypeId());
            room.setRoomType(roomType.getRoomName());
        }
        hotelForm.setHotel(true);
        hotelForm.setCancellationPolicies(policyStr);
        // Checkout is started with no extras, so the hotel reaches it through the HotelDetail
        // singleton.
        HotelDetail.getInstance().hotel = shownHotel;
        startActivity(new Intent(this, HotelCheckOutActivity.class));
    }

    /**
     * From a hotel's page, back (the key or the title bar's) goes to the list.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the list, back falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && detailView.getVisibility() == View.VISIBLE) {
            closeHotel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeHotel() {
        // The list is already showing, so the screen closes.
        if (detailView.getVisibility() != View.VISIBLE) {
            finish();
            return;
        }
        detailView.setVisibility(View.GONE);
        resultListView.setVisibility(View.VISIBLE);
        // Undoes the title change that showHotel made.
        titleBar.setTitleText(HotelForm.getInstance().getDestination());
    }

    /**
     * Changes the search: opens the hotel search web page, which builds its address from the same
     * HotelForm.
     */
    protected void jumpToWebViewActivity(HotelForm form) {
        Intent intent = new Intent(this, HotelWebViewActivity.class);
        startActivity(intent);
    }
}
