/*
 * Shows the signed-in user's bookings on two tabs, upcoming and past, each filled from one
 * purchase-report request. The segmented control switches which container is visible and loads a
 * tab the first time its container is empty; refreshData does the same for the checked tab, but
 * only while logged in and while isNeedRefresh is set. requestMyBooking builds the request XML,
 * sends it on an IO thread and hands the parsed orders to showOrderInfo on the main thread.
 * showOrderInfo either shows a "no booking" view or builds a flat list of order rows sorted by
 * each order's earliest service date. Login and logout events trigger a refresh, and
 * onActivityResult passes an updated sales entry to the adapter of the selected tab.
 */
package com.quarevel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvalix.common.api.RetrofitManager;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.event.LoginEvent;
import com.galvalix.common.entry.event.LogoutEvent;
import com.galvalix.common.fragment.BaseLazyLoadFragment;
import com.galvalix.common.utils.DateUtils;
import com.quarevel.api.TTApiService;
import com.quarevel.entry.OrderContent;
import com.quarevel.entry.OrderEntry;
import com.quarevel.entry.OrderItem;
import com.quarevel.entry.OrderItemType;
import com.quarevel.entry.SalesEntry;
import com.quarevel.entry.QuareVelLoginInfo;
import com.quarevel.main.R;
import com.quarevel.mvp.main.MainFragmentActivity;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.XmlParseTool;
import com.quarevel.widget.MySegmentedGroup;
import com.quarevel.widget.adapter.OrderAdapter;
import com.aldenex.common.util.TaskListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBookingFra extends BaseLazyLoadFragment implements TaskListener {

    /**
     * Set in onAttach by casting the context, so attaching to any other host throws
     * ClassCastException; used for resources, inflation and asynTaskComplete.
     */
    MainFragmentActivity activity;

    public static final String KEY_SHOW_TOTAL = "KEY_SHOW_TOTAL";
    public static final String KEY_TOTAL_PRICE = "KEY_TOTAL_PRICE";
    /**
     * Extra key under which onActivityResult reads the returned SalesEntry.
     */
    public static final String BOOKINGSALEENTRY = "BookingSaleEntry";
    public static final String BOOKINGORDER = "BookingOrder";
    /**
     * End date for past queries. It is set in setupView and renewed together with now in
     * setPastLastDays.
     */
    private String yesterday;
    private Date now;

    private View rootView;

    private MySegmentedGroup segmentText;

    private String noBooking;

    /**
     * Tracks the selected tab so onActivityResult knows which adapter gets the returned entry.
     */
    private boolean isUpcoming = true;
    private LinearLayout mybooking_ll_upcoming;
    private LinearLayout mybooking_ll_past;
    /**
     * Holds the past results inside the past container; its child count is the "already loaded"
     * test for the past tab, and the spinner is set up only while it is empty.
     */
    private LinearLayout mybooking_ll_past_list;
    /**
     * Replaced on every non-empty load of its tab and null until the first one; onActivityResult
     * calls into whichever adapter matches isUpcoming.
     */
    private OrderAdapter upcomingAdapter;
    private OrderAdapter pastAdapter;
    /**
     * Starts true and is set again on logout; refreshData clears it after one load, so later
     * refreshes while logged in keep the shown results.
     */
    public boolean isNeedRefresh = true;

    public static MyBookingFra newInstance() {
        return new MyBookingFra();
    }

    @Override
    public boolean needRefreshData() {
        return false;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The checked-change listener installed by initView reads the containers that setupView
        // assigns next; both run before any user tap can fire it.
        View rootView = inflater.inflate(R.layout.tab_my_bookings, container, false);
        ButterKnife.bind(this, rootView);
        initView(rootView);
        setupView(rootView);
        return rootView;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public String getTabTitle() {
        return null;
    }

    @Override
    public void resetUI() {

    }

    @Override
    public void loadData() {
        // Lazy loading goes through the same login and isNeedRefresh checks as every other
        // refresh.
        refreshData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainFragmentActivity) context;
    }

    private void setupView(View rootView) {
        noBooking = getResourcesStringByResId(activity, "no_booking");
        mybooking_ll_upcoming = rootView.findViewById(R.id.booking_upcoming);
        mybooking_ll_past = rootView.findViewById(R.id.booking_past);
        mybooking_ll_past_list = rootView.findViewById(R.id.booking_past_list);
        now = new Date();
        // One day is 24 * 3600 * 1000 = 86,400,000 ms, which still fits in an int before being
        // subtracted from the long time.
        yesterday = DateUtils.sdf3.format(new Date(now.getTime() - 24 * 3600 * 1000));
    }

    public void initView(View rootView) {
        this.rootView = rootView;
        segmentText = rootView.findViewById(R.id.my_booking_segment_text);
        RadioButton oneRB = rootView.findViewById(R.id.button_one);
        RadioButton twoRB = rootView.findViewById(R.id.button_two);
        oneRB.setText(getResourcesIdByResId(activity, "upcoming"));
        twoRB.setText(getResourcesIdByResId(activity, "past"));
        segmentText.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.button_one:
                    mybooking_ll_upcoming.setVisibility(View.VISIBLE);
                    mybooking_ll_past.setVisibility(View.GONE);
                    isUpcoming = true;
                    // Loads the upcoming tab only while it has no children; after any result (list
                    // or empty view) switching back keeps what is shown.
                    if (mybooking_ll_upcoming.getChildCount() == 0) {
                        myBookingsExecute();
                    }

                    break;
                case R.id.button_two:
                    isUpcoming = false;
                    mybooking_ll_upcoming.setVisibility(View.GONE);
                    mybooking_ll_past.setVisibility(View.VISIBLE);
                    // First visit to the past tab builds the range spinner and loads the default
                    // range; after that the list has a child and both steps are skipped.
                    if (mybooking_ll_past_list.getChildCount() == 0) {
                        String[] mItems = {"Last 14 days", "Last 30 days", "Last 90 days", "Last 180 days", "Last 360 days"};
                        Spinner mySpinner = rootView.findViewById(R.id.last_days_spinner);
                        ArrayAdapter adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, mItems);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mySpinner.setAdapter(adapter);
                        // Passing true makes the listener ignore the selection callback the
                        // spinner fires after its adapter is set, since the next line already
                        // loads the default range.
                        mySpinner.setOnItemSelectedListener(new PastLastDayListener(true));
                        // An empty label matches no range string, so the default of 14 days is
                        // requested.
                        setPastLastDays("");

                    }
                    break;

                default:
                    break;
            }
        });
    }

    public void refreshData() {
        if (QuareVelLoginInfo.getInstance().isLoggedIn()) {
            rootView.findViewById(R.id.fl_login).setVisibility(View.GONE);
            if (isNeedRefresh) {
                // Only the checked tab reloads; the other keeps its old content until it is
                // selected with an empty container. The flag is cleared either way.
                if (segmentText.getCheckedRadioButtonId() == R.id.button_one) {
                    myBookingsExecute();
                }
                if (segmentText.getCheckedRadioButtonId() == R.id.button_two) {
                    setPastLastDays("");
                }
                isNeedRefresh = false;
            }
        } else {
            // Before the view exists there is nothing to show, so the logged-out branch returns
            // quietly.
            if (rootView == null) return;
            rootView.findViewById(R.id.fl_login).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_login).setOnClickListener(v -> {
                // The login screen is opened only while the fragment is still attached, so a late
                // click after detaching does nothing.
                if (isAdded()) {
                    AppTools.getLoginInActivity(getContext());
                }
            });
            TextView tv_login = rootView.findViewById(R.id.tv_login);
            TextView tv_welcome_back = rootView.findViewById(R.id.tv_welcome_back);
            TextView tv_login_tip = rootView.findViewById(R.id.tv_login_tip);
            tv_login.setText(getResourcesIdByResId(activity, "login"));
            tv_welcome_back.setText(getResourcesIdByResId(activity, "welcome_back"));
            tv_login_tip.setText(getResourcesIdByResId(activity, "login_tip"));
        }
    }

    public void myBookingsExecute() {
        // Upcoming bookings use today as the start date and an empty end date.
        requestMyBooking(DateUtils.sdf3.format(new Date()), "", true);
    }

    private void setPastLastDays(String item) {
        activity.asynTaskComplete();
        now = new Date();
        yesterday = DateUtils.sdf3.format(new Date(now.getTime() - 24 * 3600 * 1000));
        String last30 = getResourcesStringByResId(activity, "last_30_days");
        String last90 = getResourcesStringByResId(activity, "last_90_days");
        String last180 = getResourcesStringByResId(activity, "last_180_days");
        String last360 = getResourcesStringByResId(activity, "last_360_days");
        // The selected label is compared with the localized range strings; any label that matches
        // none, including "", keeps 14 days.
        int day = 14;
        if (item.equals(last30)) {
            day = 30;
        } else if (item.equals(last90)) {
            day = 90;
        } else if (item.equals(last180)) {
            day = 180;
        } else if (item.equals(last360)) {
            day = 360;
        }
        // Truncates to whole days since the epoch and subtracts the range; with now at 20,000.75
        // days this gives 20,000 − 14 = 19,986, and multiplying by 24L keeps the result a long so
        // the millisecond value does not overflow int. The start is midnight UTC of that day, the
        // end is yesterday.
        int startdays = (int) (now.getTime() / 1000 / 60 / 60 / 24 - day);
        requestMyBooking(DateUtils.sdf3.format(new Date(startdays * 24L * 3600 * 1000)), yesterday, false);
    }

    public void showOrderInfo(List<OrderEntry> orderList, boolean isUpcoming) {
        // Non-empty results become a list; otherwise the tab's container is replaced by a single
        // "no booking" view.
        if (!tools.isEmpty(orderList)) {
            if (isUpcoming)
                showOrderList(orderList, mybooking_ll_upcoming, true);
            else showOrderList(orderList, mybooking_ll_past_list, false);
        } else {
            View noBookingView = LayoutInflater.from(activity).inflate(R.layout.fragment_booking_up, null);
            TextView tv = noBookingView.findViewById(R.id.noResult);
            tv.setText(noBooking);
            if (isUpcoming) {
                // Clearing first drops stale orders, and the visibility calls force the matching
                // tab on screen even if the other one was selected.
                mybooking_ll_upcoming.removeAllViews();
                mybooking_ll_upcoming.addView(noBookingView);
                mybooking_ll_upcoming.setVisibility(View.VISIBLE);
                mybooking_ll_past.setVisibility(View.GONE);
            } else {
                mybooking_ll_past_list.removeAllViews();
                mybooking_ll_past_list.addView(noBookingView);
                mybooking_ll_upcoming.setVisibility(View.GONE);
                mybooking_ll_past.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showOrderList(List<OrderEntry> orders, LinearLayout mybooking_ll, boolean isUpcoming) {
        mybooking_ll.removeAllViews();
        // sortOrderList reorders the given list in place and returns a copy, so the caller's list
        // is sorted too.
        List<OrderEntry> orderList = sortOrderList(orders, isUpcoming);

        if (!tools.isEmpty(orderList)) {
            ListView orderLV = new ListView(activity);
            OrderItem item;
            OrderContent orderContent;
            SalesEntry salesEntry;
            List<OrderItem> list = new ArrayList<>();
            // Flattens orders into rows: one OrderContent header per order followed by one
            // ItineraryContent row per sales entry. Two orders with 3 and 1 entries give 2 + 3 + 1
            // = 6 rows.
            for (int i = 0, size = orderList.size(); i < size; i++) {
                OrderEntry order = orderList.get(i);
                String orderCode = order.getOrder_code();
                String getSaleDate = order.getSale_date();
                String getSaleTime = order.getSale_time();
                item = new OrderItem(OrderItemType.OrderContent, null);
                orderContent = new OrderContent();
                orderContent.setOrderId(orderCode);
                orderContent.setSaleTime(getSaleTime);
                orderContent.setSaleDate(getSaleDate);
                List<SalesEntry> salesEntries = order.getSalesEntries();
                // The order price is computed once and copied onto the header and every itinerary
                // row of that order.
                String orderPrice = order.getOrderPrice(salesEntries);
                orderContent.setOrderPrice(orderPrice);
                item.setOrderContent(orderContent);
                list.add(item);
                for (int childPosition = 0; childPosition < salesEntries.size(); childPosition++) {
                    salesEntry = salesEntries.get(childPosition);
                    item = new OrderItem(OrderItemType.ItineraryContent, salesEntry);
                    item.setOrderEntry(order);
                    orderContent = new OrderContent();
                    orderContent.setOrderPrice(orderPrice);
                    item.setOrderContent(orderContent);
                    list.add(item);
                }
            }
            OrderAdapter orderAdapter;
            if (isUpcoming) {
                // Keeps the adapter for this tab so onActivityResult can update it later.
                upcomingAdapter = orderAdapter = new OrderAdapter(activity, list);
            } else {
                pastAdapter = orderAdapter = new OrderAdapter(activity, list);
            }
            orderLV.setAdapter(orderAdapter);
            // Adding the ListView gives the container a child, which marks the tab as loaded for
            // the segment listener.
            mybooking_ll.addView(orderLV);
        }
    }

    /**
     * Orders are compared by their earliest service date: ascending for upcoming, newest first for
     * past. Each order needs at least one sales entry with a yyyy-MM-dd service date.
     */
    public List<OrderEntry> sortOrderList(List<OrderEntry> orderList, final boolean isUpcoming) {
        Collections.sort(orderList, (o1, o2) -> {
            List<SalesEntry> se1 = o1.getSalesEntries();
            List<SalesEntry> se2 = o2.getSalesEntries();
            String min1 = getMinServiceDate(se1);
            String min2 = getMinServiceDate(se2);
            Date d1 = strToDate(min1);
            Date d2 = strToDate(min2);
            if (isUpcoming)
                return d1.compareTo(d2);
            else return d2.compareTo(d1);
        });
        return new ArrayList<>(orderList);
    }

    //获取该订单的最小日期
    public String getMinServiceDate(List<SalesEntry> salesEntries) {
        List<String> serviceDate = initDate(salesEntries);
        // Sorts by parsed Date rather than by string; serviceDate.get(0) then needs a non-empty
        // entry list.
        Collections.sort(serviceDate, (o1, o2) -> strToDate(o1).compareTo(strToDate(o2)));
        return serviceDate.get(0);
    }

    /**
     * Collects the service dates in the same order as the sales entries.
     */
    public List<String> initDate(List<SalesEntry> salesEntries) {
        List<String> serviceDate = new ArrayList<>();
        for (int i = 0; i < salesEntries.size(); i++) {
            serviceDate.add(salesEntries.get(i).getServiceDate());
        }
        return serviceDate;
    }

    /**
     * Parses yyyy-MM-dd; on ParseException the stack trace is printed and null is returned.
     */
    public Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            TimeZone newYorktz = TimeZone.getTimeZone("America/New_York");
            date = formatter.parse(strDate);
            formatter.setTimeZone(newYorktz);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2578 carries an updated SalesEntry under BOOKINGSALEENTRY; it goes to
        // the adapter of the tab currently selected.
        if (resultCode == 2578) {
            SalesEntry se = (SalesEntry) data.getSerializableExtra(BOOKINGSALEENTRY);
            if (isUpcoming) {
                upcomingAdapter.setSalesEntry(se);
            } else {
                pastAdapter.setSalesEntry(se);
            }
        }
    }

    /**
     * Reloads the past tab with the range picked in the spinner.
     */
    class PastLastDayListener implements AdapterView.OnItemSelectedListener {

        private boolean is_first;

        PastLastDayListener(boolean is_first) {
            this.is_first = is_first;
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // The first callback after the spinner is set up is swallowed once, so the default
            // range is not requested twice.
            if (!is_first) {
                // The label text is what setPastLastDays matches against the range strings.
                String item = adapterView.getSelectedItem().toString();
                setPastLastDays(item);
            } else is_first = false;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // A hidden fragment does not refresh here; isNeedRefresh stays set for its next loadData.
        if (QuareVelLoginInfo.getInstance().isLoggedIn() && isVisible()) {
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Marks data stale so the next login reloads, then refreshData shows the login prompt
        // because the user is now logged out.
        isNeedRefresh = true;
        refreshData();
    }

    private void requestMyBooking(String startDate, String endDate, boolean isUpComing) {
        // Paired with asynTaskComplete, which both onError and onComplete call.
        asynTaskBeforeSend();
        String cookie_string = QuareVelLoginInfo.getInstance().getCookie_string();
        // Insertion order is kept, so the web service config entries come before the request
        // fields in the XML.
        LinkedHashMap paraMap = new LinkedHashMap<>();
        paraMap.putAll(CompanyConfig.getWebServiceConfig());
        paraMap.put("apiVersion", "2");
        paraMap.put("cookie_string", cookie_string);
        paraMap.put("start_date", startDate);
        paraMap.put("end_date", endDate);
        paraMap.put("date_type", "1");
        // The map is passed with the tag <purchase_report> to AppTools.getOneTierXml to form the
        // request body.
        String xml = AppTools.getOneTierXml("<purchase_report>", paraMap);
        TTApiService ttApiService = RetrofitManager.getInstance().getRetrofit().create(TTApiService.class);
        // The network call runs on the IO scheduler and the callbacks run on the main thread, so
        // they can change views directly.
        ttApiService.getMyBooking(xml)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The whole body is read at once and decoded with the platform default
                            // charset.
                            byte[] bytes = responseBody.bytes();
                            String str = new String(bytes);
                            // The text between <orders> and </orders> is cut out, and XmlParseTool
                            // receives both the full response and that section.
                            String orders = AppTools.getContent(str, "<orders>", "</orders>");
                            List<OrderEntry> saleEntryList = XmlParseTool.getSaleList(str, orders);
                            if (isUpComing) {
                                showOrderInfo(saleEntryList, true);
                            } else {
                                // Shows the past list again, since an earlier failed request may
                                // have hidden it.
                                mybooking_ll_past_list.setVisibility(View.VISIBLE);
                                showOrderInfo(saleEntryList, false);
                            }
                        } catch (IOException e) {
                            // A read failure goes through onError, so it hides the past list and
                            // ends the busy state just as a failed request would.
                            this.onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isUpComing) {
                            mybooking_ll_past_list.setVisibility(View.GONE);
                        }
                        asynTaskComplete();

                    }

                    @Override
                    public void onComplete() {
                        asynTaskComplete();
                    }
                });

    }
}
