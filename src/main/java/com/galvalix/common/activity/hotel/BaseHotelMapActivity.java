/*
 * Shows one hotel's position on a Google map. init reads a hotel flag from the Intent and, when it
 * is set, also reads the HotelLocation and an optional marker title. It then asks the
 * SupportMapFragment for the map asynchronously. onMapReady stores the map and calls setMap, which
 * places a marker and animates the camera. Exceptions in either stage are caught, printed and
 * reported with a short toast.
 */
package com.galvalix.common.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galvalix.common.R;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.entry.hotelModel.HotelLocation;
import com.galvalix.common.utils.ToastUtil;

public class BaseHotelMapActivity extends CompanyBaseActivity implements OnMapReadyCallback {
    public static final String TITLE = "Title";
    private HotelLocation hotelLocation;
    private boolean isHotel;
    private String title;

    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_hotel_map);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        try {
            // The flag gates everything: when it is false or absent, no title bar, location or
            // title is read, and setMap later draws nothing on the map.
            isHotel = intent.getBooleanExtra(BaseHotelDetailActivity.ISHOTEL, false);
            if (isHotel) {
                createTitleBar("Hotel Location");
                hotelLocation = (HotelLocation) intent.getSerializableExtra(BaseHotelDetailActivity.HOTEL_LOCATION);
                title = intent.getStringExtra(TITLE);
            }
            // Obtain the SupportMapFragment and get notified when the map is ready to be used.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.booking_map);
            // Only the request for the map happens here; all drawing waits until onMapReady
            // delivers the GoogleMap.
            mapFragment.getMapAsync(this);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast("unable to initialize Google Map");
        }
    }

    /**
     * 在地图上标出酒店位置，未传入标题时使用酒店地址。
     */
    private void setMap(GoogleMap map) throws Exception {
        Double latitude;
        Double longitude;

        // Coordinates go through Double.valueOf, and anything thrown in this method propagates to
        // onMapReady, which catches it. When no title was passed, the hotel address becomes the
        // marker title.
        if (isHotel) {
            if (hotelLocation != null) {
                latitude = Double.valueOf(hotelLocation.getLatitude());
                longitude = Double.valueOf(hotelLocation.getLongitude());
                if (TextUtils.isEmpty(title)) {
                    title = hotelLocation.getAddress();
                }
                if (latitude != null && longitude != null) {
                    setMapPoint(map, latitude, longitude, title);
                }
            }
        }
    }

    private void setMapPoint(GoogleMap map, Double latitude, Double longitude, String stopName){
        LatLng pickUpPoint = new LatLng(latitude, longitude);
        // The camera centres on the point at zoom 15.5, rotated to bearing 300 degrees and tilted
        // 50 degrees. The marker is added first, then the camera animates to it.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(pickUpPoint)
                .zoom(15.5f)
                .bearing(300)
                .tilt(50)
                .build();
        map.addMarker(new MarkerOptions().position(pickUpPoint)
                .title(stopName));
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Any exception from launching another activity is caught and ignored, so a failed launch
        // leaves this screen unchanged.
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        try {
            setMap(mMap);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "unable to initialize Google Map", Toast.LENGTH_SHORT).show();
        }
    }
}
