/*
 * Mutable holder for one SMS as the sync layer sees it: direction, peer, body, SIM slot, row id,
 * delivery state and several timestamps, each set and read through plain accessors. The int
 * constants are grouped by the MessageClass and State annotations, and toNativeMessageClass turns
 * the platform SmsMessage.MessageClass enum into those ints. Nothing validates input, so values
 * and their consistency are up to the caller.
 */
package com.dortatra.wcl.sync;

import android.telephony.SmsMessage;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NativeSMS {
    /**
     * Message class values start at 1 because UNKNOWN takes 0; INVALID_ID and STATE_NONE are also
     * 0, so a raw 0 means "not set" in each group.
     */
    public static final int CLASS_0 = 1;
    public static final int CLASS_1 = 2;
    public static final int CLASS_2 = 3;
    public static final int CLASS_3 = 4;
    public static final int INVALID_ID = 0;
    /**
     * State values are not in lifecycle order (DELIVERED is 3, OUTBOX 4, QUEUED 5), so compare
     * states by equality, never by size.
     */
    public static final int STATE_DELIVERED = 3;
    public static final int STATE_FAILED = 2;
    public static final int STATE_NONE = 0;
    public static final int STATE_OUTBOX = 4;
    public static final int STATE_QUEUED = 5;
    public static final int STATE_TRANSFERRED = 1;
    public static final int UNKNOWN = 0;
    private boolean mIsHeadless;
    private boolean mIsReplace;
    private int mSlotId = 0;
    private String mNetworkId;
    private boolean mIncoming = false;
    private boolean mRead = false;
    private long mTimestamp;
    private long mNetworkTimestamp = 0;
    /**
     * Defaults to the empty string rather than null, which toString relies on since it calls
     * length() on it.
     */
    private String mContent = "";
    private String mPeer;
    private String mProtocol;
    @State
    private int mState = STATE_NONE;
    private long mStateTimestamp;
    /**
     * Stays INVALID_ID (0) until setNativeId is called.
     */
    private long mNativeId = INVALID_ID;
    private int mMessageClass = UNKNOWN;

    // region Converters
    public static int toNativeMessageClass(SmsMessage.MessageClass messageClass) {
        // Switching on a null enum throws NullPointerException, so the argument must be non-null.
        // Case labels name the enum constants, while each return yields the int constant of the
        // same name declared above, e.g. SmsMessage.MessageClass.CLASS_2 maps to 3.
        switch (messageClass) {
            case CLASS_0:
                return CLASS_0; // (deliver silently)
            case CLASS_1:
                return CLASS_1; // (normal message)
            case CLASS_2:
                return CLASS_2; // tell SIM (store)
            case CLASS_3:
                return CLASS_3;
            // UNKNOWN and any enum constant not listed both end up as UNKNOWN (0).
            case UNKNOWN:
            default:
                return UNKNOWN;
        }
    }
    // endregion

    // region Getters
    public String getContent() {
        return mContent;
    }

    @MessageClass
    public int getMessageClass() {
        return mMessageClass;
    }

    public long getNativeId() {
        return mNativeId;
    }

    public String getNetworkId() {
        return mNetworkId;
    }

    public long getNetworkTimestamp() {
        return mNetworkTimestamp;
    }

    public String getPeer() {
        return mPeer;
    }

    public String getProtocol() {
        return mProtocol;
    }

    public int getSlotId() {
        return mSlotId;
    }

    @State
    public int getState() {
        return mState;
    }

    public long getStateTimestamp() {
        return mStateTimestamp;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public boolean isHeadless() {
        return mIsHeadless;
    }

    public boolean isIncoming() {
        return mIncoming;
    }

    public boolean isRead() {
        return mRead;
    }

    public boolean isReplace() {
        return mIsReplace;
    }
    // endregion

    // region Visible API
    public void setContent(String content) {
        this.mContent = content;
    }

    public void setHeadless(boolean headless) {
        this.mIsHeadless = headless;
    }

    public void setIncoming(boolean incoming) {
        this.mIncoming = incoming;
    }

    /**
     * The annotation is only a lint check, so any int is accepted and stored as is; the same holds
     * for setState.
     */
    public void setMessageClass(@MessageClass int messageClass) {
        this.mMessageClass = messageClass;
    }

    public void setNativeId(long nativeId) {
        this.mNativeId = nativeId;
    }

    public void setNetworkId(String networkId) {
        this.mNetworkId = networkId;
    }

    public void setNetworkTimestamp(long networkTimestamp) {
        this.mNetworkTimestamp = networkTimestamp;
    }

    public void setPeer(String peer) {
        this.mPeer = peer;
    }

    public void setProtocol(String protocol) {
        this.mProtocol = protocol;
    }

    public void setRead(boolean read) {
        this.mRead = read;
    }

    public void setReplace(boolean replace) {
        this.mIsReplace = replace;
    }

    public void setSlotId(int slotId) {
        mSlotId = slotId;
    }

    public void setState(@State int state) {
        this.mState = state;
    }

    public void setStateTimestamp(long stateTimestamp) {
        this.mStateTimestamp = stateTimestamp;
    }

    public void setTimestamp(long timestamp) {
        this.mTimestamp = timestamp;
    }
    // endregion

    @Override
    public String toString() {
        // Prints only the body's length, not its text, so a null set through setContent makes this
        // throw; the read flag appears under the label mDisplayed, and mIsHeadless is left out.
        return "NativeSMS{" +
                "mSlotId=" + mSlotId +
                ", mNativeId=" + mNativeId +
                ", mState=" + mState +
                ", mPeer='" + mPeer + '\'' +
                ", mNetworkId='" + mNetworkId + '\'' +
                ", mIncoming=" + mIncoming +
                ", mDisplayed=" + mRead +
                ", mTimestamp=" + mTimestamp +
                ", mNetworkTimestamp=" + mNetworkTimestamp +
                ", mStateTimestamp=" + mStateTimestamp +
                ", mProtocol=" + mProtocol +
                ", mIsReplace=" + mIsReplace +
                ", mMessageClass=" + mMessageClass +
                ", contentLength=" + mContent.length() +
                '}';
    }

    /**
     * Source-retention IntDefs exist only for lint; they add no runtime check and are not visible
     * through reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UNKNOWN, CLASS_0, CLASS_1, CLASS_2, CLASS_3})
    public @interface MessageClass {}

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_NONE, STATE_TRANSFERRED, STATE_FAILED, STATE_DELIVERED, STATE_OUTBOX, STATE_QUEUED})
    public @interface State {}
}
