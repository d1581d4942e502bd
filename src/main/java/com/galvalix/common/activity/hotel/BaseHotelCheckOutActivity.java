package com.galvalix.common.activity.hotel;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalix.common.R;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.entry.ArrayOfCheckIn;
import com.galvalix.common.entry.BasePaymentInfo;
import com.galvalix.common.entry.CheckIn;
import com.galvalix.common.entry.CheckPrice;
import com.galvalix.common.entry.hotelModel.Hotel;
import com.galvalix.common.entry.hotelModel.HotelDetail;
import com.galvalix.common.fragment.HotelReviewFragment;
import com.galvalix.common.rx.RxUtil;
import com.galvalix.common.utils.HotelUtils;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.utils.ToastUtil;
import com.galvalix.common.widget.CheckOutBottomView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Hotel checkout: the hotel chosen in HotelDetail with its dates and one guest name per room (in
 * a HotelReviewFragment), the tax and total of the price check, and the checkout bar. Subclasses
 * run the price request (doBackground) and decide what checking out does (checkOut).
 */
public abstract class BaseHotelCheckOutActivity extends CompanyBaseActivity {

    protected Hotel hotel;
    /**
     * The request body for the price check and the booking: the hotel entry inside a
     * travelerDetails element.
     */
    protected String travelerDetails;
    protected CheckPrice pricesResponse;
    protected String mCurrencyCode = "usd";
    /**
     * true once a price check returned a total above zero; checkout then books instead of checking
     * again.
     */
    protected boolean isCheck;
    protected String calculate;

    protected CheckOutBottomView checkOutBottomView;
    protected TextView checkout_tv_total;
    protected TextView checkout_tv_tax_value;
    protected Drawable drawableNotice;

    private String strTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_check_out);
        hotel = HotelDetail.getInstance().hotel;
        // a new check-out has no guests yet: an earlier one's are not this stay's rooms
        ArrayOfCheckIn.destory();
        initView();
    }

    public void initView() {
        boolean isChinese = LanguageUtils.isChinese();
        createTitleBar(getString(isChinese ? R.string.check_out_zh : R.string.check_out_en));
        calculate = isChinese ? "计算中" : "Calculating";
        strTotal = getString(isChinese ? R.string.total_zh : R.string.total_en);

        checkOutBottomView = (CheckOutBottomView) findViewById(R.id.checkout_bottom_view);
        checkout_tv_total = (TextView) findViewById(R.id.checkout_tv_total);
        checkout_tv_tax_value = (TextView) findViewById(R.id.checkout_tv_tax_value);

        drawableNotice = getResources().getDrawable(R.drawable.icon_notice_blue);
        drawableNotice.setBounds(0, 0, drawableNotice.getIntrinsicWidth(), drawableNotice.getIntrinsicHeight());

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.checkout_fl_review, HotelReviewFragment.newInstance(hotel))
                .commit();
    }

    /**
     * The checkout bar's button: every room needs a guest first and last name before checkOut
     * runs.
     */
    public void gotoCheckOut(View view) {
        List<CheckIn> checkInNames = ArrayOfCheckIn.getInstance().getCheckInNames();
        if (tools.isEmpty(checkInNames)) {
            ToastUtil.showShortCenterToast(getString(R.string.fill_out_traveller_name));
            return;
        }
        for (CheckIn checkIn : checkInNames) {
            if (tools.isEmpty(checkIn.getFirstName()) || tools.isEmpty(checkIn.getLastName())) {
                ToastUtil.showShortCenterToast(getString(R.string.fill_out_traveller_name));
                return;
            }
        }
        checkOut();
    }

    /**
     * Builds travelerDetails from the hotel and HotelForm. Once the review list has seeded the
     * guest entries the guest names go in; before that only rooms and passengers, which is all a
     * price check needs.
     */
    protected String travelerDetails() {
        String entry;
        if (ArrayOfCheckIn.getInstance().getCheckInNames().isEmpty()) {
            entry = HotelUtils.getHotelPriceXml(hotel);
        } else {
            entry = HotelUtils.getHotelCheckXml(hotel);
        }
        return "<travelerDetails>" + entry + "</travelerDetails>";
    }

    /**
     * Runs doBackground off the main thread and shows the returned price.
     */
    protected void checkPrice() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(doBackground());
                emitter.onComplete();
            }
        })
                .compose(RxUtil.<String>applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        asynTaskBeforeSend();
                    }

                    @Override
                    public void onNext(String result) {
                        showPrice(HotelUtils.toBean(result, CheckPrice.class));
                    }

                    @Override
                    public void onError(Throwable e) {
                        asynTaskComplete();
                        connectServer();
                    }

                    @Override
                    public void onComplete() {
                        asynTaskComplete();
                    }
                });
    }

    /**
     * An error code shows the server's message and keeps checkout on the price step. Otherwise the
     * tax and total are shown, and a total above zero lets checkout go on.
     */
    private void showPrice(CheckPrice checkPrice) {
        if (checkPrice == null) {
            checkout_tv_total.setText("");
            Toast.makeText(this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        pricesResponse = checkPrice;
        if (!tools.isEmpty(checkPrice.getErrorCode())) {
            checkout_tv_total.setText("");
            Toast.makeText(this, checkPrice.getErrorMessage(), Toast.LENGTH_SHORT).show();
            isCheck = false;
            return;
        }
        String totalCharge = checkPrice.getTotal_charge();
        String totalTax = checkPrice.getTotal_tax();
        String symbol = "cny".equals(mCurrencyCode) ? "￥" : "$";
        checkout_tv_tax_value.setText(symbol + (TextUtils.isEmpty(totalTax) ? "0" : totalTax));
        checkout_tv_total.setText(strTotal + ": " + symbol + (TextUtils.isEmpty(totalCharge) ? "0" : totalCharge));
        checkOutBottomView.setTotalPrice(totalCharge, checkPrice.getPriceDetailView() != null);
        if (!TextUtils.isEmpty(totalCharge) && Double.valueOf(totalCharge) > 0) {
            checkout_tv_total.setCompoundDrawables(null, null, drawableNotice, null);
            isCheck = true;
        } else {
            isCheck = false;
        }
        getPaymentInstance().setTotal_charge(totalCharge);
    }

    /**
     * What the checkout button does once the guest names are filled in.
     */
    protected abstract void checkOut();

    /**
     * Sends the price request for travelerDetails and returns the raw response.
     */
    protected abstract String doBackground();

    protected abstract BasePaymentInfo getPaymentInstance();
}
