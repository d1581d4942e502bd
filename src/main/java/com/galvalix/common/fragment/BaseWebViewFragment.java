/*
 * Hosts a CommonWebView under a title bar and drives the title bar, back navigation, error page,
 * login panel and runtime permissions from the page's lifecycle. Subclasses supply the URL, title
 * and settings through initData, getLoadUrl and getWebViewTitle. init wires up the WebView, then
 * updateViewAfterInitData chooses between the login panel and the page. WebView callbacks and JS
 * bridge messages, which reach handleBridge through FragmentBaseHandler, share one set of per-page
 * flags: the disposable back and refresh flags are cleared at each page start and read by
 * setTitleBarBack when a page finishes. Login and logout arrive as EventBus events and may
 * continue after the next page finishes, through loginSuccessFlag and needLoginAgain.
 */
package com.galvalix.common.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.webkit.WebViewClientCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braintreepayments.api.PopupBridgeClient;
import com.braintreepayments.api.PopupBridgeNavigationListener;
import com.galvalix.common.R;
import com.galvalix.common.activity.CommonPermissionActivity;
import com.galvalix.common.api.ServerManager;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.entry.event.DashboardReloadEvent;
import com.galvalix.common.entry.event.LoginEvent;
import com.galvalix.common.entry.event.LogoutEvent;
import com.galvalix.common.entry.event.ReloadCartItemEvent;
import com.galvalix.common.intercept.URLInterceptManager;
import com.galvalix.common.interfaces.BottomBarDisplayDelegate;
import com.galvalix.common.interfaces.LoginPassDataHandler;
import com.galvalix.common.js.AppBridge;
import com.galvalix.common.js.JsApi;
import com.galvalix.common.spi.BaseWebViewFeatures;
import com.galvalix.common.tools.AppManager;
import com.galvalix.common.tools.WebViewSyncManger;
import com.galvalix.common.utils.DrawableTools;
import com.galvalix.common.utils.EncryptUtils;
import com.galvalix.common.utils.PermissionUtil;
import com.galvalix.common.web.CommonWebView;
import com.galvalix.common.web.OnHandleBridgeListener;
import com.galvalix.common.web.WindowBridgeOpener;
import com.galvalix.common.widget.BaseTitleBar;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseWebViewFragment extends BaseLazyLoadFragment
        implements OnHandleBridgeListener, PopupBridgeNavigationListener {
    public static final String ABOUT_BLANK = "about:blank";
    protected CommonWebView mWebView;
    protected LinearLayout linearLayout;
    private FrameLayout mWebViewContainer;
    protected BaseTitleBar mToolbar;
    protected ProgressBar mProgressBar;
    private ConstraintLayout clErrorPage;
    private Button btnSupportError;
    /**
     * Set by onReceivedTitle and cleared at each page start; if it is still false when the page
     * finishes, onPageFinished falls back to view.getTitle() or getWebViewTitle().
     */
    private boolean titleReceived;
    /**
     * True from onReceivedError until the next onPageStarted; while it is set, the commit-visible
     * work (storage sync and script injection) is skipped.
     */
    private boolean errorReceived;
    private FragmentBaseHandler fragmentBaseHandler;
    /**
     * Counts bridge start and finish messages to swallow after a native page start: onPageStarted
     * sets it to 2, each swallowed bridge message takes off 1, and onPageFinished sets it to 0.
     */
    private int singlePageTwiceFlag;
    protected boolean hidesBottomBarWhenForward;
    /**
     * The three "Disposable" flags hold for one page only, because webViewDidStart clears them at
     * every page start, native or bridge-reported.
     */
    protected boolean replacesBackButtonDisposable;
    protected boolean hidesBackButtonDisposable;
    protected boolean showsRefreshButtonAtFirst;
    protected boolean showsRefreshButtonDisposable;
    /**
     * Set by popToRootPage; the next doUpdateVisitedHistory consumes it and clears the WebView
     * history, so the root page becomes the only entry.
     */
    private boolean clearHistoryFlag;
    protected boolean useWebTitle = true;
    protected boolean needLogin;
    protected boolean handleLoginInside;
    protected LinearLayout containerLL;
    protected boolean needChangeLoginStatus;
    private LinearLayout loginLL;
    private Button loginBtn;
    /**
     * Set when a login event arrives on a login-gated or self-handling page, so that loginSuccess
     * runs only after the page loaded in response has finished.
     */
    protected boolean loginSuccessFlag;
    protected boolean needLoginAgain;
    protected String loginSuccessCallback;
    protected String loginSuccessRedirect;
    /**
     * Each launcher is registered once; its result callback reads the matching
     * activityResultContext array, which the latest WebView prompt fills in before asking for
     * permission.
     */
    private ActivityResultLauncher activityResultLauncherForLocation;
    private ActivityResultLauncher activityResultLauncherForResource;
    /**
     * Holds {origin, GeolocationPermissions.Callback} for the most recent geolocation prompt; a
     * newer prompt overwrites it.
     */
    private Object[] activityResultContextForLocation;
    /**
     * Holds {PermissionRequest, String[] of WebView resource names} for the most recent media
     * permission request.
     */
    private Object[] activityResultContextForResource;
    private PopupBridgeClient popupBridgeClient;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_webview, container, false);
        linearLayout = view.findViewById(R.id.fragment_base_webview_linear);
        mToolbar = view.findViewById(R.id.title_bar);
        mWebViewContainer = view.findViewById(R.id.webview_container);
        btnSupportError = view.findViewById(R.id.btn_support_error);
        clErrorPage = view.findViewById(R.id.cl_error_page);

        mProgressBar = view.findViewById(R.id.webview_progressbar);
        loginLL = view.findViewById(R.id.fragment_web_view_login_ll);
        loginBtn = view.findViewById(R.id.fragment_web_view_login);
        containerLL = view.findViewById(R.id.fragment_web_view_container_LL);
        mToolbar.setLeftViewVisibility(false);
        mToolbar.setOnTitleBarBackClickListener(this::onBackPressed);
        // init builds the WebView and loads the first URL, so it must come after every
        // findViewById above; registerActivityResult then sets up the launchers that the
        // permission fallbacks use.
        init();
        registerActivityResult();

        return view;
    }

    private void registerActivityResult() {
        activityResultLauncherForLocation = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> isGranted) {

                // No prompt has stored its context, so there is no origin or callback to answer.
                if (activityResultContextForLocation == null) return;
                String origin = (String) activityResultContextForLocation[0];
                GeolocationPermissions.Callback callback = (GeolocationPermissions.Callback) activityResultContextForLocation[1];
                // Location is allowed as soon as either coarse or fine access was granted; if
                // neither was granted, the callback is never invoked.
                for (String key : isGranted.keySet()) {
                    if (isGranted.get(key)) {
                        callback.invoke(origin, true, false);
                        break;
                    }
                }

            }
        });

        activityResultLauncherForResource = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> isGranted) {
                        // Unlike the location launcher, this one needs every requested permission:
                        // one denial returns without granting anything. An empty result map grants
                        // all stored resources.
                        if (activityResultContextForResource == null) return;
                        PermissionRequest request = (PermissionRequest) activityResultContextForResource[0];
                        String[] rPermissions = (String[]) activityResultContextForResource[1];
                        for (String key : isGranted.keySet()) {
                            if (!isGranted.get(key)) {
                                return;
                            }
                        }
                        // Grants the WebView resource names (audio or video capture), not the
                        // Android permission names that were requested.
                        request.grant(rPermissions);
                    }
                });
    }

    @Override
    public void loadData() {
        // Runs the same setup as initView: a new WebView is created and the start URL is loaded
        // again.
        init();
    }

    private void init() {
        // The WebView must exist before setWebViewCallBack installs its clients on it.
        configWebView();
        setWebViewCallBack();
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin();
            }
        });
        btnSupportError.setOnClickListener(view -> {
            showErrorPage(false);
            webViewReload();
        });
        // initData runs before updateViewAfterInitData, which reads needLogin and getLoadUrl, so
        // values a subclass sets there apply to the first load.
        initData();
        mToolbar.setRightViewVisibility(false);
        // The dimension is converted from pixels back to dp and truncated, e.g. a 24dp dimension
        // on a density-3 screen gives 72px / 3 = 24.
        mToolbar.setRightImageDrawable(DrawableTools.getIconsDrawable(getContext(), FontAwesome.Icon.faw_refresh, getResources().getColor(R.color.defaultWhite),
                (int) (getResources().getDimension(R.dimen.title_bar_drawable) / getResources().getDisplayMetrics().density)));

        mToolbar.setOnTitleBarRightClickListener(this::webViewReload);

        updateViewAfterInitData();
    }

    protected abstract void initData();

    private void updateViewAfterInitData() {
        // A login-gated page with no logged-in user shows the login panel and loads about:blank in
        // place of the real page; once logged in, the content and getLoadUrl() are shown.
        if (needLogin && !BaseLoginInfo.getInstance().isLoggedIn()) {
            loginLL.setVisibility(View.VISIBLE);
            containerLL.setVisibility(View.GONE);
        } else {
            containerLL.setVisibility(View.VISIBLE);
            loginLL.setVisibility(View.GONE);
        }

        if (needLogin && !BaseLoginInfo.getInstance().isLoggedIn()) {
            // If the WebView already has a URL, loadOrReplaceUrl swaps it in through
            // location.replace, so the gated page leaves no entry in the back history.
            loadOrReplaceUrl(ABOUT_BLANK);
        } else {
            loadOrReplaceUrl(getLoadUrl());
        }
    }

    protected abstract String getLoadUrl();

    protected abstract String getWebViewTitle();

    /**
     * Script run from onPageCommitVisible on each page without an error; null means nothing is
     * evaluated.
     */
    public String getInjectedJavaScriptBeforeContentLoaded() {
        return null;
    }

    @Override
    public void resetUI() {

    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    private void configWebView() {
        mWebView = new CommonWebView(getActivity());
        mWebViewContainer.addView(mWebView);
        // The handler holds the fragment only through a WeakReference, so pending bridge messages
        // do not keep the fragment alive.
        fragmentBaseHandler = new FragmentBaseHandler(new WeakReference<>(this));
        mWebView.addJavascriptObject(new com.galvalix.common.js.AppBridge(fragmentBaseHandler), "appBridge");
        // The same handler is shared by both bridges, so AppBridge codes and JsApi constants
        // arrive in one handleBridge switch.
        mWebView.addJavascriptObject(new JsApi(fragmentBaseHandler, getActivity()), null);
        popupBridgeClient = new PopupBridgeClient(getActivity(), mWebView, CompanyConfig.getWindowBridgeScheme());
        // Navigations reported by the popup bridge come back through onUrlOpened; errors are only
        // logged.
        popupBridgeClient.setNavigationListener(this);
        popupBridgeClient.setErrorListener(error -> {
            Logger.d(error);
        });
    }

    private void AskForPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.info_title));
        builder.setMessage(getString(R.string.allow_location, CompanyConfig.getAppName()));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            //跳转至设置界面
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            // The settings screen's result comes back through onActivityResult, which passes it on
            // to the WebView.
            startActivityForResult(intent, 10086);
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    private void setWebViewCallBack() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(
                    String origin, final GeolocationPermissions.Callback callback) {

                //判断是否已经拥有地理位置权限
                String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION};

                // Saved before asking, because the launcher callback registered in
                // registerActivityResult has no other way to reach this origin and callback.
                activityResultContextForLocation = new Object[]{origin, callback};

                PermissionUtil.requestPermission(getActivity(), new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        // Permissions are already held, so location is allowed directly with
                        // retain set to false, meaning the WebView does not remember the decision
                        // for this origin.
                        callback.invoke(origin, true, false);
                    }

                    @Override
                    public void onRequestPermissionFailure() {
                        // On failure the request goes through CommonPermissionActivity with the
                        // location launcher, whose callback answers this prompt from
                        // activityResultContextForLocation.
                        CommonPermissionActivity.AskForPermission(BaseWebViewFragment.this, permissions,activityResultLauncherForLocation);
                    }
                }, permissions);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // aPermissions collects the Android permissions to request and rPermissions
                // collects the matching WebView resource names, kept in the same order. Resources
                // other than audio or video capture are dropped and never granted.
                List<String> aPermissions = new ArrayList<>();
                List<String> rPermissions = new ArrayList<>();
                for (String requestResource :
                        request.getResources()) {
                    String permission = null;
                    if (requestResource.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                        permission = Manifest.permission.RECORD_AUDIO;
                    } else if (requestResource.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                        permission = Manifest.permission.CAMERA;
                    }
                    if (permission != null) {
                        rPermissions.add(requestResource);
                        aPermissions.add(permission);
                    }
                }
                String[] APermissions = aPermissions.toArray(new String[0]);
                String[] RPermissions = rPermissions.toArray(new String[0]);
                // Stored for the resource launcher's callback, in the same way as the location
                // context above.
                activityResultContextForResource = new Object[]{request, RPermissions};
                PermissionUtil.requestPermission(getActivity(), new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        request.grant(RPermissions);
                    }

                    @Override
                    public void onRequestPermissionFailure() {
                        CommonPermissionActivity.AskForPermission(BaseWebViewFragment.this, APermissions,activityResultLauncherForResource);
                    }
                }, APermissions);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden at 100% and otherwise shown with the current value, so it
                // reappears on the next load that reports progress.
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleReceived = true;
                // With web titles on, a title found inside the current URL (such as the URL
                // itself) is ignored; with them off, each received title is replaced by
                // getWebViewTitle().
                if (!useWebTitle || !view.getUrl().contains(title)) {
                    setPageTitle(useWebTitle ? title : getWebViewTitle());
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClientCompat() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clearing here, once the new entry has been recorded, leaves only the page
                // popToRootPage loaded; the flag is cleared first so it acts on one navigation
                // only.
                if (clearHistoryFlag) {
                    clearHistoryFlag = false;
                    Logger.d("clear history at " + url + " @" + getActivity() + " @" + BaseWebViewFragment.this.getClass().getName());
                    view.clearHistory();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                errorReceived = false;
                // Arms the swallowing of bridge messages, e.g. page starts → 2; bridge start → 1
                // (swallowed); bridge finish → 0 (swallowed); a later bridge start runs
                // webViewDidStart.
                singlePageTwiceFlag = 2;
                titleReceived = false;
                // Clears the one-page back and refresh flags before the new page can set them
                // again through the bridge.
                webViewDidStart();
                super.onPageStarted(view, url, favicon);
                Logger.d("page started at " + url + " @" + getActivity() + " @" + BaseWebViewFragment.this.getClass().getName());
                // Shows the loading title only for network URLs, so about:blank keeps the current
                // title.
                setLoadingTitle();
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                Logger.d("page commit visible at " + url + " @" + getActivity() + " @" + BaseWebViewFragment.this.getClass().getName());
                if (!errorReceived) {
                    BaseWebViewFragment.this.onPageCommitVisible(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.d("received error %d %s at %s", errorCode, description, failingUrl + " @" + getActivity() + " @" + BaseWebViewFragment.this.getClass().getName());
                errorReceived = true;
                // Hides the WebView behind the error page; its retry button hides the error page
                // and reloads.
                showErrorPage(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The commit-visible work is repeated at finish, so storage sync and the injected
                // script run at both points unless an error was received.
                if (!errorReceived) {
                    BaseWebViewFragment.this.onPageCommitVisible(view, url);
                }
                super.onPageFinished(view, url);
                Logger.d("page finished at " + url + " @" + getActivity() + " @" + BaseWebViewFragment.this.getClass().getName());
                // Any bridge start or finish arriving after this point is handled normally instead
                // of being swallowed.
                singlePageTwiceFlag = 0;
                if (!titleReceived) {
                    setPageTitle(useWebTitle ? view.getTitle() : getWebViewTitle());
                }
                webViewDidFinish();
                // Only one login continuation is handled per finish, and needLoginAgain comes
                // first; loginSuccessFlag stays set for a later finish if both are set.
                if (needLoginAgain) {
                    needLoginAgain = false;
                    toLogin();
                } else if (loginSuccessFlag) {
                    loginSuccessFlag = false;
                    loginSuccess();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself.
                if (interceptUrl(view, url)) return true;

                return super.shouldOverrideUrlLoading(view, url);
            }

        });
    }

    private boolean interceptUrl(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        Intent intent = null;

        // Dial, SMS and mail links open an external app in a new task; a failure to start it is
        // ignored, but the URL is still consumed.
        if (scheme.equals("tel")) {
            intent = new Intent(Intent.ACTION_DIAL, uri);
        } else if (scheme.equals("sms")) {
            intent = new Intent(Intent.ACTION_SENDTO, uri);
        } else if (scheme.equals("mailto")) {
            intent = new Intent(Intent.ACTION_SENDTO, uri);
        }

        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (Exception ignored) {
            }
            Logger.e("start activity from %s", url);
            return true;
        }

        // The intercept manager returns the URL to load: empty means it handled the URL natively,
        // a different URL redirects, and the same URL lets the WebView go on.
        String newUrl = URLInterceptManager.get().handleURL(url, new WeakReference<BaseWebViewFragment>(this));
        if (TextUtils.isEmpty(newUrl)) {
            Logger.e("intercept native from %s", url);
            return true;
        } else if (!url.equals(newUrl)) {
            Logger.e("override to new %s from %s", newUrl, url);
            // Loads the replacement in place of the original and consumes the original navigation.
            view.loadUrl(newUrl);
            return true;
        }
        Logger.d("will load url: " + url);
        return false;
    }

    private void setTitleBarBack() {
        Logger.d("reset title bar");
        // With hidesBottomBarWhenForward, the host's bottom bar is hidden while there is back
        // history and shown again on the first page.
        if (hidesBottomBarWhenForward && getActivity() instanceof BottomBarDisplayDelegate) {
            if (mWebView != null && mWebView.canGoBack())
                ((BottomBarDisplayDelegate) getActivity()).hide();
            else ((BottomBarDisplayDelegate) getActivity()).show();
        }
        if (mWebView != null && mWebView.canGoBack()) {
            // A hide-back request from the page wins over existing history; without history, the
            // back button shows only if this is the current activity and AppManager can pop to
            // root.
            if (hidesBackButtonDisposable) {
                mToolbar.setLeftViewVisibility(false);
            } else {
                mToolbar.setLeftViewVisibility(true);
            }
        } else if (AppManager.getInstance().getCurrentActivity() == getActivity()) {
            if (AppManager.getInstance().canPopToRoot()) {
                mToolbar.setLeftViewVisibility(true);
            } else {
                mToolbar.setLeftViewVisibility(false);
            }
        }
        if (showsRefreshButtonAtFirst) {
            // showsRefreshButtonAtFirst shows refresh only on a first network page with no back
            // history; otherwise a one-page bridge request can show it.
            if (mWebView != null && URLUtil.isNetworkUrl(mWebView.getUrl()) && !mWebView.canGoBack()) {
                mToolbar.setRightViewVisibility(true);
            } else {
                mToolbar.setRightViewVisibility(false);
            }
        } else if (showsRefreshButtonDisposable) {
            mToolbar.setRightViewVisibility(true);
        } else {
            mToolbar.setRightViewVisibility(false);
        }
    }

    void onBackPressed() {
        goBack();
    }

    /**
     * Returns true when the back press was consumed, either by WebView history or by finishing the
     * activity, and false to let the caller handle it.
     */
    public boolean goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            // Each one-page flag is cleared when used: a replace request jumps to the first
            // history entry, and a hide request asks for confirmation before doing so.
            if (replacesBackButtonDisposable) {
                replacesBackButtonDisposable = false;
                goHome();
            } else if (hidesBackButtonDisposable) {
                hidesBackButtonDisposable = false;
                confirmBeforeUnload();
            } else {
                mWebView.goBack();
            }
            return true;
        } else if (AppManager.getInstance().getCurrentActivity() == getActivity() && AppManager.getInstance().canPopToRoot()) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    private void showErrorPage(Boolean isError) {
        if (isError) {
            mWebViewContainer.setVisibility(View.GONE);
            clErrorPage.setVisibility(View.VISIBLE);
        } else {
            mWebViewContainer.setVisibility(View.VISIBLE);
            clErrorPage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The WebView is destroyed before the superclass teardown; EventBus is unregistered
            // afterwards only when useEventBus() is true.
            mWebView.onDestroy();
        }
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void onPageCommitVisible(WebView view, String url) {
        // Storage is synced only for network URLs, not for about:blank or local content.
        if (URLUtil.isNetworkUrl(url)) {
            WebViewSyncManger.syncStorage(view);
        }
        evaluateJavascript(getInjectedJavaScriptBeforeContentLoaded());
    }

    @Override
    public void handleBridge(Message msg) {
        Logger.d("jsBridge call %s with %s at %s",
                AppBridge.lookupMethodName(msg.what), msg.obj, mWebView.getUrl() + " @" + getActivity() + " @" + BaseWebViewFragment.this.getClass().getName());
        // Codes 101 and 102, or JsApi.LOAD_FINISH, are page start and finish reported by the page;
        // while singlePageTwiceFlag is positive they are swallowed because the native callbacks
        // already covered them.
        if (msg.what == 101) {
            if (singlePageTwiceFlag > 0) {
                singlePageTwiceFlag -= 1;
                Logger.d("WebView spa stop twice start");
                return;
            }
            webViewDidStart();
        } else if (msg.what == 102 || msg.what == JsApi.LOAD_FINISH) {
            if (singlePageTwiceFlag > 0) {
                singlePageTwiceFlag -= 1;
                Logger.d("WebView spa stop twice finish");
                return;
            }
            webViewDidFinish();
        } else if (msg.what == 121 || msg.what == JsApi.HIDE_BACK_BUTTON) {
            // These flags last until the next page start; setTitleBarBack reads them when the page
            // finishes.
            hidesBackButtonDisposable = true;
        } else if (msg.what == 131) {
            showsRefreshButtonDisposable = true;
        } else if (msg.what == 211) {
            Activity rootActivity = AppManager.getInstance().getRootActivity();
            if (rootActivity instanceof LoginPassDataHandler) {
                ((LoginPassDataHandler) rootActivity).handleLoginPassData(msg.obj.toString());
            }
        } else if (msg.what == 212) {
            finishActivity();
        } else if (msg.what == 201 || msg.what == JsApi.CHECK_OUT_LOGIN) {
            //toLogin
            loginSuccessCallback = msg.obj.toString();
            toLogin();
        } else if (msg.what == 301 || msg.what == JsApi.CART_ITEM_COUNT) {
            //reload checkout
            if (this instanceof ShopCartFragment) {
                EventBus.getDefault().post(new ReloadCartItemEvent(msg.obj.toString()));
            }
        } else if (msg.what == 302) {
            //reload dashboard
            int jumpDashboardFlag = NumberUtils.toInt(msg.obj.toString());
            if (jumpDashboardFlag > 5) {
                replacesBackButtonDisposable = true;
                EventBus.getDefault().post(new DashboardReloadEvent());
            } else if (jumpDashboardFlag > 3) {
                hidesBackButtonDisposable = true;
                hideActivityBottomBar();
            }
        } else if (msg.what == 501) {
            // Which search page opens depends on CompanyConfig; if neither condition holds,
            // nothing is opened.
            if (CompanyConfig.isQuareVel()) {
                ARouter.getInstance().build("/QuareVel/SearchBoxActivity").navigation();
            } else if (!CompanyConfig.isGotoCharter()) {
                ARouter.getInstance().build("/Galvalix/FillPageActivity")
                        .withInt("pageId", R.string.findBusTickets)
                        .navigation();
            }
        } else if (msg.what == 10001) {
            confirmClearCache();
        } else if (msg.what == JsApi.SET_TITLE) {
            setPageTitle(String.valueOf(msg.obj));
        } else if (msg.what == JsApi.SHOW_BACK_BUTTON) {
            mToolbar.setLeftViewVisibility(true);
        } else if (msg.what == JsApi.RELOAD_WEB) {
            webViewReload();
        } else if (msg.what == AppBridge.ENABLE_APP_NOTIFICATION) {
            startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName()));
        }
    }

    protected void webViewReload() {
        if (mWebView != null) {
            Logger.d("reload url: " + mWebView.getUrl());
            mWebView.reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        Logger.d("login event @" + getActivity() + " @" + BaseWebViewFragment.this.getClass().getName());
        // Syncs WebView storage and cookies once for the new login state; the flag is consumed
        // here.
        if (needChangeLoginStatus) {
            needChangeLoginStatus = false;
            changeLoginStatus();
        }
        // needLogin swaps in the real page and waits for it to finish before loginSuccess;
        // handleLoginInside returns to the root page and waits the same way; otherwise
        // loginSuccess runs at once.
        if (needLogin) {
            Logger.d("login behavior like shopcart");
            updateViewAfterInitData();
            loginSuccessFlag = true;
        } else if (handleLoginInside) {
            Logger.d("login behavior like dashboard");
            popToRootPage();
            loginSuccessFlag = true;
        } else {
            loginSuccess();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        Logger.d("logout event @" + getActivity() + " @" + BaseWebViewFragment.this.getClass().getName());
        // Logout mirrors login but sets no success flag: gated pages show the login panel again,
        // and self-handling pages return to their root.
        if (needChangeLoginStatus) {
            needChangeLoginStatus = false;
            changeLoginStatus();
        }
        if (needLogin) {
            Logger.d("logout behavior like shopcart");
            updateViewAfterInitData();
        } else if (handleLoginInside) {
            Logger.d("logout behavior like dashboard");
            popToRootPage();
        }
    }

    private void changeLoginStatus() {
        // Storage is changed only when the current page is a network URL, but cookies are always
        // updated.
        if (mWebView != null && URLUtil.isNetworkUrl(mWebView.getUrl())) {
            Logger.d("change login status at " + mWebView.getUrl() + " @" + getActivity() + " @" + BaseWebViewFragment.this.getClass().getName());
            WebViewSyncManger.changeStorage(mWebView);
        }
        WebViewSyncManger.changeCookies(getContext());
    }

    protected String getDefaultUrl() {
        return ServerManager.getInstance().getBaseServer().getMainServer();
    }

    protected void toLogin() {
        // the app's own sign-in, from the BaseWebViewFeatures it declares in META-INF/services
        ServiceLoader.load(BaseWebViewFeatures.class).iterator().next().login(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void loginSuccess() {
        // The redirect wins over the callback script, and each is consumed once by setting it to
        // null; if both are set, the callback waits for a later success.
        if (!TextUtils.isEmpty(loginSuccessRedirect)) {
            Logger.d("login success redirect url: " + loginSuccessRedirect);
            loadUrl(loginSuccessRedirect);
            loginSuccessRedirect = null;
        } else if (!TextUtils.isEmpty(loginSuccessCallback)) {
            Logger.d("login success callback script: " + loginSuccessCallback);
            evaluateJavascript(loginSuccessCallback);
            loginSuccessCallback = null;
        }
    }

    public void evaluateJavascript(String script) {
        // Null or empty scripts are skipped, so callers can pass optional scripts directly.
        if (mWebView != null && !TextUtils.isEmpty(script)) {
            Logger.d("evaluate script: " + script);
            mWebView.evaluateJavascript(script);
        }
    }

    private void webViewDidStart() {
        Logger.d("WebView did start");
        replacesBackButtonDisposable = false;
        hidesBackButtonDisposable = false;
        showsRefreshButtonDisposable = false;
    }

    private void webViewDidFinish() {
        Logger.d("WebView did finish");
        setTitleBarBack();
    }

    protected void loadOrReplaceUrl(String url) {
        if (mWebView != null) {
            // A WebView with no URL yet does a normal load; otherwise location.replace swaps the
            // page without adding a history entry.
            if (TextUtils.isEmpty(mWebView.getUrl())) {
                loadUrl(url);
            } else {
                replaceUrl(url);
            }
        }
    }

    public void loadUrl(String url) {
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            Logger.d("load url: " + url);
            mWebView.loadUrl(url);
        }
    }

    public void replaceUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // escape for a single-quoted JS string literal
            String escaped = url.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // E.g. a'b becomes window.location.replace('a\'b'); without escaping, a quote or
            // newline in the URL would end the string literal.
            evaluateJavascript(String.format("window.location.replace('%s');", escaped));
        }
    }

    protected void reloadRootPage() {
        if (mWebView != null) {
            // Reloads when already on the root URL; otherwise loads it fresh.
            if (mWebView.getUrl().equals(this.getLoadUrl())) {
                webViewReload();
            } else {
                loadUrl(this.getLoadUrl());
            }
        }
    }

    private void hideActivityBottomBar() {
        if (getActivity() instanceof BottomBarDisplayDelegate) {
            ((BottomBarDisplayDelegate) getActivity()).hide();
        }
    }

    private void setPageTitle(String pageTitle) {
        // Empty titles and titles that are valid URLs are ignored, so the bar keeps its previous
        // text.
        if (!TextUtils.isEmpty(pageTitle) && !URLUtil.isValidUrl(pageTitle)) {
            mToolbar.setTitleText(pageTitle);
        }
    }

    private void setLoadingTitle() {
        if (mWebView != null && URLUtil.isNetworkUrl(mWebView.getUrl())) {
            mToolbar.setTitleText(getResourcesStringByResId(getContext(), "loading"));
        }
    }

    private void confirmClearCache() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.info_title));
        builder.setMessage(getString(R.string.confirm_clear_cache));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            WebViewSyncManger.clearCache(getContext());
            // The app is restarted right after the cache is cleared.
            AppManager.getInstance().restartApp(getContext());
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    private void confirmBeforeUnload() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.info_title));
        builder.setMessage(getString(R.string.confirm_before_unload));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> goHome());
        builder.setCancelable(false);
        builder.create().show();
    }

    private void goHome() {
        // getBackListCurrentIndex() is the number of entries behind the current one, e.g. 3 →
        // goBackOrForward(-3) lands on the first entry; with no history, the root page is
        // reloaded.
        if (mWebView != null && mWebView.getBackListCurrentIndex() > 0
                && mWebView.canGoBackOrForward(mWebView.getBackListCurrentIndex() * -1)) {
            Logger.d("go back %d step of history at %s",
                    mWebView.getBackListCurrentIndex(),
                    mWebView.getUrl() + " @" + getActivity() + " @" + BaseWebViewFragment.this.getClass().getName());
            mWebView.goBackOrForward(mWebView.getBackListCurrentIndex() * -1);
        } else {
            popToRootPage();
        }
    }

    private void popToRootPage() {
        // Only sets the flag when there is history to clear; the reload or load that follows
        // triggers doUpdateVisitedHistory, which clears it.
        if (mWebView != null && mWebView.getBackListCurrentIndex() > 0) {
            clearHistoryFlag = true;
        }
        reloadRootPage();
    }

    public void setLoginSuccessRedirect(String loginSuccessRedirect) {
        this.loginSuccessRedirect = loginSuccessRedirect;
    }

    public void setNeedLoginAgain(boolean needLoginAgain) {
        this.needLoginAgain = needLoginAgain;
    }

    public void setNeedChangeLoginStatus(boolean needChangeLoginStatus) {
        this.needChangeLoginStatus = needChangeLoginStatus;
    }

    public void handleAssetLink(Uri uri) {
        if (uri != null) {
            // A window bridge return hands the result to the popup bridge client; an app link on
            // the configured host may carry a URL-safe Base64 script in x-callback-script, which
            // is decoded and evaluated in the page.
            if (CompanyConfig.getWindowBridgeScheme().equals(uri.getScheme())) {
                Logger.d("handle window bridge: " + uri);
                popupBridgeClient.deliverPopupBridgeResult(getActivity());
            } else if (CompanyConfig.getAppLinkHost().equals(uri.getHost())) {
                Logger.d("handle app link: " + uri);
                if (!TextUtils.isEmpty(uri.getQueryParameter("x-callback-script"))) {
                    evaluateJavascript(new String(
                            EncryptUtils.safeUrlBase64Decode(uri.getQueryParameter("x-callback-script"))));
                }
            }
        }
    }

    @Override
    public void onUrlOpened(String url) {
        // WebView methods must be called on the UI thread, so the opener's activity class and
        // current URL are recorded there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowBridgeOpener.getInstance().setOpener(getActivity().getClass(), mWebView.getUrl());
            }
        });
    }

    // Forwards JS bridge messages to the listener
    public static class FragmentBaseHandler extends Handler {

        private WeakReference<OnHandleBridgeListener> onHandleBridgeListener;

        /**
         * Created in configWebView during view setup, so the no-argument Handler constructor binds
         * it to that thread's looper, and bridge messages are handled on that thread.
         */
        FragmentBaseHandler(WeakReference<OnHandleBridgeListener> listener) {
            this.onHandleBridgeListener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onHandleBridgeListener.get().handleBridge(msg);
        }
    }


}
