/*
 * Sends web service calls in two styles and returns the raw response text, or the literal string
 * "Error" on any failure. The SOAP path puts the non-null parameters into a ksoap2 envelope and
 * posts it to the given endpoint. The GET path encodes every parameter into a query string through
 * getUrl, copies ws_action into a header and sends the request with OkHttp. Both paths read the
 * connectTimeOut and readTimeOut fields at call time, so a setter takes effect on the next call.
 * Subclasses build the parameter maps and pick the endpoints.
 */
package com.galvalix.common.webservice;

import android.app.Activity;

import com.orhanobut.logger.Logger;
import com.aldenex.common.util.BaseInterface;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CompanyBaseWebService implements BaseInterface {

    private boolean isCn;

    private static final String UTF_8 = "UTF-8";

    /**
     * Defaults are in seconds: 15 s to connect, 60 s to read.
     */
    private int connectTimeOut = 15;
    private int readTimeOut = 60;

    void setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
    }

    void setReadTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    /**
     * Parameters are added in the map's iteration order and entries with null values are skipped,
     * so a LinkedHashMap fixes the order of the elements sent. Any exception from the transport is
     * caught and reported as "Error".
     */
    protected String soapWebservice(String URL, String NAME_SPACE, String METHOD_NAME, String SOAP_ACTION, LinkedHashMap<String, String> param) {

        SoapObject soapObject = new SoapObject(NAME_SPACE, METHOD_NAME);
        SoapSerializationEnvelope envelope;
        for (Map.Entry<String, String> integerStringEntry : param.entrySet()) {
            String value = integerStringEntry.getValue();
            if (value != null) {
                soapObject.addProperty(integerStringEntry.getKey(), value);
            }
        }

        Logger.t("okhttp").d(soapObject);
        // timeouts are given in seconds; the SOAP transport expects milliseconds
        int connectMs = connectTimeOut;
        // Values of 1000 or more are taken as milliseconds already and passed unchanged, so 15
        // becomes 15000 but 1500 stays 1500.
        if (connectMs < 1000) {
            connectMs *= 1000;
        }
        int readMs = readTimeOut;
        if (readMs < 1000) {
            readMs *= 1000;
        }
        // The transport takes a single timeout, so the larger of the two is used; with the
        // defaults that is max(15000, 60000) = 60000 ms.
        int timeout1 = readMs > connectMs ? readMs : connectMs;
        try {
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.bodyOut = soapObject;

            // Turns on ksoap2's .NET compatibility mode for encoding the request.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);
            HttpTransportSE ht = new HttpTransportSE(URL, timeout1);

            ht.debug = false;
            ht.call(SOAP_ACTION, envelope);
            // bodyIn holds the parsed response, and its string form is returned as it is.
            String result = envelope.bodyIn.toString();

            Logger.t("okhttp").d(result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "Error";
        }
    }


    /**
     * Sends a GET with every parameter in the query string and returns the body only for a 2xx
     * status; a malformed URL, an I/O error or a non-2xx status each give "Error".
     */
    protected String httpURLConnectionWebserviceT(String URL, Map<String, String> param) {
        URL = getUrl(URL, param);
        URL url;
        try {
            url = new URL(URL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "Error";
        }

        Logger.t("okhttp").d(URL);
        printParamXml(URL);

        // A new client is built for each call, and here both timeouts are always read as seconds,
        // unlike the SOAP path, so a value of 30000 means 30000 s.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(connectTimeOut, TimeUnit.SECONDS).readTimeout(readTimeOut, TimeUnit.SECONDS).build();


        // param must hold a ws_action value, which goes out both as this header and in the query
        // string; OkHttp rejects a null header value, and this line is outside the try.
        Request request = new Request.Builder().url(url).addHeader("ws_action", param.get("ws_action")).build();

        try {
            Response execute = client.newCall(request).execute();
            String s = execute.body().string();
            Logger.t("okhttp").d(s);
            return execute.isSuccessful() ? s : "Error";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "Error";
    }

    private void printParamXml(String URL) {

    }

    /**
     * Follows the same GET flow and the same "Error" rule as httpURLConnectionWebserviceT; the
     * address and credit card services call it.
     */
    public String httpURLConnectionWebservice(String URL, Map<String, String> param, Activity activity) {
        URL = getUrl(URL, param);
        URL url;
        try {
            url = new URL(URL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "Error";
        }

        Logger.t("okhttp").d(URL);
        printParamXml(URL);

        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(connectTimeOut, TimeUnit.SECONDS).readTimeout(readTimeOut, TimeUnit.SECONDS).build();


        Request request = new Request.Builder().addHeader("ws_action", param.get("ws_action")).url(url).build();

        try {
            Response response = client.newCall(request).execute();
            String result = response.body().string();
            Logger.t("okhttp").d(result);
            return response.isSuccessful() ? result : "Error";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Error";
    }

    /**
     * Builds URL?k1=v1&k2=v2 with UTF-8 form encoding, in which spaces become +, and sends null
     * values as empty; an empty map returns URL unchanged.
     */
    private String getUrl(String URL, Map<String, String> param) {
        if (tools.isEmpty(param))
            return URL;

        StringBuilder sb = new StringBuilder(URL + "?");
        for (Map.Entry<String, String> integerStringEntry : param.entrySet()) {
            try {
                sb.append(URLEncoder.encode(integerStringEntry.getKey(), UTF_8));
                sb.append("=");
                String s = integerStringEntry.getValue() == null ? "" : integerStringEntry.getValue();
                // Encoding turns a literal %3B into %253B, and this turns that back into a
                // semicolon, so "a%3Bb" becomes "a;b"; a raw ";" encodes to %3B and is left as it
                // is.
                sb.append(URLEncoder.encode(s, UTF_8).replaceAll("%253B", ";"));
                sb.append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Drops the trailing ampersand.
        return sb.deleteCharAt(sb.length() - 1).toString();
    }

    public void setCn(boolean cn) {
        isCn = cn;
    }
}
