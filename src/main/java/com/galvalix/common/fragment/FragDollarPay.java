package com.galvalix.common.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvalix.common.BuildConfig;
import com.galvalix.common.R;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.activity.userInfo.EditCreditCardActivity;
import com.galvalix.common.activity.userInfo.SelectCreditCardActivity;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.entry.CreditCard;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.HotelUtils;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.utils.PermissionUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

/**
 * US-dollar checkout with a credit card or PayPal, or a no-payment mode when the server says
 * nothing is due. Like FragRMBPay it first checks for a duplicate booking, then books; PayPal books
 * first and then runs the reservation for the returned trade number.
 */
public class FragDollarPay extends FragPay {

    /**
     * Kept in choosePaymentWay. The activity also knows way 2 (my account), which this screen does
     * not offer.
     */
    public static final int CREDIT_CARD_PAYMENT_WAY = 0;
    public static final int PAYPAL_PAYMENT_WAY = 1;
    // 3-无需支付
    public static final int NOT_NEED_PAY_MODE = 3;

    /**
     * Payment type sent for a credit card.
     */
    private static final String CREDIT_CARD_PAYMENT_TYPE = "2";

    private static final int SELECT_CARD_REQUEST_CODE = 11;
    private static final int ADD_CARD_REQUEST_CODE = 12;

    private RelativeLayout rl_credit_card, rl_paypal;
    private RadioButton rb_credit_card, rb_paypal;
    private LinearLayout ll_credit_card;
    private TextView tv_credit_card;
    private EditText edt_cvv;

    private CreditCard creditCard;

    /**
     * Currency of the payment; a price check for PayPal may change it.
     */
    private String currencyCode = "usd";

    /**
     * Trade number of the PayPal booking; set once the booking answered.
     */
    private String outTradeNo;

    @Override
    protected int createViewLayoutId() {
        return R.layout.frag_pay_dollar;
    }

    @Override
    protected void initView(View view) {
        rl_credit_card = (RelativeLayout) view.findViewById(R.id.rl_credit_card);
        rb_credit_card = (RadioButton) view.findViewById(R.id.rb_credit_card);
        ll_credit_card = (LinearLayout) view.findViewById(R.id.ll_credit_card);
        tv_credit_card = (TextView) view.findViewById(R.id.tv_credit_card);
        edt_cvv = (EditText) view.findViewById(R.id.edt_cvv);
        rl_paypal = (RelativeLayout) view.findViewById(R.id.rl_paypal);
        rb_paypal = (RadioButton) view.findViewById(R.id.rb_paypal);

        rl_paypal.setVisibility(isNotSupportPayPal ? View.GONE : View.VISIBLE);
        edt_cvv.setVisibility(isNeedXCardCode ? View.VISIBLE : View.GONE);
        rl_credit_card.setOnClickListener(v -> chooseCreditCard());
        rl_paypal.setOnClickListener(v -> choosePaypal());
        tv_credit_card.setOnClickListener(v -> selectCreditCard());
        chooseCreditCard();
        initCreditCard();

        TextView i_read = (TextView) view.findViewById(R.id.i_read);
        TextView showTermsAndConditions = (TextView) view.findViewById(R.id.showTermsAndConditions);
        final Button complete_my_order = initAgreementAndOrderButton(view);
        showTermsAndConditions.setOnClickListener(v -> ShowMessage(strTermsAndConditions, strAgreement));

        String resourcesLanguage = null;
        if (LanguageUtils.isChinese()) {
            resourcesLanguage = "_zh";
            strAgreeContidition = getString(R.string.agree_contidition_zh);
            strTermsAndConditions = getString(R.string.termsAndConditions_zh);
            i_read.setText(getString(R.string.i_read_zh));
            complete_my_order.setText(getString(R.string.completeMyOrder_zh));
        } else {
            strAgreeContidition = getString(R.string.agree_contidition_en);
            strTermsAndConditions = getString(R.string.termsAndConditions_en);
        }
        showTermsAndConditions.setText(strTermsAndConditions);
        if (HotelUtils.isQuareVel()) {
            strAgreement = HotelUtils.getResourcesStringByResId(mContext, "agreement", resourcesLanguage);
        } else {
            strAgreement = getString(R.string.agreement);
        }
    }

    /**
     * Starts from the signed-in user's default card, or the first one; none when logged out.
     */
    private void initCreditCard() {
        if (mIsLogin) {
            BaseLoginInfo info = BaseLoginInfo.getInstance();
            List<CreditCard> cards = info.getCreditCardList(mContext);
            String defaultId = info.getDefaultCreditCardId(mContext);
            if (!tools.isEmpty(cards)) {
                creditCard = cards.get(0);
                for (CreditCard card : cards) {
                    if (card.getCreditCardId() != null && card.getCreditCardId().equals(defaultId)) {
                        creditCard = card;
                        break;
                    }
                }
            }
        }
        showCreditCard();
    }

    /**
     * Shows the brand and the last four digits, e.g. "Visa **** 3456", or the add prompt.
     */
    private void showCreditCard() {
        if (creditCard == null) {
            tv_credit_card.setText(getString(R.string.add_credit_card));
            return;
        }
        String brand;
        if ("2".equals(creditCard.getCardType())) {
            brand = "Visa";
        } else if ("3".equals(creditCard.getCardType())) {
            brand = "American Express";
        } else {
            brand = "MasterCard";
        }
        String number = creditCard.getCardNumber();
        if (number != null && number.length() > 4) {
            number = "**** " + number.substring(number.length() - 4);
        }
        tv_credit_card.setText(brand + " " + number);
    }

    /**
     * Signed-in users with saved cards pick one; everyone else enters a new card.
     */
    private void selectCreditCard() {
        List<CreditCard> cards = BaseLoginInfo.getInstance().getCreditCardList(mContext);
        if (mIsLogin && !tools.isEmpty(cards)) {
            Intent intent = new Intent(mContext, SelectCreditCardActivity.class);
            intent.putExtra(SelectCreditCardActivity.SELECT_CCID, creditCard == null ? null : creditCard.getCreditCardId());
            intent.putExtra("isLogin", mIsLogin);
            startActivityForResult(intent, SELECT_CARD_REQUEST_CODE);
        } else {
            Intent intent = new Intent(mContext, EditCreditCardActivity.class);
            intent.putExtra(EditCreditCardActivity.MANAGER_TYPE, EditCreditCardActivity.ADD_CREDIT_CARD);
            intent.putExtra(EditCreditCardActivity.CAN_SELECT_SAVE, true);
            intent.putExtra("isLogin", mIsLogin);
            startActivityForResult(intent, ADD_CARD_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == SELECT_CARD_REQUEST_CODE && resultCode == 2574) {
            creditCard = (CreditCard) data.getSerializableExtra(SelectCreditCardActivity.SELECT_CREDITCARD);
            showCreditCard();
        } else if (requestCode == ADD_CARD_REQUEST_CODE && resultCode == 101) {
            creditCard = (CreditCard) data.getSerializableExtra(EditCreditCardActivity.MANAGER_CREDIT_CARD);
            showCreditCard();
        }
    }

    private void chooseCreditCard() {
        rb_credit_card.setChecked(true);
        rb_paypal.setChecked(false);
        ll_credit_card.setVisibility(View.VISIBLE);
        choosePaymentWay = CREDIT_CARD_PAYMENT_WAY;
    }

    /**
     * Switching to PayPal forces a new PayPal booking.
     */
    private void choosePaypal() {
        if (rb_paypal.isChecked()) {
            return;
        }
        rb_paypal.setChecked(true);
        rb_credit_card.setChecked(false);
        ll_credit_card.setVisibility(View.GONE);
        choosePaymentWay = PAYPAL_PAYMENT_WAY;
        isFirstBookBus = true;
    }

    public int getChoosePaymentWay() {
        return choosePaymentWay;
    }

    /**
     * The first run checks for duplicate bookings; the activity then calls setHasCheckDuplicated
     * or setPaypalHasCheckDuplicated, which book. Later runs book directly, re-check the price, or
     * show the booking-error dialog.
     */
    public void completeOrder() {
        if (!mActivity.checkCustomerInfo()) {
            return;
        }
        if (!setPaymentInfo()) {
            return;
        }
        if (!hasCheckDuplicated) {//未验重
            payStep = 1;
            mBasePaymentInfo.checkDuplicatedBookingAsync(mActivity).execute();
        } else if (hasBookError) {
            showBookErrorDialog();
        } else if (!hasCheckPrice) {
            mBasePaymentInfo.getCheckPricesAsync(mActivity).execute();
        } else if (payStep == 0) {
            startPay();
        }
    }

    /**
     * Puts the chosen payment into the payment info. A credit card must pass the card check, with
     * the security code typed here when one is required.
     */
    private boolean setPaymentInfo() {
        mBasePaymentInfo.setCurrency_code(currencyCode);
        if (choosePaymentWay == CREDIT_CARD_PAYMENT_WAY) {
            String securityCode = isNeedXCardCode ? edt_cvv.getText().toString().trim() : null;
            if (!CompanyUtils.checkCreditCard(creditCard, 0, mIsLogin, mContext, securityCode)) {
                return false;
            }
            if (securityCode != null) {
                creditCard.setX_card_code(securityCode);
            }
            mBasePaymentInfo.setPaypalPayment(null);
            mBasePaymentInfo.setCredit_card(creditCard);
            mBasePaymentInfo.setPayment_type(CREDIT_CARD_PAYMENT_TYPE);
        } else if (choosePaymentWay == NOT_NEED_PAY_MODE) {
            // The payment type is the one setNotNeedPay received.
            mBasePaymentInfo.setPaypalPayment(null);
            mBasePaymentInfo.setCredit_card(null);
        }
        // PayPal: the booking task fills in the PayPal payment itself.
        return true;
    }

    /**
     * Books with the chosen way. PayPal books once for a trade number and then pays that booking;
     * a credit card, or nothing due, books in one step.
     */
    private void startPay() {
        payStep = 1;
        if (choosePaymentWay == PAYPAL_PAYMENT_WAY) {
            if (isFirstBookBus) {
                mBasePaymentInfo.getNewBookFinalStepAsyncTask(mActivity, "", null, BuildConfig.paypalTest, true).execute();
            } else {
                onBuyPressed(outTradeNo);
            }
        } else {
            mBasePaymentInfo.getNewBookFinalStepAsyncTask(mActivity).execute();
        }
    }

    @Override
    protected void startFirstRMBPay() {
        startPay();
    }

    /**
     * Same as setHasCheckDuplicated, for the PayPal way: true books the PayPal order at once.
     */
    public void setPaypalHasCheckDuplicated(boolean hasCheckDuplicated) {
        this.hasCheckDuplicated = hasCheckDuplicated;
        if (this.hasCheckDuplicated) {
            startPay();
        }
    }

    /**
     * The PayPal booking answered with its trade number: the reservation is now run for it, and
     * its answer comes back to the activity as "FinalBookBus". There is no PayPal app SDK in the
     * project, so no PayPal sheet is shown in between.
     */
    public void onBuyPressed(String outTradeNo) {
        this.outTradeNo = outTradeNo;
        payStep = 1;
        mBasePaymentInfo.getNewBookFinalStepAsyncTask(mActivity, "", outTradeNo, BuildConfig.paypalTest, false).execute();
    }

    /**
     * A new price for the PayPal way: the price counts as checked and the payment goes in the
     * given currency. The amount itself is the one the server booked.
     */
    public void setPaypalNewPayment(String price, String currency) {
        currencyCode = currency;
        hasCheckPrice = true;
    }

    public void setPaypalNewPayment(String price) {
        hasCheckPrice = true;
    }

    /**
     * A coupon changed the price for the card or no-payment way; the price now counts as checked.
     */
    public void setNewPaymentCoupon() {
        hasCheckPrice = true;
    }

    /**
     * true hides the payment choices and books with the server's payment type. false shows them
     * again, back on the credit card if nothing was due before.
     */
    public void setNotNeedPay(boolean isNotNeed, String paymentType) {
        mBasePaymentInfo.setPayment_type(paymentType);
        if (isNotNeed) {
            rl_credit_card.setVisibility(View.GONE);
            ll_credit_card.setVisibility(View.GONE);
            rl_paypal.setVisibility(View.GONE);
            choosePaymentWay = NOT_NEED_PAY_MODE;
        } else {
            rl_credit_card.setVisibility(View.VISIBLE);
            rl_paypal.setVisibility(isNotSupportPayPal ? View.GONE : View.VISIBLE);
            if (choosePaymentWay == NOT_NEED_PAY_MODE) {
                chooseCreditCard();
            }
        }
    }

    /**
     * Three ways out: rerun completeOrder, pay the stored booking again, or drop the trade number
     * and book afresh.
     */
    private void showBookErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("The payment is accepted but the booking is not placed successfully. It may due to price change or out of stock during us process.");
        builder.setPositiveButton("Continue last", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                hasBookError = false;
                completeOrder();
            }
        });
        builder.setNeutralButton("Pay again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                hasBookError = false;
                payStep = 0;
                startPay();
            }
        });
        builder.setNegativeButton("Revoke last", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                hasBookError = false;
                outTradeNo = null;
                mBasePaymentInfo.setOutTradeNo("");
                isFirstBookBus = true;
                payStep = 0;
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Asks for the camera permission used to scan a card. When it is refused, says where to allow
     * it.
     */
    public static void checkCameraPermission(final CompanyBaseActivity activity, RxPermissions rxPermissions) {
        PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
            }

            @Override
            public void onRequestPermissionFailure() {
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.info_title))
                        .setMessage(activity.getString(R.string.allow_permission, CompanyConfig.getAppName(), activity.getString(R.string.CAMERA)))
                        .setPositiveButton(activity.getString(R.string.ok), null)
                        .show();
            }
        }, rxPermissions);
    }
}
