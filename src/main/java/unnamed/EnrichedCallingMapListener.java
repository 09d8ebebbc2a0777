package unnamed;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap;

/**
 * Receives shared maps from enriched calling, both when one arrives and when one is cleared.
 */
public interface EnrichedCallingMapListener {

  /**
   * Method called when a shared map was received.
   *
   * @param sharedMap The shared map received.
   */
  void onSharedMapReceived(EnrichedCallingSharedMap sharedMap);

  /**
   * Method called when a shared map was cleared.
   *
   * @param sharedMap The shared map cleared.
   */
  void onSharedMapCleared(EnrichedCallingSharedMap sharedMap);
}
