package com.dortatra.wcl.sync;

/**
 * The engine's SMS and MMS agent: the SMS and MMS module hand it the messages and status changes
 * of the device's messaging, and ask it for background time to finish an MMS transfer.
 */
public final class JniXMSAgent {
    private JniXMSAgent() {
    }

    public interface ProcessMMSDoneCallback {
        /**
         * @param processed whether the agent took the MMS; if not, it is offered again later
         */
        void onProcessMMSDone(boolean processed);
    }

    public interface ProcessMMSStatusChangeDoneCallback {
        void onProcessMMSStatusChangeDone(boolean processed);
    }

    public interface BckgTimeActionCallback {
        /**
         * @param success whether the background time was acquired (or released)
         */
        void onBckgTime(boolean success);
    }

    public static native void processIncomingSms(NativeSMS nativeSms);

    /**
     * @param state a NativeSMS.STATE_* value
     */
    public static native void processSmsStatusChange(String networkId, String peer, int state, long networkTimestamp);

    /**
     * @param callback may be null when the caller does not wait for the outcome
     */
    public static native void processMms(ProcessMMSDoneCallback callback, NativeMMS nativeMms);

    public static native void processMmsStatusChange(ProcessMMSStatusChangeDoneCallback callback, String id, String peer,
                                                     String xMmsStatusText, int state, int xMmsStatus);

    /**
     * @param slotId the SIM slot the address is checked for
     * @return whether the address may stand in an MMS header
     */
    public static native boolean isValidMmsAddress(String address, int slotId);

    public static native void acquireBckgTime(BckgTimeActionCallback callback);

    public static native void releaseBckgTime(BckgTimeActionCallback callback);
}
