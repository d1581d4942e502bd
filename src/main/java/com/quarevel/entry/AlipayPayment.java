/*
 * Alipay payment option that launches the Alipay SDK through PayHelper with the order string sent
 * by the server and reacts to the result. goPay records out_trade_no in PaymentInfo, then
 * subscribes to the payment result: subscribing starts the activity's busy state, and every
 * outcome ends it again. Any result other than 9000, and any error, shows a toast and posts a
 * PaymentChangeNormalEvent with step 0 on EventBus.
 */
package com.quarevel.entry;

import android.widget.Toast;

import com.galvalix.common.BaseThirdPartyPayment;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.entry.Payment;
import com.galvalix.common.entry.event.PaymentChangeNormalEvent;
import com.orhanobut.logger.Logger;
import com.quarevel.tools.PayHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AlipayPayment extends BaseThirdPartyPayment implements Payment,
		Serializable {

	/**
	 * 支付宝OrderString
	 */
	private String orderString;

	public AlipayPayment(String payCode, boolean available) {
		super(payCode, available);
	}

	public String getOrderString() {
		return orderString;
	}

	/**
	 * The order string must be set before goPay, which passes it to the SDK as it is.
	 */
	public void setOrderString(String orderString) {
		this.orderString = orderString;
	}

	@Override
	public void goPay(CompanyBaseActivity activity) {
		final CompanyBaseActivity mActivity = activity;
		Logger.d("获取支付宝orderString成功");
		// 此处是保存out_trade_no到全局变量
		PaymentInfo.getInstance().setOutTradeNo(out_trade_no);
		// out_trade_no is stored in PaymentInfo before the SDK starts, so it is already saved when
		// the result arrives.
		PayHelper.getInstance().startAliPay(activity, orderString)
			.subscribe(new Observer<Map<String,String>>() {

				@Override
				public void onSubscribe(Disposable d) {
					// The subscription is handed to the activity through addDisposable, and the
					// busy state starts before any result comes in.
					mActivity.addDisposable(d);
					mActivity.asynTaskBeforeSend();
				}

				@Override
				public void onNext(Map<String, String> resultInfo) {
					PayResult payResult = new PayResult(resultInfo);
					String resultStatus = payResult.getResultStatus();
					// The result is parsed before this check; if the activity is finishing,
					// nothing is shown and asynTaskComplete is skipped.
					if (mActivity == null || mActivity.isFinishing()) {
						return;
					}
					// 9000 takes no action here beyond ending the busy state; 6001, 6002 and every
					// other code show a toast and post step 0.
					switch (resultStatus) {
						case "9000":
							
							break;
						case "6001":
							Toast.makeText(mActivity, "取消支付", Toast.LENGTH_SHORT).show();
							sendChangeEvent(0);
							break;
						case "6002":
							Toast.makeText(mActivity, "网络连接出错", Toast.LENGTH_SHORT).show();
							sendChangeEvent(0);
							break;
						default:
							Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
							sendChangeEvent(0);
					}
					// Called directly so that the busy state ends after each result.
					onComplete();
				}

				@Override
				public void onError(Throwable e) {
					if (mActivity == null || mActivity.isFinishing()) {
						return;
					}
					Toast.makeText(mActivity, "支付发生异常", Toast.LENGTH_SHORT).show();
					sendChangeEvent(0);
					onComplete();
				}

				@Override
				public void onComplete() {
					if (mActivity == null || mActivity.isFinishing()) {
						return;
					}
					mActivity.asynTaskComplete();
				}
			});
	}

	/**
	 * Posts the event on the default EventBus, so any subscriber registered there receives the new
	 * pay step.
	 */
	private void sendChangeEvent(int payStep) {
		PaymentChangeNormalEvent paymentChangeNormalEvent = new PaymentChangeNormalEvent();
		paymentChangeNormalEvent.setPayStep(payStep);
		EventBus.getDefault().post(paymentChangeNormalEvent);
	}
}
