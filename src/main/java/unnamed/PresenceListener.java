package unnamed;

import com.dortatra.wcl.PresenceData;

/**
 * Receives presence changes together with additional data and a state listener. getState returns
 * the current additional data.
 */
public interface PresenceListener {
  void onPresenceChanged(PresenceData presenceData, AdditionalPresenceData clazz, StateListener2 stateListener);

  AdditionalPresenceData getState();
}
