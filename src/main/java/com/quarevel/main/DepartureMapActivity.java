/*
 * Lets the user pick one departure station from the CityStop list passed in the intent, and
 * returns it. The stations appear two ways: a list of city headers, each followed by its stations,
 * and Google Map markers grouped by city. The chosen station is tracked three ways.
 * selectCityPosition and selectStationPosition index into departs and cityMarkers;
 * selectStationPositionInData indexes the flat list behind the adapter. Clicking a list row or a
 * marker updates these indexes, shows only that city's markers and moves the camera. The Done
 * action returns the selected Station.
 */
package com.quarevel.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galvalix.common.utils.ToastUtil;
import com.galvalix.common.widget.BaseTitleBar;
import com.galvalix.common.widget.DragUpDownLinearLayout;
import com.quarevel.entry.xmlModel.CityStop;
import com.quarevel.entry.xmlModel.Station;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.widget.adapter.DepartureMapAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the map-ready callback, the drag panel's intercept callback and the list's item-click
 * listener, so all three flows share the selection fields below.
 */
public class DepartureMapActivity extends BaseActivity implements OnMapReadyCallback,
        DragUpDownLinearLayout.RequestInterceptCallBack, DepartureMapAdapter.DepartureMapItemClickListener {

    /**
     * Intent extra key whose value must be a serializable List<CityStop>; if it is absent, departs
     * is null and both the list and the map stay empty.
     */
    public static final String DEPART = "departs";

    @BindView(R.id.drag_activity_departure_map)
    DragUpDownLinearLayout dragUpDownLinearLayout;
    @BindView(R.id.activity_departure_map_rv)
    RecyclerView recyclerView;

    private DepartureMapAdapter departureMapAdapter;

    /**
     * One entry per city in departs order, including cities without stations; those get null, so
     * an index from departureSelect can be used here directly.
     */
    private List<LatLngBounds> cityBounds;
    /**
     * Parallel to cityBounds: one marker list per city, each in the same order as that city's
     * stations. It stays empty until setUpMap runs, which onItemClick relies on.
     */
    private List<ArrayList<Marker>> cityMarkers;

    private List<CityStop> departs = null;
    /**
     * Flat list of each non-empty CityStop followed by its stations; positions here match the
     * adapter rows and the view tags read in onItemClick.
     */
    private List<Object> data;
    private GoogleMap googleMap;
    /**
     * -1 means no selection; these two are set together by departureSelect.
     */
    private int selectCityPosition = -1;
    private int selectStationPosition = -1;
    private Marker selectedMarker;

    /**
     * Position in data, not in departs; onItemClick compares against it to ignore a repeat click
     * on the selected row.
     */
    private int selectStationPositionInData = -1;

    private Station selectStation;

    /**
     * Makes the panel sizing in onWindowFocusChanged run only on the first focus gain, not each
     * time the window regains focus.
     */
    private boolean isFirstLayout = true;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.departure_map);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        createTitleBar(getResourcesStringByResId(this, "departure"));
        titleBar.setRightText(getString(R.string.done));
        titleBar.setOnTitleBarRightClickListener(new BaseTitleBar.OnTitleBarRightClickListener() {

            @Override
            public void onClick() {
                if (selectStation == null) {
                    ToastUtil.showShortToast(getString(R.string.choose_departure_station));
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("filledDeparture", selectStation);
                intent.putExtras(bundle);
                // Callers must read result code 2576 and the "filledDeparture" extra; Cancel never
                // reaches this path.
                setResult(2576, intent);
                finish();
            }
        });
        titleBar.setLeftText(getString(R.string.cancel));

        dragUpDownLinearLayout.setMiddlePercent(0.6);
        dragUpDownLinearLayout.setNoTopMode(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        departureMapAdapter = new DepartureMapAdapter(this);
        recyclerView.setAdapter(departureMapAdapter);
        departureMapAdapter.setListener(this);


        data = new ArrayList<Object>();

        final Intent intent = getIntent();

        // The preselected station value is matched by equality against Station.getValue() in both
        // lookups below, after passing through replaceHtml.
        final String filledValue = QuareVelTools.replaceHtml(intent.getStringExtra("filledValue"));

        // Unchecked cast of the serialized extra; a wrong element type would fail only later, when
        // elements are used as CityStop.
        departs = (List<CityStop>) intent.getSerializableExtra(DEPART);

        if (!tools.isEmpty(departs)) {
            String departureDate = intent.getStringExtra("departureDate");

            // Keeps only the first 10 characters of the date. For example, a 19-character value
            // becomes its first 10 characters; null, empty or shorter values pass through
            // unchanged.
            departureDate = (TextUtils.isEmpty(departureDate) || departureDate.length() < 10) ? departureDate : departureDate.substring(0, 10);

            for (CityStop cityStop : departs) {
                if (tools.isEmpty(cityStop.getStations())) {
                    continue;
                }
                for (Station station : cityStop.getStations()) {
                    // A station counts as available when it has no dates, when no departure date
                    // was given, or when its dates contain the trimmed date; otherwise it is
                    // marked unavailable.
                    if (station.getDates() != null) {
                        if (!tools.isEmpty(departureDate) && !station.getDates().contains(departureDate)) {
                            station.setDateAvailable(false);
                        } else {
                            station.setDateAvailable(true);
                        }
                    } else {
                        station.setDateAvailable(true);
                    }
                }
            }

            // Cities with a null or empty station list are left out, so no header appears without
            // stations under it.
            for (CityStop cityStop : departs) {
                if (tools.isEmpty(cityStop.getStations())) {
                    continue;
                }
                data.add(cityStop);
                data.addAll(cityStop.getStations());
            }
            departureMapAdapter.addAll(data);

            // Both lookups must run before the map is requested. setUpMap uses the city and
            // station indexes to pick the initial marker, and the adapter needs the flat index to
            // highlight the row.
            setSelectStationPositionInData(filledValue);
            departureSelect(filledValue);
            departureMapAdapter.notifyDataSetChanged();

        }

        // Created before the asynchronous map request so setUpMap always has lists to fill.
        cityBounds = new ArrayList<>();
        cityMarkers = new ArrayList<>();
        createDepartureMap();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The content view's measured height is not known in onCreate. Posting to the handler
        // defers sizing until after the current layout pass, and the intercept callback is
        // attached at the same time.
        if (hasFocus && isFirstLayout) {
            isFirstLayout = false;
            dragUpDownLinearLayout.setInterceptCallBack(this);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int contentViewHeight = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getMeasuredHeight();

                    // The panel starts at 40% of the content height; for example, 2000 px of
                    // content gives an 800 px panel.
                    dragUpDownLinearLayout.getLayoutParams().height = (int) (contentViewHeight * 0.4);

                    dragUpDownLinearLayout.requestLayout();

                    dragUpDownLinearLayout.resetContentViewHeight(titleBar.getMeasuredHeight());

                    dragUpDownLinearLayout.setLocation(2);

                    // The panel is shown only after it has been sized, so it never appears at its
                    // layout height.
                    dragUpDownLinearLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean canIntercept(boolean isUp) {
        if (isUp) {
            return !recyclerView.canScrollVertically(-1);
        } else {
            return !recyclerView.canScrollVertically(1);
        }
    }

    /**
     * Finds the city and station indexes whose station value equals filledValue. Within a city the
     * first match wins, but the outer loop keeps going, so with duplicate values across cities the
     * last city wins. With no match, the previous indexes stay unchanged.
     */
    public void departureSelect(String filledValue) {
        if (filledValue == null || filledValue.equals("")) {
            return;
        }
        if (departs == null || departs.size() == 0)
            return;

        for (int i = 0; i < departs.size(); i++) {
            List<Station> tmpStationList = departs.get(i).getStations();
            if (tmpStationList == null) {
                continue;
            }
            for (int j = 0; j < tmpStationList.size(); j++) {
                if (filledValue.equals(tmpStationList.get(j).getValue())) {
                    selectCityPosition = i;
                    selectStationPosition = j;
                    break;
                }
            }
        }

    }

    /**
     * Finds the first Station in data whose value matches. It records the station and its flat
     * index and highlights that row. With no match, the earlier selection stays as it was.
     */
    public void setSelectStationPositionInData(String filledValue) {
        if (tools.isEmpty(filledValue)) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            Object aData = data.get(i);
            if (aData instanceof Station) {
                Station station = (Station) aData;
                if (filledValue.equals(station.getValue())) {
                    this.selectStation = station;
                    this.selectStationPositionInData = i;
                    departureMapAdapter.setSelected(i);
                    departureMapAdapter.notifyDataSetChanged();

                    return;
                }
            }
        }
    }

    /**
     * Any exception from setUpMap is caught here and shown as a toast; for example, a station
     * coordinate that is not a number makes Double.parseDouble throw.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            this.googleMap = googleMap;
            if (googleMap != null) {
                setUpMap();
            } else {
                Toast.makeText(getApplicationContext(), getResourcesStringByResId(this, "unable_create_map"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getResourcesStringByResId(this, "unable_initialize_google_map"), Toast.LENGTH_SHORT).show();

        }
    }

    private void setUpMap() {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);// 地图类型
        googleMap.getUiSettings().setCompassEnabled(true);// 指南针
        googleMap.getUiSettings().setZoomControlsEnabled(true);// 放大缩小按钮
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);// 右上角的定位按钮
        googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
        googleMap.setOnInfoWindowClickListener(new infoWindowListener());
        googleMap.setOnMarkerClickListener(new MarkerClickListener());
        MarkerOptions markerOptions;


        if (departs != null && departs.size() != 0) {

            for (int i = 0; i < departs.size(); i++) {
                List<Station> tmpStationList = departs.get(i).getStations();
                ArrayList<Marker> cityMarkerLocal = new ArrayList<>();
                LatLngBounds.Builder cityBoundsLocal = LatLngBounds.builder();
                // The null check still lets a city with no stations add an empty marker list and a
                // null bounds, keeping both lists aligned with departs.
                for (int j = 0; tmpStationList != null && j < tmpStationList.size(); j++) {
                    Station station = tmpStationList.get(j);
                    LatLng latLng = new LatLng(Double.parseDouble(station.getLatitude()),
                            Double.parseDouble(station.getLongitude()));
                    cityBoundsLocal.include(latLng);
                    // The title is the station value; MarkerClickListener uses it to find the
                    // matching list row and indexes.
                    markerOptions = new MarkerOptions()
                            .position(latLng)
                            .title(station.getValue())
                            .snippet(station.getAddressDescription())
                            .icon(BitmapDescriptorFactory
                                    .defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                    cityMarkerLocal.add(googleMap.addMarker(markerOptions));
                }
                cityMarkers.add(cityMarkerLocal);
                // LatLngBounds.Builder.build throws when no point was included, so empty cities
                // store null instead.
                cityBounds.add(cityMarkerLocal.isEmpty() ? null : cityBoundsLocal.build());
            }
            // selectCityPosition is set whenever selectStationPosition is, so a preselected
            // station opens on its own city. With no selection the first city with stations is shown.
            if (selectStationPosition != -1) {
                selectedMarker = cityMarkers.get(selectCityPosition).get(selectStationPosition);
            } else {
                // Walks to the first city that has markers, stopping at the last index. With
                // station counts 0, 0, 3 it settles on 2; if every city is empty it stops on the
                // last one, whose null bounds skips the animation.
                selectCityPosition = 0;
                while (selectCityPosition < cityMarkers.size() - 1 && cityMarkers.get(selectCityPosition).isEmpty()) {
                    selectCityPosition++;
                }
            }
            setMarkerVisible(selectCityPosition);
            if (cityBounds.get(selectCityPosition) != null) {
                mapAnimate(cityBounds.get(selectCityPosition), selectCityPosition);
            }
        }
    }

    /**
     * Shows only the given city's markers and hides all others; with -1 every marker is hidden.
     */
    private void setMarkerVisible(int cityPosition) {
        for (int i = 0; i < cityMarkers.size(); i++) {
            for (Marker marker : cityMarkers.get(i)) {
                marker.setVisible(i == cityPosition);
            }

        }
    }

    /**
     * If Play services are unavailable, the library's error dialog is shown with request code 10
     * and no map is requested. Otherwise the map loads asynchronously and calls onMapReady.
     */
    private void createDepartureMap() {
        try {
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
            if (status != ConnectionResult.SUCCESS) {
                int requestCode = 10;
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,
                        this, requestCode);
                dialog.show();

            } else {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.departure_map);
                mapFragment.getMapAsync(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getResourcesStringByResId(this, "unable_initialize_google_map"), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The clicked view's tag holds its position in data. City header rows are ignored, as is a
     * click on the station that is already selected.
     */
    @Override
    public void onItemClick(View v) {
        int position = (int) v.getTag();
        if (selectStationPositionInData == position)
            return;
        Object item = data.get(position);
        if (item instanceof Station) {
            selectStationPositionInData = position;
            selectStation = (Station) item;
            departureSelect(selectStation.getValue());
            departureMapAdapter.setSelected(selectStationPositionInData);
            departureMapAdapter.notifyDataSetChanged();
        } else {
            return;
        }
        // Before the map is ready these lists are empty, so only the list selection changes. If
        // departureSelect found no match and the indexes are still -1, the get below throws and
        // the catch discards it.
        if (!cityMarkers.isEmpty() && !cityBounds.isEmpty()) {
            try {
                selectedMarker = cityMarkers.get(selectCityPosition).get(selectStationPosition);
                setMarkerVisible(selectCityPosition);
                mapAnimate(cityBounds.get(selectCityPosition), selectCityPosition);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A city with one marker is centred at zoom 16. Otherwise the bounds are fitted into a box one
     * screen wide and one third of a screen tall, padded by an eighth of the width. After the
     * camera stops, the selected marker's info window opens.
     */
    private void mapAnimate(LatLngBounds cityBounds, int cityPosition) {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        if (googleMap != null) {
            if (cityMarkers.get(cityPosition).size() == 1) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cityMarkers.get(cityPosition).get(0).getPosition(),
                        16), new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        if (selectedMarker != null)
                            selectedMarker.showInfoWindow();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                // For example, on a 1080×2340 screen the box is 1080×780 with 135 px padding.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                        cityBounds, width, height / 3, width / 8), new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        if (selectedMarker != null)
                            selectedMarker.showInfoWindow();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }
    }

    /**
     * Any exception thrown while launching another activity is discarded, so the screen stays open
     * instead of crashing.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {

        }
    }

    /**
     * Because getInfoWindow returns null, the map keeps its default window frame and fills it with
     * getInfoContents. Title and snippet are rendered as HTML.
     */
    public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private String get_direction = "Get Direction";

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            View v = getLayoutInflater().inflate(
                    R.layout.departure_info_map_contents, null);

            TextView tv_departure_info__name = v.findViewById(R.id.departure_info__name);

            tv_departure_info__name.setText(Html.fromHtml(marker.getTitle()));

            TextView tv_departure_info_address = v.findViewById(R.id.departure_info_address);

            tv_departure_info_address.setText(Html.fromHtml(marker.getSnippet()));

            TextView tv_departure_info_get_direction = v.findViewById(
                    R.id.departure_info_get_direction);

            tv_departure_info_get_direction.setText(get_direction);

            return v;
        }
    }

    /**
     * Builds a directions link from the device's last known location to the clicked marker's
     * position.
     */
    private class infoWindowListener implements GoogleMap.OnInfoWindowClickListener {
        private Location currPosition;

        /**
         * The location is read once, when setUpMap builds this listener, from the best enabled
         * provider. It stays null if there is no provider, no permission or no fix.
         */
        infoWindowListener() {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            if (locationManager != null) {
                try {
                    currPosition = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, true));
                } catch (IllegalArgumentException | SecurityException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * A null start location makes the coordinate reads throw NullPointerException, which is
         * caught and shown as a toast instead of opening directions.
         */
        @Override
        public void onInfoWindowClick(Marker marker) {
            try {
                // directions from the current location (saddr) to the station (daddr)
                StringBuilder sb = new StringBuilder();
                sb.append("http://maps.google.com/maps?daddr=");
                sb.append(marker.getPosition().latitude);
                sb.append(",");
                sb.append(marker.getPosition().longitude);
                sb.append("&saddr=");
                sb.append(currPosition.getLatitude());
                sb.append(",");
                sb.append(currPosition.getLongitude());
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(sb.toString()));
                startActivity(intent);
            } catch (NullPointerException e) {
                Toast.makeText(DepartureMapActivity.this, "An error has occurred, please exit the page to re-enter.", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Maps a marker back to its station through the title and updates both the flat and the
     * city/station indexes without moving the camera.
     */
    private class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(Marker marker) {
            setSelectStationPositionInData(marker.getTitle());
            departureSelect(marker.getTitle());
            selectedMarker = marker;
            marker.showInfoWindow();
            // Returning true consumes the click, so the map's default camera move is skipped; the
            // info window is opened by hand on the line above.
            return true;
        }
    }
}
