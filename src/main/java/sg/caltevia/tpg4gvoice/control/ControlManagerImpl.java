package sg.caltevia.tpg4gvoice.control;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.COMLib;
import com.dortatra.wcl.api.COMLibCore;
import com.dortatra.wcl.api.EUCRAPI;
import com.dortatra.wcl.api.SessionAPI;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.devicemanagement.DeviceManagement;
import sg.caltevia.tpg4gvoice.modules.ModuleManager;
import sg.caltevia.tpg4gvoice.reconfigure.ReconfigureFlagUtil;
import sg.caltevia.tpg4gvoice.reconfigure.ReconfigurePreferences;
import unnamed.ActionRunnable;
import unnamed.ActionRunnable12;
import unnamed.BackgroundResetTask;
import unnamed.BackgroundTask;
import unnamed.Bits;
import unnamed.CallBase;
import unnamed.CallOperationListener;
import unnamed.ControlRunnable;
import unnamed.DeviceItemFactory;
import unnamed.DeviceManagementImpl;
import unnamed.DeviceManagementListener;
import unnamed.DispatchRunnable12;
import unnamed.DispatchRunnable3;
import unnamed.DispatchRunnable6;
import unnamed.ObfuscatedCacheKey;
import unnamed.PreferencesManager;
import unnamed.Readiness;
import unnamed.ReconfigureRunnable;
import unnamed.ResponseDevice;
import unnamed.StateListener;
import unnamed.SwitchRunnable2;
import unnamed.TaskRunnable;
import unnamed.ThreadManager;
import unnamed.UiLog;
import unnamed.WmcTask;

/**
 * Controls the life of COMLib for the app: follows its state, its registration and its master
 * switch.<p>
 * The app's managers register in {@link #listeners} and hear of every {@link ComLibState} change;
 * most of them wait for {@link ComLibState#COMLIB_INITIALIZED} before they subscribe to COMLib.<p>
 * Reconfiguration states: 0 none, 1 pending, 2 resetting COMLib, 3 COMLib reset, 4 and 5 app data
 * reset steps (modules reset first gives 4, backgrounds reset first gives 5), 6 done, 7 failed.
 * The state is kept in the default preferences (current_reconfigure_state) so that a restart
 * continues it (see {@link ControlRunnable}); the flags of the running reconfiguration are kept by
 * {@link ReconfigurePreferences}. With flag 64 the own device is logged out of the device
 * management first.<p>
 * The master switch is an application setting: the engine reads it through AppSettings
 * (getMasterSwitchValue, from {@link #getMasterSwitch()}).
 */
@Keep
public class ControlManagerImpl implements Readiness, SessionAPI.EventRegistrationCallback,
    COMLib.MasterSwitchChangedCallback, DeviceManagementListener, EUCRAPI.SystemRequestCallback,
    CallOperationListener
{
  private static final String TAG = "ControlManagerImpl";

  /** Default preference that holds the application's master switch */
  private static final String KEY_MASTER_SWITCH = "master_switch_enabled";

  /** Default preference that holds {@link #reconfigureState} */
  private static final String KEY_RECONFIGURE_STATE = "current_reconfigure_state";

  /** Reconfiguration flag: the own device is logged out of the device management first */
  private static final long FLAG_DEVICE_LOGOUT = 64L;

  public enum ComLibState
  {
    COMLIB_IDLE,
    COMLIB_INITIALIZING,
    COMLIB_INITIALIZED,
    COMLIB_RECONFIGURING
  }

  /** Told of every change of {@link #comLibState} */
  public final List<ControlListener> listeners = new CopyOnWriteArrayList<>();

  /** Told of the state of the COMLib core after its setup */
  public final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();

  /** Told of every change of {@link #reconfigureState} */
  public final List<ReconfigureListener> reconfigureListeners = new CopyOnWriteArrayList<>();

  /** Told of every change of the master switch */
  public final List<COMLib.MasterSwitchChangedCallback> masterSwitchCallbacks = new CopyOnWriteArrayList<>();

  public volatile ComLibState comLibState = ComLibState.COMLIB_IDLE;

  /** State of the COMLib core, null until the first setup */
  @Nullable
  public volatile COMLibCore.State comLibCoreState;

  public volatile boolean comLibSetupDone;

  public volatile boolean masterSwitchEnabled;

  /** Whether the service is registered, so that messages can go out now */
  public volatile boolean online;

  /** Whether a partially failed file transfer may be sent again to the missing peers */
  public volatile boolean partialResendEnabled = true;

  /** Whether the service is disabled while roaming */
  public volatile boolean isDisabledOnRoaming;

  @NonNull
  public volatile Session.SessionState sessionState = Session.SessionState.REG_STATE_IDLE;

  @NonNull
  public volatile Session.SessionRegistrationError sessionRegistrationError = Session.SessionRegistrationError.REG_ERROR_NONE;

  public volatile int reconfigureState;

  /** A configuration that waits for the end of the calls before it is applied */
  @Nullable
  public volatile Configuration configuration;

  public void setComLibState(@NonNull ComLibState state)
  {
    comLibState = state;
    for (ControlListener listener : listeners)
    {
      listener.onControlEvent(state);
    }
  }

  public boolean isComLibInitialized()
  {
    return comLibState == ComLibState.COMLIB_INITIALIZED;
  }

  public boolean isComLibIdle()
  {
    return comLibState == ComLibState.COMLIB_IDLE;
  }

  @Override
  public boolean isReady()
  {
    return isComLibInitialized();
  }

  public boolean isRegistered()
  {
    return sessionState == Session.SessionState.REG_STATE_REGISTERED;
  }

  /**
   * @return whether COMLib runs with the master switch on
   */
  public boolean isActive()
  {
    return isComLibInitialized() && masterSwitchEnabled;
  }

  public boolean isMasterSwitchEnabled()
  {
    return masterSwitchEnabled;
  }

  @Override
  public void onMasterSwitchChanged(boolean enabled)
  {
    masterSwitchEnabled = enabled;
    for (COMLib.MasterSwitchChangedCallback callback : masterSwitchCallbacks)
    {
      callback.onMasterSwitchChanged(enabled);
    }
  }

  @Override
  public void onEventRegistration(Session.SessionState state, Session.SessionRegistrationError error,
                                  int registrationId, int subId)
  {
    sessionState = state;
    sessionRegistrationError = error != null ? error : Session.SessionRegistrationError.REG_ERROR_NONE;
    online = state == Session.SessionState.REG_STATE_REGISTERED;
    // The standby-bucket alarm, the end of the activity on a failed registration, the credentials prompt
    execute("onEventRegistration", new BackgroundTask(this, state, sessionRegistrationError, registrationId));
  }

  /** Reads the registration state again from COMLib */
  public void refreshRegistration()
  {
    if (!isComLibInitialized())
    {
      return;
    }
    sessionState = COMLibApp.comLibInstance().apis().session().getSessionState();
    online = sessionState == Session.SessionState.REG_STATE_REGISTERED;
  }

  /**
   * Applies a configuration that waited for the end of the calls ({@link #configuration}, see
   * DispatchRunnable6): it stops waiting and reaches the app as COMLib's configuration change
   * event would, through the configuration cache and its listeners.
   */
  public void applyConfiguration(@Nullable Configuration config)
  {
    configuration = null;
    if (config == null)
    {
      return;
    }
    UiLog.debug(TAG, "applyConfiguration", "Applying the configuration that waited for the calls");
    ConfigurationCache.INSTANCE.onConfigChangedEvent(config, false);
  }

  /**
   * A call ended (the manager listens while a configuration waits for the calls): once no call is
   * left, DispatchRunnable6 removes this listener and applies the waiting configuration.
   */
  @Override
  public void onCallEnded(@NonNull CallBase call)
  {
    execute("onCallEnded", new DispatchRunnable6(this));
  }

  // The other call events don't concern the waiting configuration.
  @Override
  public void onCallUpdated(@NonNull CallBase call)
  {
  }

  @Override
  public void onCallStarted(@NonNull CallBase call)
  {
  }

  @Override
  public void onParticipantUpdate(@NonNull CallBase call)
  {
  }

  @Override
  public void onCallQualityStateChanged(@NonNull CallBase call)
  {
  }

  @Override
  public void onCallEstablished(@NonNull CallBase call)
  {
  }

  @Override
  public void onCallAudioStatusChanged(@NonNull CallBase call)
  {
  }

  @Override
  public void onCallsChanged(@NonNull CallBase currentCall, @NonNull CallBase previousCall, int operation, boolean success)
  {
  }

  /** The manager never takes over a call type change. */
  @Override
  public boolean supportsCallTypeChange(@NonNull CallBase call, @NonNull CallDefinitions.CallType callType)
  {
    return false;
  }

  @Override
  public void onCallTypeModified(@NonNull CallBase call, @NonNull CallDefinitions.CallType callType,
      @NonNull CallDefinitions.ModifyCallTypeStateReason reason)
  {
  }

  /**
   * Starts COMLib on the manager's strand (see {@link ControlRunnable}): sets it up, migrates, and
   * starts it when it is idle; when it runs already and reconfigure is set, asks the SIM manager
   * to reconfigure with comLibConfig.
   */
  public void initialize(boolean reconfigure, int comLibConfig)
  {
    UiLog.debug(TAG, "initialize", "reconfigure=" + reconfigure + ", comLibConfig=" + comLibConfig);
    execute("initialize", new ControlRunnable(this, reconfigure, comLibConfig));
  }

  /**
   * @return the application's master switch setting, enabled until it is switched off
   */
  @NonNull
  public AppSettingsDefinitions.MasterSwitch getMasterSwitch()
  {
    return PreferencesManager.getDefaultInstance().getBoolean(KEY_MASTER_SWITCH, true)
        ? AppSettingsDefinitions.MasterSwitch.ENABLED
        : AppSettingsDefinitions.MasterSwitch.DISABLED;
  }

  /**
   * Stores the application's master switch and tells the master switch callbacks of a change.
   */
  public void setMasterSwitchEnabled(boolean enabled)
  {
    UiLog.debug(TAG, "setMasterSwitchEnabled", "enabled=" + enabled + ", current=" + masterSwitchEnabled);
    PreferencesManager.getDefaultInstance().putBoolean(KEY_MASTER_SWITCH, enabled);
    if (masterSwitchEnabled != enabled)
    {
      onMasterSwitchChanged(enabled);
    }
  }

  /**
   * Starts a reconfiguration of the account with the given flags (see
   * {@link ReconfigureRunnable}). With flag 64 the own device is logged out of the device
   * management before COMLib is reset.
   */
  public void startReconfigure(int flags)
  {
    UiLog.debug(TAG, "startReconfigure", "flags=" + flags);
    ReconfigurePreferences.applyFlags(flags);
    handleNewReconfigureState(1);
    if (Bits.intersects(FLAG_DEVICE_LOGOUT, flags))
    {
      UiLog.debug(TAG, "startReconfigure", "Logging out the own device first");
      DeviceManagementImpl deviceManagement = (DeviceManagementImpl) DeviceManagement.getInstance();
      deviceManagement.subscribe(this);
      deviceManagement.fetchDeviceManagementList();
      return;
    }
    reconfigure(flags);
  }

  /** Resets COMLib on the manager's strand; the reset moves the state from 1 on */
  private void reconfigure(int flags)
  {
    execute("reconfigure", new ReconfigureRunnable(this, flags, 0));
  }

  /**
   * Continues a reconfiguration that had ended (6) or failed (7) before a restart: the listeners
   * hear of the state again.
   */
  public void resumeReconfigure(int state)
  {
    UiLog.debug(TAG, "resumeReconfigure", "state=" + state);
    handleNewReconfigureState(state);
  }

  /**
   * Resets the app data after COMLib was reset (state 3): the modules, then the chat backgrounds.
   * Each step moves the state on when it ends (3 to 4 or 5, then to 6).
   */
  public void resetAll()
  {
    UiLog.debug(TAG, "resetAll", "flags=" + ReconfigurePreferences.getFlags());
    execute("resetModules", () -> {
      ModuleManager moduleManager = ModuleManager.getInstance();
      if (moduleManager != null)
      {
        moduleManager.applyModuleHooks(moduleManager.getModules(), false, false, true);
      }
      new TaskRunnable(this).run();
    });
    execute("resetBackgrounds", () -> {
      BackgroundResetTask.INSTANCE.run();
      new SwitchRunnable2(this).run();
    });
  }

  /**
   * Moves the reconfiguration to a new state, keeps it and tells the reconfigure listeners. On 0
   * (stopped or over) the flags and the pending request are cleared; on 0, 6 and 7 the device
   * management events are left.
   */
  public void handleNewReconfigureState(int state)
  {
    UiLog.debug(TAG, "handleNewReconfigureState", "state " + reconfigureState + " -> " + state);
    reconfigureState = state;
    PreferencesManager.getDefaultInstance().putInt(KEY_RECONFIGURE_STATE, state);
    if (state == 0 || state == 6 || state == 7)
    {
      new DispatchRunnable3(this).run();
    }
    if (state == 0)
    {
      ReconfigurePreferences.applyFlags(0);
      ReconfigurePreferences.setReconfigureRequired(false);
    }
    for (ReconfigureListener listener : reconfigureListeners)
    {
      listener.onReconfigureStateChanged(state);
    }
  }

  /** Runs the task on the manager's strand, one after the other */
  private void execute(String name, Runnable runnable)
  {
    WmcTask.Builder builder = new WmcTask.Builder(TAG.concat(".").concat(name));
    builder.setStrand(ObfuscatedCacheKey.getOrCreate(TAG));
    builder.setRunnable(runnable);
    ThreadManager.execute2(builder.build());
  }

  /** The EUCR logout request of the server (urn:wit:rcs:logout): reconfigures the account */
  @Override
  public void onSystemRequest(String service, String systemData)
  {
    UiLog.debug(TAG, "onSystemRequest", "service=" + service + ", systemData=" + systemData);
    execute("onSystemRequest", new DispatchRunnable12(this, systemData, ReconfigureFlagUtil.isReconfiguring()));
  }

  /** The device list of a device logout: the own device is logged out (see {@link ActionRunnable12}) */
  @Override
  public void onDeviceListChanged(List<ResponseDevice> devices)
  {
    if (reconfigureState != 1)
    {
      return;
    }
    execute("onDeviceManagementListAvailable", new ActionRunnable12(this, devices));
  }

  @Override
  public void onDevicesRefreshed()
  {
  }

  /** A failed logout of the own device fails the reconfiguration (see {@link ActionRunnable}) */
  @Override
  public void onDeviceActionResult(String result, ResponseDevice bean)
  {
    if (reconfigureState != 1 || !DeviceItemFactory.create(bean).isCurrentDevice)
    {
      return;
    }
    UiLog.warn(TAG, "onDeviceActionResult", "Own device logout failed. result=" + result);
    execute("onDeviceActionResult", new ActionRunnable(this));
  }

  /** The own device is logged out: the reconfiguration goes on with the reset of COMLib */
  @Override
  public void onDeviceUpdated(ResponseDevice device)
  {
    if (reconfigureState != 1 || !DeviceItemFactory.create(device).isCurrentDevice)
    {
      return;
    }
    UiLog.debug(TAG, "onDeviceUpdated", "Own device logged out");
    new DispatchRunnable3(this).run();
    reconfigure(ReconfigurePreferences.getFlags());
  }

  @Override
  public void onFriendlyNameChanged(String friendlyName)
  {
  }
}
