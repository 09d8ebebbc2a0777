/*
 * Works out which techs a composer offers for a set of recipient URIs, each flagged enabled or not
 * in uriCapabilities. Changes to configuration, mobile data, airplane mode, capabilities, network,
 * registration or service state each call calculateTechAsync. getAvailableTechs and
 * selectTechSettings read the flags and the map kept here. onResume2 subscribes this object to
 * those sources and records the current session state. onPause2 undoes the subscriptions with the
 * networkSubscription stored by onResume2, so the two are meant to run in pairs, resume first.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.PlatformIPNetwork;
import com.dortatra.wcl.api.SessionAPI;
import com.dortatra.wcl.sdk.platform.PlatformService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public class ComposerTechSwitchController extends TechController
        implements CallbackListener, SessionAPI.EventRegistrationCallback,
        ConfigurationCache.ConfigChangeListener, DeviceUtils.AirplaneModeListener,
        DeviceUtils.MobileDataSwitchListener,
        PlatformService.ServiceStateChangedEventCallback, PlatformIPNetwork.EventNetworkChangedCallback {
    /**
     * Flags fixed at construction. Note that the constructor takes isComposer first, then
     * isMobile, then isAirplane, unlike the order declared here.
     */
    public final boolean isMobile;
    public final boolean isComposer;
    public final boolean isAirplane;
    /**
     * Set in onResume2 and handed back to the network API in onPause2. It is null until the first
     * resume.
     */
    public EventSubscription networkSubscription;
    /**
     * Last registration state seen, so a repeated event carrying the same state does not trigger a
     * recompute.
     */
    public Session.SessionState sessionState;
    /**
     * Least number of map entries, enabled or not, needed before anything beyond the fallback tech
     * is offered.
     */
    public int minCount = 1;
    /**
     * Maps each URI to its enabled flag. As a ConcurrentHashMap it rejects null keys and values,
     * and its iteration order is not defined, so the order of enabledUris can vary.
     */
    public Map<URI, Boolean> uriCapabilities = new ConcurrentHashMap<>();

    public ComposerTechSwitchController(boolean z, boolean z2, boolean z3, Bundle bundle) {
        super(bundle);
        this.isComposer = z;
        this.isMobile = z2;
        this.isAirplane = z3;
    }

    @Override
    public void onConfigChanged(@NonNull Configuration configuration, boolean z) {
        UiLog.debug("ComposerTechSwitchController", "onConfigurationUpdated", "");
        calculateTechAsync();
    }

    @Override
    public void onMobileDataChanged(boolean isMobileDataEnabled) {
        UiLog.debug("ComposerTechSwitchController", "onMobileDataSwitchChanged", "isMobileDataSwitchEnabled=" + isMobileDataEnabled);
        calculateTechAsync();
    }

    @Override
    public void onAirplaneModeChanged(boolean isAirplaneModeEnabled) {
        UiLog.debug("ComposerTechSwitchController", "onAirplaneModeChanged", "isAirplaneModeOn=" + isAirplaneModeEnabled);
        calculateTechAsync();
    }

    @Override
    public void onUriUpdated(@NonNull URI uri, boolean isCapEnable) {
        UiLog.debug("ComposerTechSwitchController", "onCapabilitiesUpdate", "");
        calculateTechAsync();
    }

    @Override
    public void onResume2() {
        for (URI uri : enabledUris()) {
            CapabilitiesManager.getInstance().unregisterListener(uri, this);
        }
        COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this);
        ConfigurationCache.INSTANCE.listeners.add(this);
        DeviceUtils.subscribeAirplaneModeEvents(this);
        DeviceUtils.subscribeMobileDataSwitchEvents((DeviceUtils.MobileDataSwitchListener) this);
        PlatformService.subscribeServiceStateChangedEvent((PlatformService.ServiceStateChangedEventCallback) this);
        networkSubscription = COMLibApp.comLibInstance().platformIPNetwork().subscribeNetworkChanged(this);
        // Read after subscribing, so onEventRegistration compares later events against this value.
        sessionState = COMLibApp.comLibInstance().apis().session().getSessionState();
    }

    @Override
    public void onPause2() {
        CapabilitiesManager.getInstance().setStore(this);
        COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(this);
        ConfigurationCache.INSTANCE.listeners.remove(this);
        DeviceUtils.unsubscribeAirplaneModeEvents((DeviceUtils.AirplaneModeListener) this);
        DeviceUtils.unsubscribeMobileDataSwitchEvents((DeviceUtils.MobileDataSwitchListener) this);
        PlatformService.unsubscribeServiceStateChangedEvent((PlatformService.ServiceStateChangedEventCallback) this);
        // Uses the subscription handle stored by the latest onResume2.
        COMLibApp.comLibInstance().platformIPNetwork().unsubscribe(networkSubscription);
    }

    @Override
    public String getLogTag() {
        return "ComposerTechSwitchController";
    }

    @Override
    public void onEventNetworkChanged(int networkLevel, int pathCount, boolean state) {
        UiLog.debug("ComposerTechSwitchController", "onEventNetworkChanged",
                "protocol=" + networkLevel + " type=" + pathCount + " isConnected=" + state);
        calculateTechAsync();
    }

    @Override
    public void onEventRegistration(Session.SessionState newState, Session.SessionRegistrationError error, int i, int i1) {
        // Events that repeat the cached state are dropped, so only a real change recomputes.
        if (sessionState == newState) {
            return;
        }
        UiLog.debug("ComposerTechSwitchController", "onEventRegistration", "sessionState=" + newState);
        sessionState = newState;
        calculateTechAsync();
    }

    @Override
    public void onServiceStateChangedEvent(PlatformService.ServiceState serviceState) {
        UiLog.debug("ComposerTechSwitchController", "onServiceStateChangedEvent", "serviceState=" + serviceState);
        calculateTechAsync();
    }

    @Override
    @NonNull
    public List<Tech> getAvailableTechs() {
        List<URI> uris = enabledUris();
        int minCount = this.minCount;
        // Fallback of a single Tech(0, 16), used when the map has fewer entries than minCount
        // (with the default of 1, an empty map) or when no entry is enabled. The size test counts
        // disabled entries too, while uris holds only enabled ones.
        if (!(uriCapabilities.size() >= minCount) || uris.isEmpty()) {
            return Collections.singletonList(new Tech(0, 16));
        }
        // Two or more entries start from Tech(0). For example, three entries with one enabled
        // still take this branch, and uris then has size 1.
        if (uriCapabilities.size() > 1) {
            final ArrayList<Tech> techs = new ArrayList<>();
            techs.add(new Tech(0));
            // The chat tech, while registered with a full configuration
            if (this.isMobile && sessionState == Session.SessionState.REG_STATE_REGISTERED
                    && ConfigurationCache.INSTANCE.hasFullConfig) {
                techs.add(new Tech(2));
            }
            // The group path compares the enabled URI count with the configured broadcast group
            // size limit.
            if (this.isComposer && CallServiceLookup.isGroupCallEligible(uris)) {
                final int size = uris.size();
                final int broadcastMaxAdhocGroupSize = ConfigurationCache.INSTANCE.getBroadcastMaxAdhocGroupSize();
                int n;
                // n is 1 when the enabled URIs reach the limit. For example, 5 URIs with a limit
                // of 5 return the techs above, while a limit of -1 always goes to getBroadcastTechs.
                if (size >= broadcastMaxAdhocGroupSize) {
                    n = 1;
                } else {
                    n = 0;
                }
                // -1 means no group size limit
                if (broadcastMaxAdhocGroupSize != -1 && n != 0) {
                    return techs;
                }
                return TechUtils.getBroadcastTechs(uris);
            } else if (!this.isAirplane) {
                return techs;
            }
        }
        // Reached with exactly one map entry, or with several in the airplane case above. It
        // merges the techs of the enabled URIs with the allowed techs.
        return TechUtils.mergeAvailableTechs(uris, getAllowedTechs(), true);
    }

    @Override
    @NonNull
    public TechSettings selectTechSettings(@NonNull Tech tech) {
        // The per-URI path needs exactly one entry, and that entry enabled. A single disabled
        // entry yields an empty list, so uri is null and the call falls through to the multi-URI
        // settings with no URIs.
        if (uriCapabilities.size() == 1) {
            List<URI> uris = enabledUris();
            final URI uri = (uris.isEmpty()) ? null : uris.get(0);
            if (uri != null) {
                return TechUtils.getTechSettings(uri, tech.type, this.getAllowedTechs());
            }
        }
        return TechUtils.getTechSettingsForUris(enabledUris(), tech.type);
    }

    @NonNull
    public final List<URI> enabledUris() {
        // Builds a new list on every call, so callers get a snapshot, and changing it does not
        // touch the map.
        final ArrayList<URI> list = new ArrayList<>();
        for (final Map.Entry<URI, Boolean> entry : this.uriCapabilities.entrySet()) {
            // Entries flagged false are skipped. The Boolean is unboxed here, which the map's
            // no-null rule keeps from failing.
            if (!entry.getValue()) {
                continue;
            }
            list.add(entry.getKey());
        }
        return list;
    }
}
