/*
 * Tracks a Bluetooth headset through the headset profile proxy and switches audio over SCO on
 * request. The constructor fetches the audio manager and adapter. If the communication library is
 * initialised it subscribes at once; otherwise it registers as a control listener and subscribes
 * later from a background task. subscribe requests the proxy once; when the proxy connects, the
 * shared headset and device fields are filled and one receiver is registered for connection and
 * SCO audio broadcasts. Connection changes go to weakly held listeners, and enable and disable
 * turn SCO on and off.
 */
package sg.caltevia.tpg4gvoice.utils;

import android.annotation.SuppressLint;
import unnamed.UiLog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

import unnamed.LogHelper;
import androidx.annotation.Keep;
import unnamed.WmcTask;
import unnamed.ThreadManager;

@Keep
@SuppressLint("MissingPermission")
public class HeadsetBluetoothController implements ControlListener {

    /**
     * The adapter, audio manager, proxy and device are static, so all instances share them, and
     * each new instance overwrites the adapter and audio manager.
     */
    public static BluetoothAdapter bluetoothAdapter;
    public static AudioManager audioManager;

    /**
     * Listeners are held weakly, so a collected listener is skipped during notification rather
     * than kept alive; nothing in this class removes cleared entries.
     */
    public static List<WeakReference<HeadsetStateListener>> listeners = new ArrayList<>();

    public interface HeadsetStateListener {
        void onConnectionChanged(boolean isConnected);
    }

    /**
     * Set by enable and cleared by disable; it records the request, not whether the SCO link
     * actually came up.
     */
    public static boolean scoEnabled = false;

    public static BluetoothHeadset headset;
    public static BluetoothDevice connectedDevice;

    /**
     * Guards proxyRequested so that calls from the constructor and from the background task
     * request the proxy at most once per instance.
     */
    public final Object lock = new Object();

    /**
     * Holds the result of getProfileProxy; a false result leaves it false, so a later subscribe
     * tries again.
     */
    private boolean proxyRequested = false;

    @Override
    public void onControlEvent(@NonNull ControlManagerImpl.ComLibState state) {
        UiLog.debug("HeadsetBluetoothController", "onStateChanged", "State=" + state);
        // Events before initialisation are ignored, and this method never unregisters, so a later
        // event can still trigger the subscription.
        if (!((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            return;
        }
        // Subscription is handed to ThreadManager rather than run inside the control callback.
        WmcTask.Builder builder = new WmcTask.Builder("HeadsetBluetoothController".concat(".onStateChanged"));
        builder.priority = 1;
        builder.duplicatedPolicy = 1;
        builder.setRunnable(() -> {
            subscribe();
        });
        ThreadManager.execute(builder.build());
    }

    public HeadsetBluetoothController() {
        final boolean debug = WmcApplication.debugMode;
        audioManager = (AudioManager) COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE);
        // Without an audio manager the constructor returns before fetching the adapter or
        // subscribing, which leaves the controller inert.
        if (audioManager == null) {
            UiLog.warn("HeadsetBluetoothController", "HeadsetBluetoothController", "AudioManager is not available");
            return;
        }

        // getDefaultAdapter returns null on devices without Bluetooth, and subscribe then does
        // nothing.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            subscribe();
        } else {
            ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
            // The contains check keeps the controller from being added to the control manager
            // twice.
            if (!controlManager.listeners.contains(this)) {
                controlManager.listeners.add(this);
            }
        }
    }

    public BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        // Receives the headset proxy requested in subscribe, asynchronously.
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            UiLog.debug("HeadsetBluetoothController", "onServiceConnected", "on service connected, profile: " + profile + " proxy: " + proxy);
            if (proxy == null) {
                UiLog.warn("HeadsetBluetoothController", "onServiceConnected", "no headset connected");
                return;
            }

            // The receiver, enable, disable and isHeadsetConnected all read this static field, and
            // they treat the headset as absent until it is set.
            headset = (BluetoothHeadset) proxy;
            List<BluetoothDevice> devices = headset.getConnectedDevices();
            // Only the first connected device is tracked; any other one is picked up only when a
            // connection broadcast names it.
            if (devices.size() > 0) {
                connectedDevice = devices.get(0);

                UiLog.debug("HeadsetBluetoothController", "onServiceConnected", "connected headset: " + connectedDevice.getName() + " address: " + connectedDevice.getAddress());

                if (headset.isAudioConnected(connectedDevice)) {
                    UiLog.debug("HeadsetBluetoothController", "onServiceConnected", "Profile listener audio already connected");
                }
            }

            // Both actions go to the same receiver, which branches on the action. Maximum priority
            // only affects ordered broadcasts.
            IntentFilter filter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            filter.setPriority(Integer.MAX_VALUE);
            final boolean debug = WmcApplication.debugMode;
            COMLibApp.getContext().registerReceiver(headsetReceiver, filter);

            IntentFilter filter1 = new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
            filter1.setPriority(Integer.MAX_VALUE);
            COMLibApp.getContext().registerReceiver(headsetReceiver, filter1);
        }

        public void onServiceDisconnected(int profile) {
            UiLog.debug("HeadsetBluetoothController", "onServiceDisconnected", "on service disconnected, profile: " + profile);
            if (headset == null) {
                UiLog.warn("HeadsetBluetoothController", "onServiceDisconnected", "no headset connected");
                return;
            }

            // Voice recognition is stopped on the last tracked device before the proxy reference
            // is dropped.
            headset.stopVoiceRecognition(connectedDevice);

            headset = null;
            // One unregister call removes the receiver for both filters. The platform throws if
            // the receiver is not registered, and the catch absorbs that.
            try {
                UiLog.debug("HeadsetBluetoothController", "onServiceDisconnected", "request unregister receiver: " + headsetReceiver);
                final boolean debug = WmcApplication.debugMode;
                COMLibApp.getContext().unregisterReceiver(headsetReceiver);
            } catch (Exception e) {
                UiLog.warn("HeadsetBluetoothController", "onServiceDisconnected", "broadcast already unregistered");
            }
        }
    };

    public final void subscribe() {
        // The proxy is requested only when an adapter exists, the library is loaded and SCO is
        // available outside calls; otherwise the call does nothing.
        if (bluetoothAdapter != null && COMLibApp.isCOMLibLoaded()) {
            UiLog.debug("HeadsetBluetoothController", "subscribe", "is bluetoothSco available off call: " + audioManager.isBluetoothScoAvailableOffCall());
            if (audioManager.isBluetoothScoAvailableOffCall()) {
                final boolean debug = WmcApplication.debugMode;
                synchronized (lock) {
                    if (!proxyRequested) {
                        proxyRequested = bluetoothAdapter.getProfileProxy(COMLibApp.getContext(), profileListener, BluetoothProfile.HEADSET);
                    }
                }
            }
        }
    }

    public BroadcastReceiver headsetReceiver = new SafeBroadcastReceiver() {

        @Override
        public void onValidIntentReceived(@Nullable Context context, @NonNull Intent intent) {
            // Broadcasts that arrive while there is no proxy are ignored.
            if (headset == null) {
                UiLog.debug("HeadsetBluetoothController", "onValidIntentReceived", "no headset connected");
                return;
            }
            List<BluetoothDevice> devices = headset.getConnectedDevices();
            // With an empty device list the listeners hear the current state straight away and the
            // action is not examined. A null list falls through to normal handling.
            if (devices != null && devices.isEmpty()) {
                notifyListeners(HeadsetBluetoothController.this);
                return;
            }
            String action = intent.getAction();
            UiLog.info("HeadsetBluetoothController", "onValidIntentReceived", "action: " + action + " intent: " + intent);
            if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
                // A missing extra yields -1, which matches no case and is only logged.
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                int previousState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1);
                UiLog.debug("HeadsetBluetoothController", "onValidIntentReceived", "current headset audio state: " + state + " previous state: " + previousState);

                // The SCO branch only logs; it changes no state and notifies no listener.
                switch (state) {
                    case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                        UiLog.info("HeadsetBluetoothController", "onValidIntentReceived", "[Bluetooth] CONNECTED");
                        break;
                    case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                        UiLog.info("HeadsetBluetoothController", "onValidIntentReceived", "[Bluetooth] CONNECTING");
                        break;
                    case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                        UiLog.info("HeadsetBluetoothController", "onValidIntentReceived", "[Bluetooth] DISCONNECTED");
                        break;
                    case AudioManager.SCO_AUDIO_STATE_ERROR:
                        UiLog.info("HeadsetBluetoothController", "onValidIntentReceived", "[Bluetooth] ERROR");
                        UiLog.error("HeadsetBluetoothController", "onValidIntentReceived", "error in bluetooth audio stream, unable to redirect audio");
                        break;
                }


            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // A missing state extra yields 0, which is STATE_DISCONNECTED, so it is handled as
                // a disconnection.
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0);
                int previousState = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, 0);
                UiLog.debug("HeadsetBluetoothController", "onValidIntentReceived", "current headset connection state: " + state + " previous state: " + previousState);

                // The connecting state matches no case and triggers no notification.
                switch (state) {
                    case BluetoothProfile.STATE_CONNECTED:
                        // The device from the broadcast replaces the one found when the proxy
                        // connected, so the most recently connected headset is the one tracked.
                        connectedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (headset.isAudioConnected(connectedDevice)) {
                            UiLog.debug("HeadsetBluetoothController", "onValidIntentReceived", "Headset audio already connected");
                        }
                        notifyListeners(HeadsetBluetoothController.this);
                        break;
                    // Disconnecting is handled like disconnected: the tracked device is cleared
                    // before the listeners are notified.
                    case BluetoothProfile.STATE_DISCONNECTING:
                    case BluetoothProfile.STATE_DISCONNECTED:
                        UiLog.debug("HeadsetBluetoothController", "onValidIntentReceived", "Headset is disconnected");
                        connectedDevice = null;
                        notifyListeners(HeadsetBluetoothController.this);
                        break;
                }
            } else {
                UiLog.warn("HeadsetBluetoothController", "onValidIntentReceived", "invalid action type");
            }
        }
    };

    /**
     * A headset counts as connected while it is connecting as well as once it is connected. With
     * no proxy the method returns false without querying.
     */
    public boolean isHeadsetConnected() {
        if (headset == null) {
            return false;
        }
        int state = headset.getConnectionState(connectedDevice);
        return state == BluetoothProfile.STATE_CONNECTING ||
                state == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Static, and the controller argument is only null-checked; the work uses the shared static
     * fields.
     */
    public static void enable(HeadsetBluetoothController c) {
        Objects.requireNonNull(c);
        if (headset == null) {
            UiLog.warn("HeadsetBluetoothController", "enable", "no headset connected");
            return;
        }

        List<BluetoothDevice> devices = headset.getConnectedDevices();
        if (devices != null && devices.isEmpty()) {
            UiLog.warn("HeadsetBluetoothController", "enable", "no headset connected");
            return;
        }

        if (audioManager != null) {
            // When SCO is already on, the volume and SCO calls are skipped entirely.
            if (!audioManager.isBluetoothScoOn()) {
                try {
                    UiLog.debug("HeadsetBluetoothController", "enable", "set bluetooth volume to max");
                    // stream 6 is the bluetooth SCO stream
                    audioManager.setStreamVolume(6, audioManager.getStreamMaxVolume(6), 0);
                } catch (Exception ex) {
                    // A failed volume change is only logged and does not stop SCO from being
                    // enabled.
                    UiLog.error("HeadsetBluetoothController", "enable", "unable to set volume to max:D");
                }

                UiLog.info("HeadsetBluetoothController", "enable", "[ENABLE] Bluetooth");
                // The routing flag is set before the SCO link is started; the outcome arrives
                // later as an SCO state broadcast.
                audioManager.setBluetoothScoOn(true);
                audioManager.startBluetoothSco();
                scoEnabled = true;
            } else {
                UiLog.warn("HeadsetBluetoothController", "enable", "already enable");
            }
        }
    }

    /**
     * Unlike enable, this does not check whether SCO is on: it always issues the off and stop
     * calls when a device is listed.
     */
    public final void disable() {
        if (headset == null) {
            UiLog.warn("HeadsetBluetoothController", "disable", "no headset connected");
            return;
        }
        List<BluetoothDevice> devices = headset.getConnectedDevices();
        if (devices != null && devices.isEmpty()) {
            UiLog.warn("HeadsetBluetoothController", "disable", "no headset connected");
            return;
        }

        if (audioManager != null) {
            UiLog.info("HeadsetBluetoothController", "disable", "[DISABLE] Bluetooth");
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            scoEnabled = false;
        }
    }

    /**
     * The state is computed once, and every live listener gets the same value.
     */
    public static void notifyListeners(HeadsetBluetoothController c) {
        boolean connected = c.isHeadsetConnected();
        for (WeakReference<HeadsetStateListener> item : listeners) {
            HeadsetStateListener l = item.get();
            if (l != null) {
                l.onConnectionChanged(connected);
            }
        }
    }

}
