package unnamed;

import com.dortatra.wcl.EventSubscription;

/**
 * The action of a setting that follows the SIM manager: it keeps its SIM manager subscriptions and
 * refreshes itself when the SIM configuration changes (UtilsConfigListener).
 */
public abstract class SimConfigAction extends ActionHost.ActionBase {

    public EventSubscription[] registrations;

    public abstract void refresh();
}
