package com.dortatra.wcl;

import com.dortatra.wcl.jni.Native;

import java.util.Date;

/**
 * A one-to-one message (chat, SMS or MMS), as the engine holds it. Every getter is native, so
 * values are read through the native side rather than from Java fields.
 */
public class ChatMessage extends Native {
    protected ChatMessage() {
        // The engine's object is made by jniCtor, in Native's constructor.
    }

    protected ChatMessage(long jniCppPtr) {
        super(jniCppPtr);
    }

    public native String getContent();

    public native MediaType getContenttype();

    public native boolean getDisplayed();

    /**
     * @return the engine's code of where the history entry came from (as FileTransferInfo.getEntryOrigin)
     */
    public native int getEntryOrigin();

    public native Date getHistoryTimestamp();

    public native int getId();

    public native boolean getIncoming();

    public native String getNetworkId();

    /**
     * @return the opaque tag the message was sent with (its push sync data, as FileTransferInfo.getOpaqueTag)
     */
    public native String getOpaqueTag();

    public native URI getPeer();

    /**
     * @return the engine's service type code of the message (18: chatbot service message)
     */
    public native int getServiceType();

    /**
     * @return the engine's special flags of the message, as it was sent (bit 4: a flash message)
     */
    public native long getSpecialFlags();

    public native State getState();

    public native StateReason getStateReason();

    /**
     * @return when the message reached its current state
     */
    public native Date getStateTimestamp();

    /**
     * @return the technology the message went over (1: chat, 2: SMS, 4: MMS)
     */
    public native int getTech();

    public native TimeoutState getTimeoutState();

    public native Date getTimestamp();

    @Override
    public native long jniCtor();

    @Override
    public native void jniDtor(long jniCppPtr);

    /**
     * Native-backed builder of a message, as the engine hands it to the restore filters before it
     * builds the message.
     */
    public static class Builder extends Native {
        private Builder(long jniCppPtr) {
            super(jniCppPtr);
        }

        @Override
        public native long jniCtor();

        @Override
        public native void jniDtor(long jniCppPtr);
    }

    /**
     * Delivery state of a message, in the order a sent message goes through.
     */
    public enum State {
        STATE_PENDING,
        STATE_SENT,
        STATE_DELIVERED,
        STATE_DISPLAYED,
        STATE_FAILED
    }

    /**
     * Why a message is in its state.
     */
    public enum StateReason {
        REASON_NONE,
        REASON_DELIVERY_FAILED,
        REASON_INTERWORKING,
        REASON_NOT_WHITELISTED,
        REASON_SERVER_ERROR
    }

    /**
     * Whether a sent message waited too long for its delivery report: IGNORE while it did not,
     * TIMEOUT once it did, REVOCATION once it was revoked for that.
     */
    public enum TimeoutState {
        TIMEOUT_STATE_IGNORE,
        TIMEOUT_STATE_TIMEOUT,
        TIMEOUT_STATE_REVOCATION
    }
}
