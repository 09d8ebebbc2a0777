/*
 * On a configuration change, drops the owner's SIM manager subscriptions and then refreshes it,
 * but only while AppUtils reports a valid URI context.
 */
package unnamed;

import com.dortatra.wcl.UtilsConfiguration;
import com.dortatra.wcl.api.SIMManagerAPI;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Listens for UtilsConfigChanged events.
 */
public final class UtilsConfigListener implements SIMManagerAPI.UtilsConfigChangedEventCallback {

    @Override
    public final void onUtilsConfigChanged(UtilsConfiguration configuration) {
        SimConfigAction actionHostInstance = this.owner;
        // A null owner throws here on every event, before the context check.
        Objects.requireNonNull(actionHostInstance);

        if (AppUtils.hasValidUriContext()) {
            SubscriptionCleaner.unsubscribeSimManagerAll(actionHostInstance.registrations);
            actionHostInstance.refresh();
        }

    }

    public final SimConfigAction owner;

    public UtilsConfigListener(SimConfigAction owner) {
        this.owner = owner;
    }
}
