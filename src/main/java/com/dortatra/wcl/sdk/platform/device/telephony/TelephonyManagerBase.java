/*
 * Holds what every telephony manager shares: the hard SIM handlers, a slot-keyed registry of SIM
 * handlers, and the SIM slot listeners. init copies the previous manager's listeners, starts
 * monitoring and runs a first refreshHardSIMs, which every SIM state broadcast runs again. A
 * refresh grows the handler list to the slot count the subclass reports, asks each handler in
 * range whether its SIM changed, and sends each change to the listeners and then to the engine.
 * Slot lookups by IMSI or serial number loop over the subclass's per-slot getters.
 */
package com.dortatra.wcl.sdk.platform.device.telephony;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.SafeBroadcastReceiver;
import com.dortatra.wcl.sdk.platform.JniPlatformService;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.ITelephonyManager;
import com.dortatra.wcl.sdk.platform.device.data.CellularData;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.dortatra.wcl.sdk.platform.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared telephony logic. It keeps a SIM handler per slot (the handlers register themselves on
 * construction), makes one hard SIM handler for each slot the device has, and tells the
 * listeners and the engine when a slot's SIM changes. Each subclass reads the platform for one
 * range of API levels.
 */
public abstract class TelephonyManagerBase implements ITelephonyManager {
    /**
     * The platform's broadcast action for SIM state changes, given as a literal string.
     */
    private static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";

    /**
     * Prefixed in the constructor, so "TelephonyManagerAPI24" logs as
     * "COMLib.TelephonyManagerAPI24".
     */
    public final String mTag;
    protected final DeviceController mDeviceController;
    /**
     * The hard SIM handlers by slot. Its monitor also guards mNumberOfHardSIMs.
     */
    protected final ArrayList<HardSIMHandler> mHardSIMs = new ArrayList<>();
    /**
     * The slot count from the last refresh. It can be lower than mHardSIMs.size() when the count
     * has dropped.
     */
    protected int mNumberOfHardSIMs;
    /**
     * A TreeMap, so values() comes out in ascending slot order, which getSIMSlotInfoList relies
     * on. Registering the same slot again replaces the earlier handler.
     */
    private final TreeMap<Integer, SIMHandlerBase> mSIMHandlers = new TreeMap<>();
    /**
     * Copy-on-write, so a listener may add or remove listeners while triggerSIMSlotChanged
     * iterates.
     */
    private final CopyOnWriteArrayList<SIMSlotChangedListener> mListeners = new CopyOnWriteArrayList<>();
    private final SafeBroadcastReceiver mSIMStateReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onValidIntentReceived(Context context, Intent intent) {
            ReportManagerAPI.debug(mTag, "onReceive | sim state changed");
            // Runs on the broadcast, re-reading every slot rather than only the one in the intent.
            refreshHardSIMs();
        }
    };

    protected TelephonyManagerBase(String tag, DeviceController deviceController) {
        mTag = "COMLib." + tag;
        mDeviceController = deviceController;
    }

    public abstract HardSIMHandler makeHardSimHandler(int instanceId, @NonNull DeviceController deviceController);

    /**
     * @param slotId a slot number in the device's own numbering
     * @return the slot index
     */
    public abstract int convertSlotId(int slotId);

    /**
     * Takes over the listeners of the manager this one replaces, starts following the SIM cards
     * and reads them once; the callback hears when that is done.
     */
    public void init(Context context, @Nullable TelephonyManagerBase previous,
                     @Nullable PlatformService.ReloadedHardSIMsCallback callback) {
        if (previous != null) {
            // Copied before the first refresh, so the listeners of the replaced manager hear
            // changes that this refresh finds.
            mListeners.addAll(previous.mListeners);
        }
        monitorSIMCardChanges(context);
        refreshHardSIMs();
        if (callback != null) {
            // Called only after the first refresh has checked every slot.
            callback.onHardSIMsReloaded();
        }
    }

    public void deinit(Context context) {
        unmonitorSIMCardChanges(context);
    }

    public void monitorSIMCardChanges(Context context) {
        COMLibApp.register(mSIMStateReceiver, new IntentFilter(ACTION_SIM_STATE_CHANGED));
    }

    public void unmonitorSIMCardChanges(Context context) {
        COMLibApp.unregister(mSIMStateReceiver);
    }

    /**
     * Makes the hard SIM handlers of the slots that have none yet, then checks every hard SIM
     * for changes, which the handlers report through triggerSIMSlotChanged.
     */
    protected void refreshHardSIMs() {
        List<HardSIMHandler> handlers;
        synchronized (mHardSIMs) {
            // Clamped, so a negative count from the platform is treated as zero slots.
            int count = Math.max(getSIMCardCount(), 0);
            // Handlers are only appended, never removed. If the count goes from 2 to 1, slot 1
            // keeps its handler but is skipped by this refresh; if it returns to 2, that same
            // handler is reused.
            for (int slot = mHardSIMs.size(); slot < count; slot++) {
                mHardSIMs.add(makeHardSimHandler(slot, mDeviceController));
            }
            mNumberOfHardSIMs = count;
            // A copy, so the checks and the listener calls below run without holding the lock.
            handlers = new ArrayList<>(mHardSIMs.subList(0, count));
        }
        for (HardSIMHandler handler : handlers) {
            if (handler.checkSIMSlotChanged()) {
                triggerSIMSlotChanged(handler);
            }
        }
    }

    public void registerSIMHandler(int slotId, SIMHandlerBase handler) {
        synchronized (mSIMHandlers) {
            mSIMHandlers.put(slotId, handler);
        }
    }

    /**
     * Tells the listeners and the engine of the handler's current SIM.
     */
    public void triggerSIMSlotChanged(SIMHandlerBase handler) {
        // The info is read once, so every listener and the engine get the same object.
        SIMSlotInfo info = handler.getSIMSlotInfo();
        ReportManagerAPI.info(mTag, "triggerSIMSlotChanged | info=" + info);
        for (SIMSlotChangedListener listener : mListeners) {
            listener.onSIMSlotChanged(info);
        }
        // The engine is told after every Java listener has returned.
        JniPlatformService.onSIMSlotInfoChangedCallback(info);
    }

    @Override
    public void addSIMSlotChangedListener(SIMSlotChangedListener listener) {
        // A listener added twice is kept once, so it hears each change once.
        mListeners.addIfAbsent(listener);
    }

    @Override
    public void removeSIMSlotChangedListener(SIMSlotChangedListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public SIMSlotInfo getSIMSlotInfo(int slotId) {
        SIMHandlerBase handler;
        synchronized (mSIMHandlers) {
            handler = mSIMHandlers.get(slotId);
        }
        // Null when no handler has registered for that slot.
        return handler == null ? null : handler.getSIMSlotInfo();
    }

    /**
     * @return the SIM of every slot that has a handler, by slot
     */
    @Override
    public List<SIMSlotInfo> getSIMSlotInfoList() {
        List<SIMHandlerBase> handlers;
        synchronized (mSIMHandlers) {
            // Copied under the lock; each handler's info is read outside it.
            handlers = new ArrayList<>(mSIMHandlers.values());
        }
        List<SIMSlotInfo> list = new ArrayList<>(handlers.size());
        for (SIMHandlerBase handler : handlers) {
            list.add(handler.getSIMSlotInfo());
        }
        return list;
    }

    @Override
    public String getIMSI(int slotId) {
        return getSubscriberId(slotId);
    }

    @Override
    public int getNetworkType(int slotId) {
        return convertCellularNetworkType(getCellularNetworkType(slotId));
    }

    @Override
    public int getSlotIdByIMSI(String imsi) {
        // The bound is re-read on each pass. The first matching slot wins, and -1 means no slot
        // matched or the input was null.
        for (int slot = 0; slot < getNumberOfHardSIMs(); slot++) {
            if (imsi != null && imsi.equals(getSubscriberId(slot))) {
                return slot;
            }
        }
        return -1;
    }

    @Override
    public int getSlotIdBySIMSerialNumber(String simSerialNumber) {
        for (int slot = 0; slot < getNumberOfHardSIMs(); slot++) {
            if (simSerialNumber != null && simSerialNumber.equals(getSIMSerialNumber(slot))) {
                return slot;
            }
        }
        return -1;
    }

    @Override
    public int getSlotIdBySIMSerialNumberIMSI(String value) {
        for (int slot = 0; slot < getNumberOfHardSIMs(); slot++) {
            String serial = getSIMSerialNumber(slot);
            String imsi = getSubscriberId(slot);
            // Matches the serial number followed directly by the IMSI, so serial "AB" with IMSI
            // "CD" matches "ABCD". A slot missing either value never matches.
            if (value != null && serial != null && imsi != null && value.equals(serial + imsi)) {
                return slot;
            }
        }
        return -1;
    }

    @Override
    public int getSlotIdFromIntentSlot(int slotId) {
        // Slot numbers in intents go through the same subclass conversion, e.g. -1 becomes 0 in
        // TelephonyManagerAPI24.
        return convertSlotId(slotId);
    }

    @Override
    public boolean isMultiSIMDevice() {
        // True only when the last refresh counted two or more slots.
        return getNumberOfHardSIMs() > 1;
    }

    public CellularData.CellularCallState convertCellularCallState(int callState) {
        switch (callState) {
            case TelephonyManager.CALL_STATE_RINGING:
                return CellularData.CellularCallState.RINGING;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                return CellularData.CellularCallState.OFFHOOK;
            // CALL_STATE_IDLE and any unknown value both map to IDLE.
            default:
                return CellularData.CellularCallState.IDLE;
        }
    }

    /**
     * @param networkType a TelephonyManager.NETWORK_TYPE_ value
     * @return the NetworkManager.CellularNetworkType it falls under
     */
    public int convertCellularNetworkType(int networkType) {
        // Groups the platform types into five steps. NR and IWLAN fall under LTE, and unknown or
        // unlisted types under None.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return NetworkManager.CellularNetworkType.GPRS;
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkManager.CellularNetworkType.EDGE;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkManager.CellularNetworkType.UMTS;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkManager.CellularNetworkType.HSPA;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkManager.CellularNetworkType.LTE;
            default:
                return NetworkManager.CellularNetworkType.None;
        }
    }

    /**
     * @param simState a TelephonyManager.SIM_STATE_ value
     */
    public SIMSlotInfo.SIMState convertSIMSate(int simState) {
        switch (simState) {
            case TelephonyManager.SIM_STATE_READY:
                return SIMSlotInfo.SIMState.STATE_READY;
            // An unknown state counts as absent. Every other state, such as PIN_REQUIRED, counts
            // as not ready.
            case TelephonyManager.SIM_STATE_UNKNOWN:
            case TelephonyManager.SIM_STATE_ABSENT:
                return SIMSlotInfo.SIMState.STATE_ABSENT;
            default:
                return SIMSlotInfo.SIMState.STATE_NOT_READY;
        }
    }
}
