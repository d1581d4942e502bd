/*
 * Lets the user enter or edit the arrival and return flight details of a booking, or mark them as
 * not needed or to be advised, and hands the result back to the calling screen. onCreate reads its
 * input from the Intent in one of two modes: a Label plus a shared traveler-detail FlightInfo, or
 * a Product, a FlightInfo and the booking's other flights. It then runs setTitle, initView and
 * hiddenView in that order, and hiddenView hides any leg that has no airport options. The date,
 * time and airport rows open pickers through onClick, and the shared isArrival flag tells each
 * picker callback which leg to update. The checkmark runs checkInfo, which validates the visible
 * fields and writes them into flightInfo, and on success the screen returns result code 2578 and
 * finishes.
 */
package com.quarevel.main;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galvalix.common.exception.NeedReStartException;
import com.galvalix.common.utils.DateUtils;
import com.galvalix.common.utils.ToastUtil;
import com.galvalix.common.widget.BaseTitleBar;
import com.galvalix.common.widget.SwitchButton;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.ionicons_typeface_library.Ionicons;
import com.quarevel.entry.Product;
import com.quarevel.entry.xmlModel.FlightInfo;
import com.quarevel.entry.xmlModel.Label;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DateProcessor;
import com.quarevel.tools.DrawableTools;
import com.aldenex.common.util.Utils;
import com.aldenex.common.widget.CustomDatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 录入或者修改航班信息。
 * isMybooking == true 时会显示无需提供航班信息的选项（notNeedFlightOptionsList），
 * isMybooking == false 时不显示这些选项。
 */
public class EditFlightInfoActivity extends BaseActivity implements View.OnClickListener {
    public static final String DEPARTURE_DATE = "departure_date";
    private TextView tv_arrivalDate, tv_return_date;
    private TextView tv_arrivalAirport, tv_returnAirport;
    private TextView tv_arrivalTime, tv_returnTime;
    private EditText edt_ArrivalAirLine, edt_arrivalFlight;
    private EditText edt_returnLine, edt_returnFlight;
    /**
     * Row captions; initView fills them from string resources, and hiddenView hides them together
     * with their inputs.
     */
    private TextView arrival_date, arrivalTime;
    private TextView arrivalAirport, arrivalAirLine;
    private TextView return_date;
    private TextView returnTime;
    private TextView returnAirport, returnLine;
    /**
     * Right-arrow icon built at the start of initView; it must exist before setTextViewArrow
     * attaches it to the six picker rows.
     */
    Drawable drawable;
    /**
     * Titles for the airport choice dialogs, captured in initView while the row captions are set.
     */
    private String arrivalAirportTitle;
    private String returnAirportTitle;
    //可供选择的机场
    private String[] arrivalAirArray, returnAirArray;
    private TextView tv_advised;
    private SwitchButton slid_advised;
    /**
     * Last chosen dates as text. They seed the date picker and feed both arrival-before-return
     * checks. When flightInfo has none, initView sets the arrival date to today and the return
     * date to the arrival date.
     */
    private String arrivalDate, returnDate;
    private RelativeLayout relFlightDetail;

    private boolean isAdvised;//航班信息待定
    /**
     * Chooses which traveler-detail entry supplies flightInfo when not in the my-booking mode: the
     * room entry when true, the people entry otherwise.
     */
    private boolean isRoomType;
    /**
     * Selects the my-booking mode, which takes its data from a Product and shows the radio options
     * for not needing a flight.
     */
    private boolean isMybooking;
    private boolean isArrival; //判断是到达还是返回
    /**
     * Set by hiddenView when a leg has no airport options; checkInfo then skips validating and
     * saving that leg.
     */
    private boolean hiddenArrival, hiddenReturn;
    /**
     * The object that checkInfo fills; in the my-booking mode it is also what the result Intent
     * carries back.
     */
    private FlightInfo flightInfo;
    private Label label;
    private Product product;

    /**
     * Parses and formats arrivalDate and returnDate for the date picker and for today's default.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Shared by getDate and dateListener; it keeps the last date set, so a date that fails to
     * parse opens the picker at that previous value.
     */
    private final Calendar calendar = Calendar.getInstance(Locale.US);
    //时间
    private String arrivalTimeStr;
    /**
     * Return-leg counterpart of arrivalTimeStr. Both hold a 24-hour hour and minute joined by a
     * hyphen (14 and 5 give "14-5"), which getTime splits to open the picker at that time.
     */
    private String departureTimeStr;

    RadioGroup radioGroup;
    /**
     * Index of the last airport picked on each leg, used to mark the choice when the dialog
     * reopens. Both start at 0, so the first option is marked on the first opening, whatever the
     * row shows.
     */
    private int arrivalCheckedItem = 0, returnCheckedItem = 0;
    /**
     * Radio choices for not needing a flight; in the my-booking mode onCreate replaces this list
     * with the product's list.
     */
    private List<String> notNeedFlightOptionsList = new ArrayList<>();
    TextView noFlightTips, tips;
    /**
     * The booking's other flights. checkInfo refuses a result that this list already contains.
     */
    List<FlightInfo> flightInfoList = new ArrayList<>();
    /**
     * Set once in initView and passed to CustomDatePickerDialog each time the date picker opens.
     */
    private long currentTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_info);
        Intent intent = getIntent();
        // This flag decides where every later field comes from, so the two branches below read
        // different extras.
        isMybooking = intent.getBooleanExtra("mybookingEditFlightIntent", false);
        if (!isMybooking) {
            label = (Label) intent.getSerializableExtra("filledValue");
            // In this mode the switch row is hidden later, so the to-be-advised state comes only
            // from this extra.
            isAdvised = intent.getBooleanExtra("isAdvised", false);
            isRoomType = intent.getBooleanExtra("isRoomType", false);
            //可供选择的机场
            arrivalAirArray = label.getArrivalAirportOptions().toArray(new String[0]);
            returnAirArray = label.getReturnAirportOptions().toArray(new String[0]);

            // flightInfo is fetched from the traveler-detail entry object here rather than from
            // the Intent, so checkInfo writes its edits into that object.
            if (isRoomType)
                flightInfo = RoomTravelerDetailEntry.getInstance().getFlight_info();
            else
                flightInfo = PeopleTravelerDetailEntry.getInstance().getFlight_info();
        } else {
            product = (Product) intent.getSerializableExtra("My_Booking_Product");
            // An empty list is filled with a default option in initView.
            notNeedFlightOptionsList = product.getNotNeedFlightOptions();
            flightInfo = (FlightInfo) intent.getSerializableExtra("My_Booking_FlightInfo");
            flightInfoList = (List<FlightInfo>) intent.getSerializableExtra("flightInfoLists");
            // The existing memo decides the initial state: a non-empty memo means no flight
            // details are needed, which hides the detail block.
            isAdvised = !tools.isEmpty(flightInfo.getNo_flight_info_memo());
            // Airport stop lists from the product; an empty list hides that leg in hiddenView.
            arrivalAirArray = product.getArrivalAirportStopList().toArray(new String[]{});
            returnAirArray = product.getReturnAirportStopList().toArray(new String[]{});
        }

        // setTitle and initView must come before hiddenView, because hiddenView uses the views
        // that initView looks up.
        setTitle();
        initView();
        hiddenView();
    }

    private void setTitle() {
        createTitleBarShowLogo();
        setTitleBarRightDrawable(Ionicons.Icon.ion_checkmark);
        //点击对号时执行的Action
        titleBar.setOnTitleBarRightClickListener(new BaseTitleBar.OnTitleBarRightClickListener() {
            @Override
            public void onClick() {
                // When checkInfo fails it has already shown a toast, and the screen stays open.
                if (checkInfo()) {
                    Intent intent = new Intent();
                    // In the my-booking mode the edited flightInfo goes back in the result;
                    // otherwise only the flag is sent, since the edits were written into the
                    // traveler-detail entry's FlightInfo.
                    if (isMybooking) {
                        intent.putExtra("My_Booking_FlightInfo", flightInfo);
                    } else
                        intent.putExtra("isAdvised", isAdvised);
                    // Callers tell this screen's result apart by request and result codes, so 2578
                    // must match what the caller checks.
                    setResult(2578, intent);
                    finish();
                }
            }
        });
    }

    private void initView() {
        Resources resources = getResources();
        // The icon size is 5dp converted to pixels for the current screen density.
        int iconSize = Utils.dip2px(mContext, 5.0F);
        int color = resources.getColor(R.color.gray_rect);
        drawable = DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_angle_right, color, iconSize);

        relFlightDetail = (RelativeLayout) findViewById(R.id.relFlightDetail);
        tv_advised = (TextView) findViewById(R.id.tv_advised);
        // The switch row appears only in the my-booking mode, where it is labelled with the flight
        // info text; otherwise it is hidden and isAdvised stays as it came in.
        RelativeLayout rl_advice = (RelativeLayout) this.findViewById(R.id.rl_advice);
        if (isMybooking) {
            tv_advised.setText(getResourcesStringByResId(this, "flight_info"));
        } else {
            tv_advised.setText(getResourcesStringByResId(this, "tobeAdvised"));
            rl_advice.setVisibility(View.GONE);
        }

        slid_advised = (SwitchButton) findViewById(R.id.slid_advised);
        RelativeLayout.LayoutParams lp;
        // Measuring with UNSPECIFIED gives the switch its natural size. Fixed LayoutParams of that
        // size, aligned right and centred vertically, then replace those from the layout.
        slid_advised.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = slid_advised.getMeasuredWidth();
        int height = slid_advised.getMeasuredHeight();
        lp = new RelativeLayout.LayoutParams(width,
                height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        slid_advised.setLayoutParams(lp);
        // This call comes before the listener is attached, so setting the initial state does not
        // trigger the visibility changes below.
        slid_advised.setChecked(isAdvised);
        slid_advised.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on hides the flight detail block and, in the my-booking mode,
                // shows the radio options; turning it off does the reverse.
                if (isChecked) {
                    isAdvised = true;
                    relFlightDetail.setVisibility(View.GONE);
                    setMyBookingView(true);
                } else {
                    isAdvised = false;
                    relFlightDetail.setVisibility(View.VISIBLE);
                    setMyBookingView(false);
                }

            }
        });

        tv_arrivalDate = (TextView) findViewById(R.id.tv_arrivalDate);
        tv_arrivalAirport = (TextView) findViewById(R.id.tv_arrivalAirport);
        edt_ArrivalAirLine = (EditText) findViewById(R.id.edt_ArrivalAirLine);
        edt_arrivalFlight = (EditText) findViewById(R.id.edt_arrivalFlight);
        tv_arrivalTime = (TextView) findViewById(R.id.tv_arrivalTime);

        tv_return_date = (TextView) findViewById(R.id.tv_return_date);
        tv_returnAirport = (TextView) findViewById(R.id.tv_returnAirport);
        edt_returnLine = (EditText) findViewById(R.id.edt_returnLine);
        edt_returnFlight = (EditText) findViewById(R.id.edt_returnFlight);
        tv_returnTime = (TextView) findViewById(R.id.tv_returnTime);

        setTextViewArrow(tv_arrivalDate);
        setTextViewArrow(tv_arrivalAirport);
        setTextViewArrow(tv_arrivalTime);

        setTextViewArrow(tv_return_date);
        setTextViewArrow(tv_returnAirport);
        setTextViewArrow(tv_returnTime);

        // In the advised state only single-option airports are pre-filled. The dates stay null
        // here and receive the defaults set further down.
        if (isAdvised) {
            relFlightDetail.setVisibility(View.GONE);
            if (arrivalAirArray.length == 1)
                tv_arrivalAirport.setText(arrivalAirArray[0]);
            if (returnAirArray.length == 1)
                tv_returnAirport.setText(returnAirArray[0]);

        } else {
            // The stored date is both shown and kept in arrivalDate, so the picker opens on it.
            tv_arrivalDate.setText(flightInfo.getArrival_date());
            arrivalDate = flightInfo.getArrival_date();

            // A single possible airport is always shown, overriding any stored value.
            if (arrivalAirArray.length == 1) {
                tv_arrivalAirport.setText(arrivalAirArray[0]);
            } else {
                try {
                    tv_arrivalAirport.setText(flightInfo.getArrival_airport());
                } catch (NullPointerException e) {
                    // A NullPointerException raised while reading the stored airport is rethrown
                    // as NeedReStartException.
                    throw new NeedReStartException();
                }
            }

            edt_ArrivalAirLine.setText(flightInfo.getArrival_airline());
            edt_arrivalFlight.setText(flightInfo.getArrival_flight());

            // In the my-booking mode the time is rebuilt from its parts, for example hour "10",
            // minute "30" and suffix "PM" give "10:30PM". This is the shape checkInfo later
            // splits, and a missing hour leaves the row empty.
            if (isMybooking) {
                String hour = flightInfo.getArrival_hour();
                String minute = flightInfo.getArrival_minute();
                String type = flightInfo.getArrival_am_pm();
                if (!tools.isEmpty(hour))
                    tv_arrivalTime.setText(hour + ":" + minute + type);

                hour = flightInfo.getReturn_hour();
                minute = flightInfo.getReturn_minute();
                type = flightInfo.getReturn_am_pm();
                if (!tools.isEmpty(hour))
                    tv_returnTime.setText(hour + ":" + minute + type);

            } else {
                // In the other mode the time text stored by an earlier checkInfo is shown as
                // saved.
                tv_arrivalTime.setText(flightInfo.getArrivalTime());
                tv_returnTime.setText(flightInfo.getReturnTime());
            }

            tv_return_date.setText(flightInfo.getReturn_date());
            returnDate = flightInfo.getReturn_date();

            // The return airport follows the same single-option rule as arrival, but without the
            // null-pointer conversion.
            if (returnAirArray.length == 1) {
                tv_returnAirport.setText(returnAirArray[0]);
            } else
                tv_returnAirport.setText(flightInfo.getReturn_airport());

            edt_returnLine.setText(flightInfo.getReturn_airline());
            edt_returnFlight.setText(flightInfo.getReturn_flight());
        }


        // Each row shares the one onClick handler, which tells the rows apart by view id.
        tv_return_date.setOnClickListener(this);
        tv_returnAirport.setOnClickListener(this);
        tv_returnTime.setOnClickListener(this);
        tv_arrivalDate.setOnClickListener(this);
        tv_arrivalAirport.setOnClickListener(this);
        tv_arrivalTime.setOnClickListener(this);

        arrival_date = (TextView) findViewById(R.id.arrival_date);
        arrival_date.setText(getResourcesStringByResId(this, "arrivalDate"));
        arrivalTime = (TextView) findViewById(R.id.arrivalTime);
        arrivalTime.setText(getResourcesStringByResId(this, "arrivalTime"));
        arrivalAirport = (TextView) findViewById(R.id.arrivalAirport);
        // The caption is also kept as the title for the arrival airport dialog.
        arrivalAirport.setText(arrivalAirportTitle = getResourcesStringByResId(this, "arrivalAirport"));
        arrivalAirLine = (TextView) findViewById(R.id.arrivalAirLine);
        arrivalAirLine.setText(getResourcesStringByResId(this, "airlineFlight"));
        return_date = (TextView) findViewById(R.id.return_date);
        return_date.setText(getResourcesStringByResId(this, "returnDate"));
        returnTime = (TextView) findViewById(R.id.returnTime);
        returnTime.setText(getResourcesStringByResId(this, "returnTime"));
        returnAirport = (TextView) findViewById(R.id.returnAirport);
        returnAirport.setText(returnAirportTitle = getResourcesStringByResId(this, "returnAirport"));
        returnLine = (TextView) findViewById(R.id.returnLine);
        returnLine.setText(getResourcesStringByResId(this, "airlineFlight"));
        // Captured once, so a screen left open keeps the time from when it was built.
        currentTime = new Date().getTime();

        // These defaults only seed the picker and the date comparisons; the date rows themselves
        // stay empty until the user picks a date.
        if (TextUtils.isEmpty(arrivalDate))
            arrivalDate = sdf.format(new Date());
        if (TextUtils.isEmpty(returnDate))
            returnDate = arrivalDate;

        // Both time pickers start at the current hour and minute until the user picks a time; they
        // do not start from the stored flight time.
        Calendar c = Calendar.getInstance();
        arrivalTimeStr = c.get(Calendar.HOUR_OF_DAY) + "-" + c.get(Calendar.MINUTE);
        departureTimeStr = arrivalTimeStr;

        // These views are looked up only in the my-booking mode, which is why setMyBookingView
        // checks isMybooking before using them.
        if (isMybooking) {
            tips = (TextView) findViewById(R.id.pickupTips);
            noFlightTips = (TextView) findViewById(R.id.notNeedTips);
            radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
            //是否需要机场接/送服务
            int size = notNeedFlightOptionsList.size();
            tips.setText(product.getAirportPickUpTip());
            noFlightTips.setText(getResourcesStringByResId(this, "pickUpService"));
            // With no options from the product, one default option is added so there is always
            // something to choose.
            if (size == 0) {
                notNeedFlightOptionsList.add(getResourcesStringByResId(this, "notNeedPickUp"));
                size = 1;
            }
            //只有一个默认选项时，set为no_flight_info_memo的默认value值
            if (size == 1)
                flightInfo.setNo_flight_info_memo(notNeedFlightOptionsList.get(0));
            // Each option becomes a radio button. The one whose text equals the current memo
            // starts checked, so with one option the memo set just above checks it.
            for (int i = 0; i < size; i++) {
                RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_radiobutton, null);
                rb.setText(notNeedFlightOptionsList.get(i));
                if (notNeedFlightOptionsList.get(i).equals(flightInfo.getNo_flight_info_memo()))
                    rb.setChecked(true);
                // The id is the option's index, which the change listener uses to find the button
                // again.
                rb.setId(i);
                radioGroup.addView(rb, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            }
            // Selecting a button copies its text into the memo, the value that checkInfo
            // validates.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton rb = (RadioButton) EditFlightInfoActivity.this.findViewById(checkedId);
                    flightInfo.setNo_flight_info_memo(rb.getText().toString());
                }
            });
            // Applies the initial visibility now that the radio group is built.
            setMyBookingView(isAdvised);
        }
    }

    /**
     * Only the right slot gets the arrow; the left, top and bottom drawables are cleared.
     */
    void setTextViewArrow(TextView textView) {
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * The parameter shadows the field, so callers pass the state to show: true shows the radio
     * options and their heading and hides the pickup tips; false does the opposite.
     */
    private void setMyBookingView(boolean isAdvised) {
        if (isMybooking) {
            if (isAdvised) {
                tips.setVisibility(View.GONE);
                radioGroup.setVisibility(View.VISIBLE);
                noFlightTips.setVisibility(View.VISIBLE);
            } else {
                tips.setVisibility(View.VISIBLE);
                radioGroup.setVisibility(View.GONE);
                noFlightTips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // isArrival must be set before the dialog opens, because the shared callbacks read it to
        // decide which leg to update.
        switch (v.getId()) {
            case R.id.tv_arrivalDate:
                isArrival = true;
                getDate();
                break;
            case R.id.tv_arrivalAirport:
                isArrival = true;
                createListDialog(this, arrivalAirportTitle, arrivalAirArray);
                break;
            case R.id.tv_arrivalTime:
                isArrival = true;
                getTime();
                break;
            case R.id.tv_return_date:
                isArrival = false;
                getDate();
                break;
            case R.id.tv_returnAirport:
                isArrival = false;
                createListDialog(this, returnAirportTitle, returnAirArray);
                break;
            case R.id.tv_returnTime:
                isArrival = false;
                getTime();
                break;
        }
    }

    /**
     * Returns true only when the input may be saved, writing the fields into flightInfo as a side
     * effect; on failure it shows a toast for the first problem found.
     */
    private boolean checkInfo() {

        String fillOut = getResourcesStringByResId(this, "fill_out") + " ";
        // In the advised state the detail fields are not checked at all. The my-booking mode needs
        // a memo and a result not already among the booking's flights, while the other mode only
        // sets the to-be-advised flag to "1".
        if (isAdvised) {
            //my_booking时，validate no_flight_info_memo
            if (isMybooking) {
                if (tools.isEmpty(flightInfo.getNo_flight_info_memo())) {
                    AppTools.showCenterToast(this, fillOut +
                            getResourcesStringByResId(this, "flight_info"), Toast.LENGTH_SHORT);
                    return false;
                }
                // The match uses contains, so what counts as a duplicate is decided by
                // FlightInfo.equals.
                if (flightInfoList.contains(flightInfo)) {
                    AppTools.showCenterToast(this, getResourcesStringByResId(this, "flightDuplicate"), Toast.LENGTH_SHORT);
                    return false;
                }
            } else
                flightInfo.setIs_to_be_advised("1");
        } else {
            //if edit_flight_info_not_tobeadvised (isAdvised == false) clear no_flight_info_memo & is_to_be_advised.
            flightInfo.setIs_to_be_advised("0");
            // Clearing the memo and the flag first means a saved flight no longer counts as
            // advised, even if validation fails further down.
            flightInfo.setNo_flight_info_memo("");

            // The values are read from the visible rows, trimmed, and checked in screen order; the
            // first empty one names the missing field in the toast.
            String arrivalDate1 = getStringTrim(tv_arrivalDate);
            String arrivalAir1 = getStringTrim(tv_arrivalAirport);
            String arrivalLine = getStringTrim(edt_ArrivalAirLine);
            String arrivalFlight1 = getStringTrim(edt_arrivalFlight);
            String arrivalTime1 = getStringTrim(tv_arrivalTime);
            String returnDate1 = getStringTrim(tv_return_date);
            String returnAir2 = getStringTrim(tv_returnAirport);
            String returnLine = getStringTrim(edt_returnLine);
            String returnFlight2 = getStringTrim(edt_returnFlight);
            String returnTime2 = getStringTrim(tv_returnTime);

            // A hidden leg has no airport options and is neither required nor saved.
            if (!hiddenArrival) {
                if (TextUtils.isEmpty(arrivalDate1)) {
                    AppTools.showCenterToast(this, fillOut +
                            getResourcesStringByResId(this, "arrivalDate"), Toast.LENGTH_SHORT);
                    return false;
                }
                if (TextUtils.isEmpty(arrivalAir1)) {
                    AppTools.showCenterToast(this, fillOut +
                            getResourcesStringByResId(this, "arrivalAirport"), Toast.LENGTH_SHORT);
                    return false;

                }
                if (TextUtils.isEmpty(arrivalLine)) {
                    AppTools.showCenterToast(this, fillOut +
                            getResourcesStringByResId(this, "airline"), Toast.LENGTH_SHORT);
                    return false;
                }
                if (TextUtils.isEmpty(arrivalFlight1)) {
                    AppTools.showCenterToast(this, fillOut +
                            getResourcesStringByResId(this, "flight"), Toast.LENGTH_SHORT);
                    return false;
                }
                if (TextUtils.isEmpty(arrivalTime1)) {
                    AppTools.showCenterToast(this, fillOut +
                            getResourcesStringByResId(this, "arrivalTime"), Toast.LENGTH_SHORT);
                    return false;
                }
            }


            if (!hiddenReturn) {
                if (TextUtils.isEmpty(returnDate1)) {
                    AppTools.showCenterToast(this, fillOut +
                            getResourcesStringByResId(this, "returnDate"), Toast.LENGTH_SHORT);
                    return false;
                }
                if (TextUtils.isEmpty(returnAir2)) {
                    AppTools.showCenterToast(this, fillOut +
                            getResourcesStringByResId(this, "returnAirport"), Toast.LENGTH_SHORT);
                    return false;

                }
                if (TextUtils.isEmpty(returnLine)) {
                    AppTools.showCenterToast(this, fillOut +
                            getResourcesStringByResId(this, "airline"), Toast.LENGTH_SHORT);
                    return false;
                }
                if (TextUtils.isEmpty(returnFlight2)) {
                    AppTools.showCenterToast(this, fillOut +
                            getResourcesStringByResId(this, "flight"), Toast.LENGTH_SHORT);
                    return false;
                }
                if (TextUtils.isEmpty(returnTime2)) {
                    AppTools.showCenterToast(this, fillOut +
                            getResourcesStringByResId(this, "returnTime"), Toast.LENGTH_SHORT);
                    return false;
                }
            }

            // When both sides are shown, the return date must be strictly later than the arrival
            // date, so a same-day return
            // is refused. If either date fails to parse, the exception is only logged and the save
            // goes on.
            try {
                if (!hiddenArrival && !hiddenReturn
                        && DateUtils.sdf3.parse(arrivalDate).getTime() >= DateUtils.sdf3.parse(returnDate).getTime()) {
                    ToastUtil.showShortCenterToast(getString(R.string.return_after_arrival));
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            int len;
            String[] temStr;
            if (!hiddenArrival) {
                // The time text is split by position: the last two characters are the suffix, and
                // the rest is hour and minute around a colon. For "10:30PM", len becomes 5, the
                // split gives "10" and "30", and the suffix is "PM".
                len = arrivalTime1.length();
                len = len - 2;
                temStr = arrivalTime1.substring(0, len).split(":");
                flightInfo.setArrival_date(arrivalDate1);
                flightInfo.setArrival_airport(arrivalAir1);
                flightInfo.setArrival_airline(arrivalLine);
                flightInfo.setArrival_flight(arrivalFlight1);
                flightInfo.setArrival_am_pm(arrivalTime1);
                flightInfo.setArrival_hour(temStr[0]);
                flightInfo.setArrival_minute(temStr[1]);
                // The suffix written here replaces the whole time text stored a few lines above.
                String type = arrivalTime1.substring(len, len + 2);
                flightInfo.setArrival_am_pm(type);
                flightInfo.setArrivalTime(arrivalTime1);
            }

            // The return leg is stored and split the same way as arrival.
            if (!hiddenReturn) {
                flightInfo.setReturn_date(returnDate1);
                flightInfo.setReturn_airport(returnAir2);
                flightInfo.setReturn_airline(returnLine);
                flightInfo.setReturn_flight(returnFlight2);
                flightInfo.setReturn_am_pm(returnTime2);

                len = returnTime2.length();
                len = len - 2;
                temStr = returnTime2.substring(0, len).split(":");
                flightInfo.setReturn_hour(temStr[0]);
                flightInfo.setReturn_minute(temStr[1]);

                String type = returnTime2.substring(len, len + 2);
                flightInfo.setReturn_am_pm(type);
                flightInfo.setReturnTime(returnTime2);
            }

            // The duplicate check runs after flightInfo is filled in, so it compares the edited
            // values.
            if (isMybooking && flightInfoList.contains(flightInfo)) {
                AppTools.showCenterToast(this, getResourcesStringByResId(this, "flightDuplicate"), Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }


    /**
     * The text is trimmed so that a row holding only spaces counts as empty.
     */
    private String getStringTrim(TextView tv) {
        return tv.getText().toString().trim();
    }


    /**
     * The picker opens at the chosen leg's date. If that text does not parse with sdf, the
     * exception is only logged and the picker opens at the calendar's previous value.
     */
    private void getDate() {
        try {
            if (isArrival)
                calendar.setTime(sdf.parse(arrivalDate));
            else
                calendar.setTime(sdf.parse(returnDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // currentTime and 0L are passed through to CustomDatePickerDialog with the theme and the
        // starting date.
        CustomDatePickerDialog datePickerDialog = new CustomDatePickerDialog(EditFlightInfoActivity.this,
                dateListener, R.style.MyDatePickerDialogTheme,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), currentTime, 0L);
        datePickerDialog.show();
    }


    // 显示Dialog的method
    private void getTime() {
        // These values are used only if both parsing steps below fail before assigning.
        int hour = 1;
        int minute = 1;

        try {
            if (isArrival) {
                String[] items = arrivalTimeStr.split("-");
                hour = Integer.valueOf(items[0]);
                minute = Integer.valueOf(items[1]);

            } else {
                String[] items = departureTimeStr.split("-");
                hour = Integer.valueOf(items[0]);
                minute = Integer.valueOf(items[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // false asks for the 12-hour picker; the chosen result goes to timeSetListener.
        TimePickerDialog dialog = new TimePickerDialog(EditFlightInfoActivity.this, timeSetListener,
                hour, minute, false);
        dialog.show();
    }

    /**
     * 时间选择事件监听器
     */
    TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, hourOfDay);
            c.set(Calendar.MINUTE, minute);
            // The row shows the text returned by DateProcessor.format24To12, and the hyphen form
            // is kept to reopen the picker. For 14 and 5, the input is "14:5" and the stored form
            // is "14-5".
            String temp = hourOfDay + ":" + minute;
            String curTime = DateProcessor.format24To12(temp);
            updateTime(curTime, hourOfDay + "-" + minute);
        }
    };


    /**
     * isArrival, set in onClick, picks which leg receives the new time.
     */
    private void updateTime(String time, String timeStr) {
        if (isArrival) {
            arrivalTimeStr = timeStr;
            tv_arrivalTime.setText(time);
        } else {
            departureTimeStr = timeStr;
            tv_returnTime.setText(time);
        }
    }


    /**
     * 日期选择事件的监听器
     */
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // The shared calendar is updated so the next getDate call opens at this date if
            // parsing then fails.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // DatePicker months start at 0, so 1 is added. The parts are joined without zero
            // padding: month index 2 and day 5 end in "-3-5".
            updateDateTime(year + "-" + (month + 1) + "-" + dayOfMonth);
        }
    };


    /**
     * The date is stored and shown first, then checked against the other leg.
     */
    private void updateDateTime(String date) {
        if (isArrival) {
            arrivalDate = date;
            tv_arrivalDate.setText(date);
        } else {
            returnDate = date;
            tv_return_date.setText(date);
        }
        try {
            // The check runs only when both date rows show text, and it compares the stored
            // fields. A return date not after the arrival date gets a long toast but is still
            // kept; checkInfo refuses it later.
            if (!(tv_return_date.getText().toString().isEmpty() || tv_arrivalDate.getText().toString().isEmpty())) {
                if (DateUtils.sdf3.parse(arrivalDate).getTime() >= DateUtils.sdf3.parse(returnDate).getTime()) {
                    ToastUtil.showLongCenterToast(getString(R.string.return_after_arrival));
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * 选择到达/出发机场对话框
     *
     * @param context      Context
     * @param title        对话框的标题
     * @param stringsArray 提供选择的选项
     */
    public void createListDialog(Context context, String title, final String[] stringsArray) {
        // The dialog marks the last index chosen on this leg.
        int checkedItem = isArrival ? arrivalCheckedItem : returnCheckedItem;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(stringsArray, checkedItem,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // isArrival still holds the leg chosen in onClick, because only
                                // one dialog is open at a time.
                                if (isArrival) {
                                    arrivalCheckedItem = which;
                                    tv_arrivalAirport.setText(stringsArray[which]);
                                } else {
                                    returnCheckedItem = which;
                                    tv_returnAirport.setText(stringsArray[which]);
                                }
                                dialog.dismiss();
                            }
                        }
                ).setNegativeButton(getResourcesStringByResId(this, "cancel"), null).show();
    }

    //没有可选机场时，隐藏对应的输入项
    private void hiddenView() {
        // An empty arrival airport list hides every arrival row, caption and divider, and sets
        // hiddenArrival so checkInfo skips the arrival leg.
        if (arrivalAirArray.length == 0) {
            hiddenArrival = true;
            tv_arrivalDate.setVisibility(View.GONE);
            tv_arrivalAirport.setVisibility(View.GONE);
            tv_arrivalTime.setVisibility(View.GONE);
            edt_ArrivalAirLine.setVisibility(View.GONE);
            edt_arrivalFlight.setVisibility(View.GONE);
            arrival_date.setVisibility(View.GONE);
            arrivalAirport.setVisibility(View.GONE);
            arrivalAirLine.setVisibility(View.GONE);
            arrivalTime.setVisibility(View.GONE);
            findViewById(R.id.cutoff1).setVisibility(View.GONE);

            findViewById(R.id.cutoff3).setVisibility(View.GONE);
            findViewById(R.id.cutoff4).setVisibility(View.GONE);
            findViewById(R.id.cutoff5).setVisibility(View.GONE);
        }
        // The return leg is hidden the same way when its airport list is empty, using its own
        // divider views.
        if (returnAirArray.length == 0) {
            hiddenReturn = true;
            tv_return_date.setVisibility(View.GONE);
            tv_returnAirport.setVisibility(View.GONE);
            tv_returnTime.setVisibility(View.GONE);
            edt_returnLine.setVisibility(View.GONE);
            edt_returnFlight.setVisibility(View.GONE);
            return_date.setVisibility(View.GONE);
            returnAirport.setVisibility(View.GONE);
            returnLine.setVisibility(View.GONE);
            returnTime.setVisibility(View.GONE);
            findViewById(R.id.cutoff6).setVisibility(View.GONE);
            findViewById(R.id.cutoff7).setVisibility(View.GONE);
            findViewById(R.id.cutoffRL).setVisibility(View.GONE);
            findViewById(R.id.cutoffReturnAir).setVisibility(View.GONE);
            findViewById(R.id.lineReturnTime).setVisibility(View.GONE);
        }

    }
}
