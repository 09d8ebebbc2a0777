/*
 * Base class for transactions: it holds the context, SIM slot, network id, database wrapper,
 * connection settings and a fresh state object. Before each HTTP exchange, getPdu and sendPdu
 * first check that the target host can be reached through ensureRouteToHost, then pass the request
 * to HttpUtils.httpConnection along with the current proxy settings. ensureRouteToHost uses one of
 * three reachability checks: a plain connection open, a connect over the process-bound network, or
 * a reflective route request. Subclasses supply the type code, validity check, processing and
 * release.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.MmsConfig;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;
import com.dortatra.wcl.util.MarshmallowHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import unnamed.LibraryException;
import unnamed.SqliteWrapper;
import unnamed.StringBuilderUtils;
import unnamed.StringConcat;
import unnamed.Strings;

/**
 * The transaction base class.
 */
public abstract class Transaction extends Observable {

    /**
     * Distinct integer codes for the five transaction kinds this class names.
     */
    public static final int ACKNOWLEDGEIND_TRANSACTION = 4;

    public static final int NOTIFYRESPIND_TRANSACTION = 3;

    public static final int READREC_TRANSACTION = 2;

    public static final int RETRIEVE_TRANSACTION = 0;

    public static final int SEND_TRANSACTION = 1;

    private static final String TAG = "COMLib.Transaction";

    public final Context mContext;

    public final String mNetworkId;

    public final int mSlotId;

    public final SqliteWrapper mSqliteWrapper;

    /**
     * Set only through setLocalId and shown in toString; isEquivalent ignores it.
     */
    private String localId;

    /**
     * Identity used by isEquivalent and printed as "uri" in toString; isEquivalent dereferences
     * it, so it must be non-null on the receiver.
     */
    public String mId;

    /**
     * Read anew on every getPdu and sendPdu call, so setConnectionSettings affects only later
     * requests.
     */
    public TransactionSettings mTransactionSettings;

    public final DeviceController mDeviceController;

    public TransactionState mTransactionState;

    public Transaction(final Context context, final DeviceController deviceController,
                       final TransactionSettings settings, final int slotId, final String networkId,
                       final SqliteWrapper sqliteWrapper) {
        mSlotId = slotId;
        mContext = context;
        mNetworkId = networkId;
        mSqliteWrapper = sqliteWrapper;
        mTransactionSettings = settings;
        mDeviceController = deviceController;
        mTransactionState = new TransactionState();
    }

    /**
     * A null url fails at once. Otherwise this picks a check by routing mode and platform level
     * and throws IOException when the host or proxy is unreachable.
     */
    private void ensureRouteToHost(String url, final TransactionSettings settings, final boolean useNetworkRouting)
            throws IOException {
        ReportManagerAPI.trace(TAG, "ensureRouteToHost | url=" + url + " | settings=" + settings);
        if (url == null) {
            throw new IOException("ensureRouteToHost | cannot establish route, invalid host");
        }

        // Without network routing, this only opens and releases a connection to the url itself.
        if (!useNetworkRouting) {
            pingHost(url);
            return;

        } else {
            final ConnectivityManager cm =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (MarshmallowHelper.supportsMarshmallow()) {
                if (settings.isProxySet()) {
                    final int port = settings.getProxyPort();
                    final String scheme = new URL(url).getProtocol();
                    url = StringConcat.concat(scheme, "://").append(settings.getProxyAddress()).append(":")
                            .append(port).toString();
                }
                // If no network is bound to the process, openConnection fails inside pingHost's
                // try block, and the failure surfaces as IOException.
                pingHost(cm.getBoundNetworkForProcess(), url);
            } else {
                final String connectToHost;
                final String pingUri;

                // The lookup and the error text use the proxy address when a proxy is set;
                // otherwise they use the host parsed from the url.
                if (settings.isProxySet()) {
                    connectToHost = settings.getProxyAddress();
                    pingUri = connectToHost;
                } else {
                    connectToHost = Uri.parse(url).getHost();
                    pingUri = url;
                }

                final int inetAddress;
                try {
                    inetAddress = lookupHost(connectToHost);
                } catch (final Exception e) {
                    ReportManagerAPI.error(TAG, "ensureRouteToHost | couldn't lookup=" + pingUri, e);
                    throw new IOException(e);
                }

                // -1 is the marker lookupHost returns when the name does not resolve.
                if (inetAddress == -1) {
                    throw new IOException(Strings.concat("ensureRouteToHost | cannot establish route for=",
                            url, ": Unknown host"));
                } else {
                    pingHost(cm, pingUri, inetAddress);
                }
            }
        }
    }

    public static int lookupHost(final String hostname) {
        final InetAddress inetAddress;
        try {
            inetAddress = InetAddress.getByName(hostname);
        } catch (final UnknownHostException e) {
            return -1;
        }
        final byte[] addrBytes;
        int addr;
        addrBytes = inetAddress.getAddress();
        addr = ((addrBytes[3] & 0xff) << 24)
                | ((addrBytes[2] & 0xff) << 16)
                | ((addrBytes[1] & 0xff) << 8)
                | (addrBytes[0] & 0xff);
        return addr;
    }

    /**
     * Asks the connectivity service for a route to the packed address over the MMS mobile type. A
     * false result and any reflection or invocation failure both end as an IOException that shows
     * the address in hex.
     */
    private void pingHost(final ConnectivityManager cm, @NonNull final String host, final int inetAddress)
            throws IOException {
        try {
            // requestRouteToHost is not public API, so it is called through reflection
            final ReflectionMethod requestRouteMethod =
                    ReflectionMethod.loadInstanceMethod(cm, "requestRouteToHost",
                            boolean.class, new Class[]{int.class, int.class});
            final boolean success =
                    (Boolean) requestRouteMethod.invoke(new Object[]{ConnectivityManager.TYPE_MOBILE_MMS, inetAddress});
            // This IOException is thrown inside the try block, so the catch below wraps it again
            // with the same message.
            if (!success) {
                throw new IOException("Cannot establish route to "
                        + Integer.toHexString(inetAddress)
                        + " for " + host);
            }
        } catch (final Exception e) {
            throw new IOException("Cannot establish route to " + Integer.toHexString(inetAddress)
                    + " for " + host, e);
        }
    }

    /**
     * Connects over the given network to test reachability. The finally block disconnects only
     * HTTP connections and runs on success and on failure.
     */
    private void pingHost(final Network network,
                          @NonNull final String url) throws IOException {
        URLConnection connection = null;
        try {
            final URL ping = new URL(url);
            connection = network.openConnection(ping);
            connection.connect();
        } catch (final Exception e) {
            throw new IOException(StringBuilderUtils.builderOf("Cannot connect to active network: ").append(url).append(", exception=")
                    .append(e.getMessage()).toString());
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    /** Opens and releases a connection to the given url. **/
    private void pingHost(@NonNull final String url) throws IOException {
        // openConnection does not contact the server, so this checks only that the url parses and
        // yields an HTTP connection. Any failure, including a non-HTTP scheme that fails the cast,
        // becomes an IOException.
        HttpURLConnection connection = null;
        try {
            final URL ping = new URL(url);
            connection = (HttpURLConnection) ping.openConnection();
        } catch (final Exception e) {
            throw new IOException("Cannot establish route to " + url);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public abstract int getType();

    public abstract boolean isValid();

    public abstract void process();

    public abstract void release(final Context context);

    public TransactionSettings getConnectionSettings() {
        return mTransactionSettings;
    }

    public String getLocalId() {
        return localId;
    }

    /**
     * Checks the route, then requests with an empty method, a null body and mode 2. sendPdu passes
     * mode 1 and a body instead.
     */
    public byte[] getPdu(final String url) throws IOException {
        // Config type 1 skips network routing and uses only the plain connection check.
        final boolean useNetworkRouting = MmsConfig.getMmsConfigType() != 1;
        ensureRouteToHost(url, mTransactionSettings, useNetworkRouting);
        return HttpUtils.httpConnection(mContext, mDeviceController, "",
                url, null, 2, mTransactionSettings.isProxySet(),
                mTransactionSettings.getProxyAddress(), mTransactionSettings.getProxyPort(),
                mTransactionSettings.getProxyUsr(), mTransactionSettings.getProxyPwd());
    }

    public int getSlotId() {
        return mSlotId;
    }

    @Override
    public TransactionState getState() {
        return mTransactionState;
    }

    /**
     * True only for the same runtime class and an equal mId. A null argument or a null mId throws
     * NullPointerException.
     */
    public boolean isEquivalent(final Transaction transaction) {
        return ((getClass().equals(transaction.getClass())) && (mId.equals(transaction.mId)));
    }

    /**
     * Uses an empty request method and the MMSC url from the current settings.
     */
    public byte[] sendPdu(final byte[] pdu) throws IOException, LibraryException {
        return sendPdu("", pdu, mTransactionSettings.getMmscUrl());
    }

    public void setConnectionSettings(final TransactionSettings settings) {
        mTransactionSettings = settings;
    }

    public void setLocalId(final String localId) {
        this.localId = localId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ", uri=" + mId
                + ", slotId=" + mSlotId
                + ", localId=" + localId;
    }

    /**
     * Uses an empty request method with an explicit url.
     */
    public byte[] sendPdu(final byte[] pdu, final String url) throws IOException, LibraryException {
        return sendPdu("", pdu, url);
    }

    public byte[] sendPdu(final String requestMethod, final byte[] pdu)
            throws IOException, LibraryException {
        return sendPdu(requestMethod, pdu, mTransactionSettings.getMmscUrl());
    }

    /**
     * All sendPdu overloads end here. A null pdu is rejected before any route check or network
     * work.
     */
    public byte[] sendPdu(final String requestMethod, final byte[] pdu, final String url)
            throws IOException, LibraryException {
        if (pdu == null) {
            throw new LibraryException();
        }

        final boolean useNetworkRouting = MmsConfig.getMmsConfigType() != 1;
        ensureRouteToHost(url, mTransactionSettings, useNetworkRouting);

        // Proxy fields are passed on even when no proxy is set; the isProxySet flag tells
        // HttpUtils whether to use them.
        return HttpUtils.httpConnection(mContext, mDeviceController, requestMethod, url, pdu,
                1, mTransactionSettings.isProxySet(),
                mTransactionSettings.getProxyAddress(), mTransactionSettings.getProxyPort(),
                mTransactionSettings.getProxyUsr(), mTransactionSettings.getProxyPwd());
    }
}
