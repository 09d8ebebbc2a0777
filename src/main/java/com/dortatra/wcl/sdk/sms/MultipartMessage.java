package com.dortatra.wcl.sdk.sms;

/**
 * An SMS sent in several parts: the parts the platform reported sent and delivered so far, so that
 * the message counts as sent (delivered) once every part is.
 */
public class MultipartMessage {
    private final String mNetworkId;
    private final int mPartsNum;
    private int mSentCounter;
    private int mDeliveryCounter;

    public MultipartMessage(String networkId, int partsNum) {
        mNetworkId = networkId;
        mPartsNum = partsNum;
    }

    public String getNetworkId() {
        return mNetworkId;
    }

    public int getPartsNum() {
        return mPartsNum;
    }

    public synchronized int getSentCounter() {
        return mSentCounter;
    }

    public synchronized int getDeliveryCounter() {
        return mDeliveryCounter;
    }

    public synchronized void incrementSentCounter() {
        mSentCounter++;
    }

    public synchronized void incrementDeliveryCounter() {
        mDeliveryCounter++;
    }
}
