/*
 * Shows a hotel's descriptive sections (general description, location, nearby attractions,
 * recreation, restaurants and lounges, services, meeting facilities, parking and amenities) from a
 * HotelDescriptionExt passed in the starting Intent. Each section is a pair of TextViews: a
 * heading, labelled in Chinese or English by initStr, and a body filled from the matching list.
 * onCreate inflates the layout and calls initView. initView binds all views, sets the headings and
 * title bar, then fills each section or hides both of its views when the list is missing or empty.
 * The services body merges two separate lists into one.
 */
package com.galvalix.common.activity.hotel;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvalix.common.R;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.entry.hotelModel.Amenity;
import com.galvalix.common.entry.hotelModel.ArrayOfAccommodation;
import com.galvalix.common.entry.hotelModel.ArrayOfAmenity;
import com.galvalix.common.entry.hotelModel.ArrayOfDLocation;
import com.galvalix.common.entry.hotelModel.ArrayOfGeneralDescription;
import com.galvalix.common.entry.hotelModel.ArrayOfLocationAttraction;
import com.galvalix.common.entry.hotelModel.ArrayOfMeetingFacilitie;
import com.galvalix.common.entry.hotelModel.ArrayOfParking;
import com.galvalix.common.entry.hotelModel.ArrayOfRecreation;
import com.galvalix.common.entry.hotelModel.ArrayOfRestaurantsLounge;
import com.galvalix.common.entry.hotelModel.ArrayOfService;
import com.galvalix.common.entry.hotelModel.HotelDescriptionExt;
import com.galvalix.common.utils.HotelUtils;
import com.galvalix.common.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses can reach the heading views through the protected fields. The body views, prefixed
 * sp_, are private and are only written inside initView.
 */
public class BaseHotelFeaturesActivity extends CompanyBaseActivity {
    /**
     * Intent extra key under which the caller must put a serializable HotelDescriptionExt.
     * initView dereferences it with no null check, so the starting Intent has to carry it.
     */
    public static final String HotelDescriptionExt = "HotelDescriptionExt";
    protected TextView general_description;
    private TextView sp_generalDescription;
    protected TextView d_location;
    private TextView sp_dLocation;
    protected TextView location_attraction;
    private TextView sp_locationAttraction;
    protected TextView recreation;
    private TextView sp_recreation;
    protected TextView restaurants_lounge;
    private TextView sp_restaurantsLounge;
    protected TextView service;
    private TextView sp_service;
    protected TextView meeting_facility;
    private TextView sp_meetingFacility;
    protected TextView parking;
    private TextView sp_parking;
    protected TextView hotel_amenities;
    private TextView sp_hotel_amenities;

    protected int layout_2 = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_hotel_features);
        initView();
    }
    /**
     * Binds every view before anything is written, because initStr sets text on the heading
     * fields. Each of the nine sections then follows the same rule: fetch the wrapper object, take
     * its list only when the wrapper is non-null, and either show the list through
     * HotelUtils.ListToString or set both heading and body to GONE.
     */
    private void initView() {
        sp_generalDescription =findViewById(R.id.sp_general_description);
        sp_dLocation = findViewById(R.id.sp_d_location);
        sp_locationAttraction = findViewById(R.id.sp_location_attraction);
        sp_recreation = findViewById(R.id.sp_recreation);
        sp_restaurantsLounge = findViewById(R.id.sp_restaurants_lounge);
        sp_service = findViewById(R.id.sp_service);
        sp_meetingFacility = findViewById(R.id.sp_meeting_facility);
        sp_parking = findViewById(R.id.sp_parking);
        sp_hotel_amenities = findViewById(R.id.sp_hotel_amenities);

        general_description = findViewById(R.id.general_description);
        d_location = findViewById(R.id.d_location);
        location_attraction = findViewById(R.id.location_attraction);
        recreation = findViewById(R.id.recreation);
        restaurants_lounge = findViewById(R.id.restaurants_lounge);
        service = findViewById(R.id.service);
        meeting_facility = findViewById(R.id.meeting_facility);
        parking = findViewById(R.id.parking);
        hotel_amenities = findViewById(R.id.hotel_amenities);
        // Headings and the title bar are set here, after the lookups above and before any section
        // is hidden, so every heading has its localized text even if it later becomes GONE.
        initStr();
        // The HotelDescriptionExt constant is the extra key here. The cast throws
        // ClassCastException if the extra holds another serializable type.
        HotelDescriptionExt hotelDescriptionExt = (HotelDescriptionExt) getIntent().getSerializableExtra(HotelDescriptionExt);
        List<String> generalDescriptionList = null;
        ArrayOfGeneralDescription arrayOfGeneralDescription = hotelDescriptionExt.getArrayOfGeneralDescription();
        if (arrayOfGeneralDescription != null) {
            generalDescriptionList = arrayOfGeneralDescription.getGeneralDescriptions();
        }
        // The list is still null here when the wrapper was missing, and that case goes through the
        // same tools.isEmpty check as an empty list. When it reports empty, both heading and body
        // become GONE, so no bare heading remains on screen.
        if (tools.isEmpty(generalDescriptionList)) {
            general_description.setVisibility(View.GONE);
            sp_generalDescription.setVisibility(View.GONE);
        } else {
            sp_generalDescription.setText(HotelUtils.ListToString(generalDescriptionList));
        }
        ArrayOfDLocation arrayOfDLocation = hotelDescriptionExt.getArrayOfDLocation();
        List<String> dLocationList = null;
        if (arrayOfDLocation != null) {
            dLocationList = arrayOfDLocation.getdLocations();
        }
        if (tools.isEmpty(dLocationList)) {
            d_location.setVisibility(View.GONE);
            sp_dLocation.setVisibility(View.GONE);
        } else {
            sp_dLocation.setText(HotelUtils.ListToString(dLocationList));
        }

        ArrayOfLocationAttraction locationAttractions = hotelDescriptionExt.getLocationAttractions();
        List<String> locationAttractionList = null;
        if (locationAttractions != null) {
            locationAttractionList = locationAttractions.getLocationAttractions();
        }
        if (tools.isEmpty(locationAttractionList)) {
            location_attraction.setVisibility(View.GONE);
            sp_locationAttraction.setVisibility(View.GONE);
        } else {
            sp_locationAttraction.setText(HotelUtils.ListToString(locationAttractionList));
        }

        ArrayOfRecreation arrayOfRecreation = hotelDescriptionExt.getArrayOfRecreation();
        List<String> recreationList = null;
        if (arrayOfRecreation != null) {
            recreationList = arrayOfRecreation.getRecreations();
        }
        if (tools.isEmpty(recreationList)) {
            recreation.setVisibility(View.GONE);
            sp_recreation.setVisibility(View.GONE);
        } else {
            sp_recreation.setText(HotelUtils.ListToString(recreationList));
        }

        ArrayOfRestaurantsLounge restaurantsLounges = hotelDescriptionExt.getRestaurantsLounges();
        List<String> restaurantsLoungeList = null;
        if (restaurantsLounges != null) {
            restaurantsLoungeList = restaurantsLounges.getRestaurantsLounges();
        }
        if (tools.isEmpty(restaurantsLoungeList)) {
            sp_restaurantsLounge.setVisibility(View.GONE);
            restaurants_lounge.setVisibility(View.GONE);
        } else {
            sp_restaurantsLounge.setText(HotelUtils.ListToString(restaurantsLoungeList));
        }

        // Services and accommodations share one section: the body is built from the service
        // entries followed by the accommodation entries. For example, services [Wi-Fi, Laundry]
        // and accommodations [Suite] give one three-item list in that order. Either wrapper may be
        // null; with both null the list stays empty and the section is hidden.
        ArrayOfService arrayOfService = hotelDescriptionExt.getArrayOfService();
        ArrayOfAccommodation accommodations = hotelDescriptionExt.getAccommodations();
        List<String> serviceList = new ArrayList<>();
        if (arrayOfService == null) {
            if (accommodations != null) {
                serviceList.addAll(accommodations.getAccommodations());
            }
        } else {
            serviceList.addAll(arrayOfService.getServices());
            if (accommodations != null) {
                serviceList.addAll(accommodations.getAccommodations());
            }
        }
        if (tools.isEmpty(serviceList)) {
            sp_service.setVisibility(View.GONE);
            service.setVisibility(View.GONE);
        } else {
            sp_service.setText(HotelUtils.ListToString(serviceList));
        }

        ArrayOfMeetingFacilitie meetingFacilities = hotelDescriptionExt.getMeetingFacilities();
        List<String> meetingFacilityList = null;
        if (meetingFacilities != null) {
            meetingFacilityList = meetingFacilities.getMeetingFacilities();
        }
        if (tools.isEmpty(meetingFacilityList)) {
            sp_meetingFacility.setVisibility(View.GONE);
            meeting_facility.setVisibility(View.GONE);
        } else {
            sp_meetingFacility.setText(HotelUtils.ListToString(meetingFacilityList));
        }

        ArrayOfParking parkings = hotelDescriptionExt.getParkings();
        List<String> parkingList = null;
        if (parkings != null) {
            parkingList = parkings.getParking();
        }
        if (tools.isEmpty(parkingList)) {
            sp_parking.setVisibility(View.GONE);
            parking.setVisibility(View.GONE);
        } else {
            sp_parking.setText(HotelUtils.ListToString(parkingList));
        }

        ArrayOfAmenity arrayOfAmenity = hotelDescriptionExt.getArrayOfAmenity();
        List<Amenity> amenities = null;
        if (arrayOfAmenity != null) {
            amenities = arrayOfAmenity.getAmenities();
        }
        if (tools.isEmpty(amenities)) {
            sp_hotel_amenities.setVisibility(View.GONE);
            hotel_amenities.setVisibility(View.GONE);
        } else {
            // Amenities are objects rather than strings, so this body is built by hand instead of
            // through ListToString. Each name gets the dot string in front and a newline after.
            // Two amenities Pool and Gym therefore yield dot, Pool, newline, dot, Gym, newline,
            // including a trailing newline.
            String dot = getResources().getString(R.string.dot);
            StringBuffer sb = new StringBuffer();
            for (Amenity amenity : amenities) {
                sb.append(dot).append(amenity.getAmenityName()).append("\n");
            }
            sp_hotel_amenities.setText(sb.toString());
        }
    }

    /**
     * Each label has separate _zh and _en resource ids, and LanguageUtils.isChinese chooses
     * between the two sets at run time. The method is protected and can be overridden, but
     * initView calls it only after all heading views are bound, so an override may use them.
     */
    protected void initStr() {
        String title = "";
        Resources resources = getResources();
        if (LanguageUtils.isChinese()) {
            title = resources.getString(R.string.features_amenities_zh);
            general_description.setText(resources.getString(R.string.general_description_zh));
            d_location.setText(resources.getString(R.string.hotel_location_zh));
            location_attraction.setText(resources.getString(R.string.location_attractions_zh));
            recreation.setText(resources.getString(R.string.recreation_zh));
            restaurants_lounge.setText(resources.getString(R.string.restaurants_lounges_zh));
            service.setText(resources.getString(R.string.service_zh));
            meeting_facility.setText(resources.getString(R.string.meeting_facility_zh));
            parking.setText(resources.getString(R.string.parking_zh));
            hotel_amenities.setText(resources.getString(R.string.hotel_amenities_zh));
        } else {
            title = resources.getString(R.string.features_amenities_en);
            general_description.setText(resources.getString(R.string.general_description_en));
            d_location.setText(resources.getString(R.string.hotel_location_en));
            location_attraction.setText(resources.getString(R.string.location_attractions_en));
            recreation.setText(resources.getString(R.string.recreation_en));
            restaurants_lounge.setText(resources.getString(R.string.restaurants_lounges_en));
            service.setText(resources.getString(R.string.service_en));
            meeting_facility.setText(resources.getString(R.string.meeting_facility_en));
            parking.setText(resources.getString(R.string.parking_en));
            hotel_amenities.setText(resources.getString(R.string.hotel_amenities_en));
        }
        // createTitleBar comes from the base activity and receives the localized
        // features-and-amenities title chosen above.
        createTitleBar(title);
    }
}
