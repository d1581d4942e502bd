/*
 * Fetches an order summary from the web service for the order code in the "tourCode" extra and
 * renders it in a CustomWebView. getData reads the code and the view. getOrderSummary then builds
 * a request XML from the company web-service config plus orderCode and calls
 * getOrderSummaryByOrder through Retrofit and RxJava. The response is cut down to the
 * <order_summary> content, the text of its <html> element is taken when present, and the result is
 * loaded as HTML. The loading state started before the request ends in onError or onComplete.
 */
package com.quarevel.main;

import android.os.Bundle;
import android.util.Xml;

import com.galvalix.common.api.RetrofitManager;
import com.galvalix.common.config.CompanyConfig;
import com.quarevel.api.TTApiService;
import com.quarevel.tools.AppTools;
import com.aldenex.common.util.BaseInterface;
import com.aldenex.common.widget.CustomWebView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;

public class OrderSummeryActivity extends BaseActivity {
    private CustomWebView customWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordersummery);
        createTitleBar(getResourcesStringByResId(this, "orderSummery"));
        getData();
    }

    /**
     * Set in getData before getOrderSummary runs; a missing extra sends a null orderCode.
     */
    private String tourCode;
    private void getData(){
        tourCode = getIntent().getStringExtra("tourCode");
        customWebView = (CustomWebView) findViewById(R.id.webView);
        getOrderSummary();
    }
    private void getOrderSummary(){
        asynTaskBeforeSend();
        // Copies the config map so that adding orderCode leaves the shared config unchanged.
        // LinkedHashMap keeps the config entries first and orderCode last in the request.
        Map<String, String> param = new LinkedHashMap<String, String>(CompanyConfig.getWebServiceConfig());
        param.put("orderCode", tourCode);
        String xml = AppTools.getOneTierXml("GetOrderSummaryByOrder", param);
        // Network work runs on the io scheduler and the callbacks run on the main thread, where
        // the web view is updated.
        RetrofitManager.getInstance().getRetrofit().create(TTApiService.class).getOrderSummaryByOrder(xml)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the subscription to the base activity's addDisposable.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            byte[] responseData = value.bytes();
                            // Decoded with the platform default charset.
                            String result = new String(responseData);

                            result = AppTools.getXmlContent(result, "<order_summary>", "</order_summary>");
                            if (!BaseInterface.tools.isEmpty(result)){
                                InputStream is = new ByteArrayInputStream(result.getBytes());
                                XmlPullParser parser = Xml.newPullParser();
                                try {
                                    int eventType = parser.getEventType();
                                    parser.setInput(is, "UTF-8");
                                    // take the text of the <html> element as the page content
                                    while (eventType != XmlPullParser.END_DOCUMENT) {
                                        // The tag name is used only under START_TAG, where getName
                                        // returns the element name.
                                        String tag = parser.getName();
                                        switch (eventType) {
                                            case XmlPullParser.START_TAG:
                                                // The break leaves only the switch, so parsing
                                                // continues after the html element, and a later html
                                                // element would overwrite result.
                                                if (tag.equals("html")) {
                                                    result = parser.nextText();
                                                    break;
                                                }
                                        }
                                        eventType = parser.next();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // result holds whatever was last assigned: the html text, or the
                                // raw order_summary content when no html element was found or
                                // parsing failed first.
                                customWebView.loadDataWithBaseURL("", result, "text/html", "utf-8", "");

                            }
                        } catch (IOException e) {
                            // A failed body read is routed to onError, which ends the loading
                            // state.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only ends the loading state; the web view stays empty.
                        asynTaskComplete();
                    }

                    @Override
                    public void onComplete() {
                        asynTaskComplete();
                    }
                });
    }
}
