/*
 * Holds one call-log entry as a plain mutable bean. The no-argument constructor leaves every field
 * at its Java default (0, false or null), and each setter stores its argument unchecked. A reader
 * and a writer agree on a call only through the values they set.
 */
package com.dortatra.wcl.sync;

/**
 * One call of the device's call log, as the engine's call synchronisation reads and writes it. A
 * null peer is a hidden number; a null slot id is a call whose SIM is not known.
 */
public class NativeCall {
    /**
     * Stays 0 until setNativeId is called; the setter takes any long, negative ones included.
     */
    private long mNativeId;
    private String mPeer;
    /**
     * Milliseconds since the epoch.
     */
    private long mTimestamp;
    /**
     * Seconds.
     */
    private long mDuration;
    /**
     * The direction and outcome flags are independent: the class lets any mix be set, for example
     * missed true with incoming false, so any consistency between them rests on the caller.
     */
    private boolean mIncoming;
    private boolean mMissed;
    private boolean mRejected;
    private boolean mDisplayed;
    private boolean mHasVideo;
    /**
     * Boxed so that it can be null; unboxing a null getSlotId() into an int throws
     * NullPointerException.
     */
    private Integer mSlotId;

    public NativeCall() {
    }

    public long getNativeId() {
        return mNativeId;
    }

    public void setNativeId(long nativeId) {
        mNativeId = nativeId;
    }

    public String getPeer() {
        return mPeer;
    }

    public void setPeer(String peer) {
        mPeer = peer;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public boolean isIncoming() {
        return mIncoming;
    }

    public void setIncoming(boolean incoming) {
        mIncoming = incoming;
    }

    public boolean isMissed() {
        return mMissed;
    }

    public void setMissed(boolean missed) {
        mMissed = missed;
    }

    public boolean isRejected() {
        return mRejected;
    }

    public void setRejected(boolean rejected) {
        mRejected = rejected;
    }

    public boolean isDisplayed() {
        return mDisplayed;
    }

    public void setDisplayed(boolean displayed) {
        mDisplayed = displayed;
    }

    public void setHasVideo(boolean hasVideo) {
        mHasVideo = hasVideo;
    }

    public Integer getSlotId() {
        return mSlotId;
    }

    public void setSlotId(Integer slotId) {
        mSlotId = slotId;
    }

    @Override
    public String toString() {
        // Lists every field but the peer, so a call logged through this string shows no number; an
        // unknown slot prints as slotId=null.
        return "NativeCall{nativeId=" + mNativeId + ", timestamp=" + mTimestamp + ", duration=" + mDuration
                + ", incoming=" + mIncoming + ", missed=" + mMissed + ", rejected=" + mRejected
                + ", displayed=" + mDisplayed + ", video=" + mHasVideo + ", slotId=" + mSlotId + "}";
    }
}
