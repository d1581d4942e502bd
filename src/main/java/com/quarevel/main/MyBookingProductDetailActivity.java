/*
 * Shows the details of one booked sale entry and its order as rows of inflated views. From those
 * rows the user can open a map, a passport, flight info, flight editing or the order summary. The
 * data comes either from serialized intent extras or, when launched from a notification, from an
 * itinerary lookup whose XML response is parsed before setupView runs. setupView fills the product
 * criteria, itinerary, order and either per-room or per-customer sections, and it groups stocks
 * that share a flight into one flight row. When a child screen returns result code 2578,
 * salesEntry is replaced, isChange is set and the flight rows are rebuilt; back navigation then
 * hands the updated entry on with that same code.
 */
package com.quarevel.main;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvalix.common.api.RetrofitManager;
import com.galvalix.common.entry.BaseBusStop;
import com.galvalix.common.entry.BusStation;
import com.galvalix.common.utils.DateProcessor;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.utils.ToastUtil;
import com.galvalix.common.webservice.GetItineraryByIdRequest;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.quarevel.entry.BusStop;
import com.quarevel.entry.HotelSalesRoom;
import com.quarevel.entry.MyBookingRoom;
import com.quarevel.entry.OrderEntry;
import com.quarevel.entry.Product;
import com.quarevel.entry.SalesEntry;
import com.quarevel.entry.Stock;
import com.quarevel.entry.QuareVelLoginInfo;
import com.quarevel.entry.xmlModel.FlightInfo;
import com.quarevel.entry.xmlModel.Passport;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;
import com.quarevel.tools.XmlParseTool;
import com.thoughtworks.xstream.XStream;
import com.aldenex.common.widget.CustomXStream;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

public class MyBookingProductDetailActivity extends BaseActivity {
    /**
     * Extra key under which addOrderSummery sends the order's order code (not the product tour
     * code) to OrderSummeryActivity.
     */
    public static final String TOURCODE = "tourCode";
    /**
     * Extra key carrying the BusStation of a tapped criterion row to BookingMap.
     */
    public static final String MAPBUSSTATION = "MAP_BUS_STATION";
    /**
     * Extra key carrying the tapped traveller's Passport, already filled with name and gender, to
     * MyBookingPassportActivity.
     */
    public static final String PASSPORT = "PASSPORT";
    /**
     * Extra key carrying the product's airport pick-up tip to MyBookingFlightInfoActivity.
     */
    public static final String FLIGHT_PICK_UP = "FlightPickUp";

    /**
     * Bound by ButterKnife in onCreate. It is hidden during the notification-driven fetch and made
     * visible again in that request's onComplete.
     */
    @BindView(R.id.activity_booking_product_sv)
    ScrollView allLayoutSV;

    private TextView tvProductName;
    private TextView tvDepartureDate;
    private TextView tvEditFlightInformation;
    private TextView deDepartureDate;
    private TextView product;
    private LinearLayout product_detail_view;
    private LinearLayout itineraryView;
    private LinearLayout orderView;
    private TextView tvOrderSummery;
    /**
     * Right-angle icon shared by the order summary title, the edit-flight title and the clickable
     * flight rows. initView builds it, and it must exist before setupView runs.
     */
    private Drawable drawableArrow;
    /**
     * Read once in initView; only the check-in guest text in hotel rooms depends on it.
     */
    private boolean isChinese;
    private LinearLayout lin_flightInfo;
    private LinearLayout listFlightInfo;
    /**
     * Pick-up tip taken from the product in setupView and forwarded each time a flight row is
     * opened.
     */
    private String flightInfoPickUp;
    private String tourCode;
    /**
     * Decides whether the order section gets a total payment row. The notification path forces it
     * to false because that path has no price extra.
     */
    private boolean isShowTotalPayment;
    private String orderPrice;
    /**
     * Per-row flag. The criteria loop in setupView sets it, and generateItemMap reads the field
     * itself rather than a parameter, so it must be set before that call.
     */
    boolean hasMap = false;

    /**
     * Becomes true once a child screen returns an updated entry. Both back paths return a result
     * only when it is set.
     */
    private boolean isChange = false;

    SalesEntry salesEntry;
    OrderEntry bookingOrder;

    /**
     * Traveller/room or customer count text built in setupView and forwarded to the edit-flight
     * screen.
     */
    private String travelDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, because initView uses allLayoutSV in the
        // notification path.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_booking_product_detail);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Prepares the shared icon, language flag and title bar, then picks the data source: a network
     * lookup for notification launches, or serialized extras otherwise.
     */
    private void initView() {
        int iconSize = (int) getResources().getDimension(R.dimen.space7);
        int textColor = getResources().getColor(R.color.gray_pic);
        drawableArrow = DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_angle_right, textColor, iconSize);
        isChinese = LanguageUtils.isChinese();
        createTitleBarShowLogo();

        // Mirrors the hardware back handling in onKeyDown: the possibly edited salesEntry is
        // returned with code 2578 only when isChange is set.
        titleBar.setOnTitleBarBackClickListener(() -> {
            if (isChange) {
                Intent intent = new Intent();
                intent.putExtra("BookingSaleEntry", salesEntry);
                setResult(2578, intent);
            }
            finish();
        });

        Intent intent = getIntent();
        boolean isNotification = intent.getBooleanExtra("is_notification", false);
        // The page stays invisible until the lookup completes. setupView is then called from the
        // response handler instead of here.
        if (isNotification) {
            String itineraryId = intent.getStringExtra("entry_id");
            allLayoutSV.setVisibility(View.INVISIBLE);
            isShowTotalPayment = false;
            getSaleEntryById(itineraryId);
        } else {
            Bundle bundle = getIntent().getExtras();
            // setupView calls salesEntry.getProduct() first, so this path relies on the
            // BookingSaleEntry extra being present.
            bookingOrder = (OrderEntry) bundle.getSerializable("BookingOrder");
            salesEntry = (SalesEntry) bundle.getSerializable("BookingSaleEntry");
            isShowTotalPayment = bundle.getBoolean("KEY_SHOW_TOTAL", false);
            orderPrice = bundle.getString("KEY_TOTAL_PRICE");
            setupView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true after finishing, so the default back handling
        // never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isChange) {
                Intent intent = new Intent();
                intent.putExtra("BookingSaleEntry", salesEntry);
                setResult(2578, intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up the section views and appends rows to them. Rows are added, never cleared, so each
     * section holds one pass of content. The product, criteria, itinerary, order and room/customer
     * sections are each skipped when their source object is null.
     */
    private void setupView() {
        tvProductName = (TextView) findViewById(R.id.productName);
        tvDepartureDate = (TextView) findViewById(R.id.productDepartureDate);
        product = (TextView) findViewById(R.id.product);
        deDepartureDate = (TextView) findViewById(R.id.departure_date);
        product_detail_view = (LinearLayout) findViewById(R.id.product_detail_view);

        itineraryView = (LinearLayout) findViewById(R.id.product_detail_itinerary_view);

        orderView = (LinearLayout) findViewById(R.id.product_detail_order_view);
        tvOrderSummery = (TextView) findViewById(R.id.orderSummery);
        tvEditFlightInformation = (TextView) findViewById(R.id.editFlightInformation);
        tvOrderSummery.setCompoundDrawables(null, null, drawableArrow, null);
        tvEditFlightInformation.setCompoundDrawables(null, null, drawableArrow, null);

        // With no product, the flight section and the room/customer sections are skipped, and bus
        // stop lookup gets no stops.
        Product p = salesEntry.getProduct();
        if (p != null) {
            flightInfoPickUp = p.getAirportPickUpTip();
            tvProductName.setText(p.getName());
            product.setText(getResourcesStringByResId(this, "product"));
            tourCode = p.getTourCode();

            lin_flightInfo = (LinearLayout) findViewById(R.id.lin_flightInfo);
            // Flight rows are grouped so that travellers on the same flight share one row whose
            // label lists their names.
            if (p.isShowFlightInfo()) {
                product_detail_view.setBackgroundColor(Color.WHITE);

                listFlightInfo = (LinearLayout) findViewById(R.id.listFlightInfo);

                lin_flightInfo.setVisibility(View.VISIBLE);
                TextView title = (TextView) findViewById(R.id.flight_info);

                title.setText(p.getFlightInfoLableName());
                List<Stock> stocks = salesEntry.getStockList();
                HashMap<Integer, String> hashMap = new HashMap<>();
                List<FlightInfo> flights = new ArrayList<>();

                int i;
                String names;
                // Grouping relies on FlightInfo equality through contains and indexOf. For
                // example, stocks A (flight X), B (flight Y), C (flight X) give flights [X, Y] and
                // map {0: " (A) (C)", 1: " (B)"}.
                for (Stock s : stocks) {
                    FlightInfo newFlight = s.getFlightInfo();
                    if (flights.contains(newFlight)) {
                        i = flights.indexOf(newFlight);
                        names = hashMap.get(i);

                        names += " (" + s.getSold_to_name() + ")";

                    } else {
                        i = flights.size();
                        flights.add(newFlight);
                        names = " (" + s.getSold_to_name() + ")";
                    }
                    hashMap.put(i, names);
                }

                // The map indexes match the flights list positions, which generateItemFlightInfo
                // uses to pick each row's name suffix.
                generateItemFlightInfo(listFlightInfo, hashMap, flights);

            } else {
                lin_flightInfo.setVisibility(View.GONE);
            }
        }
        if (salesEntry != null) {
            String departureDate = salesEntry.getServiceDate();
            Map<String, String> stringStringMap = salesEntry.getDescriptionMap();
            tvDepartureDate.setText(departureDate);
            deDepartureDate.setText(getResourcesStringByResId(this, "departure_date"));

            // Each description entry becomes one row: the key is the label and the value is the
            // content.
            Set<Map.Entry<String, String>> set = stringStringMap.entrySet();
            Iterator<Map.Entry<String, String>> iterator = set.iterator();
            List<BusStop> busStops = p != null ? p.getBusStops() : null;

            Resources resources = this.getResources();
            Drawable drawable = DrawableTools.getIconsDrawable(this, GoogleMaterial.Icon.gmd_place, resources.getColor
                    (R.color.themeColor), (int) resources.getDimension(R.dimen.space8));


            while (iterator.hasNext()) {
                // Reset for every entry so that a match found for an earlier entry does not turn
                // later plain rows into map rows.
                hasMap = false;
                Map.Entry<String, String> itemEntry = iterator.next();
                String creteria = itemEntry.getKey();
                String optionValue = itemEntry.getValue();
                boolean showBorder = true;

                BusStation busStation = null;

                // Takes the first bus stop whose option value equals this entry's value. A match
                // without a BusStation still ends the search, but the row stays plain.
                if (!tools.isEmpty(busStops)) {
                    for (BaseBusStop bs : busStops) {
                        if (bs.getOptionValue().equals(optionValue)) {
                            busStation = bs.getBusStation();
                            if (busStation != null) {
                                hasMap = true;
                            }
                            break;
                        }
                    }
                }

                // A row gets the place icon and a tap-through to BookingMap only when a station
                // was found.
                if (hasMap) {
                    generateItemMap(product_detail_view, optionValue, creteria, showBorder, busStation, drawable);
                } else {
                    generateItemView(product_detail_view, optionValue, creteria, showBorder);
                }
            }

            String itineraryId = salesEntry.getItineraryId();
            String payment = salesEntry.getStatusName();
            String soldAmount = salesEntry.getSoldAmount();

            boolean showBorder = true;
            // The sold amount is shown under the "payment" label and the status name under the
            // "status" label.
            generateItemView(itineraryView, itineraryId, getResourcesStringByResId(this, "itinerary_id"), showBorder);
            generateItemView(itineraryView, soldAmount, getResourcesStringByResId(this, "payment"), showBorder);
            generateItemView(itineraryView, payment, getResourcesStringByResId(this, "status"), showBorder);

            // The edit screen gets request code 1. Its result is handled in onActivityResult like
            // that of the flight info screen.
            if (salesEntry.isEnableFlightInfoEdit()) {
                tvEditFlightInformation.setText(getResourcesStringByResId(this, "editFlightInformation"));
                tvEditFlightInformation.setVisibility(View.VISIBLE);
                tvEditFlightInformation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyBookingProductDetailActivity.this, MyBookingEditFlightActivity
                                .class);
                        intent.putExtra("BookingSaleEntry", salesEntry);
                        intent.putExtra("travelDescription", travelDescription);
                        startActivityForResult(intent, 1);

                    }
                });
            }
        }
        if (bookingOrder != null) {
            String order_id = bookingOrder.getOrder_id();
            // Date and time are joined with a space before DateProcessor.formateDateToUs formats
            // them.
            String time = bookingOrder.getSale_date() + " " + bookingOrder.getSale_time();
            String customer_name = bookingOrder.getCustomer_name();
            String customer_home_phone = bookingOrder.getCustomer_home_phone();
            String customer_email = bookingOrder.getCustomer_email();

            generateItemView(orderView, order_id, getResourcesStringByResId(this, "order_id"), true);
            generateItemView(orderView, DateProcessor.formateDateToUs(time, true), getResourcesStringByResId(this,
                    "purcahse_on"), true);
            if (isShowTotalPayment) {
                // The stored price string is prefixed with "$" and shown without a bottom border.
                generateItemView(orderView, "$" + orderPrice, getResourcesStringByResId(this, "totalPayment"), false);
            }
            generateItemView(orderView, customer_name, getResourcesStringByResId(this, "purchaser"), true);
            generateItemView(orderView, customer_home_phone, getResourcesStringByResId(this, "phone"), true);
            generateItemView(orderView, customer_email, getResourcesStringByResId(this, "email"), true);

            addOrderSummery(tvOrderSummery, getResourcesStringByResId(this, "orderSummery"));
        }
        if (p != null) {
            boolean enableHotelRoomChange = p.isRoomBase();

            Resources res = getResources();
            // One icon instance is shared by every passport row built below.
            Drawable passportIcon = res.getDrawable(R.drawable.passport);
            passportIcon.setBounds(0, 0, passportIcon.getIntrinsicWidth(),
                    passportIcon.getIntrinsicHeight());

            if (enableHotelRoomChange) { //Room
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.product_detail_room_view);
                linearLayout.setVisibility(View.VISIBLE);

                String roomNum = salesEntry.getRoomNum();
                String adultNum = salesEntry.getCustomerNumber();

                // Only the exact string "1" selects the singular resource. For example, customer
                // number "2" and room number "1" give "2 <travellers> , 1 <room>" built from the
                // resource strings.
                String travellerString = adultNum.equals("1") ? getResourcesStringByResId(this, "traveller") :
                        getResourcesStringByResId(this, "travellers");
                String roomsString = roomNum.equals("1") ? getResourcesStringByResId(this, "room") :
                        getResourcesStringByResId(this, "rooms");
                String numRoomsString = adultNum + " " + travellerString + ", " + roomNum + " " + roomsString;
                travelDescription = numRoomsString;
                generateItemView(linearLayout, numRoomsString, false);

                String room = getResourcesStringByResId(this, "room");

                List<MyBookingRoom> roomList = salesEntry.getRoomList();
                for (MyBookingRoom myBookingRoom : roomList) {
                    // Type "8" products show each room through generateItemHotelRoom. Other
                    // room-based products show a room-number row followed by one traveller row per
                    // stock in that room.
                    if (p.getType().equals("8")) { //Hotel
                        generateItemHotelRoom(linearLayout, room, myBookingRoom);
                    } else {
                        generateItemView(linearLayout, room + " " + myBookingRoom.getRoomNo(), true);
                        List<Stock> stockLists = myBookingRoom.getStockLists();
                        for (Stock s : stockLists) {
                            // Each traveller's secondary line has the form "CN:
                            // <cn>,<peopleType>,<gender>".
                            StringBuffer sb = new StringBuffer("CN: ");
                            sb.append(s.getCn()).append(",").append(s.getPeopleType()).append(",").append(s.getGender
                                    ());
                            generateItemCustom(linearLayout, s.getSold_to_name(), sb.toString(), s, passportIcon);
                        }
                    }
                }
            } else { //Customer
                LinearLayout layout = (LinearLayout) findViewById(R.id.product_detail_customers_view);
                layout.setVisibility(View.VISIBLE);

                // Non-room products list every stock of the entry directly, under a single count
                // row with a bottom border.
                String adultNum = salesEntry.getCustomerNumber();
                String CustomerString = adultNum.equals("1") ? getResourcesStringByResId(this, "customer") :
                        getResourcesStringByResId(this, "customers");
                String numCustomersString = adultNum + " " + CustomerString;
                travelDescription = numCustomersString;
                generateItemView(layout, numCustomersString, true);

                List<Stock> stockList = salesEntry.getStockList();
                for (Stock s : stockList) {
                    StringBuffer sb = new StringBuffer("CN: ");
                    sb.append(s.getCn()).append(",").append(s.getPeopleType()).append(",").append(s.getGender());
                    generateItemCustom(layout, s.getSold_to_name(), sb.toString(), s, passportIcon);
                }
            }
        }
    }

    /**
     * Opens the summary of the booking's order.
     */
    private void addOrderSummery(TextView tvTitle, String summery) {
        // bookingOrder is read when the title is tapped, not when the listener is set.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyBookingProductDetailActivity.this, OrderSummeryActivity.class);
                intent.putExtra(MyBookingProductDetailActivity.TOURCODE, bookingOrder.getOrder_code());
                startActivity(intent);
            }
        });
        tvTitle.setText(summery);
    }

    /**
     * Single-line row with no label. The content is set as plain text, unlike the four-argument
     * overload, which parses HTML.
     */
    private void generateItemView(LinearLayout layout, String content, boolean showBorder) {
        View view = LayoutInflater.from(this).inflate(R.layout.booking_detail_text, null);
        TextView content1 = (TextView) view.findViewById(R.id.booking_detail_content);
        if (showBorder) {
            content1.setBackgroundResource(R.drawable.border_greyw_bottom);
        }
        content1.setText(content);
        layout.addView(view);
    }

    /**
     * The icon and the click to BookingMap depend on the hasMap field. Its only shown caller,
     * setupView, sets the field to true just before calling, so both are attached there.
     */
    private void generateItemMap(LinearLayout layout, String content, String creteria, boolean showBorder, final
    BusStation busStation, Drawable generateDrawable) {
        View view = LayoutInflater.from(this).inflate(R.layout.booking_detail_map, null);
        TextView content1 = (TextView) view.findViewById(R.id.booking_detail_content);
        TextView cre = (TextView) view.findViewById(R.id.booking_detail_des);
        ImageView map = (ImageView) view.findViewById(R.id.map);
        RelativeLayout border = (RelativeLayout) view.findViewById(R.id.booking_detail_border);

        if (showBorder) {
            border.setBackgroundResource(R.drawable.border_greyw_bottom);
        }

        if (hasMap) {
            map.setImageDrawable(generateDrawable);

            border.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyBookingProductDetailActivity.this, BookingMap.class);
                    intent.putExtra(MAPBUSSTATION, busStation);
                    startActivity(intent);
                }
            });
        }

        content1.setText(content);
        cre.setText(creteria);

        layout.addView(view);
    }

    /**
     * The traveller row gets the passport icon and a click only when the stock has a Passport. The
     * stock's name and gender are written onto that Passport object before it is sent.
     */
    private void generateItemCustom(LinearLayout layout, String content, String cres, Stock stock, Drawable icon) {
        View view = LayoutInflater.from(this).inflate(R.layout.booking_detail_map, null);
        TextView content1 = (TextView) view.findViewById(R.id.booking_detail_content);
        TextView cre = (TextView) view.findViewById(R.id.booking_detail_des);
        cre.setTextColor(Color.BLACK);
        ImageView passport = (ImageView) view.findViewById(R.id.map);
        RelativeLayout border = (RelativeLayout) view.findViewById(R.id.booking_detail_border);

        final Passport ps = stock.getPassport();
        if (ps != null) {
            ps.setName(stock.getSold_to_name());
            ps.setGender(stock.getGender());
            passport.setImageDrawable(icon);

            border.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyBookingProductDetailActivity.this, MyBookingPassportActivity.class);
                    intent.putExtra(PASSPORT, ps);
                    startActivity(intent);
                }
            });
        }

        content1.setText(content);
        cre.setText(cres);

        layout.addView(view);
    }

    /**
     * The content goes through Html.fromHtml, so markup and entities in the values are
     * interpreted, while the label is set as plain text.
     */
    public void generateItemView(LinearLayout layout, String content, String creteria, boolean showBorder) {
        View view = LayoutInflater.from(this).inflate(R.layout.booking_detail_item, null);
        TextView content1 = (TextView) view.findViewById(R.id.booking_detail_content);
        TextView cre = (TextView) view.findViewById(R.id.booking_detail_des);
        if (showBorder) {
            LinearLayout border = (LinearLayout) view.findViewById(R.id.booking_detail_border);
            border.setBackgroundResource(R.drawable.border_greyw_bottom);
        }
        content1.setText(Html.fromHtml(content));
        cre.setText(creteria);
        layout.addView(view);
    }

    /**
     * Builds one row per distinct flight. Its content is chosen in this order: a to-be-advised
     * flag, then a no-flight-info memo, then arrival and return details. Only rows in the last
     * case get the arrow and open MyBookingFlightInfoActivity with request code 1.
     */
    private void generateItemFlightInfo(LinearLayout layout, HashMap<Integer, String> hashMap, List<FlightInfo>
            flights) {

        int size = flights.size();

        String tba = getResourcesStringByResId(this, "tobeAdvised");
        String flightInfo = getResourcesStringByResId(this, "flight_info");
        String arrivalFlight = getResourcesStringByResId(this, "arrivalFlight");
        String returnFlights = getResourcesStringByResId(this, "returnFlights");

        for (int i = 0; i < size; i++) {
            FlightInfo p = flights.get(i);

            View view = LayoutInflater.from(this).inflate(R.layout.booking_detail_map, null);
            TextView content1 = (TextView) view.findViewById(R.id.booking_detail_content);
            TextView cre = (TextView) view.findViewById(R.id.booking_detail_des);
            cre.setTextColor(Color.BLACK);
            ImageView addFlight = (ImageView) view.findViewById(R.id.map);
            RelativeLayout border = (RelativeLayout) view.findViewById(R.id.booking_detail_border);

            String no_flight_info_memo = p.getNo_flight_info_memo();

            String content;
            String cres;
            // With one flight the label is just the flight_info string. With more, the grouped
            // names are appended, for example "<flight_info> (A) (C)".
            if (size == 1) {
                cres = flightInfo;
            } else {
                cres = flightInfo + hashMap.get(i);
            }

            if (p.getIs_to_be_advised()) {
                content = tba;
            } else {
                if (tools.isEmpty(no_flight_info_memo)) {
                    // The airline and flight number are joined with no space, so airline "UA" and
                    // flight "123" give "<arrivalFlight> UA123" on the first line and the return
                    // flight on the second.
                    content = arrivalFlight +
                            " " + p.getArrival_airline() +
                            p.getArrival_flight() + "\n" +
                            returnFlights +
                            " " + p.getReturn_airline() +
                            p.getReturn_flight();

                    addFlight.setImageDrawable(drawableArrow);

                    border.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(MyBookingProductDetailActivity.this,
                                    MyBookingFlightInfoActivity.class);
                            intent.putExtra("My_Booking_FlightInfo", p);
                            intent.putExtra(FLIGHT_PICK_UP, flightInfoPickUp);
                            startActivityForResult(intent, 1);
                        }
                    });
                } else {
                    content = p.getNo_flight_info_memo();
                }
            }

            content1.setText(content);
            cre.setText(cres);

            layout.addView(view);
        }
    }

    /**
     * Adds a room header and a room-type row, then an inflated check-in/check-out block with a
     * night count, a check-in guest row, and the reservation number and record locator rows when
     * present.
     */
    private void generateItemHotelRoom(LinearLayout layout, String room, final MyBookingRoom myBookingRoom) {
        final HotelSalesRoom hotelSalesRoom = myBookingRoom.getHotelSalesRoom();
        List<String> childs = hotelSalesRoom.getChildAge();
        StringBuffer sb = new StringBuffer("Adult:").append(hotelSalesRoom.getAdultNum());
        int i = 0;
        // Each child gets its 1-based index and its age appended after the adult count, in list
        // order.
        for (String s : childs) {
            sb.append(",Child:").append(++i).append("\uff08Age:").append(s).append(")");
        }
        generateItemView(layout, room + " " + myBookingRoom.getRoomNo(), sb.toString(), true);

        generateItemView(layout, hotelSalesRoom.getRoomType(), getResourcesStringByResId(this, "roomType"), true);

        View view_hotelAll = LayoutInflater.from(this).inflate(R.layout.base_hotel_room_booking, null);

        TextView tv_ckeckInDate = (TextView) view_hotelAll.findViewById(R.id.checkIn);
        TextView tv_ckeckInDes = (TextView) view_hotelAll.findViewById(R.id.desCheckIn);
        TextView tv_ckeckOutDate = (TextView) view_hotelAll.findViewById(R.id.checkOut);
        TextView tv_ckeckOutDes = (TextView) view_hotelAll.findViewById(R.id.desCheckOut);
        TextView tv_night = (TextView) view_hotelAll.findViewById(R.id.night);


        tv_ckeckInDate.setText(hotelSalesRoom.getCheckIn());
        tv_ckeckInDes.setText(getResourcesStringByResId(this, "checkInDate"));
        tv_ckeckOutDate.setText(hotelSalesRoom.getCheckOut());
        tv_ckeckOutDes.setText(getResourcesStringByResId(this, "checkOutDate"));
        String night;

        // DateProcessor.getSeparatedpDate is called twice for the same dates. Only results above 1
        // take the plural resource, so 0 or 1 shows the singular.
        if (DateProcessor.getSeparatedpDate(hotelSalesRoom.getCheckIn(), hotelSalesRoom.getCheckOut()) > 1) {
            night = getResourcesStringByResId(this, "nights");
        } else {
            night = getResourcesStringByResId(this, "night");
        }
        tv_night.setText(DateProcessor.getSeparatedpDate(hotelSalesRoom.getCheckIn(), hotelSalesRoom.getCheckOut()) +
                "\n" + night);
        layout.addView(view_hotelAll);

        final Stock stock = hotelSalesRoom.getStock();
        String name = stock.getSold_to_name();
        StringBuffer checkInStrBuff;
        // In Chinese mode the name is followed by a fixed suffix chosen by whether gender equals
        // "Mr.". Otherwise the gender, or nothing when null, comes directly before the name, so
        // "Mr." and "Lee" with CN 12 give "Mr.Lee (CN:12)".
        if (isChinese) {
            String sex;
            if ("Mr.".equals(stock.getGender())) {
                sex = " \u5148\u751f";
            } else {
                sex = " \u5973\u58eb";
            }
            checkInStrBuff = new StringBuffer(name).append(sex).append(" (CN:").append(stock.getCn()).append(")");
        } else {
            checkInStrBuff = new StringBuffer(stock.getGender() == null ? "" : stock.getGender()).append(name).append(" (CN:").append(stock.getCn()).append(")");
        }

        generateItemView(layout, checkInStrBuff.toString(), getResourcesStringByResId(this, "checkInGuest"), true);

        String reservationNumber = hotelSalesRoom.getReservationNumber();
        // Reservation number and record locator rows are added only when tools.isEmpty reports a
        // value.
        if (!tools.isEmpty(reservationNumber)) {
            generateItemView(layout, reservationNumber, getResourcesStringByResId(this, "reservation_number"), true);
        }

        String recordLocator = hotelSalesRoom.getRecordLocator();
        if (!tools.isEmpty(recordLocator)) {
            generateItemView(layout, recordLocator, getResourcesStringByResId(this, "record_locator"), true);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only result code 2578 is acted on, and data is then read without a null check. The new
        // entry replaces salesEntry, but only the flight rows are rebuilt; the other sections keep
        // the values they were built from.
        if (resultCode == 2578) {
            salesEntry = (SalesEntry) data.getSerializableExtra("BookingSaleEntry");
            isChange = true;
            refresh();
        }
    }

    private void refresh() {
        // Clearing first keeps rebuilt flight rows from stacking on the old ones. This relies on
        // setupView having assigned listFlightInfo, which it does only for products that show
        // flight info.
        listFlightInfo.removeAllViews();

        // Repeats the grouping from setupView, so the same stock order gives the same flight order
        // and name suffixes.
        List<Stock> stocks = salesEntry.getStockList();
        HashMap<Integer, String> hashMap = new HashMap<>();
        List<FlightInfo> flights = new ArrayList<>();

        int i;
        String names;
        for (Stock s : stocks) {
            FlightInfo newFlight = s.getFlightInfo();
            if (flights.contains(newFlight)) {
                i = flights.indexOf(newFlight);
                names = hashMap.get(i);

                names += " (" + s.getSold_to_name() + ")";

            } else {
                i = flights.size();
                flights.add(newFlight);
                names = " (" + s.getSold_to_name() + ")";
            }
            hashMap.put(i, names);
        }

        generateItemFlightInfo(listFlightInfo, hashMap, flights);
    }

    /**
     * Serializes an itinerary lookup request to XML with a configured XStream. It adds the stored
     * cookie string as the access token and a fixed API version, then sends the request through
     * Retrofit. The network work runs on the io scheduler and the results are handled on the main
     * thread.
     */
    private void getSaleEntryById(String productOrderId) {
        GetItineraryByIdRequest getItineraryByIdRequest = new GetItineraryByIdRequest();
        getItineraryByIdRequest.setItineraryId(productOrderId);
        getItineraryByIdRequest.setAccessToken(QuareVelLoginInfo.getInstance().getCookie_string(this));
        getItineraryByIdRequest.setApiVersion("5");

        XStream stream = new XStream();
        CustomXStream.configure(stream);
        stream.processAnnotations(GetItineraryByIdRequest.class);
        String xml = stream.toXML(getItineraryByIdRequest);

        // Paired with asynTaskComplete, which both onError and onComplete call.
        asynTaskBeforeSend();

        RetrofitManager.getInstance().getServer().getSaleEntryByItineraryId(xml)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the Disposable lets the base activity dispose of the request
                        // along with its other subscriptions.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The whole body is read and decoded with the platform default
                            // charset. The text between the <orders> tags is then passed with the
                            // full response to XmlParseTool.getSaleList.
                            byte[] bytes = responseBody.bytes();
                            String xmlString = new String(bytes);
                            String content = AppTools.getContent(xmlString, "<orders>", "</orders>");
                            List<OrderEntry> bookingOrders = XmlParseTool.getSaleList(xmlString, content);
                            if (!bookingOrders.isEmpty()) {
                                // Only the first order and its first sale entry are kept. If the
                                // lists are empty, the fields keep their earlier values, which are
                                // null on this path.
                                bookingOrder = bookingOrders.get(0);
                                List<SalesEntry> salesEntries = bookingOrder.getSalesEntries();
                                if (!salesEntries.isEmpty()) {
                                    salesEntry = salesEntries.get(0);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // setupView runs only once an entry exists. The scroll view is revealed in
                        // onComplete either way.
                        if (salesEntry != null) {
                            setupView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the scroll view stays invisible and only a short error toast
                        // is shown.
                        asynTaskComplete();
                        ToastUtil.showShortToast(getString(R.string.an_error_has_occurred));
                    }

                    @Override
                    public void onComplete() {
                        // Reveals the page hidden in initView once the response stream has
                        // finished.
                        allLayoutSV.setVisibility(View.VISIBLE);
                        asynTaskComplete();
                    }
                });
    }
}
