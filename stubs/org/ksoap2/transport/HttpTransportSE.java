// Stand-in for the kSOAP2 library: posts a SOAP envelope over HttpURLConnection and parses the
// answer into the envelope.
package org.ksoap2.transport;

import android.util.Log;

import org.ksoap2.SoapEnvelope;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {

    private final String url;
    private final int timeout;

    /** When true, the last request and response documents are written to the log. */
    public boolean debug;

    /**
     * timeout is in milliseconds and applies to both connecting and reading.
     */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * Sends envelope's body with the given SOAPAction and stores the parsed answer in
     * envelope.bodyIn. HTTP errors and SOAP faults are thrown as IOException.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        byte[] request = envelope.createRequestData();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }

            int status = connection.getResponseCode();
            InputStream stream = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] response = stream == null ? new byte[0] : readAll(stream);
            if (debug) {
                Log.d("HttpTransportSE", "request: " + new String(request, StandardCharsets.UTF_8));
                Log.d("HttpTransportSE", "response " + status + ": "
                        + new String(response, StandardCharsets.UTF_8));
            }
            if (response.length == 0) {
                throw new IOException("HTTP " + status + " with an empty body from " + url);
            }
            try {
                // Throws the SOAP fault when the body holds one.
                envelope.parseResponse(new ByteArrayInputStream(response));
            } catch (IOException e) {
                if (status >= 400) {
                    throw new IOException("HTTP " + status + " from " + url + ": " + e.getMessage(), e);
                }
                throw e;
            }
            if (status >= 400) {
                throw new IOException("HTTP " + status + " from " + url);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
