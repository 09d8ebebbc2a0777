package sg.caltevia.tpg4gvoice.control;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.COMLib;
import com.dortatra.wcl.api.COMLibCore;
import com.dortatra.wcl.api.SessionAPI;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.Readiness;
import unnamed.StateListener;

/**
 * Controls the life of COMLib for the app: follows its state, its registration and its master
 * switch.<p>
 * The app's managers register in {@link #listeners} and hear of every {@link ComLibState} change;
 * most of them wait for {@link ComLibState#COMLIB_INITIALIZED} before they subscribe to COMLib.<p>
 * Reconfiguration states: 0 none, 1 pending, 2 resetting COMLib, 3 COMLib reset, 4 and 5 app data
 * reset steps, 6 done, 7 failed.<p>
 * The start of COMLib (initialize), the reconfiguration steps and the master switch setting use
 * classes of the app that are not in the build yet (UiLog, PreferencesManager, ThreadManager...);
 * they are added here when those land (/work/notes/wip-restored.patch holds them).
 */
@Keep
public class ControlManagerImpl implements Readiness, SessionAPI.EventRegistrationCallback,
    COMLib.MasterSwitchChangedCallback
{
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
}
