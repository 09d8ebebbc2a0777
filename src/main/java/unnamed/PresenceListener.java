package unnamed;

import com.dortatra.wcl.PresenceData;

/**
 * The presence handler (PresenceManager.getInstance()): publishes the own presence with its additional
 * data, and reads them back.
 */
public interface PresenceListener {
  void updatePresence(PresenceData presenceData, AdditionalPresenceData additionalData, PresenceUpdateListener stateListener);

  AdditionalPresenceData getAdditionalPresenceData();

  PresenceData getOwnPresenceData();
}
