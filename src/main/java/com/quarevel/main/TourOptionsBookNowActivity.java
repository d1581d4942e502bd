/*
 * Screen where the bookable options of one tour are chosen and priced before checkout. It
 * downloads the tour's option definitions as XML and turns them into a list of Label rows shown in
 * a RecyclerView. Each chosen value is stored by label name in the option map of either
 * RoomTravelerDetailEntry or PeopleTravelerDetailEntry, depending on whether the tour books rooms.
 * Tapping a row opens a picker activity with the row position as request code, and
 * onActivityResult stores the returned value through setValue, which also re-runs the date and
 * people-count conflict checks. When every required row is filled and no conflict is flagged,
 * checkPriceAndAvailability serializes the traveler singleton with getTravelerDetails and starts
 * an async price check; its outcome arrives in onTaskSucceed or onTaskFail. The static flags
 * isRoomType, isFlightInfo and isNeedXCardCode are reset in initData and shared through the class
 * with static code such as getTravelerDetails.
 */
package com.quarevel.main;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvalix.common.api.RetrofitManager;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.CheckPrice;
import com.galvalix.common.entry.hotelModel.HotelDetail;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.HotelUtils;
import com.galvalix.common.utils.MatomoManager;
import com.galvalix.common.utils.ToastUtil;
import com.galvalix.common.widget.SwitchButton;
import com.quarevel.api.TTApiService;
import com.quarevel.asynchronous.CheckAvailabilityAndPricesAsyncTask;
import com.quarevel.entry.PaymentInfo;
import com.quarevel.entry.TourProductEntry;
import com.quarevel.entry.xmlModel.CityStop;
import com.quarevel.entry.xmlModel.FlightInfo;
import com.quarevel.entry.xmlModel.Label;
import com.quarevel.entry.xmlModel.LimitPeopleNumberOfRoom;
import com.quarevel.entry.xmlModel.Passenger;
import com.quarevel.entry.xmlModel.Passport;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.galvalix.common.entry.book.PeopleType;
import com.quarevel.entry.xmlModel.ProductPrice;
import com.quarevel.entry.xmlModel.Room;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;
import com.quarevel.entry.xmlModel.Station;
import com.quarevel.entry.xmlModel.TourOptionEntry;
import com.quarevel.entry.xmlModel.TourOptionFormula;
import com.quarevel.entry.xmlModel.TourOptionVariable;
import com.quarevel.entry.xmlModel.TourOptionsInfo;
import com.quarevel.entry.xmlModel.TravellerDetailEntry;
import com.quarevel.mvp.touroption.TourOptionsBookNowAdapter;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DateProcessor;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.aldenex.common.util.BaseInterface;
import com.aldenex.common.widget.CustomAbstractMapConverter;
import com.aldenex.common.widget.CustomXStream;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Registers itself as the adapter's item click listener, so every row tap lands in onItemClick,
 * where the row position is reused as the request code that onActivityResult later uses to index
 * the label list.
 */
public class TourOptionsBookNowActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Bound by ButterKnife in onCreate, so it is only usable after setContentView and
     * ButterKnife.bind have run.
     */
    @BindView(R.id.activity_tour_options_rv)
    RecyclerView optionsRV;

    private TourOptionsBookNowAdapter optionsAdapter;
    /**
     * Null until the GetTourOptions response parses; it then holds the label list whose indices
     * match the adapter positions.
     */
    private TourOptionsInfo tourOptionsInfo;
    /**
     * Replaced in initData by the product's tour code when a product extra is present; the value
     * is sent in the options request and copied into the traveler entry.
     */
    private String tourCode = "155-767";
    /**
     * Set by each successful price check; a non-empty value blocks GotoBookStepOne even when the
     * check itself succeeded.
     */
    private String errorMessage = null;
    /**
     * Total returned by the latest price check; it is shown split into integer and decimal parts
     * and handed to PaymentInfo when booking proceeds.
     */
    private String totalCharge;
    private TourProductEntry product;
    /**
     * Request code for the flight editor, set to the label count before any labels are removed, so
     * it falls after the positions of the remaining rows.
     */
    private int requestCodeEditFlight;

    /**
     * Name of the label treated as the departure date by the conflict checks, the calendar picker
     * branch and the departure map intents.
     */
    public static final String LABEL_NAME_DATE = "date";
    /**
     * Name of the synthetic people or rooms row inserted at position 1; its tag is stripped from
     * the serialized traveler XML.
     */
    public static final String LABEL_NAME_PEOPLE = "numberOfPeople";
    public static final String IS_AdVISED = "isAdvised";
    public static final String IS_ROOM_TYPE = "isRoomType";
    public static final String TOUR_OPTION_INFO = "tourOptionsInfo";
    /**
     * Tag carried with the price-check results; onTaskSucceed compares it against result[1], while
     * onTaskFail compares it against result[0].
     */
    public static final String CHECK_PRICE_AND_AVAILABILITY = "CheckPricesAndAvailability";
    public static final String FILLED_VALUE = "filledValue";
    public static final String FILLED_TEXT = "filledText";
    public static final String FILLED_DEPARTURE = "filledDeparture";
    /**
     * Static, so its value is shared by every instance and read by the static getTravelerDetails
     * to decide whether a flight block is appended; initData resets it to false.
     */
    private static boolean isFlightInfo;//是否添加航班信息。true：有添加；false：没有添加
    /**
     * Becomes true when the flight editor returns or the to-be-advised switch is turned on; while
     * flight info is required and this is false, pricing and booking are held back.
     */
    private boolean isFillFlightInfo;//是否填写航班信息。true：填写；false：没有填写
    /**
     * Updated from need_x_card_code in each price-check response and reset to true in initData.
     */
    public static boolean isNeedXCardCode = true;
    /**
     * True only when the response's need_room equals "1"; it selects which traveler singleton
     * receives values and which gets serialized.
     */
    public static boolean isRoomType = false;

    /**
     * Set true after a price-check success and false after a failure; GotoBookStepOne requires it
     * to be true.
     */
    private boolean priceTaskSuccess = false;

    @BindView(R.id.sb_to_be_advised)
    SwitchButton sbToBeAdvised;
    @BindView(R.id.tv_flight_info)
    TextView tv_flight_info;
    @BindView(R.id.tv_to_be_advice)
    TextView tv_to_be_advice;
    @BindView(R.id.ll_item_flight_info_option)
    LinearLayout ll_item_flight_info_option;
    @BindView(R.id.item_tour_options_content)
    TextView contentTV;
    @BindView(R.id.item_tour_options_line)
    View item_tour_options_line;
    @BindView(R.id.activity_tour_options_add_to_cart)
    TextView addToCartTV;
    @BindView(R.id.ll_flight_info)
    LinearLayout llFlightInfo;

    @BindView(R.id.activity_tour_options_price_integer_tv)
    TextView priceIntegerTV;
    @BindView(R.id.activity_tour_options_price_decimals_tv)
    TextView priceDecimalsTV;

    /**
     * Starting time shown by the time picker; both fields are overwritten with the last time
     * picked, so the dialog reopens at the previous choice.
     */
    private int hour = 1;
    private int minute = 1;
    /**
     * Recomputed by checkPeopleNumber; while true, pricing is skipped and booking is refused.
     */
    private boolean isPeopleNumberHasConflict = false;//人数是否与可选项有冲突
    /**
     * Recomputed by checkDepartureDate; it has the same blocking effect as the people conflict
     * flag.
     */
    private boolean isDepartureDateHasConflict = false;//出发日期是否与可选项有冲突

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_options);
        // Binding must happen before initView and initData, because both use the bound views.
        ButterKnife.bind(this);

        initView();
        // initData only starts the request; the adapter is attached later, on the main thread,
        // when the response arrives.
        initData();
    }

    private void initView() {
        createTitleBarShowLogo();
        // Only the layout manager is set here; the adapter is created once the option labels have
        // been parsed.
        optionsRV.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData() {
        // Without a product extra no request is sent, so tourOptionsInfo stays null and
        // GotoBookStepOne finishes the screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            product = (TourProductEntry) bundle.getSerializable("product");
            if (product != null) {
                // Overrides the default tour code before getTourOption reads it.
                tourCode = product.getTourCode();
                getTourOption();
            }
        }
        // These resets run before the response handler, because that handler is delivered to the
        // main thread only after onCreate returns; the handler can therefore set isRoomType and
        // isFlightInfo without being overwritten.
        HotelDetail.getInstance().isHotel = false;
        isRoomType = false;
        isFlightInfo = false;
        isNeedXCardCode = true;
        // Clears both traveler singletons so the response handler fills a fresh room list or
        // passenger list and option map.
        RoomTravelerDetailEntry.destroy();
        PeopleTravelerDetailEntry.destroy();
    }

    private void getTourOption() {
        // Starts the progress state; onError and onComplete end it through asynTaskComplete.
        asynTaskBeforeSend();
        // Copies the shared web service config so the added keys do not leak into the config map
        // itself.
        LinkedHashMap<String, String> map = new LinkedHashMap<>(CompanyConfig.getWebServiceConfig());
        map.put("apiVersion", "4");
        map.put("tourCode", tourCode);
        map.put("appendPrices", "1");
        // Builds a single-level XML request named GetTourOptions from the map, keeping its
        // insertion order because the map is linked.
        String xmlParams = AppTools.getOneTierXml("GetTourOptions", map);
        // The network call runs on the IO scheduler and the callbacks run on the main thread, so
        // the view updates inside onNext are made on the UI thread.
        RetrofitManager.getInstance().getRetrofit().create(TTApiService.class).getTourOption(xmlParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Handing the subscription to the base activity through addDisposable
                        // keeps it tied to that activity.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The whole body is read at once; the String constructor decodes it
                            // with the platform default charset, which is UTF-8 on Android.
                            byte[] byteRespons = responseBody.bytes();
                            String response = new String(byteRespons);
                            String error_msg = AppTools.getXmlContent(response, "<error_message>",
                                    "</error_message>");
                            // Any error text aborts with a generic toast and leaves
                            // tourOptionsInfo unset, so the list stays empty.
                            if (!tools.isEmpty(error_msg)) {
                                ToastUtil.showShortToast(getString(R.string.error_msg));
                                return;
                            }
                            // Keeps only the content of the response element, so the XStream input
                            // starts at the element aliased to TourOptionsInfo.
                            response = AppTools.getXmlContent(response, "<GetTourOptionsResponse>",
                                    "</GetTourOptionsResponse>");

                            // The aliases map XML element names onto the entry classes; without
                            // them XStream would expect fully qualified class names as element
                            // names.
                            CustomXStream xStream = new CustomXStream();
                            xStream.alias("GetTourOptionsResponse", TourOptionsInfo.class);
                            xStream.alias("label", Label.class);
                            xStream.processAnnotations(Label.class);
                            xStream.alias("peopleType", PeopleType.class);
                            // The option and date elements are read as plain strings, so Label
                            // options and Station dates become lists of strings.
                            xStream.alias("option", String.class);
                            xStream.alias("date", String.class);
                            xStream.alias("depart", CityStop.class);
                            xStream.alias("arrival", CityStop.class);
                            xStream.alias("station", Station.class);
                            xStream.alias("label_entry", TourOptionEntry.class);
                            xStream.alias("formula", TourOptionFormula.class);
                            xStream.alias("variable", TourOptionVariable.class);
                            xStream.alias("productPrice", ProductPrice.class);
                            xStream.alias("priceEntry", ProductPrice.PriceEntry.class);
                            xStream.alias("subPriceEntry", ProductPrice.SubPriceEntry.class);

                            // Each aliasField keeps the XML element name equal to the Java field
                            // name for these collection fields.
                            xStream.aliasField("labels", TourOptionsInfo.class, "labels");
                            xStream.aliasField("arrivalAirportOptions", Label.class,
                                    "arrivalAirportOptions");
                            xStream.aliasField("returnAirportOptions", Label.class,
                                    "returnAirportOptions");
                            xStream.aliasField("options", Label.class, "options");
                            xStream.aliasField("peopleTypes", TourOptionsInfo.class, "peopleTypes");
                            xStream.aliasField("productPrices", TourOptionsInfo.class, "productPrices");
                            xStream.aliasField("priceEntries", ProductPrice.class, "priceEntries");
                            xStream.aliasField("subPriceEntries", ProductPrice.PriceEntry.class, "subPriceEntries");
                            xStream.aliasField("departs", Label.class, "departs");
                            xStream.aliasField("arrivals", Label.class, "arrivals");
                            xStream.aliasField("stations", CityStop.class, "stations");
                            xStream.aliasField("dates", Station.class, "dates");
                            // Parse errors are caught from the most specific type to the most
                            // general; each one toasts, reports the exception type and tour code
                            // through MatomoManager, and returns with tourOptionsInfo left unset.
                            try {
                                tourOptionsInfo = (TourOptionsInfo) xStream.fromXML(response);
                            } catch (
                                    ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                                ToastUtil.showLongToast(getString(R.string.error_msg));
                                MatomoManager.get().uploadErrorByService("TourOptionsBookNowActivity:::ArrayIndexOutOfBoundsException;tourCode=" + tourCode);
                                return;
                            } catch (ConversionException conversionException) {
                                ToastUtil.showLongToast(getString(R.string.error_msg));
                                MatomoManager.get().uploadErrorByService("TourOptionsBookNowActivity:::ConversionException;tourCode=" + tourCode);
                                return;
                            } catch (RuntimeException runtimeException) {
                                ToastUtil.showLongToast(getString(R.string.error_msg));
                                MatomoManager.get().uploadErrorByService("TourOptionsBookNowActivity:::" + runtimeException.getClass().getSimpleName() + ";tourCode=" + tourCode);
                                return;
                            }
                            // product is non-null here, because getTourOption is only called after
                            // that check in initData.
                            tourOptionsInfo.setProductName(product.getProductName());
                            // The category is the text before the first semicolon; for example
                            // "A;B" gives "A", and a value with no semicolon is kept whole.
                            String productCategory = product.getDeparts_from().split(";")[0];
                            tourOptionsInfo.setProductCategory(productCategory);

                            String need_room = tourOptionsInfo.getNeedRoom();
                            // Only the exact string "1" turns on room mode; a missing, empty or
                            // other value selects the per-person mode.
                            if (!tools.isEmpty(need_room) && need_room.equals("1")) {
                                tourOptionsInfo.setRoomType(true);
                                isRoomType = true;
                            } else {
                                isRoomType = false;
                            }
                            //根据be返回的need_room字段是否存在且是否为1来使用房间方式

                            //这是功能性模块代码：上面时间、人数等选项
                            List<Label> labels = tourOptionsInfo.getLabels();
                            // With labels date, passport and flight this is 3. After two labels
                            // are removed and the people row is added, only positions 0 and 1
                            // exist, so this code cannot collide with a row's request code.
                            requestCodeEditFlight = labels.size();  //航班信息的requestCode，排在所有选项之后
                            Label filghtLabel = null;
                            //此for循环目的为：
                            //①移除idOrPassport、passport
                            //②赋值航班信息
                            //③让labels集合中每个Label对象的option和entries都有值，方便后续统一处理
                            for (int i = 0; i < labels.size(); i++) {
                                Label label = labels.get(i);
                                String name = label.getName();
                                // ID and passport labels are not shown as rows; only flags on
                                // tourOptionsInfo remain, for later screens to read.
                                if (name.equals("idOrPassport")) {
                                    tourOptionsInfo.setIDOrPassport(true);
                                    labels.remove(i--);
                                    continue;
                                } else if (name.equals("passport")) {
                                    tourOptionsInfo.setPassPort(true);
                                    labels.remove(i);
                                    i--;
                                    continue;
                                } else if ("flight-info".equals(label.getType())) {
                                    tourOptionsInfo.setFlightInfo(true);
                                    isFlightInfo = true;
                                    FlightInfo flightInfo = new FlightInfo();
                                    flightInfo.setLabelName(label.getName());
                                    if (isRoomType) {
                                        RoomTravelerDetailEntry.getInstance().setFlight_info(flightInfo);
                                    } else {
                                        PeopleTravelerDetailEntry.getInstance().setFlight_info(flightInfo);
                                    }
                                    tourOptionsInfo.setLabelFlightInfoName(label.getDisplayName());
                                    labels.remove(i);
                                    i--;
                                    filghtLabel = label;
                                    continue;
                                } else if (!tools.isEmpty(label.getOptions()) && tools.isEmpty(label.getEntries())) {
                                    //把options集合数据装到entries集合中去
                                    List<TourOptionEntry> entries = new ArrayList<>();
                                    List<String> options1 = label.getOptions();
                                    for (String option : options1) {
                                        TourOptionEntry tourOptionEntry = new TourOptionEntry();
                                        tourOptionEntry.setValue(option);
                                        entries.add(tourOptionEntry);
                                    }
                                    label.setEntries(entries);
                                    label.setOptions(null);
                                }
                            }

                            //number of people
                            tourOptionsInfo.getLabels().add(1, new Label("numberOfPeople", tourOptionsInfo.isRoomType() ? getString(R.string.number_of_rooms) : getString(R.string.number_of_people)));
                            // rooms
                            if (tourOptionsInfo.isRoomType()) {
                                LimitPeopleNumberOfRoom limitPeopleNumberOfRoom = tourOptionsInfo.getLimitPeopleNumberOfRoom();
                                // In room mode the tour-wide maximum moves to maxTotalPeople
                                // before maxPeople is reused for the per-room limit set just
                                // below.
                                if (tourOptionsInfo.getMaxPeople() != 0) {
                                    tourOptionsInfo.setMaxTotalPeople(tourOptionsInfo.getMaxPeople());
                                }
                                //total people composed of adult and childs
                                tourOptionsInfo.setMaxPeople(tools.isEmpty(limitPeopleNumberOfRoom.getMaxPeople()) ? 4 : Integer.valueOf(limitPeopleNumberOfRoom.getMaxPeople()));
                                tourOptionsInfo.setMinAdult(tools.isEmpty(limitPeopleNumberOfRoom.getMinAdult()) ? 1 : Integer.valueOf(limitPeopleNumberOfRoom.getMinAdult()));
                                tourOptionsInfo.setMaxAdult(tools.isEmpty(limitPeopleNumberOfRoom.getMaxAdult()) ? 2 : Integer.valueOf(limitPeopleNumberOfRoom.getMaxAdult()));
                                tourOptionsInfo.setMaxChild(tools.isEmpty(limitPeopleNumberOfRoom.getMaxChild()) ? 0 : Integer.valueOf(limitPeopleNumberOfRoom.getMaxChild()));
                                tourOptionsInfo.setMaxInfant(tools.isEmpty(limitPeopleNumberOfRoom.getMaxInfant()) ? 2 : Integer.valueOf(limitPeopleNumberOfRoom.getMaxInfant()));

                                //初始化默认房间和人数
                                RoomTravelerDetailEntry entry = RoomTravelerDetailEntry.getInstance();
                                // A zero minimum becomes 1, but the first room is then given 2
                                // adults; otherwise the first room gets exactly peopleMinimum
                                // adults.
                                if (tourOptionsInfo.getPeopleMinimum() == 0) {
                                    tourOptionsInfo.setPeopleMinimum(1);
                                    entry.getRooms().add(TourOptionsBookNowActivity.getOneRoom(1, 2));
                                } else {
                                    entry.getRooms().add(TourOptionsBookNowActivity.getOneRoom(1, tourOptionsInfo.getPeopleMinimum()));
                                }
                                // A missing total cap defaults to 30 travellers in both modes.
                                if (tourOptionsInfo.getMaxTotalPeople() == 0) {
                                    tourOptionsInfo.setMaxTotalPeople(30);
                                }
                                entry.setTourCode(tourCode);
                                // Every label gets an empty value so getValue returns "" instead
                                // of null and every option tag exists in the serialized XML.
                                for (Label label : labels) {
                                    entry.getOption().put(label.getName(), "");
                                }
                            } else {
                                PeopleTravelerDetailEntry entry = PeopleTravelerDetailEntry.getInstance();
                                if (tourOptionsInfo.getPeopleMinimum() == 0) {
                                    tourOptionsInfo.setPeopleMinimum(1);
                                }
                                if (tourOptionsInfo.getMaxPeople() != 0) {
                                    tourOptionsInfo.setMaxTotalPeople(tourOptionsInfo.getMaxPeople());
                                }
                                if (tourOptionsInfo.getMaxTotalPeople() == 0) {
                                    tourOptionsInfo.setMaxTotalPeople(30);
                                }
                                // The local copy is read after the zero-to-one fix, and a minimum
                                // of 1 is raised to 2. So a minimum of 0 or 1 creates two adult
                                // passengers, and a minimum of 3 creates three.
                                int peopleMinimum = tourOptionsInfo.getPeopleMinimum();
                                if (peopleMinimum == 1) {
                                    peopleMinimum++;
                                }
                                for (int i = 0; i < peopleMinimum; i++) {
                                    Passenger passenger = new Passenger("adult");
                                    entry.getPassengers().add(passenger);
                                }
                                entry.setTourCode(tourCode);
                                for (Label label : labels) {
                                    entry.getOption().put(label.getName(), "");
                                }
                            }

                            //如果选项只有一个，则做默认选择
                            setValue(1, -1, getNumberOfPeople());
                            for (int i = 0; i < labels.size(); i++) {
                                Label label = labels.get(i);
                                List<TourOptionEntry> entries = label.getEntries();
                                // Only a label with exactly one entry is preselected: that entry
                                // is checked and its value stored, as if the user had picked
                                // option 0.
                                if (!tools.isEmpty(entries) && entries.size() == 1) {
                                    TourOptionEntry tourOptionEntry = entries.get(0);
                                    tourOptionEntry.setChecked(true);
                                    setValue(i, 0, tourOptionEntry.getValue());
                                }
                            }

                            // The adapter receives the same label list that setValue and getValue
                            // index into, so positions stay consistent between the list and the
                            // stored values.
                            optionsAdapter = new TourOptionsBookNowAdapter(R.layout.item_tour_option
                                    , tourOptionsInfo.getLabels());
                            optionsAdapter.setOnItemClickListener(TourOptionsBookNowActivity.this);
                            optionsAdapter.setTourOptionsInfo(tourOptionsInfo);
                            optionsAdapter.setPeopleNumber(tourOptionsInfo.getNumberOfPeople());
                            optionsRV.setAdapter(optionsAdapter);
                            // The flight section is shown only if a flight-info label was found;
                            // filghtLabel is non-null exactly in that case.
                            if (isFlightInfo) {
                                llFlightInfo.setVisibility(View.VISIBLE);
                                tv_flight_info.setText(getString(R.string.flight_info));
                                tv_to_be_advice.setText(getString(R.string.tobeAdvised));
                                final Label finalLabelFilght = filghtLabel;
                                sbToBeAdvised.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        // Turning the switch on counts as filling the flight info:
                                        // it hides the editor row, drops the FlightInfo so
                                        // getTravelerDetails omits the block, and re-checks the
                                        // price at once.
                                        if (isChecked) {
                                            ll_item_flight_info_option.setVisibility(View.GONE);
                                            item_tour_options_line.setVisibility(View.GONE);
                                            isFillFlightInfo = true;
                                            isFlightInfo = false;
                                            if (isRoomType) {
                                                RoomTravelerDetailEntry.getInstance().setFlight_info(null);
                                            } else {
                                                PeopleTravelerDetailEntry.getInstance().setFlight_info(null);
                                            }
                                            checkPriceAndAvailability();
                                        } else {
                                            // Turning it off restores an empty FlightInfo under
                                            // the same label name and requires the editor again;
                                            // the price is not re-checked on this path.
                                            ll_item_flight_info_option.setVisibility(View.VISIBLE);
                                            item_tour_options_line.setVisibility(View.VISIBLE);
                                            isFillFlightInfo = false;
                                            isFlightInfo = true;
                                            FlightInfo flightInfo = new FlightInfo();
                                            flightInfo.setLabelName(finalLabelFilght.getName());
                                            if (isRoomType) {
                                                RoomTravelerDetailEntry.getInstance().setFlight_info(flightInfo);
                                            } else {
                                                PeopleTravelerDetailEntry.getInstance().setFlight_info(flightInfo);
                                            }
                                            tourOptionsInfo.setLabelFlightInfoName(finalLabelFilght.getDisplayName());
                                        }
                                    }
                                });
                                // The editor result comes back with result code 2578 under
                                // requestCodeEditFlight.
                                ll_item_flight_info_option.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (finalLabelFilght != null) {
                                            Intent intent = new Intent();
                                            intent.setClass(mContext, EditFlightInfoActivity.class);
                                            intent.putExtra(FILLED_VALUE, finalLabelFilght);
                                            intent.putExtra(IS_ROOM_TYPE, isRoomType);
                                            startActivityForResult(intent, requestCodeEditFlight);
                                        }
                                    }
                                });
                            } else {
                                llFlightInfo.setVisibility(View.GONE);
                            }
                        } catch (IOException e) {
                            // An I/O failure while reading the body goes through the same toast
                            // and progress reset as a network error.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Both error and completion end the progress state, so asynTaskComplete
                        // runs whichever way the request finishes.
                        t.printStackTrace();
                        ToastUtil.showLongToast(getString(R.string.error_msg));
                        asynTaskComplete();
                    }

                    @Override
                    public void onComplete() {
                        asynTaskComplete();
                    }
                });
    }

    @Override
    public boolean onTaskSucceed(int tag, String... result) {
        // The base class decides first whether the result counts as a success; only then is
        // result[0] read as the response and result[1] as the task tag.
        boolean taskSucceed = super.onTaskSucceed(tag, result);
        if (taskSucceed) {
            String response = result[0];
            String type = result[1];
            if (!tools.isEmpty(response) && type.equals(CHECK_PRICE_AND_AVAILABILITY)) {
                // The coupon and PayPal switches on PaymentInfo follow the response: only "1"
                // disables each, and any other value re-enables it.
                CheckPrice checkPrice = HotelUtils.toBean(response, CheckPrice.class, new CustomXStream());
                //根据返回设置是否禁用优惠券和PayPal
                if (checkPrice != null) {
                    if ("1".equals(checkPrice.getDisable_coupon()))
                        PaymentInfo.getInstance().setDisable_coupon(true);
                    else
                        PaymentInfo.getInstance().setDisable_coupon(false);

                    if ("1".equals(checkPrice.getDisable_paypal()))
                        PaymentInfo.getInstance().setNotSupporttPayPalProduct(true);
                    else
                        PaymentInfo.getInstance().setNotSupporttPayPalProduct(false);
                }
                // Both values are read from the raw response text with AppTools.getContent,
                // independently of the bean parsed above.
                errorMessage = AppTools.getContent(response, "<error_message>", "</error_message>");
                totalCharge = AppTools.getContent(response, "<total_charge>", "</total_charge>");
                String need_x_card_code = AppTools.getContent(response, "<need_x_card_code>", "</need_x_card_code>");
                // A returned total is shown and the add-to-cart text turns white; without one, the
                // text gets the fixed color #a4c1ff.
                if (!tools.isEmpty(totalCharge)) {
                    setPriceText(totalCharge);
                    addToCartTV.setTextColor(Color.WHITE);
                } else {
                    addToCartTV.setTextColor(Color.parseColor("#a4c1ff"));
                }
                // Only an explicit "0" clears the card-code requirement; for example an empty
                // value or "1" both leave it true.
                if (tools.isEmpty(need_x_card_code) || !need_x_card_code.equals("0")) {
                    isNeedXCardCode = true;
                } else {
                    isNeedXCardCode = false;
                }
                // An error message is shown in a dialog and the price is zeroed, yet
                // priceTaskSuccess still becomes true, so GotoBookStepOne stops on errorMessage
                // instead.
                if (!tools.isEmpty(errorMessage)) {
                    AppTools.createCustomDialog(this, "", errorMessage, "OK");
                    setPriceText(getString(R.string.zero_price));
                }
                priceTaskSuccess = true;
            }
            return true;
        } else
            return false;
    }

    @Override
    public void onTaskFail(String... result) {
        super.onTaskFail(result);
        // On failure the tag arrives in result[0], unlike success, where it is result[1].
        if (result[0].equals(CHECK_PRICE_AND_AVAILABILITY)) {
            setPriceText(getString(R.string.zero_price));
            priceTaskSuccess = false;
            addToCartTV.setTextColor(Color.parseColor("#a4c1ff"));
        }
    }

    //价格分整数和小数部分显示
    private void setPriceText(String priceInfomation) {
        // Splits on a literal dot. For example, "123.45" shows "123" and ".45". "123" or "1.2.3"
        // give a length other than 2, so the whole text goes into the integer view and the
        // decimals view is cleared.
        String[] split = priceInfomation.split("\\.");
        if (split.length == 2) {
            priceIntegerTV.setText(split[0]);
            String tips = "." + split[1];
            priceDecimalsTV.setText(tips);
        }
        else {
            priceIntegerTV.setText(priceInfomation);
            priceDecimalsTV.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2576 marks a value returned from a row picker; the adapter must exist and
        // the request code must not exceed the item count.
        if (resultCode == 2576 && optionsAdapter != null &&
                requestCode <= optionsAdapter.getItemCount()) {
            String value;
            int option_position = -1;
            List<Label> labels = tourOptionsInfo.getLabels();
            // The request code is the adapter position that started the picker, so it indexes the
            // same label list.
            Label label = labels.get(requestCode);
            // For the people row the picker returns no value; the text is rebuilt from the current
            // room or passenger state.
            if (requestCode == 1) {
                //房间和客人   添加人数
                value = getNumberOfPeople();
                optionsAdapter.setPeopleNumber(tourOptionsInfo.getNumberOfPeople());
            } else {
                // A departure map result wins first; otherwise an option index is used, and only
                // if both are absent is free text read.
                Station station = (Station) data.getSerializableExtra(FILLED_DEPARTURE);
                if (station != null) {
                    value = station.getValue();
                } else {
                    // Selecting an option unchecks every entry first, so at most one entry per
                    // label is checked, which the conflict checks rely on when they stop at the
                    // first checked entry.
                    option_position = data.getIntExtra("option_position", -1);
                    if (option_position != -1) {
                        List<TourOptionEntry> entries = label.getEntries();
                        for (TourOptionEntry entry : entries) {
                            entry.setChecked(false);
                        }
                        TourOptionEntry tourOptionEntry = entries.get(option_position);
                        tourOptionEntry.setChecked(true);
                        value = tourOptionEntry.getValue();
                        // A new departure date is also passed to the adapter.
                        if (label.getName().equals(LABEL_NAME_DATE)) {
                            optionsAdapter.setDepartureDate(value);
                        }
                    } else {
                        String filledText = (String) data.getSerializableExtra(FILLED_TEXT);
                        // Line breaks are stripped from every field except textarea types; for
                        // example "a\nb" becomes "ab".
                        if (!"textarea".equals(label.getType())) filledText = filledText.replaceAll("\n", "");
                        value = filledText;
                    }
                }
            }
            // Storing the value runs the conflict checks before the list is refreshed and the
            // price is re-checked, so both see the updated flags.
            setValue(requestCode, option_position, value);
            optionsAdapter.notifyDataSetChangedAndCheck();
            checkPriceAndAvailability();
        } else if (resultCode == 2578) {
            if (requestCode == requestCodeEditFlight) {
                isFillFlightInfo = true;
                FlightInfo flightInfo;
                if (tourOptionsInfo.isRoomType()) {
                    flightInfo = RoomTravelerDetailEntry.getInstance().getFlight_info();
                } else {
                    flightInfo = PeopleTravelerDetailEntry.getInstance().getFlight_info();
                }
                // Builds a two-line summary of the arrival and return flights from the singleton
                // that the editor filled; any null field appears as the text "null" in the
                // concatenation.
                String content = mContext.getString(R.string.arrivalFlight) + ": "
                        + flightInfo.getArrival_airline() + flightInfo.getArrival_flight() +
                        " " + flightInfo.getArrival_date() + " " + flightInfo.getArrivalTime() + "\n" +
                        mContext.getString(R.string.returnFlight) + ": "
                        + flightInfo.getReturn_airline() + flightInfo.getReturn_flight()
                        + " " + flightInfo.getReturn_date() + " " + flightInfo.getReturnTime();
                contentTV.setText(content);
                contentTV.setLines(2);
                contentTV.setTextColor(getResources().getColor(R.color.black));
                checkPriceAndAvailability();
            }
        }
    }

    /**
     * 获取Traveler Details信息
     * <p>
     * isRoomType决定序列化房间数据还是人数数据
     */
    public static String getTravelerDetails() {
        // Builds the traveler XML sent with the price check. The XmlFriendlyReplacer writes
        // underscores in field names as a single "_" instead of XStream's doubled form, the custom
        // converter writes the option map, and flight_info is left out of the main body here.
        CustomXStream xStream = new CustomXStream(new DomDriver("UTF-8", new XmlFriendlyReplacer("_-", "_")));
        xStream.alias("passport", Passport.class);
        xStream.alias("passenger", Passenger.class);
        xStream.alias("option", Map.class);
        xStream.registerConverter(new CustomAbstractMapConverter());
        xStream.alias("passengers", List.class);
        xStream.omitField(TravellerDetailEntry.class, "flight_info");

        String travelerDetails;
        FlightInfo flightInfo = null;
        // The same isRoomType flag used when values were stored decides which singleton is
        // serialized and which extra aliases are needed.
        if (isRoomType) {
            xStream.alias("entry", RoomTravelerDetailEntry.class);
            xStream.alias("room", Room.class);
            xStream.alias("rooms", List.class);
            travelerDetails = xStream.toXML(RoomTravelerDetailEntry.getInstance());
            if (isFlightInfo) {
                flightInfo = RoomTravelerDetailEntry.getInstance().getFlight_info();
            }
        } else {
            xStream.alias("entry", PeopleTravelerDetailEntry.class);
            travelerDetails = xStream.toXML(PeopleTravelerDetailEntry.getInstance());
            if (isFlightInfo) {
                flightInfo = PeopleTravelerDetailEntry.getInstance().getFlight_info();
            }
        }
        // The flight block is serialized separately under its label name, minus four fields, and
        // inserted right after every "<option>" occurrence, since String.replace replaces all
        // matches.
        if (isFlightInfo) {
            xStream.alias(flightInfo.getLabelName(), FlightInfo.class);
            xStream.omitField(FlightInfo.class, "no_flight_info_memo");
            xStream.omitField(FlightInfo.class, "arrivalTime");
            xStream.omitField(FlightInfo.class, "returnTime");
            xStream.omitField(FlightInfo.class, "labelName");
            travelerDetails = travelerDetails.replace("<option>", "<option>" + xStream.toXML(flightInfo));
        }

        // After CompanyUtils.getXmlInversion, the numberOfPeople element added for the people row
        // is removed, and the result is wrapped in CDATA so it can travel inside the request XML
        // as text.
        travelerDetails = CompanyUtils.getXmlInversion(travelerDetails);
        travelerDetails = AppTools.removeTagAndContent(travelerDetails, "numberOfPeople");
        return "<![CDATA[" + travelerDetails + "]]>";
    }

    /**
     * 保存选项值并检查冲突
     */
    public void setValue(int position, int option_position, String value) {
        // Stores the value under the label's name, so two labels sharing a name would overwrite
        // each other's value.
        Label label = tourOptionsInfo.getLabels().get(position);
        if (tourOptionsInfo.isRoomType()) {
            RoomTravelerDetailEntry.getInstance().getOption().put(label.getName(), value);
        } else {
            PeopleTravelerDetailEntry.getInstance().getOption().put(label.getName(), value);
        }
        /**
         * 有出发地或可选项的field，检查日期冲突
         */
        if (!tools.isEmpty(label.getDeparts()) || !tools.isEmpty(label.getEntries())) {
            checkDepartureDate(label, option_position);
        }
        /**
         * 有可选项或是人数的field，检查人数冲突
         */
        if (!tools.isEmpty(label.getEntries()) || LABEL_NAME_PEOPLE.equals(label.getName())) {
            checkPeopleNumber();
        }
    }

    /**
     * 检查出发日期是否与可选项冲突
     *
     * @param currentLabel：可能是 TourOptionEntry，也可能是 Station
     */
    private void checkDepartureDate(Label currentLabel, int option_position) {
        // The flag is recomputed from scratch on every call, so clearing an earlier conflict only
        // needs a new call.
        isDepartureDateHasConflict = false;
        //需要检查日期
        String needCheckDate;
        //日期是否是选择的日期
        boolean isDateLabel = false;
        // When the date row itself changed, the date comes from the entry at option_position,
        // which must then be a valid index. Otherwise the date already stored in the option map is
        // used.
        if (currentLabel.getName().equals(LABEL_NAME_DATE)) {
            //出发日期TourOptionEntry
            needCheckDate = currentLabel.getEntries().get(option_position).getValue();
            isDateLabel = true;
        } else {
            //当前选择日期
            if (tourOptionsInfo.isRoomType()) {
                needCheckDate = (String) RoomTravelerDetailEntry.getInstance().getOption().get(LABEL_NAME_DATE);
            } else {
                needCheckDate = (String) PeopleTravelerDetailEntry.getInstance().getOption().get(LABEL_NAME_DATE);
            }
        }
        List<Label> labels = tourOptionsInfo.getLabels();
        // The fallback is a fresh Label, so when no label is named date the conflict marks below
        // go to an object that is not in the list; with several date labels, the last one wins.
        Label labelDate = new Label();
        for (Label info : labels) {
            if (info.getName().equals(LABEL_NAME_DATE)) {
                labelDate = info;
            }
        }
        labelDate.setHasConflict(false);
        labelDate.setConflictMessage("");
        if (!tools.isEmpty(needCheckDate)) {
            // Only the first ten characters are compared, which drops anything after the date part
            // of a longer value.
            if (needCheckDate.length() >= 10) {
                needCheckDate = needCheckDate.substring(0, 10);
            }
            for (int i = 0; i < labels.size(); i++) {
                Label label = labels.get(i);
                // Every visited label, the date label included, has its mark cleared before the
                // checks below can set it again.
                label.setHasConflict(false);
                label.setConflictMessage("");
                if (tools.isEmpty(label.getEntries()) && tools.isEmpty(label.getDeparts()) && tools.isEmpty(label.getArrivals())) {
                    continue;
                }
                if (label.getName().equals(LABEL_NAME_DATE)) {
                    continue;
                }
                if (!tools.isEmpty(label.getEntries())) {
                    // Only the first checked entry is tested, because of the break. A conflict
                    // exists when that entry's dateString is non-empty and does not contain the
                    // date.
                    for (TourOptionEntry entry : label.getEntries()) {
                        if (entry.isChecked()) {
                            String dateString = entry.getDateString();
                            if (!tools.isEmpty(dateString) && !dateString.contains(needCheckDate)) {
                                isDepartureDateHasConflict = true;
                                // Which side is marked depends on what changed: after a date
                                // change the other option is flagged with a reset-option message,
                                // otherwise the date row is flagged with a reset-date message.
                                if (isDateLabel) {
                                    String log = String.format(getString(R.string.selected_option_not_available_reset_option), needCheckDate);
                                    label.setHasConflict(true);
                                    label.setConflictMessage(log);
                                    labelDate.setHasConflict(false);
                                    labelDate.setConflictMessage("");
                                } else {
                                    String log = String.format(getString(R.string.selected_option_not_available_reset_date), needCheckDate);
                                    label.setHasConflict(false);
                                    label.setConflictMessage("");
                                    labelDate.setHasConflict(true);
                                    labelDate.setConflictMessage(log);
                                }
                            }
                            break;
                        }
                    }
                } else if (!tools.isEmpty(label.getDeparts())) {
                    // A departure is only checked once a value has been chosen; the stored value
                    // is matched against station values to find the station.
                    String isHas = getValue(tourOptionsInfo, i);
                    if (isHas == null || isHas.equals("")) {
                        continue;
                    }
                    for (CityStop stop : label.getDeparts()) {
                        for (Station station : stop.getStations()) {
                            if (station.getValue().equals(isHas)) {
                                String log = checkDepartureAndArrivalConflict(station, needCheckDate);
                                if (!log.isEmpty()) {
                                    isDepartureDateHasConflict = true;
                                    if (isDateLabel) {
                                        label.setHasConflict(true);
                                        label.setConflictMessage(log);
                                        labelDate.setHasConflict(false);
                                        labelDate.setConflictMessage("");
                                    } else {
                                        label.setHasConflict(false);
                                        label.setConflictMessage("");
                                        labelDate.setHasConflict(true);
                                        labelDate.setConflictMessage(log);
                                    }
                                }
                            }
                        }
                    }

                } else if (!tools.isEmpty(label.getArrivals())) {
                    // Arrivals follow the same matching and marking rules as departures.
                    String isHas = getValue(tourOptionsInfo, i);
                    if (isHas == null || isHas.equals("")) {
                        continue;
                    }
                    for (CityStop stop : label.getArrivals()) {
                        for (Station station : stop.getStations()) {
                            if (station.getValue().equals(isHas)) {
                                String log = checkDepartureAndArrivalConflict(station, needCheckDate);
                                if (!log.isEmpty()) {
                                    isDepartureDateHasConflict = true;
                                    if (isDateLabel) {
                                        label.setHasConflict(true);
                                        label.setConflictMessage(log);
                                        labelDate.setHasConflict(false);
                                        labelDate.setConflictMessage("");
                                    } else {
                                        label.setHasConflict(false);
                                        label.setConflictMessage("");
                                        labelDate.setHasConflict(true);
                                        labelDate.setConflictMessage(log);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 检查出发地和到达地的时间冲突
     */
    private String checkDepartureAndArrivalConflict(Station station, String needCheckDate) {
        // A null station or a null dates list counts as no conflict. An empty list, or one that
        // lacks the date, returns the message followed by the date; an empty string means no
        // conflict.
        if (station != null) {
            List<String> dates = station.getDates();
            if (dates != null) {
                if (dates.size() == 0 || !dates.contains(needCheckDate)) {
                    String log = mContext.getString(R.string.pick_location_not_available);
                    return log + needCheckDate;
                }
            }
        }
        return "";
    }

    /**
     * 人数是否有错乱
     */
    private void checkPeopleNumber() {
        // Compares the current traveller count with the minPeople of the first checked entry in
        // each non-date label. For example, a minimum of "4" with 2 travellers opens a dialog and
        // sets the flag, and each such label opens its own dialog.
        int numberOfPeople = tourOptionsInfo.getNumberOfPeople();
        isPeopleNumberHasConflict = false;
        for (Label label : tourOptionsInfo.getLabels()) {
            if (!tools.isEmpty(label.getEntries()) && !label.getName().equals(LABEL_NAME_DATE)) {
                for (TourOptionEntry entry : label.getEntries()) {
                    if (entry.isChecked()) {
                        String minPeople = entry.getMinPeople();
                        if (!tools.isEmpty(minPeople)) {
                            int min_people = Integer.parseInt(minPeople);
                            if (numberOfPeople < min_people) {
                                AppTools.createCustomDialog(this, "", getString(R.string.min_people_not_available, label.getDisplayName(), min_people), "OK");
                                isPeopleNumberHasConflict = true;
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 获取选项值
     */
    public static String getValue(TourOptionsInfo tourOptionsInfo, int index) {
        // Returns null for a label name that was never stored; every label present at parse time
        // was pre-filled with "", so this only happens for names stored later.
        String result;
        if (tourOptionsInfo.isRoomType()) {
            result = (String) RoomTravelerDetailEntry.getInstance().getOption().get(tourOptionsInfo.getLabels().get(index).getName());
        } else {
            result = (String) PeopleTravelerDetailEntry.getInstance().getOption().get(tourOptionsInfo.getLabels().get(index).getName());
        }
        return result;
    }

    /**
     * 返回人数
     */
    public String getNumberOfPeople() {
        // Room mode shows the room count and the traveller count, for example "room 2  traveller
        // 5"; per-person mode shows only the traveller count. The labels are resolved by resource
        // name.
        if (tourOptionsInfo.isRoomType()) {
            int size = RoomTravelerDetailEntry.getInstance().getRooms().size();
            return getResourcesStringByResId(this, "room") + " " + size + "  " + getResourcesStringByResId(this, "traveller") + " " + tourOptionsInfo.getNumberOfPeople();
        } else {
            return getResourcesStringByResId(this, "traveller") + " " + tourOptionsInfo.getNumberOfPeople();
        }
    }

    //创建一个房间，加入指定数量的成人
    public static Room getOneRoom(int roomId, int adultNum) {
        // An adultNum of zero or less gives a room with no passengers.
        Room room = new Room(roomId);
        for (int i = 0; i < adultNum; i++) {
            Passenger passenger = new Passenger("adult");
            room.getPassengers().add(passenger);
        }
        return room;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, not a held-key repeat, clears the traveler singletons and
        // finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            RoomTravelerDetailEntry.destroy();
            PeopleTravelerDetailEntry.destroy();
            finish();
        }
        // Every back key event is reported as handled, including repeats, so the base class never
        // sees it; other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private void showTimePickerDialog(final int position) {
        // The false argument makes the dialog use 12-hour mode.
        new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                TourOptionsBookNowActivity.this.hour = hour;
                TourOptionsBookNowActivity.this.minute = minute;
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                // The raw "hour:minute" text is built without zero padding, for example "9:5" for
                // 9:05, before format24To12 converts it; the value is then stored, the list
                // refreshed and the price re-checked.
                setValue(position, -1, DateProcessor.format24To12(hour + ":" + minute));
                optionsAdapter.notifyDataSetChangedAndCheck();
                checkPriceAndAvailability();
            }
        }, hour, minute, false).show();
    }

    public void checkPriceAndAvailability() {
        // A known conflict zeroes the shown price and recolors the add-to-cart text instead of
        // asking the server.
        if (isDepartureDateHasConflict || isPeopleNumberHasConflict) {
            setPriceText(getString(R.string.zero_price));
            addToCartTV.setTextColor(Color.parseColor("#a4c1ff"));
            return;
        }

        boolean check = true;
        // Pending flight info does not stop the field checks below; it only prevents the request
        // from being sent.
        if (isFlightInfo && !isFillFlightInfo) {
            check = false;
        }
        int size = tourOptionsInfo.getLabels().size();
        for (int i = 0; i < size; i++) {
            Label label = tourOptionsInfo.getLabels().get(i);
            String value = getValue(tourOptionsInfo, i);
            // Returns silently at the first empty field that is neither marked optional with "1"
            // nor of type flight-info, so no request is sent until every required field has a
            // value.
            if (tools.isEmpty(value) && (tools.isEmpty(label.getOptional()) || !label.getOptional().equals("1")) && !"flight-info".equals(label.getType())) {
                return;
            }
        }
        if (check) {
            asynTaskBeforeSend();
            // The traveler XML is built now, from the singleton's current values, and the result
            // comes back through onTaskSucceed or onTaskFail.
            new CheckAvailabilityAndPricesAsyncTask(this, TourOptionsBookNowActivity.getTravelerDetails()).execute();
        }
    }

    public void GotoBookStepOne(View view) {
        // Conflicts are checked before the null check; both flags stay false while tourOptionsInfo
        // is null, so that case falls through to the finish branch.
        if (isDepartureDateHasConflict || isPeopleNumberHasConflict) {
            ToastUtil.showLongCenterToast((String) getString(R.string.options_has_conflict));
            return;
        }

        if (tourOptionsInfo == null) {
            finish();
            ToastUtil.showLongCenterToast((String) "The network is currently unavailable,please try again");
            return;
        }

        List<Label> labels = tourOptionsInfo.getLabels();
        String illegalField = "";
        // Finds the first required empty field using the same rule as checkPriceAndAvailability,
        // so the toast names the field that is holding pricing back.
        for (int i = 0; i < labels.size(); i++) {
            Label label = labels.get(i);
            String value = getValue(tourOptionsInfo, i);
            if (tools.isEmpty(value) && (tools.isEmpty(label.getOptional()) || !label.getOptional().equals("1")) && !"flight-info".equals(label.getType())) {
                illegalField = label.getDisplayName();
                break;
            }
        }
        if (!tools.isEmpty(illegalField)) {
            ToastUtil.showLongCenterToast((String) (getResourcesStringByResId(this, "fill_out") + " " + illegalField));
            return;
        } else if (isFlightInfo && !isFillFlightInfo) {
            ToastUtil.showLongCenterToast(getResourcesStringByResId(this, "fill_out") + " " + getResourcesStringByResId(this, "flight_info"));
            return;
        }

        // A successful price check without an error message is required; the total is stored in
        // PaymentInfo before the next step starts.
        if (priceTaskSuccess) {
            if (!tools.isEmpty(errorMessage)) {
                ToastUtil.showLongCenterToast((String) errorMessage);
                return;
            }
            PaymentInfo.getInstance().setTotal_charge(totalCharge);
            Intent intent = new Intent(TourOptionsBookNowActivity.this, BookStepOneActivity.class);
            intent.putExtra(TOUR_OPTION_INFO, tourOptionsInfo);
            intent.putExtra("tour_code", tourCode);
            startActivity(intent);
        } else {
            ToastUtil.showLongCenterToast((String) (getResourcesStringByResId(this, "update_tour_show_price")));
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // Position 1 is always the people or rooms row inserted after parsing, so it opens the
        // room and traveller picker whatever label sits there.
        if (position == 1) {
            intent.setClass(this, PickRoomAndTravellerNumber.class);
            intent.putExtra(TOUR_OPTION_INFO, tourOptionsInfo);
            startActivityForResult(intent, position);
            return;
        }
        // The row's position is used as the request code for each picker below, and
        // onActivityResult indexes the label list with it.
        Label label = (Label) adapter.getItem(position);
        if (label == null) {
            return;
        }
        // Departures and arrivals both open the map screen under the key "departs"; the chosen
        // date is passed along when one is set, so the screen can receive it with the stations.
        if (label.getDeparts() != null && label.getDeparts().size() != 0) {
            intent.setClass(this, DepartureMapActivity.class);
            intent.putExtra(FILLED_VALUE, getValue(tourOptionsInfo, position));
            intent.putExtra("departs", (Serializable) label.getDeparts());
            String departureDate;
            if (tourOptionsInfo.isRoomType()) {
                departureDate = (String) RoomTravelerDetailEntry.getInstance().getOption().get(LABEL_NAME_DATE);
            } else {
                departureDate = (String) PeopleTravelerDetailEntry.getInstance().getOption().get(LABEL_NAME_DATE);
            }
            if (!TextUtils.isEmpty(departureDate)) {
                intent.putExtra("departureDate", departureDate);
            }
            startActivityForResult(intent, position);
        } else if (label.getArrivals() != null && label.getArrivals().size() != 0) {
            intent.setClass(this, DepartureMapActivity.class);
            intent.putExtra(FILLED_VALUE, getValue(tourOptionsInfo, position));
            intent.putExtra("departs", (Serializable) label.getArrivals());
            String departureDate;
            if (tourOptionsInfo.isRoomType()) {
                departureDate = (String) RoomTravelerDetailEntry.getInstance().getOption().get(LABEL_NAME_DATE);
            } else {
                departureDate = (String) PeopleTravelerDetailEntry.getInstance().getOption().get(LABEL_NAME_DATE);
            }
            if (!TextUtils.isEmpty(departureDate)) {
                intent.putExtra("departureDate", departureDate);
            }
            startActivityForResult(intent, position);
        } else if (!tools.isEmpty(label.getEntries())) {
            if (LABEL_NAME_DATE.equals(label.getName())) {
                intent.setClass(this, QuareVelCalendarChooseActivity.class);
                intent.putExtra("title", getString(R.string.departure_date));
                intent.putExtra("tour_option_label", label);
                intent.putExtra("tour_options_Info", tourOptionsInfo);
                startActivityForResult(intent, position);
            } else {
                intent.setClass(this, TourOptionWebViewActivity.class);
                intent.putExtra("TourOption", label);
                intent.putExtra("tour_option", tourOptionsInfo);
                startActivityForResult(intent, position);
            }
        } else if (label.getType() != null) {
            String type = label.getType();
            switch (type) {
                // Time labels are handled in place by a dialog; every other typed label opens the
                // text editor with its current value, and labels without a type do nothing.
                case "time":
                    showTimePickerDialog(position);
                    break;
                default:
                    intent.setClass(this, EditActivity.class);
                    intent.putExtra("type", "input");
                    intent.putExtra(FILLED_VALUE, getValue(tourOptionsInfo, position));
                    startActivityForResult(intent, position);
                    break;
            }
        }
    }
}
