/*
 * Shows the first booking step for either a tour or a hotel cart item, fetches the price in the
 * chosen currency and, once traveller names pass validation, sends the user to login or to the
 * final booking step. The mode is fixed in unit(): a TourOptionsInfo extra selects tours;
 * otherwise a URL-encoded cart link is parsed into the shared Hotel, HotelForm and HotelDetail
 * singletons. checkPriceAndAvailability runs the web-service call through RxJava and stores the
 * result in checkPrice, which setPrice, statistics and gotoBookingFinal then read. The currency is
 * held both in mCurrencyCode and in PaymentInfo, and onResume or a LoginEvent can start a fresh
 * price request.
 */
package com.quarevel.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.galvalix.common.activity.PriceDetailsWebViewActivity;
import com.galvalix.common.entry.ArrayOfCheckIn;
import com.galvalix.common.entry.BasePassenger;
import com.galvalix.common.entry.BaseRoom;
import com.galvalix.common.entry.CheckIn;
import com.galvalix.common.entry.CheckPrice;
import com.galvalix.common.entry.HotelForm;
import com.galvalix.common.entry.event.LoginEvent;
import com.galvalix.common.entry.hotelModel.Hotel;
import com.galvalix.common.entry.hotelModel.HotelDetail;
import com.galvalix.common.entry.xmlModel.ArrayOfChildAge;
import com.galvalix.common.entry.xmlModel.ArrayOfRoomInfo;
import com.galvalix.common.entry.xmlModel.ChildAge;
import com.galvalix.common.entry.xmlModel.RoomInfo;
import com.galvalix.common.enums.BasePeopleType;
import com.galvalix.common.exception.NetErrorException;
import com.galvalix.common.fragment.HotelReviewFragment;
import com.galvalix.common.rx.RxUtil;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.EncryptUtils;
import com.galvalix.common.utils.HotelUtils;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.utils.MatomoManager;
import com.galvalix.common.utils.ToastUtil;
import com.galvalix.common.widget.CheckOutBottomView;
import com.orhanobut.logger.Logger;
import com.quarevel.entry.PaymentInfo;
import com.quarevel.entry.Product;
import com.quarevel.entry.TTCartProductEntry;
import com.quarevel.entry.TTShopCartEntry;
import com.quarevel.entry.QuareVelLoginInfo;
import com.quarevel.entry.xmlModel.Passenger;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.Room;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;
import com.quarevel.entry.xmlModel.TourOptionsInfo;
import com.quarevel.fragment.TourReviewFragment;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.webservice.CheckAvailabilityAndPricesWebService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookStepOneActivity extends BaseActivity
{
    public static final String TOUR_CODE = "tour_code";
    /**
     * Highest cart link version that fromMobileSetData expects. A link carrying a larger version
     * only triggers an update toast, and parsing still goes on.
     */
    private final static int MOBILE_CART_VERSION = 1;//目前可以解析的版本
    /**
     * Non-null only when the launching intent carried a tourOptionsInfo extra. unit() uses this to
     * set isTour, so every tour branch relies on it being set.
     */
    private TourOptionsInfo tourOptionsInfo;
    private TourReviewFragment tourReviewFragment;

    private Hotel hotel;
    private HotelReviewFragment hotelReviewFragment;

    private String tourCode;
    /**
     * Lowercase code, "cny" or "usd", passed to the price call and mirrored into PaymentInfo.
     * onResume compares the two to detect a change made on another screen.
     */
    private String mCurrencyCode;//货币不固定用对应的货币
    private boolean isTour;
    private CheckOutBottomView checkOutBottomView;
    /**
     * Last price result accepted in onNext, including one that carried an error code. It stays
     * null until the first response arrives.
     */
    private CheckPrice checkPrice;//存储获得的价格

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_step_one);
        unit();
    }

    /**
     * Runs once from onCreate. The currency is settled before the listeners and the first request
     * use it, and the review fragment is chosen by whether a tour extra arrived.
     */
    private void unit()
    {
        createTitleBarShowLogo();
        Intent intent = getIntent();
        tourOptionsInfo = (TourOptionsInfo) intent.getSerializableExtra
                ("tourOptionsInfo");

        tourCode = intent.getStringExtra(TOUR_CODE);
        // Read here but used only when no tour options were passed.
        String mobileTour = intent.getStringExtra
                ("shopCartData");
        checkOutBottomView = findViewById(R.id.cobv);
        // A Chinese locale starts in yuan and is the only case that gets the currency switch.
        // Other locales stay in dollars.
        if (LanguageUtils.isChinese())
        {
            //根据语言确定货币
            mCurrencyCode = "cny";
            checkOutBottomView.setOnUsCnTransformClickListener(new CheckOutBottomView.onUsCnTransformClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Flips between the two codes, so "cny" becomes "usd" and the reverse, then
                    // requests a new price. The listener only runs on a click, which comes after
                    // unit() has set isTour.
                    if (mCurrencyCode.equals("usd"))
                    {
                        mCurrencyCode = "cny";
                    } else
                    {
                        mCurrencyCode = "usd";
                    }
                    checkPriceAndAvailability(mCurrencyCode);
                }
            });
        } else
        {
            mCurrencyCode = "usd";
        }
        // Written before the first request so that PaymentInfo and mCurrencyCode agree, and
        // onResume does not see a mismatch.
        PaymentInfo.getInstance().setCurrency_code(mCurrencyCode);
        checkOutBottomView.setPriceDetailClickListener(new CheckOutBottomView.onPriceDetailClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The detail page opens only after a price with a detail view has arrived. Taps
                // before that do nothing.
                if ((checkPrice!=null) && (checkPrice.getPriceDetailView()!=null)){
                    Intent intent=new Intent(BookStepOneActivity.this, PriceDetailsWebViewActivity.class);
                    intent.putExtra("Check_Price",checkPrice.getPriceDetailView());
                    intent.putExtra("currency_code",mCurrencyCode);
                    startActivity(intent);
                }
            }
        });
        // Checkout runs the traveller validation in continueToStepTwo.
        checkOutBottomView.setOnCheckOutClickListener(this::continueToStepTwo);
        checkOutBottomView.setCurrencyCode(mCurrencyCode);

        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();

        if (tourOptionsInfo != null)
        {
            isTour = true;
            tourReviewFragment = TourReviewFragment.newInstance(tourOptionsInfo);
            fragmentTransaction.add(R.id.activity_book_one_fragment_container, tourReviewFragment);
        } else
        {
            // Without a cart link there is nothing to review: the toast is shown and setup stops
            // before the commit and the price request.
            if (tools.isEmpty(mobileTour))
            {
                ToastUtil.showShortToast(getString(R.string.error_msg));
                return;
            }

            // Fills hotel before the fragment is created. If the link held no entry of type "8",
            // hotel is still null here.
            fromMobileSetData(mobileTour);
            hotelReviewFragment = HotelReviewFragment.newInstance(hotel);
            fragmentTransaction.add(R.id.activity_book_one_fragment_container, hotelReviewFragment);
            isTour = false;
        }

        fragmentTransaction.commit();


        // First price request. It runs after isTour and hotel are set because the request body
        // reads both.
        checkPriceAndAvailability(mCurrencyCode);
    }

    /**
     * Turns a cart link into hotel booking state. It URL-decodes the link, keeps the query after
     * the shopcart-view path, reads its params, then URL-safe Base64-decodes the data param into
     * JSON for TTShopCartEntry. Instead of returning anything, it writes to the shared HotelForm
     * and HotelDetail and to the hotel field. Every entry whose product type is "8" rebuilds
     * hotel, so with several such entries the last one wins.
     */
    private void fromMobileSetData(String shopCartData)
    {
        try
        {
            shopCartData = URLDecoder.decode(shopCartData, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            // An unsupported charset leaves an empty string. That splits into a single element, so
            // the method returns at the length check below.
            shopCartData = "";
        }

        // The pattern escapes the question mark because split takes a regex. Index 1 is the text
        // after the first match: "a/context/shopcart-view?data=X&version=1" gives
        // "data=X&version=1".
        String[] urlDataStrs = shopCartData.split("context/shopcart-view\\?");
        if (urlDataStrs.length < 2)
        {
            return;
        }
        String data = urlDataStrs[1];
        HotelForm hotelForm = HotelForm.getInstance();
        Map<String, Object> urlParams = CompanyUtils.getUrlParams(data);

        // A version newer than MOBILE_CART_VERSION only warns. A version value that is not an
        // integer makes parseInt throw.
        if (urlParams.get("version") != null && !String.valueOf(urlParams).isEmpty
                () && MOBILE_CART_VERSION < Integer.parseInt(urlParams.get("version").toString()))
        {
            ToastUtil.showShortToast(getString(R.string.mobile_update_info));
        }

        data = (String) urlParams.get("data");

        // The decoded bytes become a String in the platform default charset before Gson parses
        // them.
        String s = new String(EncryptUtils.safeUrlBase64Decode(data));
        Logger.d(s);
        Gson parse = new Gson();
        TTShopCartEntry ttShopCartEntry = parse.fromJson(s, TTShopCartEntry.class);
        List<TTCartProductEntry> entries = ttShopCartEntry.getEntries();
        for (int i = 0; i < entries.size(); i++)
        {
            TTCartProductEntry ttCartProductEntry = entries.get(i);
            Product product = ttCartProductEntry.getProduct();
            String type = product.getType();
            if ("8".equals(type))
            {
                //是酒店的
                hotel = new Hotel();
                hotelForm.setHotel(true);
                HotelDetail.getInstance().hotel = hotel;
                hotel.setProductName(product.getName());
                hotel.setPid("91528");
                Map<String, Object> option = ttCartProductEntry.getOption();
                // Gson returns the date option as a LinkedTreeMap when it is a JSON object. Any
                // other shape leaves check-in and check-out untouched.
                Object o = option.get("date");
                if (o instanceof LinkedTreeMap)
                {
                    LinkedTreeMap<String, String> stringObjectLinkedTreeMap = (LinkedTreeMap<String, String>) o;

                    hotelForm.setCheck_in(stringObjectLinkedTreeMap.get("checkIn"));
                    hotelForm.setCheck_out(stringObjectLinkedTreeMap.get("checkOut"));
                }

                //添加rooms数据
                List<BaseRoom> rooms = ttCartProductEntry.getRooms();
                ArrayOfRoomInfo room_info = new ArrayOfRoomInfo();
                for (BaseRoom room : rooms)
                {
                    RoomInfo roomInfo = new RoomInfo();
                    ArrayOfChildAge arrayOfChildAge = new ArrayOfChildAge();
                    // Counts are kept per room. A passenger whose type equals "child" counts as a
                    // child and records an age; any other type counts as an adult. For example,
                    // adult, child aged 5, adult gives adultNum 2, childNum 1 and one ChildAge of
                    // 5.
                    int child = 0, adult = 0;
                    for (BasePassenger passenger : room.getPassengers())
                    {
                        if (passenger.getType().equals("child"))
                        {
                            passenger.setPeopleType(BasePeopleType.child);
                            //child
                            child++;
                            ChildAge childAge = new ChildAge();
                            childAge.setAge(passenger.getAge());
                            arrayOfChildAge.getChildAge().add(childAge);
                        } else
                        {
                            passenger.setPeopleType(BasePeopleType.adult);
                            adult++;
                        }
                        // These are set inside the passenger loop, so the values left after the
                        // last passenger are the room totals. A room with no passengers never
                        // reaches these setters.
                        roomInfo.setChildAges(arrayOfChildAge);
                        roomInfo.setAdultNum(adult);
                        roomInfo.setChildNum(child);
                    }
                    room_info.getRoomInfo().add(roomInfo);
                }
                // Stores the raw rooms, whose passengers now carry a people type, together with
                // their counts serialised to JSON and the number of rooms.
                hotelForm.setRooms(rooms);
                hotelForm.setRoomInfo(new Gson().toJson(room_info));
                hotelForm.setRoomNum(rooms.size());
                hotelForm.setCancellationPolicies(product.getCancellationPolicies());//退款信息
            }
        }
    }

    /**
     * Requests price and availability for the current booking in the given currency. The emitter
     * body builds the traveller details (the tour's static details or the hotel price XML), calls
     * the web service and emits one result or one error; RxUtil.applySchedulers decides the
     * threads. A raw reply of "error", or one that does not parse, becomes a NetErrorException
     * without a message. An error text found in the XML becomes one with that message.
     */
    public void checkPriceAndAvailability(final String currencyCode)
    {
        Observable.create(new ObservableOnSubscribe<CheckPrice>()
            {
                @Override
                public void subscribe(ObservableEmitter<CheckPrice> e)
                {
                    PaymentInfo paymentInfo = PaymentInfo.getInstance();
                    // Set before the call, so PaymentInfo switches currency even if this request
                    // later fails.
                    paymentInfo.setCurrency_code(currencyCode);
                    String travelerDetails = isTour ? TourOptionsBookNowActivity.getTravelerDetails() : HotelUtils
                            .getHotelPriceXml(hotel);
                    String checkAvailibleAndPriceXml = new CheckAvailabilityAndPricesWebService()
                            .getCartAvailibleAndPrice
                            (travelerDetails, BookStepOneActivity.this, paymentInfo.getBasicPaymentInfo(),
                                    currencyCode);

                    CheckPrice checkPrice = HotelUtils.toBean(checkAvailibleAndPriceXml, CheckPrice.class);
                    if (checkAvailibleAndPriceXml.equals("error") || checkPrice == null)
                    {
                        e.onError(new NetErrorException());
                    } else
                    {
                        String error = QuareVelTools.getError(checkAvailibleAndPriceXml);
                        if (!TextUtils.isEmpty(error))
                        {
                            NetErrorException exception = new NetErrorException(error);
                            e.onError(exception);
                        } else
                        {
                            e.onNext(checkPrice);
                        }
                    }
                }
            }
        )
                .compose(RxUtil.<CheckPrice>applySchedulers())
                .subscribe(new Observer<CheckPrice>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        // Each request registers its Disposable and starts the loading state.
                        // Every outcome below ends that state with asynTaskComplete, either
                        // directly or through onComplete.
                        addDisposable(d);
                        asynTaskBeforeSend();
                    }

                    @Override
                    public void onNext(CheckPrice checkPrice)
                    {
                        Logger.d("succeed");
                        BookStepOneActivity.this.checkPrice = checkPrice;
                        // A parsed result can still carry an error code. In that case its message
                        // is shown, the bar keeps the previous price and statistics are skipped,
                        // although checkPrice already holds this result.
                        String errorCode = BookStepOneActivity.this.checkPrice.getErrorCode();
                        if (!tools.isEmpty(errorCode))
                        {
                            ToastUtil.showShortToast(BookStepOneActivity.this.checkPrice.getErrorMessage());
                            asynTaskComplete();
                        } else
                        {
                            Logger.d("succeed");
                            setPrice();
                            // This is the only path into onComplete, so statistics runs after every
                            // delivered price without an error code.
                            onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Only a NetErrorException gets feedback: a message is shown in a dialog,
                        // and an empty one calls connectServer(). Other throwables just end the
                        // loading state.
                        if (e instanceof NetErrorException)
                        {
                            if (!TextUtils.isEmpty(e.getMessage()))
                            {
                                new AlertDialog.Builder(BookStepOneActivity.this).setMessage(e.getMessage()).show();
                            } else
                            {
                                connectServer();
                            }

                        }
                        asynTaskComplete();
                    }

                    @Override
                    public void onComplete()
                    {
                        asynTaskComplete();
                        statistics();
                    }

                }

                )
        ;

    }

    /**
     * PIWK Data Analytics add cart
     */
    private void statistics()
    {
        // The price goes to analytics in cents. Math.round absorbs floating error: "199.99" times
        // 100 gives 19998.999..., which rounds to 19999 where a cast would give 19998. A
        // total_charge that is not a number makes parseDouble throw.
        double v = Double.parseDouble(checkPrice.getTotal_charge());
        int price = (int) Math.round(v*100);
        // Only tours are tracked; hotel prices produce no cart event.
        if (isTour)
        {
            MatomoManager.get()
                    .clearEcommerceItems()
                    .addCart(tourCode, tourOptionsInfo.getProductName(), tourOptionsInfo.getProductCategory(), price)
                    .trackerCart(MatomoManager.get().getTracker(),price);
        }
    }

    /**
     * Does nothing while checkPrice is null. The second setTotalPrice argument tells the bar
     * whether a price breakdown exists, matching the guard on the detail click.
     */
    private void setPrice()
    {
        if (checkPrice != null)
        {
            checkOutBottomView.setCurrencyCode(mCurrencyCode);

            checkOutBottomView.setTotalPrice(checkPrice.getTotal_charge(), checkPrice.getPriceDetailView() != null);
            if (!tools.isEmpty(checkPrice.getTotalNote()))
            {
                checkOutBottomView.setNote(checkPrice.getTotalNote());
            }
            // Keeps PaymentInfo in line with the currency just displayed.
            PaymentInfo.getInstance().setCurrency_code(mCurrencyCode);
        }
    }

    /**
     * Validates traveller names, records the product for payment, then goes either to the final
     * step or to login. Any failed check shows one toast and returns before anything is stored.
     */
    public void continueToStepTwo(View v)
    {
        if (isTour)
        {
            // Room-based tours check every passenger in every room for name, first name and last
            // name in that order, stopping at the first gap. Other tours check only the name.
            if (tourOptionsInfo.isRoomType())
            {
                List<Room> rooms;
                rooms = RoomTravelerDetailEntry.getInstance().getRooms();
                for (Room room : rooms)
                {
                    List<Passenger> passengers = room.getPassengers();

                    for (Passenger passenger : passengers)
                    {
                        if (tools.isEmpty(passenger.getName()))
                        {
                            ToastUtil.showShortCenterToast(getString(R.string.fill_out_traveller_name));
                            return;
                        }
                        if (tools.isEmpty(passenger.getFirstName()))
                        {
                            ToastUtil.showShortCenterToast(getString(R.string.fill_out_traveller_first_name));
                            return;
                        }
                        if (tools.isEmpty(passenger.getLastName()))
                        {
                            ToastUtil.showShortCenterToast(getString(R.string.fill_out_traveller_last_name));
                            return;
                        }
                    }
                }
            } else
            {
                List<Passenger> passengers = PeopleTravelerDetailEntry.getInstance().getPassengers();

                for (Passenger passenger : passengers)
                {
                    if (tools.isEmpty(passenger.getName()))
                    {
                        ToastUtil.showShortCenterToast(getString(R.string.fill_out_traveller_name));
                        return;
                    }
                }
            }

            //store PaypalItems product name in shared preferences
            SharedPreferences.Editor editor;
            // apply() writes asynchronously. The key "PaypalItems" in the app's private prefs
            // holds the product name.
            SharedPreferences spf = getSharedPreferences(QuareVelConfig.PREFS_NAME, MODE_PRIVATE);
            editor = spf.edit();
            editor.putString("PaypalItems", tourOptionsInfo.getProductName());
            editor.apply();
            PaymentInfo paymentInfo = PaymentInfo.getInstance();
            // The same static traveller details used for pricing are stored as the payment's
            // traveller details.
            String travelerDetails = TourOptionsBookNowActivity.getTravelerDetails();
            paymentInfo.setTravelerDetails(travelerDetails);
            paymentInfo.setProductType("tour_product");
        } else
        {
            // Hotel check: with no ArrayOfCheckIn instance, the names are not checked at all. An
            // empty list fails, and each guest needs both a first and a last name.
            ArrayOfCheckIn checkins = ArrayOfCheckIn.getInstance();
            if (checkins != null)
            {
                List<CheckIn> checkInNames = checkins.getCheckInNames();
                if (!tools.isEmpty(checkInNames))
                {
                    int size = checkInNames.size();
                    for (int i = 0; i < size; i++)
                    {
                        CheckIn checkIn = checkInNames.get(i);
                        if (tools.isEmpty(checkIn.getFirstName()) || tools.isEmpty(checkIn.getLastName()))
                        {
                            ToastUtil.showShortCenterToast(getString(R.string.fill_out_traveller_name));
                            return;
                        }
                    }
                } else
                {
                    ToastUtil.showShortCenterToast(getString(R.string.fill_out_traveller_name));
                    return;
                }
            }

            //store PaypalItems product name in shared preferences
            SharedPreferences.Editor editor;
            SharedPreferences spf = getSharedPreferences(QuareVelConfig.PREFS_NAME, MODE_PRIVATE);
            editor = spf.edit();
            editor.putString("PaypalItems", hotel.getProductName());
            editor.apply();
            PaymentInfo paymentInfo = PaymentInfo.getInstance();
            paymentInfo.setTravelerDetails(HotelUtils.getHotelPriceXml(hotel));
            paymentInfo.setProductType("hotel_product");
        }
        //判断是否登陆
        if (QuareVelLoginInfo.getInstance().isLoggedIn())
        {
            gotoBookingFinal();
        } else
        {
            Intent intent = new Intent();
            intent.putExtra("check", true);
            AppTools.getLoginInActivity(mContext, intent);
        }
    }

    /**
     * Passes the last price plus tour details and payment-method flags. Each flag is true only
     * when its price field is exactly "1", so null or any other value leaves it false.
     */
    private void gotoBookingFinal()
    {
        Intent intent = new Intent(this, BookFinalStepActivity.class);
        intent.putExtra("checkPrice", checkPrice);
        if (isTour)
        {
            intent.putExtra("productName", tourOptionsInfo.getProductName());
            intent.putExtra("productCategory", tourOptionsInfo.getProductCategory());
            intent.putExtra(TOUR_CODE, tourCode);
        }
        //设置不可用支付
        intent.putExtra("disable_alipay","1".equals(checkPrice.getDisable_alipay()));
        intent.putExtra("disable_wechat","1".equals(checkPrice.getDisable_wechat()));
        intent.putExtra("disable_unionpay","1".equals(checkPrice.getDisable_unionpay()));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Acts only on the first back press, not on auto-repeats. For tours, the shared passenger
        // entries are reset with reSet(); hotels reset nothing. The event still goes to super, so
        // back navigation proceeds.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
        {

            if (isTour)
            {

                if (tourOptionsInfo.isRoomType())
                {
                    List<Room> rooms = RoomTravelerDetailEntry.getInstance().getRooms();
                    for (Room room : rooms)
                    {
                        List<Passenger> passengers = room.getPassengers();
                        for (Passenger passenger : passengers)
                        {
                            passenger.reSet();
                        }
                    }
                } else
                {
                    List<Passenger> passengers = PeopleTravelerDetailEntry.getInstance().getPassengers();
                    for (Passenger passenger : passengers)
                    {
                        passenger.reSet();
                    }
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returning true opts this activity into the event bus, so onLoginEvent can receive LoginEvent
     * posts.
     */
    @Override
    public boolean useEventBus()
    {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event)
    {
        // Type 1 repeats the price request in the current currency, and type 2 goes to the final
        // step. Other types are ignored.
        switch (event.getLoginType())
        {
            case 1:
                checkPriceAndAvailability(mCurrencyCode);
                break;
            case 2:
                gotoBookingFinal();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The passport rows start their screen from this activity, so the result goes on to the
        // review fragment that shows them.
        if (tourReviewFragment != null)
        {
            tourReviewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        String currency_code = PaymentInfo.getInstance().getCurrency_code();
        // PaymentInfo is shared, so another screen may have changed its currency. Only a real
        // change triggers a new request: "usd" here against "cny" there reprices in cny.
        if (!mCurrencyCode.equals(currency_code))
        {
            mCurrencyCode = currency_code;
            checkPriceAndAvailability(mCurrencyCode);
        }
    }
}
