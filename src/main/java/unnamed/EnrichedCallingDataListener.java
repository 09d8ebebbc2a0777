package unnamed;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;

/**
 * Told of the shared map or shared sketch session that a screen started, once the library has
 * created it.
 */
public interface EnrichedCallingDataListener {

    void onDataChanged(EnrichedCallingSharedModuleData data);
}
