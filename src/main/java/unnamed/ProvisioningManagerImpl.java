package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.api.SIMManagerAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.provisioning.ProvisioningRequestType;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * Works out the provisioning state of the app from the SIM manager's state and reason, the user
 * input the engine waits for and the configuration, and tells the listeners of each new state.
 * <p>
 * States: 0 not started, 1 configuring, 2 MSISDN input, 3 primary identity (ACS login) input,
 * 4 OTP input, 6 terms, 11 terms with a mandatory upgrade, 12 enabled, 13 disabled by the master
 * switch, 14 configured from a local configuration, 15 disabled by the user or cancelled,
 * 16 not whitelisted, 17 no active SIM, 24 provisioning error message; errors -1 network type
 * not allowed, -2 roaming, -3 server unavailable, -4 no network.
 */
public class ProvisioningManagerImpl implements ControlListener, SIMManagerAPI.StateChangedEventCallback,
        DeviceUtils.ConnectivityListener, ConfigurationCache.ConfigChangeListener, ProvisioningListener {

    private static final String TAG = "ProvisioningManagerImpl";

    /** The last state told to the listeners */
    @ProvisioningHelper.ProvisioningState
    public volatile int provisioningState = 0;

    /** Told of every new provisioning state, on a worker thread */
    public final List<StatusCallback> listeners = new CopyOnWriteArrayList<>();

    /** The SIM manager's state and reason as last reported */
    public volatile SIMManagerDefinitions.State simState;
    public volatile SIMManagerDefinitions.Reason simStateReason;

    /** Whether the configuration in use is the local one */
    public volatile boolean configFlag;

    /** A retry after a server-unavailable error is posted and not run yet */
    public volatile boolean retryPending;

    public volatile boolean initialized;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public ProvisioningManagerImpl() {
        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        if (controlManager.isComLibInitialized()) {
            initialize();
            // The first state is worked out and told, as RunnableDispatcher kind 18 does once
            // ComLib is initialized later.
            post("initialize", new Runnable() {
                @Override
                public void run() {
                    processNewState(calculateState(), true);
                }
            });
        } else {
            controlManager.listeners.add(this);
        }
    }

    /**
     * Subscribes to the SIM manager, the connectivity, the configuration and the user input, and
     * works out the first state. Runs once, when ComLib is initialized.
     */
    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        SIMManagerAPI simManager = COMLibApp.comLibInstance().apis().simManager();
        simState = simManager.getState();
        simStateReason = simManager.getStateReason();
        simManager.subscribeStateChangedEvent(this);
        DeviceUtils.subscribeConnectivityEvents(this);
        ConfigurationCache.INSTANCE.addListener(this);
        configFlag = ConfigurationCache.INSTANCE.isLocal;
        UserInputController.addListener(this);
        UiLog.debug(TAG, "initialize", "state=" + simState + " reason=" + simStateReason + " isLocal=" + configFlag);
    }

    public void addProvisioningListener(@NonNull StatusCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * @return the provisioning state that the current SIM state, user input and configuration
     * give
     */
    @ProvisioningHelper.ProvisioningState
    public int calculateState() {
        if (!initialized) {
            return 0;
        }
        SIMManagerDefinitions.State state = simState;
        SIMManagerDefinitions.Reason reason = simStateReason;
        if (state == null) {
            return 0;
        }
        switch (state) {
            case ENABLED:
                return configFlag ? 14 : 12;
            case DISABLED_MASTERSWITCH:
                return 13;
            case NOT_WHITELISTED:
                return 16;
            case NO_ACTIVE_SIM:
                return 17;
            case DISABLED_CONFIG:
                if (reason == null) {
                    return 15;
                }
                switch (reason) {
                    case CONFIG_DISABLED_ERROR_NETWORK_TYPE_CONFIG_DISABLED:
                        return -1;
                    case CONFIG_DISABLED_ERROR_NETWORK_TYPE_ROAMING:
                        return -2;
                    case CONFIG_DISABLED_ERROR_SERVER_UNAVAILABLE:
                        return -3;
                    case CONFIG_DISABLED_NETWORK:
                        return -4;
                    default:
                        return 15;
                }
            default:
                // Not configured yet, configuring or configured: the user input the engine waits
                // for decides the screen.
                Terms terms = UserInputController.pendingTermsCallback;
                if (terms != null) {
                    if (terms.getHasUpgradeUrl()) {
                        return 11;
                    }
                    return URLUtil.isNetworkUrl(terms.getMessage()) ? 6 : 24;
                }
                if (UserInputController.otpCallback != null) {
                    return 4;
                }
                if (UserInputController.primaryIdentityCallback != null) {
                    return 3;
                }
                if (UserInputController.msisdnCallback != null) {
                    return 2;
                }
                return state == SIMManagerDefinitions.State.NOT_CONFIGURED ? 0 : 1;
        }
    }

    /**
     * Stores the state and tells the listeners; with notifyUnchanged false, only when it differs
     * from the stored one.
     */
    public void processNewState(@ProvisioningHelper.ProvisioningState int state, boolean notifyUnchanged) {
        int oldState = provisioningState;
        if (state == oldState && !notifyUnchanged) {
            return;
        }
        provisioningState = state;
        UiLog.debug(TAG, "processNewState", "state=" + state + " | oldState=" + oldState);
        for (StatusCallback listener : listeners) {
            listener.onStatusChanged(state);
        }
    }

    public void subscribeSmsOtpEvent(@NonNull Activity activity, @NonNull Object owner) {
        SmsOtpManager.subscribe(activity);
    }

    public void unsubscribeSmsOtpEvent(@NonNull Activity activity, @NonNull Object owner) {
        SmsOtpManager.unsubscribe(activity);
    }

    private void post(String name, Runnable runnable) {
        WmcTask.Builder builder = new WmcTask.Builder(TAG + "." + name);
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(TAG));
        builder.setRunnable(runnable);
        ThreadManager.execute2(builder.build());
    }

    @Override
    public void onControlEvent(@NonNull ControlManagerImpl.ComLibState state) {
        post("onStateChanged", new RunnableDispatcher(this, state));
    }

    @Override
    public void onStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason) {
        post("onStateChanged", new TaskRunnable3(this, state, reason));
    }

    @Override
    public void onConnectivityChanged(boolean connected, boolean reconnecting) {
        post("onConnectivityChanged", new ConnectivityChangedTask(this, connected, reconnecting));
    }

    @Override
    public void onConfigChanged(@NonNull Configuration configuration, boolean isLocal) {
        post("onConfigurationUpdated", new DeferredAction2(this, isLocal));
    }

    @Override
    public void onProvisioned(ProvisioningRequestType requestType) {
        post("onUserInputUpdate", new RunnableDispatcher(this, requestType));
    }
}
