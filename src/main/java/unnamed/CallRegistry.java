/*
 * Picks a loudspeaker handler for a call-state flag, routes speaker queries and toggles to it, and
 * broadcasts the resulting speaker state to subscribed listeners. The static initializer fills an
 * ordered handler list, and findHandler returns the first entry that supports the flag, so list
 * order decides priority. setLoudSpeakerEnabled passes notifyLoudSpeakerStateChanged to the chosen
 * handler as its callback, tying the handlers to the listener list.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallRegistry {
  public static List<CallRoute> loudSpeakerHandlers = new ArrayList<>();
  public static List<SpeakerStateListener> loudSpeakerListeners = new CopyOnWriteArrayList<>();

  static {
    // A single instance is shared by the five handlers that follow.
    LoudSpeakerVoipImpl loudSpeakerVoip = new LoudSpeakerVoipImpl();
    loudSpeakerHandlers.add(new BluetoothLoudSpeakerHandler(loudSpeakerVoip));
    loudSpeakerHandlers.add(new CallLoudSpeakerHandler(loudSpeakerVoip));
    loudSpeakerHandlers.add(new WiredHeadsetLoudSpeakerHandler(loudSpeakerVoip));
    loudSpeakerHandlers.add(new TabletLoudSpeakerHandler(loudSpeakerVoip));
    loudSpeakerHandlers.add(new DefaultLoudSpeakerHandler(loudSpeakerVoip));
    ActionHandler context;
    // On API 23 and above the handlers wrap LoudSpeakerCsImpl; older devices get
    // DefaultLoudSpeakerControl.
    if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.M)) {
      context = new LoudSpeakerCsImpl();
    } else {
      context = new DefaultLoudSpeakerControl();
    }
    loudSpeakerHandlers.add(new BluetoothLoudSpeakerHandler(context));
    loudSpeakerHandlers.add(new CallLoudSpeakerHandler(context));
    loudSpeakerHandlers.add(new WiredHeadsetLoudSpeakerHandler(context));
    loudSpeakerHandlers.add(new TabletLoudSpeakerHandler(context));
    loudSpeakerHandlers.add(new DefaultLoudSpeakerHandler(context));
    // Added last, so it is consulted only when no earlier handler supports the flag.
    loudSpeakerHandlers.add(new UnknownLoudSpeakerHandler(new UnknownLoudSpeakerControl()));
  }

  /**
   * Scans in insertion order and returns the first match; when nothing matches it throws, and
   * every caller below lets that exception propagate.
   */
  public static CallRoute findHandler(@CallBase.StateFlag int callType) {
    for (CallRoute capability : loudSpeakerHandlers) {
      if (capability.supportsAction(callType)) {
        return capability;
      }
    }
    throw new UnsupportedOperationException("No handler found for handle loudSpeaker");
  }

  // As their callers read them: isLoudSpeakerOn answers whether the
  // speaker action is offered, isLoudSpeakerSupported whether the speaker is on.
  public static boolean isLoudSpeakerOn(@CallBase.StateFlag int callType) {
    return findHandler(callType).isLoudSpeakerActionAvailable();
  }

  public static boolean isLoudSpeakerSupported(@CallBase.StateFlag int callType) {
    return findHandler(callType).isEnabled();
  }

  public static void setLoudSpeakerEnabled(@CallBase.StateFlag int callType, boolean requested) {
    // The method reference gives the handler a way to broadcast the new state to all listeners.
    findHandler(callType)
        .loudSpeakerAction(requested, CallRegistry::notifyLoudSpeakerStateChanged);
  }

  public static void notifyLoudSpeakerStateChanged(boolean isLoudSpeakerOn) {
    // The copy-on-write list iterates over a snapshot, so a listener may subscribe or unsubscribe
    // during this loop without a ConcurrentModificationException.
    for (SpeakerStateListener listener : loudSpeakerListeners) {
      listener.onSpeakerStateChanged(isLoudSpeakerOn);
    }
  }

  public static void reset() {
    for (CallRoute capability : loudSpeakerHandlers) {
      capability.reset();
    }
  }

  public static void subscribeListener(@NonNull SpeakerStateListener l) {
    // A duplicate is not added twice; it is only logged.
    if (!loudSpeakerListeners.contains(l)) {
      loudSpeakerListeners.add(l);
    } else {
      UiLog.error("CallRegistry", "subscribeLoudSpeakerChanges", "already added, listener=" + l);
    }
  }

  public static void unsubscribeListener(@NonNull SpeakerStateListener l) {
    // Removing a listener that was never added is logged rather than thrown.
    if (loudSpeakerListeners.contains(l)) {
      loudSpeakerListeners.remove(l);
    } else {
      UiLog.error("CallRegistry", "unsubscribeLoudSpeakerChanges", "not in list, listener=" + l);
    }
  }
}
