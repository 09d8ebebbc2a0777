package com.dortatra.wcl;

import com.dortatra.wcl.jni.Native;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.HashMap;
import java.util.List;

/**
 * What the engine asks of the user, during provisioning and after: the application implements
 * it (dialogs, screens) and answers through the callback each request carries. A cancel* call
 * withdraws a pending request. The engine calls these on its own threads.
 */
public abstract class UserInputInterface {
    /**
     * Made by the engine; whether the user lets the engine use the cellular network goes back to it.
     */
    public static class CellularNetworkAccessCallback extends Native {
        private CellularNetworkAccessCallback(long jniCppPtr) {
            super(jniCppPtr);
        }

        public native void doCellularNetworkAccessCallback(boolean allowAccess);

        @Override
        public native long jniCtor();

        @Override
        public native void jniDtor(long jniCppPtr);
    }

    /**
     * Made by the engine; answers an end user request goes back to it.
     */
    public static class EndUserRequestCallback extends Native {
        private EndUserRequestCallback(long jniCppPtr) {
            super(jniCppPtr);
        }

        @Override
        public native long jniCtor();

        @Override
        public native void jniDtor(long jniCppPtr);
    }

    /**
     * Made by the engine; the phone number the user entered goes back to it.
     */
    public static class MSISDNCallback extends Native {
        private MSISDNCallback(long jniCppPtr) {
            super(jniCppPtr);
        }

        public native void doMSISDNCallback(boolean success, String msisdn);

        @Override
        public native long jniCtor();

        @Override
        public native void jniDtor(long jniCppPtr);
    }

    /**
     * Made by the engine; the one-time password the user entered goes back to it.
     */
    public static class OTPCallback extends Native {
        private OTPCallback(long jniCppPtr) {
            super(jniCppPtr);
        }

        public native void doOTPCallback(boolean cancel, String otp);

        @Override
        public native long jniCtor();

        @Override
        public native void jniDtor(long jniCppPtr);
    }

    /**
     * Made by the engine; the permissions were asked for goes back to it.
     */
    public static class PermissionCallback extends Native {
        private PermissionCallback(long jniCppPtr) {
            super(jniCppPtr);
        }

        public native void doPermissionCallback();

        @Override
        public native long jniCtor();

        @Override
        public native void jniDtor(long jniCppPtr);
    }

    /**
     * Made by the engine; the identity the user chose goes back to it.
     */
    public static class PrimaryIdentityCallback extends Native {
        private PrimaryIdentityCallback(long jniCppPtr) {
            super(jniCppPtr);
        }

        public native void doPrimaryIdentityCallback(boolean success, int index, String msisdn, ServiceProvider serviceProvider);

        @Override
        public native long jniCtor();

        @Override
        public native void jniDtor(long jniCppPtr);
    }

    /**
     * Made by the engine; the SIM the user chose goes back to it.
     */
    public static class SelectActiveSIMSlotCallback extends Native {
        private SelectActiveSIMSlotCallback(long jniCppPtr) {
            super(jniCppPtr);
        }

        public native void selectActiveSIMSlot(SIMSlotInfo simSlotInfo);

        @Override
        public native long jniCtor();

        @Override
        public native void jniDtor(long jniCppPtr);
    }

    /**
     * Made by the engine; whether the user accepted the terms goes back to it.
     */
    public static class TermsCallback extends Native {
        private TermsCallback(long jniCppPtr) {
            super(jniCppPtr);
        }

        public native void doTermsCallback(boolean accepted);

        @Override
        public native long jniCtor();

        @Override
        public native void jniDtor(long jniCppPtr);
    }

    public abstract void requestCellularNetworkAccess(CellularNetworkAccessCallback callback);

    public abstract void cancelRequestCellularNetworkAccess();

    /**
     * @param requestType why the number is asked for
     */
    public abstract void requestMSISDN(MSISDNCallback callback, int requestType);

    public abstract void cancelRequestMSISDN();

    public abstract void requestOTP(OTPCallback callback, int requestType);

    public abstract void cancelRequestOTP();

    public abstract void requestPermission(PermissionCallback callback);

    public abstract void cancelRequestPermission();

    /**
     * @param identities the service providers the user may choose from
     */
    public abstract void requestPrimaryIdentity(PrimaryIdentityCallback callback, List<ServiceProvider> identities, int requestType);

    public abstract void cancelRequestPrimaryIdentity();

    public abstract void selectActiveSIMSlot(SelectActiveSIMSlotCallback callback, List<SIMSlotInfo> simSlots);

    public abstract void cancelSelectActiveSIMSlot();

    /**
     * @param version     the version of the terms
     * @param extra       values to show with the terms
     * @param cachedTerms whether the terms at url were read before
     */
    public abstract void showTerms(TermsCallback callback, String title, String url, boolean acceptButton,
                                   boolean rejectButton, int version, HashMap<String, String> extra, boolean cachedTerms);

    public abstract void cancelShowTerms();

    /**
     * A message the user acknowledges; with isReboot the device restarts after.
     */
    public abstract void endUserAck(String syncCarrierId, String title, String message, String acceptButtonTitle, boolean isReboot);

    public abstract void endUserNotification(String syncCarrierId, String title, String message, String acceptButtonTitle);

    /**
     * @param currentDeviceTransport the network the device uses now
     */
    public abstract void endUserRequest(EndUserRequestCallback callback, String title, String message, String acceptButtonTitle,
                                        String rejectButtonTitle, boolean requiresDataConnection, int currentDeviceTransport);
}
