/*
 * Lets the user move booked passengers onto a different or new flight and send that change for the
 * booking passed in. initData turns the booking's stock records into one list of travel rows: a
 * description first, then rooms and passengers. It also builds a list of distinct flights and, for
 * each flight, the row positions of its passengers. Checking a flight in the flight list checks
 * its passengers in the passenger list. The title-bar Edit action and the plus icon open
 * EditFlightInfoActivity, and a result with code 2578 replaces or adds a flight. subMit sends the
 * chosen stock ids with the selected flight through EditFlightInfoAsyncTask, and onTaskSucceed
 * writes the flight back into the booking and returns it to the caller.
 */
package com.quarevel.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.widget.BaseTitleBar;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.quarevel.asynchronous.EditFlightInfoAsyncTask;
import com.quarevel.entry.MyBookingRoom;
import com.quarevel.entry.Product;
import com.quarevel.entry.SalesEntry;
import com.quarevel.entry.Stock;
import com.quarevel.entry.xmlModel.FlightInfo;
import com.quarevel.entry.xmlModel.Passenger;
import com.quarevel.entry.xmlModel.Room;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;
import com.quarevel.widget.NonScrollListView;
import com.quarevel.widget.adapter.MyBookingFlightInfoAdapter;
import com.quarevel.widget.adapter.MyBookingPassengerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MyBookingEditFlightActivity extends BaseActivity {

    private Product product;

    /**
     * Intent extra keys, also used when launching EditFlightInfoActivity from this screen.
     */
    public final static String MY_BOOKINGEDITFLIGHT_INTENT = "mybookingEditFlightIntent";

    public final static String MY_BOOKING_FLIGHTINFO = "My_Booking_FlightInfo";

    public final static String MY_BOOKING_PRODUCT = "My_Booking_Product";

    public final static String FLIGHTINFO_LISTS = "flightInfoLists";

    private SalesEntry salesEntry;

    private String travelDescriptinon;

    private ImageView img_plus; // add flight

    private Button submit;

    private TextView flight_info;

    private NonScrollListView listViewFlightInfo; // flight list

    private NonScrollListView passengerListView; // passenger list

    /**
     * Stock ids from the last submit, kept so onTaskSucceed can find which Stock records to
     * update.
     */
    private String[] stockIdStr;

    private MyBookingFlightInfoAdapter listAdapter; // flight list adapter

    private MyBookingPassengerAdapter passengerAdapter; // passenger list adapter

    /**
     * The flight being submitted, set in subMit and read again in onTaskSucceed after the task
     * finishes.
     */
    private FlightInfo flightInfo;

    private List<FlightInfo> flightInfoList = new ArrayList<FlightInfo>();// flight lists

    List<Object> travelLists; // description, rooms and passengers

    /**
     * True only while a flight row is checked, so selectFlightPosition is a valid index into
     * flightInfoList.
     */
    private boolean isCanEdit;
    private boolean isCanSubmit;

    /**
     * Maps a flightInfoList index to the travelLists positions of the rows on that flight. For
     * example, {0: {1, 3}} means rows 1 and 3 use flight 0.
     */
    HashMap<Integer, HashSet> hashMapItems = new HashMap<Integer, HashSet>();

    /**
     * Indexes of flights that were edited or added on this screen; subMit sends every checked
     * passenger for these flights.
     */
    public HashSet changeFlightInfo = new HashSet();

    /**
     * -1 means no flight has been chosen yet.
     */
    private int selectFlightPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybookingeditflight);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // The booking must come in under "BookingSaleEntry"; initData reads its product straight
        // away, so a missing extra fails there.
        salesEntry = (SalesEntry) intent.getSerializableExtra("BookingSaleEntry");
        travelDescriptinon = intent.getStringExtra("travelDescription");
        flight_info = (TextView) findViewById(R.id.flight_info);
        flight_info.setText(getResourcesStringByResId(this, "flight_info"));
        img_plus = (ImageView) findViewById(R.id.plus);
        int color = getResources().getColor(R.color.themeColor);
        int size = (int) getResources().getDimension(R.dimen.space8);
        Drawable drawable = DrawableTools.getIconsDrawable(this, CommunityMaterial.Icon.cmd_plus_circle_outline, color,
                size);
        img_plus.setImageDrawable(drawable);
        listViewFlightInfo = (NonScrollListView) findViewById(R.id.listView);
        passengerListView = (NonScrollListView) findViewById(R.id.travelLView);
        submit = (Button) findViewById(R.id.submit);
        submit.setText(getResourcesStringByResId(this, "proceed"));
        initData();
        listViewFlightInfo.setAdapter(listAdapter);
        passengerListView.setAdapter(passengerAdapter);
        createTitleBarShowLogo();
        titleBar.setRightText("Edit");
        titleBar.setOnTitleBarRightClickListener(new BaseTitleBar.OnTitleBarRightClickListener() {
            @Override
            public void onClick() {
                // isCanEdit guards the get below; without it selectFlightPosition could still be
                // -1.
                if (isCanEdit) {
                    Intent intent = new Intent(MyBookingEditFlightActivity.this, EditFlightInfoActivity.class);
                    intent.putExtra(MY_BOOKINGEDITFLIGHT_INTENT, true);
                    intent.putExtra(MY_BOOKING_PRODUCT, MyBookingEditFlightActivity.this.product);
                    intent.putExtra(MY_BOOKING_FLIGHTINFO,
                            MyBookingEditFlightActivity.this.flightInfoList.get(selectFlightPosition));
                    intent.putExtra(FLIGHTINFO_LISTS,
                            (Serializable) MyBookingEditFlightActivity.this.flightInfoList);
                    // Request code 1 means "edit the selected flight" in onActivityResult.
                    startActivityForResult(intent, 1);
                } else {
                    AppTools.showCenterToast(MyBookingEditFlightActivity.this,
                            CompanyBaseActivity.getResourcesStringByResId(MyBookingEditFlightActivity.this,
                                    "selectFlightInfo"), Toast.LENGTH_LONG);
                }
            }

        });
        img_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyBookingEditFlightActivity.this, EditFlightInfoActivity.class);
                intent.putExtra(MY_BOOKINGEDITFLIGHT_INTENT, true);
                intent.putExtra(MY_BOOKING_PRODUCT, MyBookingEditFlightActivity.this.product);
                // An empty FlightInfo with request code 2 means "add a new flight" in
                // onActivityResult.
                intent.putExtra(MY_BOOKING_FLIGHTINFO, new FlightInfo());
                intent.putExtra(FLIGHTINFO_LISTS,
                        (Serializable) MyBookingEditFlightActivity.this.flightInfoList);
                startActivityForResult(intent, 2);
            }
        });

    }

    /**
     * Fills travelLists, flightInfoList, hashMapNames and hashMapItems in a single pass over the
     * stocks. Flights are told apart with contains/indexOf, so two stocks count as one flight when
     * their FlightInfo objects are equal. For example, with no rooms and stocks A on X, B on Y and
     * C on X, the rows are [desc, A, B, C], flightInfoList is [X, Y], the names are {0: "A,C", 1:
     * "B"} and the items are {0: {1, 3}, 1: {2}}.
     */
    private void initData() {
        product = salesEntry.getProduct();
        boolean isRoomBase = product.isRoomBase();
        travelLists = new ArrayList<Object>();
        List<Stock> stockList = salesEntry.getStockList();
        List<MyBookingRoom> roomLists = new ArrayList<MyBookingRoom>();
        HashMap<Integer, String> hashMapNames = new HashMap<Integer, String>();// passenger names per flight
        HashMap<Integer, HashSet<FlightInfo>> hashMapFlightInfoToRoom = new HashMap<Integer, HashSet<FlightInfo>>();// room position to its flights

        int key = 0;
        Room room;
        if (isRoomBase) {
            travelLists.add(travelDescriptinon);
            roomLists = salesEntry.getRoomList();
            int numFlight = 0;
            for (MyBookingRoom myRoom : roomLists) {
                room = new Room(myRoom.getRoomNo());

                travelLists.add(room);
                // The room's row position, used both as the key for its flight set and as the row
                // id added to hashMapItems.
                key = travelLists.indexOf(room);
                HashSet<FlightInfo> hashSet = new HashSet<FlightInfo>();

                hashMapFlightInfoToRoom.put(key, hashSet);
                for (Stock stock : (List<Stock>) myRoom.getStockLists()) {
                    Passenger passenger = new Passenger();
                    passenger.setGender(stock.getGender());
                    passenger.setType(stock.getPeopleType());
                    passenger.setName(stock.getSold_to_name());
                    passenger.setGender(stock.getGender());
                    passenger.setCn(stock.getCn());
                    FlightInfo flightInfo = stock.getFlightInfo();
                    passenger.setFlightInfo(flightInfo);
                    passenger.setStock_id(stock.getStock_id());

                    HashSet hashSet_ = null;
                    // For a known flight, the passenger name is appended to its comma list; a new
                    // flight gets an index equal to the current list size before it is appended.
                    if (flightInfoList.contains(flightInfo)) {
                        numFlight = flightInfoList.indexOf(flightInfo);
                        StringBuffer buffer = new StringBuffer(hashMapNames.get(numFlight));
                        buffer.append(",").append(passenger.getName());
                        hashMapNames.put(numFlight, buffer.toString());
                        hashSet_ = hashMapItems.get(numFlight);
                    } else {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(passenger.getName());
                        hashMapNames.put(flightInfoList.size(), buffer.toString());
                        flightInfoList.add(flightInfo);
                        numFlight = flightInfoList.size() - 1;
                        hashSet_ = new HashSet();
                    }

                    // The set gets travelLists.size() before the add, so the stored value is the
                    // passenger's own row index.
                    hashSet_.add(travelLists.size());
                    travelLists.add(passenger);
                    hashMapItems.put(numFlight, hashSet_);

                    HashSet<FlightInfo> hashSet2 = hashMapFlightInfoToRoom.get(key);
                    hashSet2.add(flightInfo);

                }

                // a room whose passengers all share one flight is selected with that flight
                HashSet<FlightInfo> hashSet3 = hashMapFlightInfoToRoom.get(key);
                // A set of size one means every passenger in this room is on one flight. numFlight
                // still holds that flight's index from the last passenger, so the room row joins
                // that flight's set. Example: Room at 1 with passengers at 2 and 3 on flight X
                // gives X the set {2, 3, 1}.
                if (hashSet3.size() == 1) {
                    HashSet goal = hashMapItems.get(numFlight);
                    goal.add(key);
                    hashMapItems.put(numFlight, goal);
                }

            }

        } else {
            travelLists.add(travelDescriptinon);
            for (Stock stock : stockList) {
                int num = 0;
                HashSet hashSet = null;

                StringBuffer buffer = null;
                Passenger passenger = new Passenger();
                passenger.setGender(stock.getGender());
                passenger.setType(stock.getPeopleType());
                passenger.setName(stock.getSold_to_name());
                passenger.setCn(stock.getCn());
                passenger.setStock_id(stock.getStock_id());
                FlightInfo flightInfo = stock.getFlightInfo();

                passenger.setFlightInfo(flightInfo);
                if (flightInfoList.contains(flightInfo)) {
                    num = flightInfoList.indexOf(flightInfo);
                    buffer = new StringBuffer(hashMapNames.get(num));
                    buffer.append(",").append(passenger.getName());
                    hashMapNames.put(num, buffer.toString());
                    hashSet = hashMapItems.get(num);
                    // Adding to the set taken from the map changes the stored set in place.
                    hashSet.add(travelLists.size());

                } else {
                    buffer = new StringBuffer();
                    buffer.append(passenger.getName());
                    hashMapNames.put(flightInfoList.size(), buffer.toString());

                    flightInfoList.add(flightInfo);
                    num = flightInfoList.size() - 1;
                    hashSet = new HashSet();
                    hashSet.add(travelLists.size());

                }

                travelLists.add(passenger);
                hashMapItems.put(num, hashSet);

            }
        }

        passengerAdapter = new MyBookingPassengerAdapter(this, travelLists, isRoomBase);

        listAdapter = new MyBookingFlightInfoAdapter(this, flightInfoList, hashMapNames);

        // With only one flight, it is selected at start-up, and row 0 (the description) is added
        // to its set as well.
        if (flightInfoList.size() == 1) {
            HashSet goal = hashMapItems.get(0);
            goal.add(0);
            hashMapItems.put(0, goal);
            passengerAdapter.setChecked(true, hashMapItems.get(0));
            listAdapter.setCheckPosition(0);
            isCanEdit = true;
            selectFlightPosition = 0;
        }

        listAdapter.setOnCheckBoxListener(new MyBookingFlightInfoAdapter.OnCheckBoxListener() {
            @Override
            public void onCheckBoxClickListener(int position, Boolean flag) {
                // With a single flight, checking or unchecking it selects or clears every
                // passenger row first.
                if (listAdapter.getCount() == 1) {
                    passengerAdapter.setAllSelected(flag);
                }
                if (flag) {
                    selectFlightPosition = position;
                    passengerAdapter.setChecked(flag, hashMapItems.get(position));
                    isCanEdit = true;
                } else {
                    isCanEdit = false;
                    passengerAdapter.setChecked(flag, null);

                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2578 is handled; any other result, including a cancel, leaves the lists
        // unchanged.
        if (resultCode != 2578) {
            return;
        }
        FlightInfo flightInfo = (FlightInfo) data.getSerializableExtra(MY_BOOKING_FLIGHTINFO);
        if (requestCode == 1) {
            // If the edited flight equals one already in the list, nothing is replaced or marked
            // as changed.
            if (!flightInfoList.contains(flightInfo)) {
                flightInfoList.set(selectFlightPosition, flightInfo);
                changeFlightInfo.add(selectFlightPosition);
                listAdapter.notifyDataSetChanged();
            }
        }
        if (requestCode == 2) {
            // The new flight becomes the selection with an empty passenger set, so every passenger
            // checked for it counts as newly moved.
            flightInfoList.add(flightInfo);
            listAdapter.plusFlightInfo();
            selectFlightPosition = flightInfoList.size() - 1;
            HashSet temp = new HashSet();
            hashMapItems.put(selectFlightPosition, temp);
            passengerAdapter.setChecked(true, temp);
            isCanEdit = true;
            isCanSubmit = false;
            changeFlightInfo.add(selectFlightPosition);
        }

    }

    /**
     * Gathers the stock ids of the checked passenger rows as a ";"-joined string; room and
     * description rows are skipped. For a flight changed on this screen, all checked passengers
     * are sent. Otherwise only rows not already on the flight are sent, e.g. set {1, 3} and
     * checked {1, 2, 3} sends just the stock id of row 2.
     */
    public void subMit(View v) {
        if (isCanEdit) {
            HashSet hashSetPassenger = passengerAdapter.getSelectItems();
            HashSet hashSet = hashMapItems.get(selectFlightPosition);
            StringBuffer buffer = new StringBuffer();
            Iterator iterator = hashSetPassenger.iterator();
            flightInfo = flightInfoList.get(selectFlightPosition);
            int temp = -1;
            boolean isChange = false;
            if (hashSetPassenger.size() != 0) {
                if (changeFlightInfo.contains(selectFlightPosition)) {
                    while (iterator.hasNext()) {
                        int key = (Integer) iterator.next();
                        Object object = travelLists.get(key);
                        if (object instanceof Passenger) {
                            if (!TextUtils.isEmpty(buffer)) {
                                buffer.append(";");
                            }
                            buffer.append(((Passenger) object).getStock_id());
                        }
                    }
                } else {
                    while (iterator.hasNext()) {
                        temp = (Integer) iterator.next();
                        if (!hashSet.contains(temp)) {
                            Object object = travelLists.get(temp);
                            isChange = true;
                            if (object instanceof Passenger) {
                                if (!TextUtils.isEmpty(buffer)) {
                                    buffer.append(";");
                                }
                                buffer.append(((Passenger) object).getStock_id());

                            }
                        }
                    }
                    // Checking only rows that are already on the unchanged flight is rejected with
                    // "No change!" and sends nothing.
                    if (!isChange) {
                        AppTools.showCenterToast(this, "No change!", Toast.LENGTH_LONG);
                        return;
                    }
                }
            } else {
                AppTools.showCenterToast(this, getResourcesStringByResId(this, "selectPassenger"),
                        Toast.LENGTH_LONG);
                return;
            }
            // split(";") recovers the individual ids from the same string that is sent, so
            // onTaskSucceed matches exactly what went to the task.
            stockIdStr = buffer.toString().split(";");
            doSubmitAsyncTask(flightInfo, buffer.toString());
        } else {
            AppTools.showCenterToast(this, getResourcesStringByResId(this, "selectFlightInfo"),
                    Toast.LENGTH_LONG);
        }
    }

    private void doSubmitAsyncTask(FlightInfo flightInfo, String stock_id) {
        EditFlightInfoAsyncTask task = new EditFlightInfoAsyncTask(this, flightInfo, stock_id);
        // asynTaskBeforeSend runs before execute so its setup is done before the request starts.
        asynTaskBeforeSend();
        task.execute();
    }

    /**
     * Acts only when the base handler reports success; otherwise it returns false and leaves the
     * booking as it was.
     */
    @Override
    public boolean onTaskSucceed(int type, String... params) {
        boolean flag = super.onTaskSucceed(type, params);
        if (flag) {
            List<String> stockList = new ArrayList<String>();
            stockList = Arrays.asList(stockIdStr);
            List<Stock> lists = salesEntry.getStockList();
            for (int i = 0; i < lists.size(); i++) {
                Stock stock = lists.get(i);
                // Each Stock in the booking whose id was submitted gets the submitted flight; the
                // others keep their current flight.
                if (stockList.contains(stock.getStock_id())) {
                    stock.setFlightInfo(flightInfo);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("BookingSaleEntry", salesEntry);
            // Result code 2578 matches the code this class accepts in its own onActivityResult,
            // and the updated booking goes back under "BookingSaleEntry".
            setResult(2578, intent);
            finish();
            return true;
        }
        return false;
    }
}
