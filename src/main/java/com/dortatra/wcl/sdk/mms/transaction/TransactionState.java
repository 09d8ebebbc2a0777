/*
 * Carries the outcome of one transaction from the thread that runs it to the observers that read
 * it. Every accessor is synchronized on the instance, and the state starts at 0 until setState
 * records 1 or 2.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.net.Uri;

/**
 * Where a transaction ended: state 0 while it runs, 1 on success, 2 on failure; the message it
 * worked on and the MMSC's status.
 */
public class TransactionState {

    private int mState;
    private Uri mContentUri;
    private boolean mManualDownload;
    private long mHistoryTimestamp;
    private int mXMmsStatus;
    private String mXMmsStatusText;

    public synchronized int getState() {
        return mState;
    }

    public synchronized void setState(int state) {
        // Anything outside 0 to 2 throws IllegalArgumentException, so observers only ever see the
        // three known states.
        if (state < 0 || state > 2) {
            throw new IllegalArgumentException("Bad state: " + state);
        }
        mState = state;
    }

    public synchronized Uri getContentUri() {
        return mContentUri;
    }

    public synchronized void setContentUri(Uri uri) {
        mContentUri = uri;
    }

    public synchronized boolean isManualDownload() {
        return mManualDownload;
    }

    public synchronized void setManualDownload(boolean manualDownload) {
        mManualDownload = manualDownload;
    }

    public synchronized long getHistoryTimestamp() {
        return mHistoryTimestamp;
    }

    public synchronized void setHistoryTimestamp(long historyTimestamp) {
        mHistoryTimestamp = historyTimestamp;
    }

    public synchronized int getXMmsStatus() {
        return mXMmsStatus;
    }

    public synchronized String getXMmsStatusText() {
        return mXMmsStatusText;
    }

    /**
     * Status and text are set under one lock, so a reader never sees a new status paired with an
     * old text.
     */
    public synchronized void setXMmsStatus(int status, String text) {
        mXMmsStatus = status;
        mXMmsStatusText = text;
    }
}
