/*
 * Keeps the technology choices for one group chat current: the available techs and their settings
 * are derived from the cached group chat info for groupUri. onResume2 subscribes to configuration
 * changes, session registration events and group info updates, then snapshots the session state
 * and the cached info; onPause2 removes the same three subscriptions. Each configuration change,
 * real session-state change or group info change triggers the base class's calculateTechAsync.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.SessionAPI;

import java.util.List;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

public class GroupTechSwitchController extends TechController implements GroupChatDataCallback, ConfigurationCache.ConfigChangeListener, SessionAPI.EventRegistrationCallback {

    /**
     * Fixed at construction, this URI keys both the group info listener and the cache lookup.
     */
    public final URI groupUri;
    public GroupChatInfoWrapper groupChatInfo;
    /**
     * Holds the last session state seen, so that registration events that leave the state
     * unchanged can be dropped.
     */
    public Session.SessionState sessionState;
    public GroupTechSwitchController(URI groupUri, Bundle args) {
        super(args);
        this.groupUri = groupUri;
    }

    @Override
    public void onConfigChanged(@NonNull Configuration newConfiguration, boolean libUpgraded) {
        UiLog.d("GroupTechSwitchController", "onConfigurationUpdated", "");
        calculateTechAsync();
    }

    @Override
    public void onEventRegistration(Session.SessionState newState, Session.SessionRegistrationError error, int timeout, int retryAfter) {
        // Only an actual change of state triggers a recompute; events that repeat the stored state
        // are ignored without logging.
        if (sessionState != newState) {
            UiLog.d("GroupTechSwitchController", "onEventRegistration", "sessionState=" + newState);
            sessionState = newState;
            calculateTechAsync();
        }
    }

    @Override
    void onPause2() {
        ConfigurationCache.INSTANCE.listeners.remove(this);
        COMLibApp.comLibInstance()
                .apis()
                .session()
                .unsubscribeRegistrationEvent(this);
        // Unregister group chat info listener
        GroupChatInfoCache.getInstance()
                .unregisterListener(this);
    }

    @Override
    void onResume2() {
        ConfigurationCache.INSTANCE.listeners.add(this);
        COMLibApp.comLibInstance()
                .apis()
                .session()
                .subscribeRegistrationEvent(this);
        // Register to group chat info updates
        GroupChatInfoCache.getInstance()
                .registerListener(groupUri, this);
        sessionState = COMLibApp.comLibInstance()
                .apis()
                .session()
                .getSessionState();
        groupChatInfo = GroupChatInfoCache.getInstance()
                .getCachedInfo(groupUri);
    }

    @Override
    String getLogTag() {
        return "GroupTechSwitchController";
    }

    @NonNull
    @Override
    public List<Tech> getAvailableTechs() {
        // groupChatInfo is null until onResume2 or onDataChanged sets it, and it is passed to
        // TechUtils as it stands.
        return TechUtils.getGroupChatTechs(groupChatInfo);
    }

    @Override
    public @NonNull
    TechSettings selectTechSettings(@NonNull Tech tech) {
        return TechUtils.getGroupTechSettings(groupChatInfo, tech.type);
    }

    @Override
    public void onDataChanged(GroupChatInfoWrapper groupChatInfo) {
        UiLog.d("GroupTechSwitchController", "onGroupChatInfoChanged", "");
        this.groupChatInfo = groupChatInfo;
        calculateTechAsync();
    }

    @Override
    @WorkerThread
    public void onDataLoaded(@NonNull WmcGroupChatParticipant participant) {
    }

}
