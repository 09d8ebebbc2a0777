/*
 * Callback that receives the enriched-calling shared-module actions for a URI, once when they are
 * loaded and again on each change.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

import java.util.List;

public interface EnrichedActionsCallback {

  void onActionsLoaded(URI uri, List<EnrichedCallingSharedModuleAction> actions);

  void onActionsChanged(URI uri, List<EnrichedCallingSharedModuleAction> actions);
}
