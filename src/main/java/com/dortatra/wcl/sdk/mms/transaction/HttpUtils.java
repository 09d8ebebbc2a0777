/*
 * Performs one HTTP exchange with the MMSC and returns the response body. httpConnection picks the
 * method and opens the connection, either directly or through an HTTP proxy with optional Basic
 * proxy credentials. It sends the PDU as the body when the method is not GET, throws IOException
 * for any status outside 2xx, and otherwise reads the whole body into memory. The connection is
 * disconnected on every path, whether the call succeeds or fails.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * The HTTP exchanges with the MMSC: a PDU posted (method 1) or fetched (method 2), through the
 * carrier's proxy when one is set.
 */
public final class HttpUtils {

    private static final String TAG = "COMLib.HttpUtils";

    public static final int HTTP_POST_METHOD = 1;
    public static final int HTTP_GET_METHOD = 2;

    /**
     * Used for both the connect and the read timeout, so a stalled MMSC can hold the call for up
     * to a minute in each phase.
     */
    private static final int TIMEOUT_MS = 60 * 1000;
    private static final String ACCEPT = "*/*, application/vnd.wap.mms-message, application/vnd.wap.sic";
    private static final String CONTENT_TYPE = "application/vnd.wap.mms-message";

    private HttpUtils() {
    }

    /**
     * @param requestMethod an HTTP method to use instead of the one of method, or ""
     * @return the response body
     * @throws IOException on a network error or an answer other than 2xx
     */
    public static byte[] httpConnection(Context context, DeviceController deviceController, String requestMethod,
                                        String url, byte[] pdu, int method, boolean isProxySet, String proxyHost,
                                        int proxyPort, String proxyUser, String proxyPassword) throws IOException {
        if (url == null) {
            throw new IllegalArgumentException("URL must not be null.");
        }
        // A non-empty requestMethod wins. Otherwise method 1 gives POST, and any other value, not
        // only 2, gives GET.
        String httpMethod = !TextUtils.isEmpty(requestMethod) ? requestMethod
                : method == HTTP_POST_METHOD ? "POST" : "GET";
        ReportManagerAPI.debug(TAG, "httpConnection | method=" + httpMethod + " | url=" + url
                + " | proxy=" + (isProxySet ? proxyHost + ":" + proxyPort : "none"));
        HttpURLConnection connection = null;
        try {
            URL target = new URL(url);
            if (isProxySet) {
                // createUnresolved defers the lookup of the proxy's host name until the connection
                // is made.
                Proxy proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxyHost, proxyPort));
                connection = (HttpURLConnection) target.openConnection(proxy);
                if (!TextUtils.isEmpty(proxyUser)) {
                    // A null password becomes empty, giving "user:" before Base64; NO_WRAP keeps
                    // the header value on one line.
                    String credentials = proxyUser + ":" + (proxyPassword == null ? "" : proxyPassword);
                    connection.setRequestProperty("Proxy-Authorization",
                            "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
                }
            } else {
                connection = (HttpURLConnection) target.openConnection();
            }
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(httpMethod);
            connection.setRequestProperty("Accept", ACCEPT);
            // Skipped for a GET or a null PDU, so a fetch sends no body. Fixed-length mode sends a
            // Content-Length of pdu.length instead of buffering or chunking the body.
            if (pdu != null && !"GET".equals(httpMethod)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", CONTENT_TYPE);
                connection.setFixedLengthStreamingMode(pdu.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(pdu);
                }
            }
            int status = connection.getResponseCode();
            // Integer division groups the status by hundreds: 200 and 204 pass, while 302 or 404
            // throw.
            if (status / 100 != 2) {
                throw new IOException("HTTP error: " + status + " " + connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                // Stops at end of stream, when read returns -1.
                while ((read = in.read(buffer)) > 0) {
                    body.write(buffer, 0, read);
                }
                return body.toByteArray();
            }
        } finally {
            // connection is still null if new URL or openConnection threw, hence the check.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
