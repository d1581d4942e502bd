/*
 * Builds and sends an HTTP request for one web-service parameter object and hands the reply back
 * through callbacks. The constructor picks the protocol by the object's type: a Perl-style form
 * call, a SOAP envelope, or a REST call with a JSON body or a query string. execute() first fires
 * the listener's before-send hook, then doInBackground() serializes the parameter object with
 * XStream or Gson, builds an OkHttp request, optionally with a shared disk cache, and enqueues it.
 * Replies are posted to the main thread, where SOAP replies have their return element pulled out
 * and REST JSON replies are parsed into the configured response class before they reach the
 * CallBack and the TaskListener.
 */
package com.galvalix.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galvalix.common.api.interceptor.CacheInterceptor;
import com.galvalix.common.webservice.PerlWS;
import com.galvalix.common.webservice.RESTWS;
import com.galvalix.common.webservice.SoapWS;
import com.orhanobut.logger.Logger;
import com.thoughtworks.xstream.XStream;
import com.aldenex.common.util.TaskListener;
import com.aldenex.common.widget.CustomXStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.apache.commons.lang3.StringEscapeUtils;

public class GetHttpResultTool {
    public static final String UTF_8 = "UTF-8";
    private PerlWS mPerlWS;
    private SoapWS mSoapWS;
    private RESTWS mRESTWS;
    public boolean isCn;
    private CallBack callback;
    private TaskListener taskListener;
    /**
     * Defaults to true; when false the listener's asynTaskBeforeSend and asynTaskComplete hooks
     * are skipped, but its succeed and fail hooks still fire.
     */
    private boolean hasProgressDialog = true;
    /**
     * Target type for Gson when a REST call has return type json; it must be set before execute
     * for that case to yield a typed object.
     */
    private Class responseClass;
    /**
     * Only json changes behaviour, and only for REST calls; text, xml or null all pass the raw
     * body through.
     */
    private returnType mReturnType;

    /**
     * Set by the constructor (true for SOAP and REST, false for Perl) and may be changed before
     * execute; the SOAP branch posts whatever its value.
     */
    public Boolean isPost = false;
    /**
     * When true, doInBackground uses the shared sCache and reads mContext, so setCache must be
     * given a non-null Context first.
     */
    private boolean isCache = false;
    /**
     * One process-wide OkHttp cache, created on first use and then reused by every instance with
     * caching on, so all of them share one directory.
     */
    private static Cache sCache;

    private Context mContext;
    public boolean isHasProgressDialog() {
        return hasProgressDialog;
    }

    public void setHasProgressDialog(boolean hasProgressDialog) {
        this.hasProgressDialog = hasProgressDialog;
    }

    public returnType getReturnType() {
        return mReturnType;
    }

    public void setReturnType(returnType returnType) {
        mReturnType = returnType;
    }

    public enum returnType{
        text,
        json,
        xml
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache, Context context) {
        isCache = cache;
        mContext = context;
    }

    public void setResponseClass(Class responseClass) {
        this.responseClass = responseClass;
    }

    public Class getResponseClass() {
        return responseClass;
    }

    /**
     * Receives either the decoded result or an error message string; both calls are made on the
     * main thread.
     */
    public interface CallBack {
        void success(Object o);

        void fail(Object o);
    }

    /**
     * At most one provider field is set, chosen by the first matching instanceof test; Perl leaves
     * isPost false, so Perl calls default to GET.
     */
    public GetHttpResultTool(Object webApiProvider) {
        if (webApiProvider instanceof PerlWS) {
            mPerlWS = (PerlWS) webApiProvider;
        } else if (webApiProvider instanceof SoapWS) {
            mSoapWS = (SoapWS) webApiProvider;
            isPost = true;
        }else if (webApiProvider instanceof RESTWS){
            mRESTWS = (RESTWS) webApiProvider;
            isPost = true;
        }
    }

    public void setCallback(CallBack callback) {
        this.callback = callback;
    }

    public void setTaskListener(TaskListener taskListener) {
        this.taskListener = taskListener;
    }

    public Boolean getPost() {
        return isPost;
    }

    public void setPost(Boolean post) {
        isPost = post;
    }

    /**
     * Runs the before-send hook on the caller's thread, then enqueues the request; it returns
     * before any reply arrives.
     */
    public void execute(){
        onPreExecute();
        doInBackground();
    }

    /**
     * Does not block: it builds the request and hands it to OkHttp's asynchronous enqueue, whose
     * callbacks deliver the result later.
     */
    public void doInBackground() {
        Request request = null;
        String url;

        if(getReturnType() !=null ){
            switch (getReturnType()){
                case json:
                    break;
                case text:
                    break;
                case xml:
                    break;
            }
        }

        if (mPerlWS != null) {
            url = mPerlWS.getURL();
            // The Perl call carries two fields, ws_action with the parameter class's simple name
            // and ws_param_xml with its XStream XML; the form body is built even for GET so its
            // encoding can be reused for the query string.
            Map<String, String> items = buildPerlUrlQueryItems();
            FormBody formBody = buildPerlFormBody(items);
            if (isPost) {
                // The logged URL-like line is for reading only; the data travels in the form body.
                Logger.d(url + "?" + buildPerlUrlQueryString(formBody));
                request = new Request.Builder()
                        .url(url)
                        .post(formBody)
                        .addHeader("network",mPerlWS.getClass().getSimpleName())
                        .build();

            } else {
                // For GET the form-encoded pairs become the query string, as in
                // url?ws_action=<simple name>&ws_param_xml=<percent-encoded XML>.
                if(items.size()>0){
                    url += "?" + buildPerlUrlQueryString(formBody);
                }
                Logger.d(url);
                request = new Request.Builder()
                        .addHeader("network",mPerlWS.getClass().getSimpleName())
                        .url(url)
                        .build();
            }
        } else if (mSoapWS != null) {
            url = mSoapWS.getUrl();
            // The envelope is sent as a text/xml UTF-8 body.
            final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/xml; charset=utf-8");
            // buildSoapEnvelopeString serializes the object anew on each call, so it runs once for
            // this log line and once more for the body.
            Logger.d(url + " " + buildSoapEnvelopeString());
            request = new Request.Builder()
                    .url(url)
                    .addHeader("network",mSoapWS.getClass().getSimpleName())
                    .post(RequestBody.create(MEDIA_TYPE_TEXT, buildSoapEnvelopeString()))
                    .build();

        }else if (mRESTWS != null) {
            url = mRESTWS.getRestfulUrl();
            if (isPost) {
                final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
                // For REST, buildParameterXml returns Gson JSON of the whole provider object, with
                // null fields written as explicit nulls, so this body is JSON despite the method
                // name.
                Logger.d(url + " " + buildParameterXml());
                request = new Request.Builder()
                        .url(url)
                        .addHeader("network",mRESTWS.getClass().getSimpleName())
                        .post(RequestBody.create(MEDIA_TYPE_JSON,buildParameterXml()))
                        .build();
            }else{
                // A REST GET takes everything after the ? from the provider's toString(), so that
                // output must already be a valid query string.
                url = url + "?" + mRESTWS.toString();
                Logger.d(url);
                request = new Request.Builder()
                        .addHeader("network",mRESTWS.getClass().getSimpleName())
                        .url(url)
                        .get()
                        .build();
            }
        }


        // A fresh client is built for every call, with 60-second connect and read timeouts.
        OkHttpClient okhttpclient = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        if (isCache) {
            File httpCacheDirectory = new File(mContext.getCacheDir(), "responses");
            int cacheSize = 10 * 1024 * 1024; // 10 MiB
            // The class lock keeps two concurrent first calls from each creating a Cache on the
            // same directory.
            synchronized (GetHttpResultTool.class) {
                if (sCache == null) {
                    sCache = new Cache(httpCacheDirectory, cacheSize);
                }
            }
            Cache cache = sCache;
            // newBuilder derives from the base client and adds the network interceptor and the
            // cache; the timeouts are restated with the same values.
            okhttpclient = okhttpclient.newBuilder()
                    .addNetworkInterceptor(new CacheInterceptor())
                    .cache(cache)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }

        okhttpclient
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, final Response response) {
                        // OkHttp runs this callback on a background thread, so all listener and
                        // callback work is posted to the main looper.
                        final Handler mainHandler = new Handler(Looper.getMainLooper());
                        // A one-element array lets the body read here be handed to the Runnable,
                        // which can only capture effectively final locals.
                        final String[] response_string = {null};
                        try {
                            // Every HTTP response lands here, whatever its status. A status
                            // outside 2xx, or a failed body read, leaves null and takes the fail
                            // path below.
                            String body = response.body().string();
                            Logger.d(body);
                            response_string[0] = response.isSuccessful() ? body : null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs before both the failure and the success handling, so the
                                // listener's completion hook comes before its result hook.
                                onAlways();
                                if(response_string[0] ==null){
                                    // The callback gets a fixed message while the listener gets
                                    // only Error.
                                    if (callback != null)
                                        callback.fail("An error has occurred, please try again later.");

                                    if(taskListener != null){
                                        taskListener.onTaskFail("Error");
                                    }
                                    return ;
                                }
                                if (mSoapWS != null) {
                                    // DOTALL lets a return element span lines; each match
                                    // overwrites the result, so with several <return> elements the
                                    // last one wins, and each is XML-unescaped, e.g. &lt;a&gt;
                                    // becomes <a>. With no match the whole raw SOAP response is
                                    // passed on.
                                    Pattern p = Pattern.compile("<return>(.*?)</return>", Pattern.MULTILINE | Pattern.DOTALL);
                                    Matcher m = p.matcher(response_string[0]);
                                    while (m.find()) {
                                        response_string[0] = m.group(1);
                                        response_string[0] = StringEscapeUtils.unescapeXml(response_string[0]);
                                    }
                                    if (callback != null)
                                        callback.success(response_string[0]);


                                    if(taskListener != null){
                                        // SOAP and REST text successes report code 101 with the
                                        // payload, REST json reports 101 with OK, and Perl and the
                                        // fallback report 103.
                                        taskListener.onTaskSucceed(101, response_string[0]);
                                    }

                                } else if(mRESTWS != null){
                                    if (getReturnType() == returnType.json){
                                        Gson gson = new Gson();
                                        try {
                                            // Gson maps the body onto responseClass; malformed
                                            // JSON throws and goes to the fail path below, so the
                                            // callback sees either a parsed object or the error
                                            // message.
                                            Object responseObject = gson.fromJson(response_string[0], getResponseClass());

                                            if (callback != null)
                                                callback.success(responseObject);

                                            if(taskListener != null){
                                                // The listener only learns that parsing worked; the
                                                // typed object goes to the callback alone.
                                                taskListener.onTaskSucceed(101, "OK");
                                            }
                                        }catch (Exception e){
                                            if (callback != null)
                                                callback.fail("An error has occurred, please try again later.");

                                            if(taskListener != null){
                                                taskListener.onTaskFail("Error");
                                            }
                                            e.printStackTrace();
                                        }
                                    }
                                    // For REST with a text, xml or null return type, the raw body
                                    // is passed on as success.
                                    else {
                                        if (callback != null)
                                            callback.success(response_string[0]);

                                        if(taskListener != null){
                                            taskListener.onTaskSucceed(101, response_string[0]);
                                        }
                                    }
                                }else if (mPerlWS != null) {

                                    // A Perl reply is passed on as raw text, while the listener
                                    // gets OK instead of the body.
                                    if (callback != null)
                                        callback.success(response_string[0]);

                                    if(taskListener != null){
                                        taskListener.onTaskSucceed(103, "OK");
                                    }

                                }else{
                                    // Reached only when no provider field is set.
                                    if (callback != null)
                                        callback.success(response_string[0]);

                                    if(taskListener != null){
                                        taskListener.onTaskSucceed(103, response_string[0]);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call call, final IOException e) {
                        final Handler mainHandler = new Handler(Looper.getMainLooper());

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The callback receives the exception's toString text, the
                                // listener only a generic Error.
                                String errorMsg = e.toString();
                                if (callback != null)
                                    callback.fail(errorMsg);

                                if(taskListener != null){
                                    taskListener.onTaskFail("Error");
                                }

                            }
                        });
                    }
                });
    }

    /**
     * Pairs with onAlways, which runs when the main thread starts handling an HTTP response.
     */
    public void onPreExecute() {
        if (taskListener != null && isHasProgressDialog()){
            taskListener.asynTaskBeforeSend();
        }
    }
    public void onAlways(){
        if (taskListener != null && isHasProgressDialog()){
            taskListener.asynTaskComplete();
        }

    }

    /**
     * Serializes whichever provider is set: XStream XML for Perl and SOAP, Gson JSON for REST;
     * returns null when none is set.
     */
    public String buildParameterXml() {
        String ParameterXml = null;
        XStream xstream = new XStream();
        CustomXStream.configure(xstream);

        if (mPerlWS != null) {
            xstream.processAnnotations(mPerlWS.getClass());
            ParameterXml = xstream.toXML(mPerlWS);
        } else if (mSoapWS != null) {
            // Writes the SOAP object's xmlns field as an attribute on its root element rather than
            // as a child element.
            xstream.useAttributeFor(mSoapWS.getClass(), "xmlns");
            xstream.processAnnotations(mSoapWS.getClass());
            ParameterXml = xstream.toXML(mSoapWS);
        }else if (mRESTWS != null){


            Gson gson = new GsonBuilder()
                    .serializeNulls()
                    .create();
            ParameterXml = gson.toJson(mRESTWS);
        }
        return ParameterXml;
    }

    /**
     * Wraps the parameter XML in a SOAP 1.1 Envelope and Body, declaring the soap prefix with the
     * standard SOAP 1.1 envelope namespace.
     */
    public String buildSoapEnvelopeString() {
        String ParameterXml = buildParameterXml();
        String SoapEnvelope;
        SoapEnvelope =
                "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                        "<soap:Body>" +
                        ParameterXml +
                        "</soap:Body>\n" +
                        "</soap:Envelope>";

        Logger.t("soap").d("SoapEnvelope: "  + SoapEnvelope);

        return SoapEnvelope;
    }


    /**
     * Needs mPerlWS set; the LinkedHashMap keeps ws_action before ws_param_xml in the encoded
     * output.
     */
    public Map<String, String> buildPerlUrlQueryItems() {
        String ParameterXml = buildParameterXml();
        Map<String, String> items = new LinkedHashMap<>();
        items.put("ws_action", mPerlWS.getClass().getSimpleName());
        items.put("ws_param_xml", ParameterXml);
        return items;
    }

    /**
     * Copies entries in the map's iteration order; keys and values must be Strings or the casts
     * throw ClassCastException.
     */
    public FormBody buildPerlFormBody(Map<String, String> data){
        FormBody.Builder formBuilder = new FormBody.Builder();
        Iterator it = data.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            String key = (String) pair.getKey();
            String value = (String) pair.getValue();
            formBuilder.add(key, value);
        }

        return formBuilder.build();
    }


    /**
     * Writes the form body's url-encoded bytes into memory, e.g. a=1&b=x%20y, so one encoding
     * serves both the GET query string and the log line; on an IOException whatever was written so
     * far is returned.
     */
    public String buildPerlUrlQueryString(FormBody formBody) {
        String string;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            BufferedSink sink = Okio.buffer(Okio.sink(out));
            formBody.writeTo(sink);
            sink.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Uses the platform default charset, which is enough here because form encoding
        // percent-encodes every non-ASCII byte.
        string = out.toString() ;

        return string;
    }

}
