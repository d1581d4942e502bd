/*
 * Abstract base for the payment step of a booking. It reads payment options and the payment info
 * from its arguments, and wires the agreement switch to the order button. It also starts the
 * booking or price-check async tasks held by BasePaymentInfo. Subclasses supply the layout,
 * completeOrder and startFirstRMBPay. The host must be a BasePaymentFragActivity, and the
 * arguments must hold "mBasePaymentInfo" before the methods that run tasks are called.
 */
package com.galvalix.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.galvalix.common.R;
import com.galvalix.common.activity.BasePaymentFragActivity;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.entry.BasePaymentInfo;
import com.galvalix.common.entry.CheckPrice;
import com.galvalix.common.utils.ButtonUtils;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.widget.SwitchButton;

public abstract class FragPay extends BaseFragment {

  protected Context mContext;

  protected String str_Ok = "确定";
  protected String goSchedules;
  protected String returnSchedules;

  protected boolean disable_my_account;
  protected boolean disable_alipay;
  protected boolean disable_wechat;
  protected boolean disable_unionpay;

  protected boolean isNeedXCardCode;
  protected boolean isNotSupportPayPal;

  protected String strAgreeContidition;
  protected String strTermsAndConditions;
  protected String strAgreement;


  /**
   * Stays false until the agreement switch is toggled on, which blocks completeOrder until then.
   */
  protected boolean isAggree;

  protected BasePaymentInfo mBasePaymentInfo;

  public boolean hasCheckDuplicated = false;
  public boolean hasCheckPrice = true;
  public boolean hasBookError = false;
  /**
   * Counts the progress of payment; isPaying treats any value of 1 or more as in progress.
   */
  public int payStep = 0;

  protected int choosePaymentWay = 0;

  protected BasePaymentFragActivity mActivity;

  public boolean isFirstBookBus = true;
  public boolean isBookStatueSucceed = false;

  protected CheckPrice checkPrice;

  protected boolean mIsLogin;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View v = inflater.inflate(createViewLayoutId(), container, false);
    mContext = getActivity();

    // The cast fails if the host is not a BasePaymentFragActivity.
    mActivity = (BasePaymentFragActivity) getActivity();
    Bundle bundle = getArguments();
    mBasePaymentInfo = (BasePaymentInfo) bundle.getSerializable("mBasePaymentInfo");
    // Each missing payment flag defaults to true, so a payment method is disabled unless the
    // caller says otherwise; a missing login flag defaults to false.
    isNeedXCardCode = bundle.getBoolean("isNeedXCardCode", true);
    isNotSupportPayPal = bundle.getBoolean("isNotSupportPayPal", true);
    disable_my_account = bundle.getBoolean("disable_my_account", true);
    disable_alipay = bundle.getBoolean("disable_alipay", true);
    disable_wechat = bundle.getBoolean("disable_wechat", true);
    disable_unionpay = bundle.getBoolean("disable_unionpay", true);
    mIsLogin = bundle.getBoolean("isLogin", false);
    goSchedules = bundle.getString("goSchedules");
    returnSchedules = bundle.getString("returnSchedules");

    // Called after all argument fields are set, so subclasses can use them while building the
    // view.
    initView(v);
    return v;
  }

  protected void initView(View v) {
  }

  protected abstract int createViewLayoutId();

  public abstract void completeOrder();

  /**
   * The agreement switch, and the order button, which completes the order only once it is on.
   * Returns the order button.
   */
  protected Button initAgreementAndOrderButton(View view) {
    SwitchButton slide_agree = (SwitchButton) view.findViewById(R.id.slide_agree);
    slide_agree.setOnCheckedChangeListener((compoundButton, isChecked) -> isAggree = isChecked);
    Button complete_my_order = (Button) view.findViewById(R.id.complete_my_order);
    complete_my_order.setOnClickListener(v -> {
      if (isAggree) {
        // Ignores a quick second tap on the same button, so a double tap does not submit the order
        // twice.
        if (!ButtonUtils.isFastDoubleClick(R.id.complete_my_order)) {
          completeOrder();
        }
      } else {
        // Without agreement, shows the strAgreeContidition text instead of ordering.
        CompanyUtils.showCenterToast(getActivity(), strAgreeContidition, Toast.LENGTH_SHORT);
      }
    });
    return complete_my_order;
  }

  public void setCheckPrice(CheckPrice checkPrice) {
    this.checkPrice = checkPrice;
  }

  public void ShowMessage(String title, String msg) {
    new AlertDialog.Builder(mContext)
        .setTitle(title)
        .setMessage(msg)
        .setPositiveButton(str_Ok, null)
        .show();
  }

  public void setHasCheckDuplicated(boolean hasCheckDuplicated) {
    this.hasCheckDuplicated = hasCheckDuplicated;
    // Passing false only records the flag; true also starts the final booking step.
    if (this.hasCheckDuplicated) {
      this.mBasePaymentInfo.getNewBookFinalStepAsyncTask((CompanyBaseActivity) getActivity()).execute();
    }
  }

  public void setHasCheckDuplicatedWeChatPay(boolean hasCheckDuplicated) {
    this.hasCheckDuplicated = hasCheckDuplicated;
    if (this.hasCheckDuplicated) {
      // The WeChat variant runs the price check task instead of the final booking step.
      this.mBasePaymentInfo.getCheckPricesAsync(mActivity).execute();
    }
  }

  public void setNewPayment() {
    // Marks the price as checked and then submits the booking right away.
    this.hasCheckPrice = true;
    this.mBasePaymentInfo.getNewBookFinalStepAsyncTask((CompanyBaseActivity) getActivity()).execute();
  }

  public void setNewPaymentRMBPay() {
    this.hasCheckPrice = true;
    startFirstRMBPay();
  }

  protected abstract void startFirstRMBPay();

  public boolean isPaying() {
    // For example, payStep 0 gives false, and 1 or 2 gives true.
    return payStep >= 1;
  }
}
