/*
 * Lets the user pay for a booking in yuan through WeChat or Alipay, or go through without payment.
 * completeOrder starts a chain of customer-info, duplicate-booking and price checks, after which
 * afterCheckDuplicated either books the order (startFirstPay) or reuses the last booking reply
 * (goThirdPartPay), depending on isFirstBookBus. The booking reply is checked for errors and price
 * changes. A clean reply is parsed into a BookResponse and passed to the chosen payment app, or
 * posted as an RMBNoNeedPayEvent in no-pay mode. The radio buttons are disabled while an order
 * runs and re-enabled by openPayWayChoose wherever the flow stops. Picking a different method sets
 * isFirstBookBus so the order is booked again.
 */
package com.quarevel.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvalix.common.activity.BasePaymentFragActivity;
import com.galvalix.common.entry.PaymentContext;
import com.galvalix.common.entry.UnifiedorderDTO;
import com.galvalix.common.entry.event.PaymentChangeNormalEvent;
import com.galvalix.common.entry.event.RMBNoNeedPayEvent;
import com.galvalix.common.exception.NetErrorException;
import com.galvalix.common.fragment.FragPay;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.DrawableTools;
import com.galvalix.common.utils.HotelUtils;
import com.galvalix.common.utils.LanguageUtils;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.orhanobut.logger.Logger;
import com.quarevel.entry.AlipayPayment;
import com.quarevel.entry.BookResponse;
import com.quarevel.entry.PaymentInfo;
import com.quarevel.entry.WeChatPayment;
import com.quarevel.main.R;
import com.quarevel.tools.PayHelper;
import com.aldenex.common.util.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragRMBPay extends FragPay {

    /**
     * Values for choosePaymentWay; startFirstPay maps 1 to payment type "19" and 0 to "12".
     */
    public static final int WECHAT_PAYMENT_WAY = 1;

    public static final int ALIPAY_PAYMENT_WAY = 0;
    // 3-无需支付
    public static final int NOT_NEED_PAY_MODE = 3;

    private RelativeLayout rl_wechat, rl_alipay;
    private RadioButton rb_wechat, rb_alipay;
    private String orderStr;
    private UnifiedorderDTO unifiedorderDTO;
    private String unionTn;

    /**
     * Last parsed booking reply; goThirdPartPay reads it, so paying again without rebooking reuses
     * the same order.
     */
    private BookResponse mBookResponse;


    @Override
    protected void startFirstRMBPay() {
        startFirstPay();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentChangeNormalEvent(PaymentChangeNormalEvent event) {
        // Re-enables the method choice and takes the pay step from the event, which
        // afterCheckDuplicated checks before paying.
        openPayWayChoose();
        payStep = event.getPayStep();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.frag_pay_rmb;
    }



    @Override
    protected void initView(View view) {
        rl_wechat = (RelativeLayout) view.findViewById(R.id.rl_wechat);
        rb_wechat = (RadioButton) view.findViewById(R.id.rb_wechat);
        ImageView iv_wechat_info = (ImageView) view.findViewById(R.id.iv_wechat_info);
        rl_alipay = (RelativeLayout) view.findViewById(R.id.rl_alipay);
        rb_alipay = (RadioButton) view.findViewById(R.id.rb_alipay);
        ImageView iv_alipay_info = (ImageView) view.findViewById(R.id.iv_alipay_info);

        // When both methods are enabled, chooseWechat runs first and chooseAlipay second, so
        // Alipay ends up checked and WeChat unchecked.
        if (disable_wechat) {
            rl_wechat.setVisibility(View.GONE);
        } else {
            rl_wechat.setVisibility(View.VISIBLE);
            chooseWechat();
        }
        if (disable_alipay) {
            rl_alipay.setVisibility(View.GONE);
        } else {
            rl_alipay.setVisibility(View.VISIBLE);
            chooseAlipay();
        }
        // Both info icons use the same FontAwesome info circle in the theme colour at size 15.
        Drawable draw_user = DrawableTools.getIconsDrawable(getActivity(), FontAwesome.Icon.faw_info_circle, getResources().getColor(R.color.themeColor), 15);
        iv_wechat_info.setImageDrawable(draw_user);
        iv_alipay_info.setImageDrawable(DrawableTools.getIconsDrawable(getActivity(), FontAwesome.Icon.faw_info_circle, getResources().getColor(R.color.themeColor), 15));
        iv_wechat_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowMessage("微信支付", getString(com.galvalix.common.R.string.wechatPayment_zh));
            }
        });
        iv_alipay_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowMessage("支付宝支付", Html.fromHtml(getString(com.galvalix.common.R.string.alipayPayment_zh)).toString());
            }
        });
        TextView i_read = (TextView) view.findViewById(R.id.i_read);
        final TextView showTermsAndConditions = (TextView) view.findViewById(R.id.showTermsAndConditions);

        final Button complete_my_order = initAgreementAndOrderButton(view);

        showTermsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowMessage(strTermsAndConditions, strAgreement);
            }
        });
        // For English, resourcesLanguage stays null and the read label, terms label and order
        // button keep their layout texts.
        String resourcesLanguage = null;
        if (LanguageUtils.isChinese()) {
            strAgreeContidition = getString(R.string.agree_contidition_zh);
            resourcesLanguage = "_zh";
            i_read.setText(getString(R.string.i_read_zh));
            strTermsAndConditions = getString(R.string.termsAndConditions_zh);
            showTermsAndConditions.setText(strTermsAndConditions);
            complete_my_order.setText(getString(R.string.completeMyOrder_zh));

        } else {
            strAgreeContidition = getString(R.string.agree_contidition_en);
            strTermsAndConditions = getString(R.string.termsAndConditions_en);
        }
        if (HotelUtils.isQuareVel()) {
            // The agreement text is looked up by resource name with the "_zh" suffix only in
            // Chinese.
            strAgreement = HotelUtils.getResourcesStringByResId(mContext, "agreement", resourcesLanguage);
        } else {
            strAgreement = getString(R.string.agreement);
        }
        // Row click listeners are attached only here and in later openPayWayChoose calls, so the
        // rows do not respond before this line.
        openPayWayChoose();
    }

    public void completeOrder() {
        // Locks the radio buttons for the whole order attempt; each stopping point below calls
        // openPayWayChoose to unlock them.
        closePayWayChoose();
        PaymentInfo.getInstance().setCurrency_code("cny");
        BasePaymentFragActivity activity = (BasePaymentFragActivity) getActivity();
        // The chain goes no further here when the customer info fails the activity's check.
        if (mActivity.checkCustomerInfo()) {
            if (!hasCheckDuplicated) {//未验重
                // The duplicate check runs asynchronously, and this method returns without waiting
                // for it.
                mBasePaymentInfo.checkDuplicatedBookingAsync(activity).execute();
            } else {
                if (!hasBookError) {//可以再次请求prepay
                    afterCheckDuplicated();
                } else {
                    // A recorded booking error is resolved through the three-way dialog before any
                    // new payment.
                    showBookErrorDialog();
                }
            }
        }
    }

    private void startFirstPay() {
        // Disables the rows while booking; the setOnClickListener calls in openPayWayChoose make
        // them clickable again.
        rl_wechat.setClickable(false);
        rl_alipay.setClickable(false);

        // In NOT_NEED_PAY_MODE neither branch runs, and the payment type stays as setNotNeedPay
        // left it.
        if (choosePaymentWay == WECHAT_PAYMENT_WAY) {
            PaymentInfo.getInstance().setPayment_type("19");
        }
        if (choosePaymentWay == ALIPAY_PAYMENT_WAY) {
            PaymentInfo.getInstance().setPayment_type("12");
        }
        PayHelper.getInstance().startBookTour(getActivity(), null).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                mActivity.asynTaskBeforeSend();
            }

            @Override
            public void onNext(String result) {
                mActivity.asynTaskComplete();

                // A reply containing "error" reopens the choices and stops here. A dialog shows
                // the parsed error message.
                if (result.contains("error") && !TextUtils.isEmpty(result)) {
                    openPayWayChoose();
                    String errorMessage = CompanyUtils.getError(result);

                    if (!TextUtils.isEmpty(errorMessage)) {
                        Activity mParent = getActivity();
                        // Walks up to the top-level parent activity so the dialog is attached to
                        // it, and skips the dialog if that activity is finishing.
                        while (mParent.getParent() != null) {
                            mParent = mParent.getParent();
                        }
                        if (!mParent.isFinishing()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mParent);
                            builder.setTitle(getResources().getString(com.galvalix.common.R.string.error))
                                    .setCancelable(false)
                                    .setMessage(errorMessage)
                                    .setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                            builder.create().show();
                        }
                    }
                    return;
                }
                getOrderResponse(result);
            }

            @Override
            public void onError(Throwable e) {
                mActivity.asynTaskComplete();
                // Only a NetErrorException gets feedback: its message in a dialog, or a reconnect
                // prompt when the message is empty. Every error reopens the choices.
                if (e instanceof NetErrorException) {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        new AlertDialog.Builder(mActivity).setMessage(e.getMessage()).show();
                    } else {
                        mActivity.connectServer();
                    }
                }
                openPayWayChoose();
                Logger.d("获取prepay出错");
            }

            @Override
            public void onComplete() {
                // The progress state is ended again here after onNext has already ended it.
                mActivity.asynTaskComplete();
            }
        });
    }


    private void getOrderResponse(String result) {
        // A priceChanged tag of "1" stops this attempt before any booking is parsed; the user
        // confirms the new price and the check runs again.
        if ("1".equals(Utils.getContentByTagName(result, "priceChanged"))) {//priceChange
            priceChangeTip();
            openPayWayChoose();
        } else {
            //向后台服务器生成订单
            if (TextUtils.isEmpty(CompanyUtils.hasError(101, result, mActivity))) {
                mBookResponse = HotelUtils.toBean(result, BookResponse.class);
                // In no-pay mode the raw reply goes out as an event instead of opening a payment
                // app.
                if (choosePaymentWay == NOT_NEED_PAY_MODE) {
                    RMBNoNeedPayEvent event=new RMBNoNeedPayEvent();
                    event.setBookResponse(result);
                    EventBus.getDefault().post(event);
                } else {
                    goThirdPartPay();
                }
            }

        }
    }


    /**
     * 拉起第三方支付
     */
    private void goThirdPartPay() {
        // Without a parsed booking there is nothing to pay, so the user gets the choices back.
        if (null == mBookResponse) {
            openPayWayChoose();
            return;
        }

        PaymentContext paymentContext = new PaymentContext();
        // If the chosen payment object is null, no payment app opens. The choices reopen and
        // isFirstBookBus stays set, so the next attempt books again.
        if (choosePaymentWay == WECHAT_PAYMENT_WAY){
            WeChatPayment weChatPayment = mBookResponse.getWeChatPayment();
            if (weChatPayment != null){
                paymentContext.setPayment(weChatPayment);
                paymentContext.goPay(mActivity);
            } else {
                openPayWayChoose();
                return;
            }

        }else if (choosePaymentWay == ALIPAY_PAYMENT_WAY){
            //支付宝支付
            AlipayPayment alipayPayment = mBookResponse.getAlipayPayment();
            if (alipayPayment != null){
                paymentContext.setPayment(alipayPayment);
                paymentContext.goPay(mActivity);
            } else {
                openPayWayChoose();
                return;
            }
        }

        // Reached only after a payment app was launched, or in no-pay mode. A retry through
        // afterCheckDuplicated then calls goThirdPartPay with the stored reply instead of booking
        // again.
        isFirstBookBus = false;
    }


    private void closePayWayChoose() {
        // Only the radio buttons are disabled; the row click listeners stay attached.
        rb_wechat.setEnabled(false);
        rb_alipay.setEnabled(false);
    }

    public void openPayWayChoose() {
        rb_wechat.setEnabled(true);
        rb_alipay.setEnabled(true);

        // New listeners replace any earlier ones, so repeated calls do not stack handlers.
        rl_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseWechat();
            }
        });
        rl_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseAlipay();
            }
        });
    }

    private void chooseAlipay() {
        // Tapping the already-checked method returns early and keeps isFirstBookBus as it was, so
        // the stored booking can still be paid.
        if (rb_alipay.isChecked() == true) {
            return;
        }
        rb_alipay.setChecked(true);
        rb_wechat.setChecked(false);
        choosePaymentWay = ALIPAY_PAYMENT_WAY;
        // Switching method forces a new booking, since the payment type sent with the order
        // changes.
        isFirstBookBus = true;
    }

    private void chooseWechat() {
        if (rb_wechat.isChecked() == true) {
            return;
        }
        rb_wechat.setChecked(true);
        rb_alipay.setChecked(false);
        choosePaymentWay = WECHAT_PAYMENT_WAY;
        isFirstBookBus = true;
    }

    private void priceChangeTip() {
        //设置为false
        hasCheckPrice = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("购物车已经更新，请点击“继续购物”并支付团款。");
        builder.setPositiveButton("继续结账", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Continuing reruns the price check straight away with the updated cart.
                mBasePaymentInfo.getCheckPricesAsync(mActivity).execute();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling also clears the duplicate flag, so the next completeOrder repeats the
                // duplicate check.
                hasCheckDuplicated = false;
                dialog.dismiss();
            }
        }).show();
    }

    public void afterCheckDuplicated() {
        // Example: after a successful price check with payStep 0 and a newly chosen method,
        // isFirstBookBus is true and startFirstPay books the order. A second pass after that
        // payment launched goes to goThirdPartPay instead. A nonzero payStep does nothing here.
        if (hasCheckPrice) {
            //验证价格成功后才能支付
            if (payStep == 0) {
                if (isFirstBookBus) {
                    startFirstPay();
                } else {
                    goThirdPartPay();
                }
            }
        } else {
            mBasePaymentInfo.getCheckPricesAsync(mActivity).execute();
        }
    }

    private void showBookErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The dialog offers three ways out of a recorded booking error, each clearing
        // hasBookError.
        builder.setMessage("The payment is accepted but the booking is not placed successfully. It may due to price change or out of stock during us process.");
        builder.setPositiveButton("Continue last", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Continue last clears the error and runs the whole completeOrder chain again.
                hasBookError = false;
                completeOrder();
            }
        });
        builder.setNeutralButton("Pay again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Pay again reopens the payment app with the stored booking reply and resets
                // payStep to 0.
                goThirdPartPay();
                hasBookError = false;
                payStep = 0;
            }
        });

        builder.setNegativeButton("Revoke last", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                hasBookError = false;
                // Revoke last clears the trade number and sets isFirstBookBus, so the next order
                // books from scratch.
                PaymentInfo.getInstance().setOutTradeNo("");
                isFirstBookBus = true;
                payStep = 0;
            }
        });


        // Not cancelable, so one of the three buttons must be chosen before the flow continues.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * true hides both rows and uses the caller's payment type. false shows both rows and sets
     * Alipay with type "12", checking the Alipay radio button.
     */
    public void setNotNeedPay(boolean isNotNeed, String paymentType) {
        if (isNotNeed) {
            rl_wechat.setVisibility(View.GONE);
            rl_alipay.setVisibility(View.GONE);
            mBasePaymentInfo.setPayment_type(paymentType);
            // NOT_NEED_PAY_MODE matches neither payment branch, so startFirstPay keeps the type
            // set here and getOrderResponse posts the no-pay event.
            choosePaymentWay = NOT_NEED_PAY_MODE;
        } else {
            rl_wechat.setVisibility(View.VISIBLE);
            rl_alipay.setVisibility(View.VISIBLE);
            mBasePaymentInfo.setPayment_type("12");
            choosePaymentWay = ALIPAY_PAYMENT_WAY;
            // The radio buttons are set directly rather than through chooseAlipay, so
            // isFirstBookBus is left unchanged.
            rb_alipay.setChecked(true);
            rb_wechat.setChecked(false);
        }


    }


}
