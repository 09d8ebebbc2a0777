/*
 * Bridges native code and the Android platform layer in both directions. The static native on*
 * methods carry platform events into native code, such as idle mode, screen state, SIM slot and
 * service-state changes. The private static getters and actions exist for native code to call, and
 * each forwards to the shared PlatformService instance or its network() object, returning the
 * result unchanged. The two nested callback classes wrap a native pointer so that Java services
 * receiving them can call back into native code. The jniSubscribe/jniUnsubscribe pairs hand out
 * and take back long handles for native event subscriptions.
 */
package com.dortatra.wcl.sdk.platform;

import android.util.Pair;

import androidx.annotation.IntRange;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.jni.Native;
import com.dortatra.wcl.sdk.platform.device.data.CellularData;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.dortatra.wcl.sdk.platform.network.NetworkManager;

import java.util.List;

/**
 * Provides a set of static methods that will be requested from JNI.
 * Basically, a set of methods are provided by the platform, and this is how they will be called
 * by the JNI.
 */
public class JniPlatformService {
    /**
     * Private so the class is never instantiated; every member is static or a static nested type.
     */
    private JniPlatformService() {
    }

    /**
     * Nothing in Java here calls its private constructor, so instances come from native code with
     * the pointer handed to the Native base. An instance is passed to
     * PlatformService.reloadDeviceInfo, and invoking onHardSIMsReloaded on it runs native code
     * tied to that pointer.
     */
    public static class JniReloadHardSIMsCallback extends Native implements PlatformService.ReloadedHardSIMsCallback {

        private JniReloadHardSIMsCallback(long jniNativePtr) {
            super(jniNativePtr);
        }

        /**
         * Implements the PlatformService callback natively, so when the platform invokes it,
         * control passes straight into native code.
         */
        @Override
        public native void onHardSIMsReloaded();

        @Override
        public native long jniCtor();

        @Override
        public native void jniDtor(long jniNativePtr);
    }

    /**
     * Same shape as the SIM reload callback: it is built from native code around a native pointer
     * and handed to requestCellularNetworkAccess, so the status given to onNetworkAccess lands in
     * native code.
     */
    public static class JniNetworkAccessCallback extends Native implements NetworkManager.NetworkAccessCallback {

        private JniNetworkAccessCallback(long jniNativePtr) {
            super(jniNativePtr);
        }

        @Override
        public native void onNetworkAccess(boolean status);

        @Override
        public native long jniCtor();

        @Override
        public native void jniDtor(long jniNativePtr);
    }

    /**
     * Platform-to-native event entry points: Java code calls these static natives to push each
     * state change into native code, and nothing in this class calls them itself.
     */
    public static native void onIdleModeChanged(boolean idleModeChanged);

    public static native void onPowerConnectedChanged(boolean powerConnectedChanged);

    public static native void onScreenStateChanged(boolean state);

    public static native void onApplicationStateChanged(boolean state);

    public static native void onMaxSpeakerLevelChanged(int type, int level);

    /**
     * Carries one received data SMS into native code as its text plus the two port numbers,
     * exactly as the Java caller supplies them.
     */
    public static native void onDataSMSReceivedCallback(String text,
                                                        int appPort,
                                                        int platPort);

    public static native void onDefaultPhoneAppChanged(boolean isDefaultPhoneApp);

    public static native void onDefaultSmsAppChanged(PlatformService.DefaultSmsApp defaultSmsApp);

    /**
     * Only an int type code crosses into native code here; mapping it to a network kind happens on
     * the native side.
     */
    public static native void onCellularNetworkStateChanged(int type);

    public static native void onSIMSlotInfoChangedCallback(SIMSlotInfo simSlotInfo);

    public static native void onServiceStateChangedCallback(PlatformService.ServiceState serviceState);

    public static native void onOSShutdown(
            int reason);

    /**
     * Query side: these private static methods are not called from Java in this class, so the path
     * in is native code looking them up by name and signature. Renaming one or changing its
     * parameter or return types changes that signature. Each returns the PlatformService
     * singleton's answer unchanged.
     */
    private static boolean isXMSAvailable() {
        return PlatformService.getInstance().isXMSAvailable();
    }

    private static String getApplicationUniqueID() {
        return PlatformService.getInstance().getApplicationUniqueID();
    }

    private static String getApplicationPackageName() {
        return PlatformService.getInstance().getApplicationPackageName();
    }

    private static String getApplicationFilesDir() {
        return PlatformService.getInstance().getApplicationFilesDir();
    }

    /**
     * Native entry for IP network changes, carrying the new type code and a state flag.
     */
    public static native void onSystemIPNetworkChanged(int newType, boolean newState);

    /**
     * The IP network queries go through the object returned by network() rather than through
     * PlatformService itself.
     */
    private static boolean isIPNetworkConnected() {
        return PlatformService.getInstance().network().isIPNetworkConnected();
    }

    private static int getIPNetworkType() {
        return PlatformService.getInstance().network().getIPNetworkType();
    }

    private static String getWiFiSSID() {
        return PlatformService.getInstance().network().getWiFiSSID();
    }

    private static String getWiFiBSSID() {
        return PlatformService.getInstance().network().getWiFiBSSID();
    }

    private static String getWiFiMacAddress() {
        return PlatformService.getInstance().network().getWiFiMacAddress();
    }

    private static String getRingtoneFilePath(String ringtoneName) {
        return PlatformService.getInstance().getRingtoneFilePath(ringtoneName);
    }

    private static void startVibrating(boolean repeat) {
        PlatformService.getInstance().startVibrating(repeat);
    }

    private static void stopVibrating() {
        PlatformService.getInstance().stopVibrating();
    }

    private static String getDefaultDBPath(String dbName) {
        return PlatformService.getInstance().getDefaultDBPath(dbName);
    }

    private static void unregisterReceivers() {
        PlatformService.getInstance().unregisterReceivers();
    }

    private static boolean hasPermission(int permissionType) {
        return PlatformService.getInstance().hasPermission(permissionType);
    }

    private static boolean isDefaultPhoneApp() {
        return PlatformService.getInstance().isDefaultPhoneApp();
    }

    private static String getDefaultSmsPackage() {
        return PlatformService.getInstance().getDefaultSmsPackage();
    }

    private static PlatformService.DefaultSmsApp getDefaultSmsApp() {
        return PlatformService.getInstance().getDefaultSmsApp();
    }

    private static String getDefaultDialerPackage() {
        return PlatformService.getInstance().getDefaultDialerPackage();
    }

    /**
     * Receives a native-built JniReloadHardSIMsCallback and passes it on, so PlatformService can
     * signal back through the native onHardSIMsReloaded.
     */
    private static void reloadDeviceInfo(JniReloadHardSIMsCallback callback) {
        PlatformService.getInstance().reloadDeviceInfo(callback);
    }

    private static List<SIMSlotInfo> getSIMSlotInfoList() {
        return PlatformService.getInstance().getSIMSlotInfoList();
    }

    private static long getUpTime() {
        return PlatformService.getInstance().getUpTime();
    }

    private static boolean isAppForeground() {
        return PlatformService.getInstance().isAppForeground();
    }

    private static String getDeviceFirmware() {
        return PlatformService.getInstance().getDeviceFirmware();
    }

    private static String getDeviceModel() {
        return PlatformService.getInstance().getDeviceModel();
    }

    private static Pair<Integer, Integer> getDisplayPixelMetrics() {
        return PlatformService.getInstance().getDisplayPixelMetrics();
    }

    private static PlatformService.ServiceState getServiceState() {
        return PlatformService.getInstance().getServiceState();
    }

    /**
     * slotIndex is passed through as given, and no range check happens at this layer, for this or
     * the other slot-indexed queries.
     */
    private static SIMSlotInfo.SIMState getSIMSlotState(int slotIndex) {
        return PlatformService.getInstance().getSIMSlotState(slotIndex);
    }

    private static String getNetworkMCC(int slotIndex) {
        return PlatformService.getInstance().getNetworkMCC(slotIndex);
    }

    private static String getNetworkMNC(int slotIndex) {
        return PlatformService.getInstance().getNetworkMNC(slotIndex);
    }

    private static boolean isCellularNetworkRoaming() {
        return PlatformService.getInstance().isCellularNetworkRoaming();
    }

    private static String getSimOperatorMCCForSimSlotIndex(int simSlotIndex) {
        return PlatformService.getInstance().getSimOperatorMCCForSimSlotIndex(simSlotIndex);
    }

    /**
     * All four arguments pass through untouched; deviceIdType, replaceUnAvailableImeiByMeid and
     * isSHA520 are interpreted by PlatformService.
     */
    private static String getDeviceId(int slotIndex,
                                      int deviceIdType,
                                      boolean replaceUnAvailableImeiByMeid,
                                      boolean isSHA520) {
        return PlatformService.getInstance().getDeviceId(slotIndex, deviceIdType, replaceUnAvailableImeiByMeid, isSHA520);
    }

    private static CellIdInfo getCellIdInfo() {
        return PlatformService.getInstance().getCellIdInfo();
    }

    private static CellularData.CellularCallState getCellularCallState() {
        return PlatformService.getInstance().getCellularCallState();
    }

    private static String getOSLocale() {
        return PlatformService.getInstance().getOSLocale();
    }

    /**
     * Register and unregister form a pair, but nothing here tracks whether a receiver is already
     * registered, so repeated calls reach PlatformService as they are.
     */
    private static void registerCellularCallReceiver() {
        PlatformService.getInstance().registerCellularCallReceiver();
    }

    private static void unregisterCellularCallReceiver() {
        PlatformService.getInstance().unregisterCellularCallReceiver();
    }

    /**
     * Forwards the provider choice, minTime, update interval and fine-location flag unchanged; no
     * permission check is made at this layer.
     */
    private static LocationInfo getLastBestLocation(PlatformService.LocationProvider providerType,
                                                    long minTime,
                                                    int locationUpdatesInterval,
                                                    boolean isFineLocation) {
        return PlatformService.getInstance().getLastBestLocation(providerType, minTime, locationUpdatesInterval, isFineLocation);
    }

    private static boolean isSystemFeatureSupported(int featureType) {
        return PlatformService.getInstance().isSystemFeatureSupported(featureType);
    }

    private static List<String> getOMXDecoderWhitelist() {
        return PlatformService.getInstance().getOMXDecoderWhitelist();
    }

    private static List<String> getOMXEncoderWhitelist() {
        return PlatformService.getInstance().getOMXEncoderWhitelist();
    }

    private static int getMaxMicLevel() {
        return PlatformService.getInstance().getMaxMicLevel();
    }

    private static int getMaxSpeakerLevel() {
        return PlatformService.getInstance().getMaxSpeakerLevel();
    }

    private static String getOSVersion() {
        return PlatformService.getInstance().getOSVersion();
    }

    private static int getOSAPILevel() {
        return PlatformService.getInstance().getOSAPILevel();
    }

    private static String getHardwareVendor() {
        return PlatformService.getInstance().getHardwareVendor();
    }

    private static String getHardwareModel() {
        return PlatformService.getInstance().getHardwareModel();
    }

    private static int getDeviceOrientation() {
        return PlatformService.getInstance().getDeviceOrientation();
    }

    private static boolean isVoiceCapable() {
        return PlatformService.getInstance().isVoiceCapable();
    }

    private static int getDeviceType() {
        return PlatformService.getInstance().getDeviceType();
    }

    private static int getDefaultDataSlotId() {
        return PlatformService.getInstance().getDefaultDataSlotId();
    }

    /**
     * Overload of the no-argument isCellularNetworkRoaming that takes a SIM slot index; JNI tells
     * the two apart by signature, (I)Z versus ()Z.
     */
    private static boolean isCellularNetworkRoaming(int simSlotIndex) {
        return PlatformService.getInstance().isCellularNetworkRoaming(simSlotIndex);
    }

    @IntRange(from = 1L)
    private static int requestCellularNetworkAccess(JniNetworkAccessCallback networkAccessCallback) {
        return PlatformService.getInstance().network().requestCellularNetworkAccess(networkAccessCallback);
    }

    private static int getCellularNetworkType() {
        return PlatformService.getInstance().network().getCellularNetworkType();
    }

    /**
     * Passes jniSubscription and releaseAll straight through; the meaning of releaseAll is decided
     * by the network manager.
     */
    private static void releaseCellularNetworkAccess(int jniSubscription, boolean releaseAll) {
        PlatformService.getInstance().network().releaseCellularNetworkAccess(jniSubscription, releaseAll);
    }

    private static List<String> getDNSServersList(boolean isIPV4) {
        return PlatformService.getInstance().network().getDNSServersList(isIPV4);
    }

    private static NetworkManager.Info getIPNetworkInfo() {
        return PlatformService.getInstance().network().getIPNetworkInfo();
    }

    private static void setRequestCellularNetworkAccessTimeout(long timeoutMs) {
        PlatformService.getInstance().network().setRequestCellularNetworkAccessTimeout(timeoutMs);
    }

    private static boolean useAudioTrackQuirk() {
        return PlatformService.getInstance().useAudioTrackQuirk();
    }

    private static boolean useAudioRecordQuirk() {
        return PlatformService.getInstance().useAudioRecordQuirk();
    }

    private static boolean hasLowLatencyQuirk() {
        return PlatformService.getInstance().hasLowLatencyQuirk();
    }

    /**
     * Unlike most forwarders here these are public, so Java code outside the class can call them
     * as well as native code.
     */
    public static boolean isAppStandby() {
        return PlatformService.getInstance().isAppStandby();
    }

    public static boolean isDeviceIdle() {
        return PlatformService.getInstance().isDeviceIdle();
    }

    private static boolean isPowerConnected() {
        return PlatformService.getInstance().isPowerConnected();
    }

    public static boolean isPowerSaveMode(boolean isPSM) {
        return PlatformService.getInstance().isPowerSaveMode(isPSM);
    }

    public static boolean isDataSaveMode(boolean isAutomatic) {
        return PlatformService.getInstance().isDataSaveMode(isAutomatic);
    }

    /**
     * The data SMS receiver is handled per port, and the same int port is forwarded on register
     * and on unregister without checks.
     */
    private static void registerDataSMSReceiver(int port) {
        PlatformService.getInstance().registerDataSMSReceiver(port);
    }

    private static void unregisterDataSMSReceiver(int port) {
        PlatformService.getInstance().unregisterDataSMSReceiver(port);
    }

    /**
     * Text helpers for native code: byte arrays and charset names cross JNI, and PlatformService
     * does the conversion.
     */
    public static String getUTF16String(byte[] bytes, String toCharset) {
        return PlatformService.getInstance().getUTF16String(bytes, toCharset);
    }

    public static String getUnicodeNormalization(String text) {
        return PlatformService.getInstance().getUnicodeNormalization(text);
    }

    public static List<byte[]> getStringChars(byte[] bytes, String charset) {
        return PlatformService.getInstance().getStringChars(bytes, charset);
    }

    /**
     * Each jniSubscribe* hands a Java callback to native code and returns a long handle, and the
     * matching jniUnsubscribe* takes a handle of that type back.
     */
    public static native long jniSubscribeCellularNetworkChangedEvent(PlatformService.CellularNetworkChangedEventCallback callback);

    public static native void jniUnsubscribeCellularNetworkChangedEvent(long subscription);

    /**
     * Object-based variant: it returns an EventSubscription instead of a raw long and is paired
     * with unsubscribe(EventSubscription).
     */
    public static native EventSubscription subscribeCellularNetworkChanged(PlatformService.CellularNetworkChangedEventCallback callback);

    public static native void unsubscribe(EventSubscription subscription);

    public static native long jniSubscribeCellularCallStateChangedEvent(PlatformService.CellularCallStateChangedEventCallback callback);

    public static native void jniUnsubscribeCellularCallStateChangedEvent(long subscription);

    public static native long jniSubscribeSIMSlotInfoChangedEvent(PlatformService.SIMSlotInfoChangedEventCallback callback);

    public static native void jniUnsubscribeSIMSlotInfoChangedEvent(long subscription);

    public static native long jniSubscribeServiceStateChangedEvent(PlatformService.ServiceStateChangedEventCallback callback);

    public static native void jniUnsubscribeServiceStateChangedEvent(long subscription);

    /**
     * The data SMS pair also carries the port, as a short, on both subscribe and unsubscribe.
     */
    public static native long jniSubscribeDataSMSReceivedEvent(PlatformService.DataSMSReceivedEventCallback callback,
                                                               short port);

    public static native void jniUnsubscribeDataSMSReceivedEvent(long subscription,
                                                                 short port);


}
