/*
 * Shows a single marker on a Google Map, either at a point given by coordinate extras or at a bus
 * station passed as a serialised extra. init() reads the mode and requests the map asynchronously;
 * onMapReady then places the marker through setMap and setMapPoint.
 */
package com.quarevel.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galvalix.common.entry.BusStation;

public class BookingMap extends BaseActivity implements OnMapReadyCallback
{
    /**
     * Intent extra keys. IS_GEOMETRY set to true selects the coordinate extras; otherwise a
     * BusStation under "MAP_BUS_STATION" is read.
     */
    public static final String IS_GEOMETRY = "Is_Geometry";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String POINT_TITLE = "Point_Title";
    public static final String POINT_SNIPPET = "Point_Snippet";
    private GoogleMap mMap;
    private Intent intent;
    private boolean isGeometry;
    private BusStation busStation;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_map);

        init();
    }

    private void init()
    {

        intent = getIntent();
        // Defaults to false, so a caller that sets nothing gets the bus-station mode.
        isGeometry = intent.getBooleanExtra(IS_GEOMETRY, false);

        if (isGeometry)
        {
            createTitleBar("Map");
        } else
        {
            createTitleBar("Map Point");
            busStation = (BusStation) intent
                    .getSerializableExtra("MAP_BUS_STATION");
        }
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.booking_map);

        // The marker can only be placed once the map is ready, so setup continues in onMapReady.
        supportMapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // Any exception while placing the point or turning off the location layer is caught,
        // printed and reported with a short toast.
        try
        {
            mMap = googleMap;
            setMap(mMap);
            mMap.setMyLocationEnabled(false);
        } catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this, "unable to initialize Google Map", Toast.LENGTH_SHORT).show();
        }

    }


    private void setMap(GoogleMap googleMap) throws Exception
    {
        if (isGeometry)
        {
            // Missing coordinate extras default to 0.0, so the marker then falls at latitude 0,
            // longitude 0.
            Double latitude = intent.getDoubleExtra
                    (BookingMap.LATITUDE, 0.0);
            Double longitude = intent.getDoubleExtra
                    (BookingMap.LONGITUDE, 0.0);
            String pointTitle = intent.getStringExtra(BookingMap.POINT_TITLE);
            String pointSnippet = intent.getStringExtra(BookingMap.POINT_SNIPPET);
            if (latitude != null && longitude != null)
            {
                setMapPoint(googleMap, latitude, longitude, pointTitle, pointSnippet);
            }
        } else
        {
            // Without a station, nothing is drawn and the map keeps its default camera.
            if (busStation != null)
            {
                Double latitude = busStation.getLatitude();
                Double longitude = busStation.getLongitude();
                String stationName = busStation.getName();
                if (latitude != null && longitude != null)
                {
                    setMapPoint(googleMap, latitude, longitude, stationName, null);
                }
            }
        }

    }

    private void setMapPoint(GoogleMap googleMap, Double latitude,
                             Double longitude, String title, String snippet)
    {

        LatLng position = new LatLng(latitude, longitude);

        // Zoom 15.5 with a bearing of 300 and a tilt of 50 degrees. The camera animates there
        // after the marker is added.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(position).zoom(15.5f).bearing(300).tilt(50).build();
        MarkerOptions markerOptions = new MarkerOptions().position(position).title(title);


        // The snippet is added only when non-empty, so bus stations, which pass null, show just
        // the title.
        if (!tools.isEmpty(snippet))
        {
            markerOptions.snippet(snippet);
        }

        googleMap.addMarker(markerOptions);

        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cameraPosition);
        googleMap.animateCamera(cu);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        try
        {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e)
        {
        }
    }

}
