/*
 * Runs the final checkout step of a booking. It takes the total and payment settings from the
 * shared PaymentInfo singleton and the intent, and shows either an RMB payment fragment or a
 * dollar payment fragment in one container. It re-prices the order through async tasks when the
 * currency or a coupon changes. Results return through onTaskSucceed and TaskSucceed, which branch
 * on a method-name string to refresh prices, start a PayPal purchase, or read the final booking
 * response. currentIndex, set by setTabSelection (0 for RMB, 1 for dollars), decides which
 * fragment's payStep, completeOrder and setNotNeedPay calls are used everywhere else.
 */
package com.quarevel.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.galvalix.common.activity.BasePaymentFragActivity;
import com.galvalix.common.activity.PriceDetailsWebViewActivity;
import com.galvalix.common.activity.SecurityVerifyStepOneActivity;
import com.galvalix.common.asyncTask.OnTypeTaskListener;
import com.galvalix.common.entry.CheckPrice;
import com.galvalix.common.entry.CreditCard;
import com.galvalix.common.entry.ExecuteReservationResponse;
import com.galvalix.common.entry.HotelForm;
import com.galvalix.common.entry.OrderSummary;
import com.galvalix.common.entry.PaypalPayment;
import com.galvalix.common.entry.event.RMBNoNeedPayEvent;
import com.galvalix.common.entry.hotelModel.Hotel;
import com.galvalix.common.entry.hotelModel.HotelDetail;
import com.galvalix.common.entry.xmlModel.Coupon;
import com.galvalix.common.exception.NeedReStartException;
import com.galvalix.common.fragment.FragDollarPay;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.HotelUtils;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.utils.MatchHtmlElementAttrValue;
import com.galvalix.common.utils.MatomoManager;
import com.galvalix.common.widget.BaseSegmentedGroup;
import com.quarevel.asynchronous.BookFinalStepFragmentAsyncTask;
import com.quarevel.asynchronous.CheckPricesAsync;
import com.quarevel.entry.BookResponse;
import com.quarevel.entry.PaymentInfo;
import com.quarevel.entry.QuareVelLoginInfo;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;
import com.quarevel.fragment.FragRMBPay;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.aldenex.common.util.Utils;
import com.aldenex.common.widget.CustomXStream;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.piwik.sdk.Tracker;

/**
 * The TaskSucceed and TaskFailed overrides receive async results keyed by a method-name string,
 * and onTaskSucceed receives them as a response and method name in args.
 */
public class BookFinalStepActivity extends BasePaymentFragActivity implements OnTypeTaskListener{

	/**
	 * Created on the first switch to tab 0 and reused after that, so every call made on it while
	 * currentIndex is 0 depends on that first switch having happened.
	 */
	private FragRMBPay fragRMBPay;
	/**
	 * Read once in onCreate, and used by init() to pick Chinese or English title and dialog
	 * strings.
	 */
	private boolean isChinese;
	/**
	 * Holds "usd" or "cny" once the user picks a currency, starts from the currency stored in
	 * PaymentInfo, and is sent with every price check.
	 */
	private String currencyCode;

	private String strSubmit;
	private String strSubmitCon;
	private String strCancel;
    private String strContinue;
    /**
     * Each defaults to true when the intent lacks the extra, and all three are passed to the RMB
     * fragment when it is created.
     */
    private boolean disable_alipay, disable_wechat, disable_unionpay;

    public static final String PRODUCT_NAME = "productName";
    public static final String PRODUCT_CATEGORY = "productCategory";
	/**
	 * Read from intent extras and used only by statistics() to build the Matomo cart entry for
	 * tour products.
	 */
	private String productCategory, productName, tourCode;
	/**
	 * priceChangeTip shows the credit message on the RMB tab and the PayPal message on the dollar
	 * tab.
	 */
	private String sPriceChangePaypal, sPriceChangeCredit;
	private BaseSegmentedGroup sg_pay_type;
	private TextView mPayMentType;
	/**
	 * Registered in onCreate and unregistered in onDestroy for the "wechat_action_receiver"
	 * action.
	 */
	private WechatSucessReceiver mReceiver;

	public class WechatSucessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	@Override
	protected void initData() {
		// Sets the layout resource and login singleton held in base-class fields.
		layout_2 = R.layout.schedule_booking_step3;
		mBaseLoginInfo = QuareVelLoginInfo.getInstance();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Everything before super.onCreate only fills fields; views are first touched in init(),
		// after the base call returns.
		mBaseAdapter = new MyBaseAdapter();
		// True when PayPal is unsupported in general, unsupported for this product, or the booking
		// is a hotel.
		isDyncmic = (isNotSupportPayPal
				|| PaymentInfo.getInstance().isNotSupporttPayPalProduct() || HotelDetail
				.getInstance().isHotel);
		isChinese = LanguageUtils.isChinese();
		currencyCode = PaymentInfo.getInstance().getCurrency_code();
		productName = getIntent().getStringExtra(PRODUCT_NAME);
		productCategory = getIntent().getStringExtra(PRODUCT_CATEGORY);
		tourCode = getIntent().getStringExtra("tour_code");
		mBaseLoginInfo = QuareVelLoginInfo.getInstance();
		mBasePaymentInfo = PaymentInfo.getInstance();
		isNeedXCardCode = TourOptionsBookNowActivity.isNeedXCardCode;
		String total_charge = mBasePaymentInfo.getTotal_charge();
		// With no total charge in PaymentInfo there is nothing to price, so creation stops by
		// throwing NeedReStartException.
		if (TextUtils.isEmpty(total_charge)) {
			throw new NeedReStartException();
		}

		// Null when the preference is missing; together with the total it goes to the dollar
		// fragment as sPaymentItem and sPayPriceItem.
		sPaymentItem = getSharedPreferences(QuareVelConfig.PREFS_NAME,Context.MODE_PRIVATE).getString("PaypalItems", null);
		sPayPriceItem = total_charge;
		disable_alipay = getIntent().getBooleanExtra("disable_alipay", true);
		disable_wechat = getIntent().getBooleanExtra("disable_wechat", true);
		disable_unionpay = getIntent().getBooleanExtra("disable_unionpay", true);

		super.onCreate(savedInstanceState);
		init();
		// The coupon area is driven by one flag that is true if either PaymentInfo or HotelDetail
		// disables coupons.
		boolean isDisableCoupon = PaymentInfo.getInstance().isDisable_coupon() || HotelDetail.getInstance().isDisable_coupon();
		setLlCouponVisibility(isDisableCoupon);
		//注册wechat支付成功后发送的广播
		IntentFilter filter = new IntentFilter();
		// This action string must match the one used by whatever broadcasts the WeChat payment
		// result.
		filter.addAction("wechat_action_receiver");
		mReceiver = new WechatSucessReceiver();
		registerReceiver(mReceiver, filter);

		//Tracking in Matomo
		statistics();
	}

	private void init() {
		if(isChinese){
			createTitleBar(getString(R.string.check_out_zh));
			strCancel = getString(R.string.cancel_zh);
			strSubmit = getString(R.string.resubmit_zh);
			strSubmitCon = getString(R.string.resubmit_content_zh);
            // The Chinese "continue checkout" label is a literal here, not a resource, and is used
            // as the positive button in priceChangeTip.
            strContinue = "继续结帐";
			sPriceChangeCredit = getString(R.string.priceChangeCredit_zh);
		}else{
			createTitleBar(getString(R.string.check_out_en));
			strCancel = getString(R.string.cancel_en);
			strSubmit = getString(R.string.resubmit_en);
			strSubmitCon = getString(R.string.resubmit_content_en);
            strContinue = "Continue Checkout";
			sPriceChangeCredit = getString(R.string.priceChangeCredit_en);
		}
		mPayMentType = (TextView) findViewById(R.id.payMentType);
		sPriceChangePaypal = getString(R.string.priceChangePaypal);
		// Clicks open the price-detail web page only when checkPrice carries a detail view, and
		// send the currency in effect at click time.
		priceDetailInfoIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkPrice != null && checkPrice.getPriceDetailView() != null){
					Intent intent = new Intent(BookFinalStepActivity.this, PriceDetailsWebViewActivity.class);
					intent.putExtra("Check_Price", checkPrice.getPriceDetailView());
					intent.putExtra("currency_code", currencyCode);
					startActivity(intent);
				}
			}
		});

		// Sets the starting state of the detail icon; updatePrice, the select methods and
		// onTaskSucceed change it again later.
		if(checkPrice != null && checkPrice.getPriceDetailView() != null){
			priceDetailInfoIV.setVisibility(View.VISIBLE);
		}else{
			priceDetailInfoIV.setVisibility(View.GONE);
		}

	}

	private void statistics() {
		Tracker tracker = MatomoManager.get().getTracker();
		// The price is sent to Matomo in cents, rounded to the nearest cent. For
		// example, "199.50" becomes 19950. The total is parsed before the product type is checked.
		double dPrice = Double.parseDouble(checkPrice.getTotal_charge());
		int price = (int) Math.round(dPrice * 100);
		String productType = mBasePaymentInfo.getProductType();
		// A null product type skips tracking, and types other than hotel_product and tour_product
		// fall through the switch and track nothing.
		if (productType == null) {
			return;
		}
		switch (productType) {
			case "hotel_product":
				final String destination = HotelForm.getInstance().getDestination();
				final Hotel hotel = HotelDetail.getInstance().hotel;
				String city;
				// For "Paris, France" the city is "Paris"; a destination containing "Washington"
				// keeps every part with commas turned into spaces, so "Washington, DC" gives
				// "Washington  DC".
				if (destination.contains("Washington")) {
					city = destination.replace(",", " ");
				} else {
					city = destination.split(",")[0];
				}
				MatomoManager.get().clearEcommerceItems()
						.addCart(hotel.getPid(), hotel.getProductName(), city, price)
						.trackerCart(tracker, price);
				break;
			case "tour_product":
				MatomoManager.get().clearEcommerceItems()
						.addCart(tourCode, productName, productCategory, price)
						.trackerCart(tracker, price);
				break;
		}
	}

	@Override
	protected void checkRMBPay() {
		// Only a Chinese locale shows both currency buttons; every other locale is forced to
		// dollars.
		sg_pay_type = (BaseSegmentedGroup) findViewById(R.id.sg_pay_type);
		if(LanguageUtils.isChinese() ){
			rb_RMB_payment.setVisibility(View.VISIBLE);
			rb_dollars_payment.setVisibility(View.VISIBLE);
			sg_pay_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId == R.id.rb_RMB_payment){
						currencyCode = "cny";
					}else if(checkedId == R.id.rb_dollars_payment){
						currencyCode = "usd";
					}
					// Re-selecting the currency already stored in PaymentInfo sends no request; a
					// different one re-prices with the current coupon and the new currency.
					if(!currencyCode.equals(PaymentInfo.getInstance().getCurrency_code())){
						checkPriceAndAvailibility(mCouponString);
					}
				}
			});
			if (isChinese) {
				sg_pay_type.setVisibility(View.VISIBLE);
				mTv_discount.setVisibility(View.GONE);
			} else {
				sg_pay_type.setVisibility(View.GONE);
				mTv_discount.setVisibility(View.GONE);
			}
			// setChecked fires the listener registered just above, but currencyCode then matches
			// the stored currency, so no request is sent. A code other than usd or cny selects no
			// tab.
			if("usd".equals(currencyCode)){
				selectDollarsPayment();
				rb_dollars_payment.setChecked(true);
			}else if("cny".equals(currencyCode)){
				selectRMBPayment();
				rb_RMB_payment.setChecked(true);
			}
		}else{
			sg_pay_type.setVisibility(View.GONE);
			mTv_discount.setVisibility(View.GONE);
			rb_RMB_payment.setVisibility(View.GONE);
			rb_dollars_payment.setVisibility(View.GONE);
			selectDollarsPayment();
			// strCharge has just been set by selectDollarsPayment, and the total comes from
			// PaymentInfo because checkPrice may still be null.
			mTvOrderFee.setText(String.format(strCharge, mBasePaymentInfo.getTotal_charge()));
		}
	}

	private void selectDollarsPayment(){
		// Stores "usd" and the checked total in the shared PaymentInfo, then shows tab 1 even when
		// checkPrice is null.
		strCharge = getString(R.string.total_charge);
		if(checkPrice != null){
			PaymentInfo.getInstance().setCurrency_code("usd");
			mBasePaymentInfo.setTotal_charge(checkPrice.getTotal_charge());
			mTvOrderFee.setText(String.format(strCharge, checkPrice.getTotal_charge()));
			mTv_discount.setVisibility(View.GONE);
			if(checkPrice.getPriceDetailView() != null){
				priceDetailInfoIV.setVisibility(View.VISIBLE);
			}else{
				priceDetailInfoIV.setVisibility(View.GONE);
			}
			// When the order still needs payment and the wallet is used, the fee line switches to
			// the chargedMoney wording.
			if(!"1".equals(checkPrice.getNot_need_pay()) && "1".equals(mBasePaymentInfo.getPaid_by_wallet())){
				mTvOrderFee.setText(String.format(getString(R.string.chargedMoney), checkPrice.getTotal_charge()));
			}
		}
		setTabSelection(1);
	}

	private void selectRMBPayment(){
		// Same as selectDollarsPayment but for "cny" and tab 0, with no wallet wording.
		strCharge = getString(R.string.total_charge_RMB);
		if(checkPrice != null){
			PaymentInfo.getInstance().setCurrency_code("cny");
			mBasePaymentInfo.setTotal_charge(checkPrice.getTotal_charge());
			mTvOrderFee.setText(String.format(strCharge, checkPrice.getTotal_charge()));
			mTv_discount.setVisibility(View.GONE);
			if(checkPrice.getPriceDetailView() != null){
				priceDetailInfoIV.setVisibility(View.VISIBLE);
			}else{
				priceDetailInfoIV.setVisibility(View.GONE);
			}
		}
		setTabSelection(0);
	}
	@Override
	protected void setTabSelection(int index) {
		// Hides both fragments and then shows or adds one, so only one is visible. Bundle
		// arguments are fixed at creation, and later prices reach the fragments through
		// setCheckPrice in updatePrice.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		// Set before the commit, because back, bookAgain, TaskFailed and onTaskSucceed read it to
		// choose the fragment.
		currentIndex = index;
		switch (index) {
		case 0:
			if (fragRMBPay == null) {
				fragRMBPay = new FragRMBPay();
				fragRMBPay.setCheckPrice(checkPrice);
				Bundle bundle = new Bundle();
				bundle.putSerializable("mBasePaymentInfo", mBasePaymentInfo);
				bundle.putBoolean("disable_alipay", disable_alipay);
				bundle.putBoolean("disable_wechat", disable_wechat);
				bundle.putBoolean("disable_unionpay", disable_unionpay);
				bundle.putBoolean("isLogin", mBaseLoginInfo.isLoggedIn());
				fragRMBPay.setArguments(bundle);
				// Also stored in the base-class field so base code can reach the RMB fragment.
				mBaseFragRMBPay = fragRMBPay;
				// The RMB fragment is tagged "creditCard" and the dollar fragment "payPal".
				transaction.add(R.id.fragment, fragRMBPay, "creditCard");
			} else {
				transaction.show(fragRMBPay);
			}
			break;
		case 1:
			if (fragDollarPay == null) {
				fragDollarPay = new FragDollarPay();
				fragDollarPay.setCheckPrice(checkPrice);

				Bundle bundle = new Bundle();
				bundle.putBoolean("isNotSupportPayPal", isNotSupportPayPal);
				bundle.putSerializable("mBasePaymentInfo", mBasePaymentInfo);
				bundle.putBoolean("isNeedXCardCode", isNeedXCardCode);
				bundle.putBoolean("disable_my_account", disable_my_account);
				bundle.putBoolean("isLogin", mBaseLoginInfo.isLoggedIn());
				bundle.putString("sPaymentItem", sPaymentItem);
				bundle.putString("sPayPriceItem", sPayPriceItem);
				fragDollarPay.setArguments(bundle);
				transaction.add(R.id.fragment, fragDollarPay, "payPal");
			} else {
				transaction.show(fragDollarPay);
			}
			break;
		default:
			break;
		}

		transaction.commit();
	}
	@Override
	protected void hideFragments(FragmentTransaction transaction) {
		if (fragRMBPay != null) {
			transaction.hide(fragRMBPay);
		}
		if (fragDollarPay != null) {
			transaction.hide(fragDollarPay);
		}
	}

	/**
	 * 检查价格后更新页面
	 */
	@Override
	public void checkPriceAndAvailibility(String couponString) {
		// The request carries the current currencyCode, and its result comes back to onTaskSucceed
		// under the method name "CheckPricesAndAvailability".
		asynTaskBeforeSend();
		new BookFinalStepFragmentAsyncTask(this, couponString, currencyCode).execute();
	}

	/**
	 * 异步请求成功返回数据
	 */
	@Override
	public boolean onTaskSucceed(int reqId, String... args) {
		// Nothing is applied unless the base handler returns true; args[0] is the XML response and
		// args[1] the method name.
		boolean rst = super.onTaskSucceed(reqId, args);
		if(rst){
			String response = args[0];
			CustomXStream xml_parser = new CustomXStream();
			String methodName = args[1];
			if (!tools.isEmpty(response) && methodName.equals("CheckPricesAndAvailability")) {
				// Replaces the shared checkPrice, so later reads of the total see the new price.
				checkPrice = HotelUtils.toBean(response, CheckPrice.class, xml_parser);
				if (checkPrice != null) {
					updatePrice(checkPrice);

					// Only the string "1" turns coupons off; any other value, including null,
					// turns them on.
					if("1".equals(checkPrice.getDisable_coupon())){
						PaymentInfo.getInstance().setDisable_coupon(true);
					}else{
						PaymentInfo.getInstance().setDisable_coupon(false);
					}

					notifyPointChanged();
					notifyWalletChanged();
					if(checkPrice != null && checkPrice.getPriceDetailView() != null){
						priceDetailInfoIV.setVisibility(View.VISIBLE);
					}else{
						priceDetailInfoIV.setVisibility(View.GONE);
					}
					// The price-detail row is hidden only when nothing is left to pay and the
					// wallet or points cover the order.
					if("1".equals(checkPrice.getNot_need_pay()) && ("1".equals(mBasePaymentInfo.getPaid_by_wallet()) || "1".equals(mBasePaymentInfo.getPaid_by_point()))){
						findViewById(R.id.rl_price_detail).setVisibility(View.GONE);
					}else{
						findViewById(R.id.rl_price_detail).setVisibility(View.VISIBLE);
					}
					// With nothing to pay, the payment choice is hidden and the active fragment
					// gets the server's payment type; otherwise it gets the fixed codes shown for
					// its tab.
					if("1".equals(checkPrice.getNot_need_pay())){
						mPayMentType.setVisibility(View.GONE);
						sg_pay_type.setVisibility(View.GONE);
						if(currentIndex == 0){
							fragRMBPay.setNotNeedPay(true,checkPrice.getPayment_type());
						}else{
							fragDollarPay.setNotNeedPay(true,checkPrice.getPayment_type());
						}
					}else{
						mPayMentType.setVisibility(View.VISIBLE);
						sg_pay_type.setVisibility(View.VISIBLE);
						if(currentIndex == 0){
							fragRMBPay.setNotNeedPay(false,"12");
						}else{
							fragDollarPay.setNotNeedPay(false,"2");
						}
					}

					// Rebuilt only from applied coupons, and each coupon that was not applied has
					// its message toasted. When the server sends no list, the old list is kept and
					// stored again.
					if (checkPrice.getCouponList() != null) {
						mCouponList.clear();
						for (Coupon coupon : checkPrice.getCouponList()) {
							if("1".equals(coupon.getApplied())) {
								mCouponList.add(coupon);
								mTvSuccess.setTextColor(getResources().getColor(R.color.green));
								mTvSuccess.setText(strCouponTip);
								mTvSuccess.setVisibility(View.VISIBLE);

							}else {
								Toast.makeText(this, coupon.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
						mListView.setAdapter(mBaseAdapter);
					}
					PaymentInfo.getInstance().setCouponList(mCouponList);
					mBaseAdapter.notifyDataSetChanged();
					// The card code is required unless the server sends exactly "0".
					isNeedXCardCode = true;
					String s =checkPrice.getNeed_x_card_code();
					if (!tools.isEmpty(s) && s.equals("0")) {
						isNeedXCardCode = false;
					}
					String sErrorMsg = checkPrice.getErrorMessage();
					// A server error message wins: it shows a dialog, sets the fee to 0.00 and
					// hides the detail icon after the updates above.
					if (!tools.isEmpty(sErrorMsg)) {
						AppTools.createCustomDialog(this, "", sErrorMsg, "OK");
						mTvOrderFee.setText(String.format(strCharge, "0.00"));
						priceDetailInfoIV.setVisibility(View.GONE);
					}
				}
			}
		}
		return rst;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			back();
			return true;
		}
		// Only back is consumed here. Back goes through back(), which may ask for
		// confirmation.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The three flags come from onActivityResult after card verification, or are all false for a
	 * direct success.
	 */
	public void gotoOrderComplete(boolean isfromverify, boolean verifysucess, boolean isVerifyLater) {
		Intent intent = new Intent();
		intent.setClass(BookFinalStepActivity.this, OrderCompeltedActivity.class);
		intent.putExtra("payment_accepted_key", strPaymentAccepted);
		intent.putExtra("order_summry_key", strOrderSummary);
		intent.putExtra("prodct_type_key", PaymentInfo.getInstance().getProductType());
		intent.putExtra("isfromverify",isfromverify);
		intent.putExtra("verifysucess",verifysucess);
		intent.putExtra("isVerifyLater", isVerifyLater);
		// The booking singletons are destroyed before the next screen starts, so a later booking
		// does not reuse this traveler, card or payment data.
		CreditCard.destroy();
		PaymentInfo.destroy();
		RoomTravelerDetailEntry.destroy();
		PeopleTravelerDetailEntry.destroy();
		startActivity(intent);
		BookFinalStepActivity.this.finish();
	}

	public void gotoVerifyCreditCard(String orderCode) {
		PaymentInfo pinfo = PaymentInfo.getInstance();
		String total_charge = pinfo.getTotal_charge();
		List<String> travelerNames = MatchHtmlElementAttrValue
				.match(pinfo.getTravelerDetails(), "name");
		// Names are joined with " , ", so ["Ann", "Bo"] gives "Ann , Bo"; a null or empty list
		// gives an empty string.
		StringBuilder names = new StringBuilder();
		if (travelerNames != null && travelerNames.size() > 0) {
			for (int i = 0; i < travelerNames.size(); i++) {
				if (i == travelerNames.size() - 1) {
					names.append(travelerNames.get(i));
				} else {
					names.append(travelerNames.get(i)).append(" , ");
				}
			}
		}
		CreditCard creditCard = pinfo.getCredit_card();
		String name_on_card = creditCard.getHolderName();
		// Street, city, state and country are joined with single spaces.
		String billing_address = creditCard.getBillingAddress().getStreet() + " "
				+ creditCard.getBillingAddress().getCity() + " "
				+ creditCard.getBillingAddress().getState() + " "
				+ creditCard.getBillingAddress().getCountry();
		String user_email = address.getEmail();

		Intent intent = new Intent(this, SecurityVerifyStepOneActivity.class);
		intent.putExtra("bookResponse", strOrderSummary);
		intent.putExtra("orderCode", orderCode);
		intent.putExtra("total_charge", total_charge);
		intent.putExtra("name_on_card", name_on_card);
		intent.putExtra("billing_address", billing_address);
		intent.putExtra("travelerNames", names.toString());
		intent.putExtra("user_email", user_email);
		// The same request code is checked in onActivityResult to read the verification result.
		startActivityForResult(intent, 0x22c);
	}

	private void getOrderResponse(String response) {
		// A price change is checked first and stops processing before any error handling or
		// parsing.
		String priceChanged = Utils.getContentByTagName(response, "priceChanged");
		if("1".equals(priceChanged)) {

			priceChangeTip();
			return;
		}
		String error = CompanyUtils.hasError(101, response, BookFinalStepActivity.this);
		if (!TextUtils.isEmpty(error)) {
			// Resetting the active fragment's payStep to 0 lets back() finish directly when there
			// is also no paymentId.
			if (currentIndex == 0) {
				fragRMBPay.payStep = 0;
			} else {
				fragDollarPay.payStep = 0;
			}
			paypalErrorBookBus();
		} else {
			// The response is parsed as both types. When both succeed,
			// ExecuteReservationResponse's order code and acceptance overwrite BookResponse's, and
			// the need-verify flag comes only from BookResponse.
			BookResponse bookResponse = HotelUtils.toBean(response, BookResponse.class);
			ExecuteReservationResponse executeRR = HotelUtils.toBean(response, ExecuteReservationResponse.class);
			if (bookResponse == null && executeRR == null) {
				return;
			}

			String order_code = "";
			String neeVerify = "";
			String htmlStr = null;
			if(bookResponse != null){
				order_code = bookResponse.getOrderCode();
				OrderSummary order_summary = bookResponse.getOrderSummary();
				neeVerify = bookResponse.getNeedVerifyCreditCard();
				strPaymentAccepted = bookResponse.getPaymentAccepted();
				if (order_summary != null) {
					htmlStr = order_summary.getHtml();
				}
				if (!TextUtils.isEmpty(htmlStr)) {
					strOrderSummary = htmlStr;
				}
			}
			if(executeRR != null){
				order_code = executeRR.getOrderCode();
				OrderSummary order_summary = executeRR.getOrderSummary();
				strPaymentAccepted = executeRR.getPaymentAccepted();
				if (order_summary != null) {
					htmlStr = order_summary.getHtml();
				}
				if (!TextUtils.isEmpty(htmlStr)) {
					strOrderSummary = htmlStr;
				}
			}
			// Book fail...
			if (TextUtils.isEmpty(order_code) || TextUtils.isEmpty(strPaymentAccepted)) {
				// Without both an order code and a payment acceptance, the server's error text is
				// shown and the user stays on this screen.
				new AlertDialog.Builder(this).setMessage(AppTools.getError(response))
						.setPositiveButton("OK", null).show();
			} else {// Book success
				if("1".equals(neeVerify)) {
					// neeVerify can only be "1" when bookResponse parsed, so bookResponse is
					// non-null here.
					gotoVerifyCreditCard(bookResponse.getOrderCode());
				}
				else {
					int price = 0;
					// The total becomes whole cents for Matomo, for example "120.00" gives 12000,
					// tracked with the order code.
					double dPrice = Double.parseDouble(checkPrice.getTotal_charge());
					price = (int) Math.round(dPrice * 100);
					MatomoManager.get().trackerOrder(MatomoManager.get().getTracker(), order_code, price);
					gotoOrderComplete(false, false, false);
				}
			}
		}
	}

	private void priceChangeTip() {
		// Clears the price-checked flag so the next step must price the order again.
		setHasCheckPrice(false);
		if (currentIndex == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(sPriceChangeCredit);
			builder.setPositiveButton(strContinue, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Continuing on the RMB tab starts a new price check with this activity as its
					// listener; the dollar tab only shows a notice.
					new CheckPricesAsync(BookFinalStepActivity.this, BookFinalStepActivity.this).execute();
				}
			}).setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancelling also clears the duplicate-check flag.
					setHasCheckDuplicated(false);
					dialog.dismiss();
				}
			}).show();
		} else {
			new AlertDialog.Builder(this).setMessage(sPriceChangePaypal).setPositiveButton("OK", null).show();
		}
	}

	private void back() {
		// The starting value is always replaced by the active fragment's payStep.
		int step = 1;
		if (currentIndex == 0) {
			step = fragRMBPay.payStep;
		} else {
			step = fragDollarPay.payStep;
		}
		// Leaves at once only when no paymentId exists and the active fragment's payStep is below
		// 1; otherwise the user must confirm.
		if (TextUtils.isEmpty(paymentId) && step < 1) {
			finish();
		} else {
			showDialogTip();
		}
	}
	/**
	 * 重新预订接口
	 */
	@Override
	public void bookAgain() {
		// Cannot be dismissed by touching outside; confirming retries completeOrder on the
		// fragment for the current tab.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(strSubmit);
		dialog.setMessage(strSubmitCon);
		dialog.setPositiveButton(strSubmit,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (currentIndex == 1) {
							fragDollarPay.completeOrder();
						}
						if (currentIndex == 0) {
							fragRMBPay.completeOrder();
						}
					}
				});
		dialog.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setCancelable(false);
		dialog.create().show();
	}

	/**
	 * 异步检查价格，更新界面
	 */
	private void updatePrice(CheckPrice checkPrice) {
		// Pushes the new price into whichever fragments already exist, then re-selects the current
		// currency, which writes the total into PaymentInfo.
		if(checkPrice.getPriceDetailView() != null){
			priceDetailInfoIV.setVisibility(View.VISIBLE);
		}else{
			priceDetailInfoIV.setVisibility(View.GONE);
		}
		if (fragDollarPay != null) {
			fragDollarPay.setCheckPrice(checkPrice);
		}
		if (fragRMBPay != null) {
			fragRMBPay.setCheckPrice(checkPrice);
		}
		String sCharge = checkPrice.getTotal_charge();
		// An empty total shows 0.00 without touching PaymentInfo; a currency other than cny or usd
		// updates only the fragments and icon.
		if("cny".equals(currencyCode)){
			strCharge = getString(R.string.total_charge);
			if(!tools.isEmpty(sCharge)){
				// selectRMBPayment replaces strCharge with the RMB wording set just above.
				selectRMBPayment();
				setCouponHasCheckPrice(sCharge);
			}else{
				mTv_discount.setVisibility(View.GONE);
				mTvOrderFee.setText(String.format(strCharge, "0.00"));
			}
		}else if("usd".equals(currencyCode)){
			strCharge = getString(R.string.total_charge);
			if(!tools.isEmpty(sCharge)){
				selectDollarsPayment();
				// The dollar path also refreshes sPayPriceItem before passing it to
				// setCouponHasCheckPrice.
				sPayPriceItem = checkPrice.getTotal_charge();
				setCouponHasCheckPrice(sPayPriceItem);
			}else{
				mTv_discount.setVisibility(View.GONE);
				mTvOrderFee.setText(String.format(strCharge, "0.00"));
			}
		}
	}

	private void checkAvaiAndPrice(String response) {
		String error = CompanyUtils.hasError(101, response, BookFinalStepActivity.this);
		// On a clean response the new price is applied, and the order is marked as priced with the
		// updated PaymentInfo total and whether the currency is cny.
		if (TextUtils.isEmpty(error)) {
			checkPrice = HotelUtils.toBean(response, CheckPrice.class, new CustomXStream());
			boolean isCny = "cny".equals(PaymentInfo.getInstance().getCurrency_code());
			if (checkPrice != null) {
				updatePrice(checkPrice);
				setHasCheckPrice(mBasePaymentInfo.getTotal_charge(), isCny);
			}
		}
	}

	/**
	 * 异步获取数据
	 */
	@Override
	public void TaskSucceed(String result, String methodName) {
		// The wait state ends before the finishing check, so a closing screen does not keep it and
		// only skips UI updates.
		asynTaskComplete();
		if (isFinishing()) {
			return;
		}
		if ("CheckAvailabilityAndPrices".equals(methodName)) {
			checkAvaiAndPrice(result);
		} else if ("BookBus".equals(methodName)) {
			PaypalPayment payPal = getPaypalResponse(result);
			if(payPal != null){
				// After the first BookBus call, the PayPal trade number goes into the shared
				// PaymentInfo and starts the purchase in the dollar fragment.
				fragDollarPay.isFirstBookBus = false;//购票状态修改为false
				PaymentInfo.getInstance().getPaypalPayment().setOut_trade_no(payPal.getOut_trade_no());
				fragDollarPay.onBuyPressed(payPal.getOut_trade_no());
			}
		} else if("FinalBookBus".equals(methodName)) {
			// The final booking response takes the same path as the RMB no-payment event.
			getOrderResponse(result);
		} else if("PaypalCheckDuplicated".equals(methodName)) {
			checkDuplicated(result);
		}
	}

	/**
	 * 解析paypal支付的返回数据
	 */
	private PaypalPayment getPaypalResponse(String response)  {
		// Returns null when the server reports an error or the response does not parse.
		PaypalPayment payPal = null;
		String error = CompanyUtils.hasError(101, response, BookFinalStepActivity.this);
		if (TextUtils.isEmpty(error)) {
			BookResponse bookResponse = HotelUtils.toBean(response, BookResponse.class);
			if(bookResponse == null){
				return null;
			}
			payPal = bookResponse.getPaypalPayment();
		}
		return payPal;
	}

	@Override
	public void TaskFailed(String result, String methodName) {
		asynTaskComplete();
		// A failed price check or duplicate check goes to connectServer; a failed booking on the
		// dollar tab goes there only for payment ways 0 and 2.
		if("CheckAvailabilityAndPrices".equals(methodName) || "PaypalCheckDuplicated".equals(methodName)){
			connectServer();
		} else {
			if(currentIndex == 1){
				if(fragDollarPay.getChoosePaymentWay() == 0 || fragDollarPay
				.getChoosePaymentWay() == 2){
					connectServer();
					if (currentIndex == 0) {
						fragRMBPay.payStep = 0;
					} else {
						fragDollarPay.payStep = 0;
					}
					// Clearing the duplicate flag makes the next attempt check for duplicates
					// again.
					setHasCheckDuplicated(false);
				} else {
					// Other dollar payment ways and every RMB failure ask the user to resubmit
					// through bookAgain.
					bookAgain();
				}
			} else {
				bookAgain();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// selectPosition 0 is verified success, 1 is verify later and 2 is verified without
		// success; any other value, or no data, stays here and returns.
		if(requestCode == 0x22c)
		{
			int res =-1;
			if(data != null){
				res = data.getIntExtra("selectPosition", -1);
			}
			if(res == 0)
			{
				gotoOrderComplete(true, true, false);
			}
			if(res == 1)
			{
				gotoOrderComplete(true, false, true);

			}
			if(res == 2)
			{
				gotoOrderComplete(true, false, false);
			}
			return;
		}
		if (data == null) {
			return;
		}
		try {
			Bundle bundle = data.getExtras();
			// Results other than verification read "pay_result". Fail and cancel end the wait and
			// show a toast, and any missing bundle or string is caught below.
			String result = bundle.getString("pay_result");

			/**
			 * "success"代表支付成功
			 */
			if (result.equalsIgnoreCase("success")) {
			} else if (result.equalsIgnoreCase("fail")) {
				asynTaskComplete();
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
			} else if (result.equalsIgnoreCase("cancel")) {
				asynTaskComplete();
				Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the main thread and handles the carried booking response exactly like a
	 * "FinalBookBus" result.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRMBNoNeedPayEvent(RMBNoNeedPayEvent event){
		getOrderResponse(event.getBookResponse());
	}

	@Override
	public boolean useEventBus() {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(mReceiver);
	}
}
