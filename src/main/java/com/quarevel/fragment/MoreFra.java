/*
 * Builds and drives the account ("more") screen: a list of settings rows whose visibility follows
 * the login state, with each tap routed to another activity, a dialog or a server call.
 * onCreateView inflates the layout, setupView binds the views and applies the current login state,
 * then addListener wires the clicks; setLogIn and setLogOut need those view fields, so they must
 * only run after the view exists. Login state is read from the QuareVelLoginInfo singleton and
 * kept in step through EventBus login, logout and notification-read events. Changing the language
 * or logging out may first call the server through Retrofit on an io thread, and the result is
 * handled on the main thread. Local settings live in the QuareVelConfig.PREFS_NAME shared
 * preferences.
 */
package com.quarevel.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.galvalix.common.activity.ChangePasswordActivity;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.activity.MyDealsWebViewActivity;
import com.galvalix.common.activity.MyPointsWebViewActivity;
import com.galvalix.common.activity.MyWalletWebViewActivity;
import com.galvalix.common.activity.NotificationWebViewActivity;
import com.galvalix.common.activity.userInfo.MagrAddressActivity;
import com.galvalix.common.activity.userInfo.MagrCreditCardActivity;
import com.galvalix.common.api.ApiService;
import com.galvalix.common.api.RetrofitManager;
import com.galvalix.common.entry.Address;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.entry.event.LoginEvent;
import com.galvalix.common.entry.event.LogoutEvent;
import com.galvalix.common.entry.event.NotificationReadEvent;
import com.galvalix.common.fragment.BaseFragment;
import com.galvalix.common.tools.AppManager;
import com.galvalix.common.utils.DrawableTools;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.utils.MatomoManager;
import com.galvalix.common.utils.ToastUtil;
import com.galvalix.common.webservice.BaseRestfulResponse;
import com.galvalix.common.webservice.LogoutRequest;
import com.galvalix.common.widget.CircleImageView;
import com.galvalix.common.widget.SwitchButton;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.quarevel.api.TTApiService;
import com.quarevel.entry.QuareVelLoginInfo;
import com.quarevel.main.AboutQuareVelActivity;
import com.quarevel.main.BaseActivity;
import com.quarevel.main.FeedbackActivity;
import com.quarevel.main.R;
import com.quarevel.mvp.main.MainFragmentActivity;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.webservice.ChangeSiteRequest;
import com.aldenex.common.util.TaskListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A single onClick handles every registered row by switching on the view id; the TaskListener
 * success and failure callbacks are passed on to the host activity.
 */
public class MoreFra extends BaseFragment implements View.OnClickListener,
		TaskListener {

	/**
	 * All of these are assigned in setupView, so they stay null until onCreateView runs; setLogIn,
	 * setLogOut and the event handlers dereference them without checks.
	 */
	private TextView mSocre_to_play, feedBack, managerAddress, managerCreditCard, changePassword,
			more_language, tv_account_email,
			tv_account_name, tv_notification, tv_profile,
			myPointsTV, myWalletTV, myDealsTV;
	private CardView logOut;
	private RelativeLayout rlOpenNotifications, my_bookings_page, ll_login_top, relAddToCalendar;
	private SwitchButton add_to_calendar;
	private TextView about_page;
	private View view_divider1, view_divider3;
	private ImageView iv_notification_read;
	private final static int SETTING_PERMISSION_MORE_CALEANDAR_RESULT = 10051;

	public MoreFra() {
	}

	/**
	 * Takes no arguments bundle, so the fragment has no constructor state to restore.
	 */
	public static MoreFra newInstance() {
		MoreFra fragment = new MoreFra();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		// setupView must come before addListener, since addListener sets listeners on the fields
		// that setupView assigns.
		View view = inflater.inflate(R.layout.more, container, false);
		setupView(view);
		addListener();
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public boolean useEventBus() {
		return true;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refreshSwitchButtonState();
		}
	}

	/**
	 * Looks up every view, sets row labels by resource name, draws the avatar and then applies the
	 * login state. Views used only here (logout label, help label, calendar label, avatar) stay
	 * local instead of becoming fields.
	 */
	private void setupView(View view) {
		mSocre_to_play = (TextView) view.findViewById(R.id.tv_score_to_app);
		feedBack = (TextView) view.findViewById(R.id.moreFeedBack);
		logOut = (CardView) view.findViewById(R.id.more_login_out);
		tv_profile = (TextView) view.findViewById(R.id.tv_profile);
		TextView tv_logout = (TextView) view.findViewById(R.id.tv_logout);
		tv_notification = (TextView) view.findViewById(com.galvalix.common.R.id.tv_setting);
		TextView tv_help = (TextView) view.findViewById(R.id.tv_help);
		my_bookings_page = (RelativeLayout) view
				.findViewById(R.id.more_my_bookings_page);
		about_page = (TextView) view.findViewById(R.id.more_about_page);
		relAddToCalendar = (RelativeLayout) view.findViewById(R.id.add_to_calendar);
		add_to_calendar = (SwitchButton) view.findViewById(R.id.more_add_to_calendar);
		myPointsTV = (TextView) view.findViewById(R.id.manager_my_points);
		myWalletTV = (TextView) view.findViewById(R.id.more_my_wallet);
		myDealsTV = (TextView) view.findViewById(R.id.more_my_deals);
		managerAddress = (TextView) view.findViewById(R.id.manager_address);
		managerCreditCard = (TextView) view.findViewById(R.id.manager_creditCard);
		changePassword = (TextView) view.findViewById(R.id.tv_change_password);
		ll_login_top = (RelativeLayout) view.findViewById(com.galvalix.common.R.id.ll_login_top);
		view_divider1 = (View) view.findViewById(R.id.view_divider1);
		view_divider3 = (View) view.findViewById(R.id.view_divider3);
		CircleImageView iv_account_icon = (CircleImageView) view
				.findViewById(R.id.iv_account_icon);
		tv_account_name = (TextView) view.findViewById(R.id.tv_account_name);
		tv_account_email = (TextView) view.findViewById(R.id.tv_account_email);
		more_language = (TextView) view.findViewById(R.id.more_language);
		TextView more_calendar = (TextView) view.findViewById(R.id.more_calendar);
		rlOpenNotifications = (RelativeLayout) view.findViewById(R.id.rl_open_notifications);
		iv_notification_read = (ImageView) view.findViewById(R.id.iv_notification_read);

		// Labels are resolved from string resource names at runtime through QuareVelTools, not
		// from compile-time R.string ids.
		more_calendar.setText(QuareVelTools.getResourcesStringByResId(getActivity(), "add_to_calendar"));
		more_language.setText(QuareVelTools.getResourcesStringByResId(getActivity(), "language"));
		managerAddress.setText(QuareVelTools.getResourcesStringByResId(getActivity(),"my_contact_info"));
		managerCreditCard.setText(QuareVelTools.getResourcesStringByResId(getActivity(), "my_credit_card"));
		tv_logout.setText(QuareVelTools.getResourcesStringByResId(getActivity(),"login_out"));
		tv_profile.setText(QuareVelTools.getResourcesStringByResId(getActivity(), "my_profile"));
		tv_notification.setText(QuareVelTools.getResourcesStringByResId(getActivity(), "my_notification"));
		tv_help.setText(QuareVelTools.getResourcesStringByResId(getActivity(), "str_more"));
		about_page.setText(QuareVelTools.getResourcesStringByResId(getActivity(), "about_quarevel"));
		feedBack.setText(QuareVelTools.getResourcesStringByResId(getActivity(), "feedback"));
		mSocre_to_play.setText(QuareVelTools.getResourcesStringByResId(getActivity(), "rate_app"));

    // The avatar is drawn from the FontAwesome user glyph, tinted with the common library's
    // grey_line_2 colour, instead of a bitmap.
    iv_account_icon.setImageDrawable(DrawableTools.getIconsDrawable(getActivity(),
        FontAwesome.Icon.faw_user, getActivity().getResources().getColor(com.galvalix.common.R.color.grey_line_2)));

		// Only the state at creation time is chosen here; later changes reach the screen through
		// onLoginEvent and onLogoutEvent.
		if(QuareVelLoginInfo.getInstance().isLoggedIn()){
			setLogIn();
		}else{
			setLogOut();
		}
	}

	/**
	 * The login header ll_login_top is not registered here. setLogOut gives it its own click
	 * lambda and setLogIn clears it, so the header is clickable only while logged out.
	 */
	private void addListener() {
		mSocre_to_play.setOnClickListener(this);
		feedBack.setOnClickListener(this);
		logOut.setOnClickListener(this);
		my_bookings_page.setOnClickListener(this);
		about_page.setOnClickListener(this);
		managerAddress.setOnClickListener(this);
		managerCreditCard.setOnClickListener(this);
		more_language.setOnClickListener(this);
		rlOpenNotifications.setOnClickListener(this);
		myPointsTV.setOnClickListener(this);
		myWalletTV.setOnClickListener(this);
		myDealsTV.setOnClickListener(this);
		changePassword.setOnClickListener(this);
		SharedPreferences settingPref = getActivity().getSharedPreferences(
				QuareVelConfig.PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_change_password:
			startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
			break;
		case R.id.tv_score_to_app:
			AppTools.openMarket(getActivity());
			break;
		case R.id.more_my_wallet:
			startActivity(new Intent(getActivity(), MyWalletWebViewActivity.class));
			break;
		case R.id.more_my_deals:
			startActivity(new Intent(getActivity(), MyDealsWebViewActivity.class));
			break;
		case R.id.more_language:
			showLanguage();
			break;
		case R.id.moreFeedBack:
			startActivity(new Intent(getActivity(), FeedbackActivity.class));
			break;
		case com.galvalix.common.R.id.ll_login_top:
			// isAdded guards getContext(), which returns null once the fragment is detached.
			if(isAdded())AppTools.getLoginInActivity(getContext());
			break;
		case R.id.manager_my_points:
			startActivity(new Intent(getActivity(), MyPointsWebViewActivity.class));
			break;
		case R.id.manager_address:
			Intent mAddressIntent = new Intent();
			// The address and credit-card managers both get an "isLogin" extra set to true.
			mAddressIntent.putExtra("isLogin", true);
			mAddressIntent.setClass(getActivity(), MagrAddressActivity.class);
			startActivity(mAddressIntent);
			break;
		case R.id.manager_creditCard:
			Intent mCardIntent = new Intent();
			mCardIntent.putExtra("isLogin", true);
			mCardIntent.setClass(getActivity(), MagrCreditCardActivity.class);
			startActivity(mCardIntent);
			break;
		case R.id.more_about_page:
			Intent mAboutPageIntent = new Intent();
			mAboutPageIntent.setClass(getActivity(),
					AboutQuareVelActivity.class);
			startActivity(mAboutPageIntent);
			break;
		case R.id.rl_open_notifications:
			startActivity(new Intent(getActivity(), NotificationWebViewActivity.class));
			break;
		case R.id.more_login_out:
			// Logout does not happen at once; it first opens a confirmation dialog.
			Logout();
			break;
		default:
			break;
		}
	}

	private void showLanguage(){
		// The order of these entries sets the index passed back as which: 0 is English, 1 is
		// Chinese, and createListDialog relies on that.
		String[] mAreaCode = new String[]{
				getString(R.string.enligsh),
				getString(R.string.chinese)
		};

		int po = 0;
		// Preselects the current language, e.g. when LanguageUtils.isChinese() is true, po becomes
		// 1 and the Chinese row shows as checked.
		if(LanguageUtils.isChinese()){
			po = 1;
		}else {
			po = 0;
		}
		String title = getString(com.galvalix.common.R.string.language_setting);

		createListDialog(getActivity(), po, title, mAreaCode);
	}

	/**
	 * A single-choice dialog where tapping a row acts at once, since there is no OK button and
	 * Cancel only closes it. Any which other than 0 counts as Chinese.
	 */
	private void createListDialog(final Context context,
			final int checkedItem, String title, final String[] area) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setSingleChoiceItems(area, checkedItem,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String language = LanguageUtils.ENGLISH;
								// site ids sent to the server: 2 = English, 3 = Chinese
								int site = 2;
								if(which == 0){
									language = LanguageUtils.ENGLISH;
									// The analytics tracker is reset on every pick, even when the
									// user re-picks the language already in use.
									MatomoManager.get().resetTracker();
									site = 2;
								} else {
									language = LanguageUtils.CHINA;
									MatomoManager.get().resetTracker();
									site = 3;
								}

								// Closed before the app restarts or the network call starts, so
								// the dialog does not outlive the choice.
								dialog.dismiss();

								// A logged-out user, or one without a stored user app id, switches
								// locally and the app restarts straight away. Any other logged-in
								// user's site must first be changed on the server, and the
								// language is saved only after that call succeeds.
								if(!QuareVelLoginInfo.getInstance().isLoggedIn()
										|| TextUtils.isEmpty(QuareVelLoginInfo.getInstance().getUserAppId(context))){
									// The language is saved first and the app restarts afterwards,
									// so the new locale is read on start-up.
									LanguageUtils.setLanguageSP(context, language);
									AppManager.getInstance().restartApp(context);
								}else{
									changeNotificationSite(language, site);
								}
							}

						}).setNegativeButton(getString(R.string.cancel), null).create();
		dialog.show();
	}

	/**
	 * Asks the server to move the logged-in user to another site, with the access token taken from
	 * BaseLoginInfo's cookie string and the stored user app id. Integer.valueOf needs that id to
	 * be a decimal string; the caller has already ruled out an empty one. The language is saved
	 * and the app restarted only on a non-failure response.
	 */
	private void changeNotificationSite(final String language, final int site){
		asynTaskBeforeSend();

		ChangeSiteRequest request = new ChangeSiteRequest();
		request.setAccessToken(BaseLoginInfo.getInstance().getCookie_string(getContext()));
		request.setToSite(site);
		request.setUserAppId(Integer.valueOf(QuareVelLoginInfo.getInstance().getUserAppId(getContext())));

		// The request runs on the io scheduler and every callback is delivered on the main thread,
		// so the handlers can touch views and show toasts.
		RetrofitManager.getInstance().getRetrofit().create(TTApiService.class)
				.changeQuareVelSite(RetrofitManager.getInstance().getRequestBody(request))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<BaseRestfulResponse>() {
					@Override
					public void onSubscribe(Disposable d) {
						// The subscription is handed to the base fragment through addDisposable
						// instead of being kept here.
						addDisposable(d);
					}

					@Override
					public void onNext(BaseRestfulResponse value) {
						// The host is cast to MainFragmentActivity, so this screen must sit in
						// that activity. The null and isFinishing checks skip the call once the
						// activity is gone. After a successful response both onNext and onComplete
						// reach this call.
						if (getActivity() != null && !getActivity().isFinishing()) {
								((MainFragmentActivity) getActivity()).asynTaskComplete();
						}
						// An error code of "999" shows a toast and keeps the current language. Any
						// other code, or a null response, saves the language and restarts, e.g. an
						// error code of "0" goes to the else branch.
						if(value != null && "999".equals(value.getErrorCode())){
							ToastUtil.showShortToast(getString(R.string.change_site_error));
						}else {
							LanguageUtils.setLanguageSP(getActivity(), language);
							AppManager.getInstance().restartApp(getActivity());
						}
					}

					@Override
					public void onError(Throwable e) {
						// On a network or parsing failure the language stays unchanged and only a
						// toast is shown.
						if (getActivity() != null && !getActivity().isFinishing()) {
							((MainFragmentActivity) getActivity()).asynTaskComplete();
						}
						ToastUtil.showShortToast(getString(R.string.change_site_error));
					}

					@Override
					public void onComplete() {
						if (getActivity() != null && !getActivity().isFinishing()) {
							((MainFragmentActivity) getActivity()).asynTaskComplete();
						}
					}
				});
	}

	/**
	 * Shows a confirmation dialog titled and worded by resource name. OK logs out, Cancel closes
	 * the dialog.
	 */
	public void Logout() {
		String msg = QuareVelTools.getResourcesStringByResId(getActivity(),
				"logout_message");
		String negative = QuareVelTools.getResourcesStringByResId(getActivity(),
				"logout");
		new AlertDialog.Builder(getActivity())
				.setTitle(negative)
				.setMessage(msg)
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// With no stored user app id there is nothing to send to the
								// server, so the logout is only local: the singleton is cleared,
								// the views are reset and other screens are told.
								if (TextUtils.isEmpty(QuareVelLoginInfo.getInstance().getUserAppId(getContext()))) {
									QuareVelLoginInfo.getInstance().logOut();
									setLogOut();
									// This fragment also gets the LogoutEvent, so onLogoutEvent
									// runs setLogOut a second time with the same result.
									EventBus.getDefault().post(new LogoutEvent());
									return;
								}

								// Same pattern as the site change: the token and the numeric user
								// app id go to the logout endpoint, and the results arrive on the
								// main thread.
								asynTaskBeforeSend();
								LogoutRequest request = new LogoutRequest();
								request.setAccessToken(BaseLoginInfo.getInstance().getCookie_string(getContext()));
								request.setUserAppId(Integer.valueOf(QuareVelLoginInfo.getInstance().getUserAppId(getContext())));

								RetrofitManager.getInstance().getRetrofit().create(ApiService.class)
										.logoutDeprecated(RetrofitManager.getInstance().getRequestBody(request))
										.subscribeOn(Schedulers.io())
										.observeOn(AndroidSchedulers.mainThread())
										.subscribe(new Observer<BaseRestfulResponse>() {
											@Override
											public void onSubscribe(Disposable d) {
												addDisposable(d);
											}

											@Override
											public void onNext(BaseRestfulResponse value) {
												asynTaskComplete();
												// A "999" error code keeps the user logged in and
												// only shows a toast. Any other response clears the
												// stored "userId" in both preference files, then
												// ends the session, resets the views and broadcasts
												// a LogoutEvent.
												if (value != null && "999".equals(value.getErrorCode())) {
													ToastUtil.showShortToast(getString(com.galvalix.common.R.string.logout_error));
												} else {
													// getActivity() is dereferenced without a check, so
													// this branch needs the fragment to still be
													// attached when the response arrives.
													SharedPreferences pref = getActivity().getSharedPreferences(QuareVelConfig.PREFS_NAME, Context.MODE_PRIVATE);
													SharedPreferences.Editor edit = pref.edit();
													edit.putString("userId", "");
													edit.apply();

													SharedPreferences prefCache = getActivity().getSharedPreferences(QuareVelConfig.PREFS_LASTED_USERID, Context.MODE_PRIVATE);
													SharedPreferences.Editor editCache = prefCache.edit();
													editCache.putString("userId", "");
													editCache.apply();

													QuareVelLoginInfo.getInstance().logOut();
													setLogOut();

													EventBus.getDefault().post(new LogoutEvent());
												}
											}

											@Override
											public void onError(Throwable e) {
												// A failed request leaves the user logged in;
												// nothing is cleared.
												asynTaskComplete();
												ToastUtil.showShortToast(getString(com.galvalix.common.R.string.logout_error));
											}

											@Override
											public void onComplete() {
												asynTaskComplete();
											}
										});
							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Closing the dialog is the only effect; the login state does not
								// change.
								dialog.cancel();
							}
						}).show();
	}


	/**
	 * 账号退出时 处理方式
	 */
	public void setLogOut() {
		// Hides every account-only row and the logout card, and turns the header into a
		// "login/register" prompt. It also clears the name so a later setLogIn starts from blank
		// text.
		logOut.setVisibility(View.GONE);
		tv_account_email.setText(BaseActivity.getResourcesStringByResId(getActivity(),"login_register"));
		tv_account_name.setVisibility(View.GONE);
		tv_account_name.setText("");
		tv_profile.setVisibility(View.GONE);
		tv_notification.setVisibility(View.GONE);
		my_bookings_page.setVisibility(View.GONE);
		view_divider1.setVisibility(View.GONE);
		view_divider3.setVisibility(View.GONE);
		relAddToCalendar.setVisibility(View.GONE);
		feedBack.setVisibility(View.GONE);
		myPointsTV.setVisibility(View.GONE);
		myWalletTV.setVisibility(View.GONE);
		myDealsTV.setVisibility(View.GONE);
		managerAddress.setVisibility(View.GONE);
		managerCreditCard.setVisibility(View.GONE);
		rlOpenNotifications.setVisibility(View.GONE);
		changePassword.setVisibility(View.GONE);
		// In the logged-out state the header opens the login screen; isAdded guards against a
		// detached fragment.
		ll_login_top.setOnClickListener((v) -> {
			if(isAdded())AppTools.getLoginInActivity(getContext());
		});
		// Runs on every call, including the first setupView when the user is not logged in.
		AppTools.deleteFacebookApplication();
	}

	/**
	 * 账号登陆时 处理方式
	 */
	public void setLogIn() {
		// If the "is_open_notifications" key is missing, getBoolean returns the default true and
		// the value gets written, so the setting is stored as true. A stored false is read as
		// false and left untouched.
		SharedPreferences settingPref = getActivity()
				.getSharedPreferences(QuareVelConfig.PREFS_NAME,
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settingPref.edit();
		if (settingPref.getBoolean(
				"is_open_notifications", true)) {
			editor.putBoolean(
					"is_open_notifications", true);
			editor.apply();
		}

		feedBack.setVisibility(View.VISIBLE);
		ll_login_top.setVisibility(View.VISIBLE);
		String tv_account_email_text = QuareVelLoginInfo.getInstance().getEmail();
		// A missing or empty email leaves the email line blank.
		if (!tools.isEmpty(tv_account_email_text)) {
			tv_account_email.setText(tv_account_email_text);
		} else {
			tv_account_email.setText("");
		}
		// The name line shows the first name from the default shipping address. For example, with
		// [Ann (not default), Bob (default)] it shows "Bob". When no address is default and the
		// text is still blank, the first address's name is used. With no addresses the line is
		// hidden.
		List<Address> mAddresses = QuareVelLoginInfo.getInstance().getShippingAddList(getActivity());
		if ((mAddresses != null) && (mAddresses.size() > 0)) {
			tv_account_name.setVisibility(View.VISIBLE);
			for (Address address : mAddresses) {
				if (address.isDefault()) {
					tv_account_name.setText(address.getFirstName());
					break;
				}
			}
			if (tv_account_name.getText().toString().trim().equals("")) {
				tv_account_name.setText(mAddresses.get(0).getFirstName());
			}
		} else {
			tv_account_name.setVisibility(View.GONE);
			tv_account_name.setText("");
		}
		tv_profile.setVisibility(View.VISIBLE);
		myPointsTV.setVisibility(View.VISIBLE);
		myWalletTV.setVisibility(View.VISIBLE);
		myDealsTV.setVisibility(View.VISIBLE);
		// Removes the login-prompt click set by setLogOut, so tapping the header does nothing
		// while logged in.
		ll_login_top.setOnClickListener(null);
		view_divider1.setVisibility(View.VISIBLE);
		view_divider3.setVisibility(View.VISIBLE);
		logOut.setVisibility(View.VISIBLE);
		// The add-to-calendar row stays hidden in both login states.
		relAddToCalendar.setVisibility(View.GONE);
		managerAddress.setVisibility(View.VISIBLE);
		managerCreditCard.setVisibility(View.VISIBLE);
		rlOpenNotifications.setVisibility(View.VISIBLE);
		tv_notification.setVisibility(View.VISIBLE);
		changePassword.setVisibility(View.VISIBLE);
		refreshSwitchButtonState();
		// The unread-notification dot follows the "NotReadNotification" preference, which is
		// hidden when the key is absent.
		if (settingPref.getBoolean("NotReadNotification", false)){
			iv_notification_read.setVisibility(View.VISIBLE);
		} else {
			iv_notification_read.setVisibility(View.GONE);
		}
	}

	@Override
	public void asynTaskBeforeSend() {

	}

	@Override
	public void asynTaskComplete() {

	}

	@Override
	public boolean onTaskSucceed(int taskId, String... objects) {
		// Forwards to the host activity, which must be a CompanyBaseActivity or the cast throws
		// ClassCastException; its return value is passed back unchanged.
		return ((CompanyBaseActivity)getActivity()).onTaskSucceed(taskId, objects);
	}

	@Override
	public void onTaskFail(String... objects) {
		((CompanyBaseActivity)getActivity()).onTaskFail(objects);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void refreshSwitchButtonState(){
		getActivity()
				.getSharedPreferences(QuareVelConfig.PREFS_NAME,
						Context.MODE_PRIVATE);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoginEvent(LoginEvent event) {
		if(QuareVelLoginInfo.getInstance().isLoggedIn()){
			setLogIn();
    }
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLogoutEvent(LogoutEvent event) {
		setLogOut();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNotificationReadEvent(NotificationReadEvent event) {
		if(QuareVelLoginInfo.getInstance().isLoggedIn()){
			if (event.getLoginType() == 0){
				iv_notification_read.setVisibility(View.VISIBLE);
			} else {
				iv_notification_read.setVisibility(View.GONE);
			}
		}
	}
}
