/*
 * Wraps a Bundle holding one transaction request so it can pass through intents and parcels. The
 * int constructor fills type, URI, local id and slot. The Bundle constructor copies whatever keys
 * the extras carry, which is how the manual download, retrieve status, MMSC and proxy keys get
 * values. Getters read the keys with fixed or caller-given defaults.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a transaction request carries: its type (0 retrieve, 1 send, 2 read report, 3 notify-resp,
 * 4 acknowledge), the message URI, the local (network) id, the SIM slot and, when the request
 * names them, the MMSC and its proxy.
 */
public class TransactionBundle implements Parcelable {

    private static final String TYPE = "type";
    private static final String URI = "uri";
    private static final String LOCAL_ID = "localId";
    private static final String SLOT_ID = "slotId";
    private static final String MANUAL_DOWNLOAD = "manualDownload";
    private static final String RETRIEVE_STATUS = "retrieveStatus";
    private static final String MMSC_URL = "mmscUrl";
    private static final String PROXY_ADDRESS = "proxyAddress";
    private static final String PROXY_PORT = "proxyPort";

    private final Bundle mBundle;

    public TransactionBundle(int transactionType, String uri, String localId, int slotId) {
        mBundle = new Bundle();
        mBundle.putInt(TYPE, transactionType);
        mBundle.putString(URI, uri);
        mBundle.putString(LOCAL_ID, localId);
        mBundle.putInt(SLOT_ID, slotId);
    }

    /**
     * A request made of the extras of a work intent.
     */
    public TransactionBundle(Bundle extras) {
        // Copies the extras' mappings (a shallow copy), so later changes to the caller's bundle
        // don't reach this request; null gives an empty bundle whose getters return their
        // defaults.
        mBundle = extras == null ? new Bundle() : new Bundle(extras);
    }

    public Bundle getBundle() {
        // Returns the live bundle, not a copy: writing to it changes this request.
        return mBundle;
    }

    public int getTransactionType() {
        // -1 marks a bundle without a type, which is none of the five types 0 to 4.
        return mBundle.getInt(TYPE, -1);
    }

    public String getUri() {
        return mBundle.getString(URI);
    }

    public String getLocalId() {
        return mBundle.getString(LOCAL_ID);
    }

    public int getSlotId() {
        return mBundle.getInt(SLOT_ID, -1);
    }

    public boolean isManualDownload(boolean defaultValue) {
        return mBundle.getBoolean(MANUAL_DOWNLOAD, defaultValue);
    }

    public int getRetrieveStatus(int defaultValue) {
        return mBundle.getInt(RETRIEVE_STATUS, defaultValue);
    }

    public String getMmscUrl() {
        return mBundle.getString(MMSC_URL);
    }

    public String getProxyAddress() {
        return mBundle.getString(PROXY_ADDRESS);
    }

    public int getProxyPort() {
        return mBundle.getInt(PROXY_PORT, -1);
    }

    @Override
    public String toString() {
        // Leaves out manual download, retrieve status, MMSC and proxy.
        return "TransactionBundle{type=" + getTransactionType() + ", uri=" + getUri() + ", localId=" + getLocalId()
                + ", slotId=" + getSlotId() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole bundle is the parcel's payload, read back by CREATOR into a new request.
        dest.writeBundle(mBundle);
    }

    public static final Parcelable.Creator<TransactionBundle> CREATOR = new Parcelable.Creator<TransactionBundle>() {
        @Override
        public TransactionBundle createFromParcel(Parcel source) {
            // Reads with this class's class loader so parcelable values inside the bundle can be
            // rebuilt.
            return new TransactionBundle(source.readBundle(TransactionBundle.class.getClassLoader()));
        }

        @Override
        public TransactionBundle[] newArray(int size) {
            return new TransactionBundle[size];
        }
    };
}
