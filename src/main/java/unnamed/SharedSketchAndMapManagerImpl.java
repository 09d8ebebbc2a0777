/*
 * Tracks at most one enriched-calling shared map or shared sketch session at a time and bridges
 * the communication library's events to registered app listeners. At construction it registers for
 * control state changes and, once the library is initialized, subscribes to map, sketch,
 * configuration and call events through registerListeners. Library callbacks update the shared
 * currentSession, pendingActions and geoUri fields, show or dismiss notifications, and fan each
 * event out to the matching listener list. Accept, reject, stop and action requests are sent for
 * the current session's id or peer, and call end or audio changes close the session whose peer
 * matches the call.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleClose;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

public class SharedSketchAndMapManagerImpl
        implements SharedSketchAndMapController,
        CallOperationListener,
        EnrichedCallingAPI.EventSharedMapStateChangeCallback,
        EnrichedCallingAPI.EventIncomingSharedMapCallback,
        EnrichedCallingAPI.EventSharedSketchStateChangeCallback,
        EnrichedCallingAPI.EventIncomingSharedSketchCallback,
        EnrichedCallingAPI.EventIncomingSharedSketchActionsCallback,
        EnrichedCallingAPI.EventIncomingSharedMapActionsCallback,
        EnrichedCallingAPI.EventSharedSketchActionsStateChangeCallback,
        EnrichedCallingAPI.EventSharedMapActionsStateChangeCallback,
        ControlListener,
        ConfigurationCache.ConfigChangeListener {

    private static final String CLASS_NAME = "SharedSketchAndMapManager";

    /**
     * Set by registerListeners so configuration, library and call subscriptions are made only once
     * per instance.
     */
    public boolean initialized;
    /**
     * The single session shared by map and sketch handling; null when there is none. Set by
     * incoming and state-change events, cleared by reset, by the reject methods and by terminal
     * state events for the same session.
     */
    public EnrichedCallingSharedModuleData currentSession;
    /**
     * Copy-on-write lists let listeners be added or removed while another thread dispatches an
     * event, since iteration runs over a snapshot of the list.
     */
    public List<SharedSketchListener> sketchListeners = new CopyOnWriteArrayList<SharedSketchListener>();
    public List<EnrichedCallingMapListener> mapListeners = new CopyOnWriteArrayList<EnrichedCallingMapListener>();
    public List<EnrichedActionsCallback> sketchActionListeners = new CopyOnWriteArrayList<EnrichedActionsCallback>();
    public List<EnrichedCallingActionListener> mapActionListeners = new CopyOnWriteArrayList<EnrichedCallingActionListener>();

    /**
     * Actions sent or received for the current session, minus version, close, unknown and redo
     * types; cleared whenever the session changes or ends.
     */
    public List<EnrichedCallingSharedModuleAction> pendingActions = new CopyOnWriteArrayList<EnrichedCallingSharedModuleAction>();

    /**
     * Cleared on every session change; an incoming map reaching the active state requests the
     * device location only while this is null.
     */
    public GeoURI geoUri;

    /**
     * Registers for control state events first. If the library is already initialized, that
     * registration is removed and library subscriptions are made at once; otherwise the instance
     * stays a control listener and onControlEvent schedules work once initialization is reported.
     */
    public SharedSketchAndMapManagerImpl() {
        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        // The contains check keeps the instance from being added twice to the shared listener
        // list.
        if (!controlManager.listeners.contains(this)) {
            controlManager.listeners.add(this);
        }

        ControlManagerImpl controlManager1 = (ControlManagerImpl) ControlManager.getInstance();
        if (controlManager1.isComLibInitialized()) {
            ControlManagerImpl controlManager2 = (ControlManagerImpl) ControlManager.getInstance();
            if (controlManager2.listeners.contains(this)) {
                controlManager2.listeners.remove(this);
            }
            registerListeners();
        }
    }

    /**
     * Only call end and audio status changes affect the shared session; the other call callbacks
     * below do nothing, and supportsCallTypeChange reports false.
     */
    @Override
    @WorkerThread
    public void onCallStarted(@NonNull CallBase call) {
    }

    @Override
    @WorkerThread
    public void onCallEnded(@NonNull CallBase call) {
        UiLog.debug(CLASS_NAME, "onCallEnded", "call=" + call);
        // closeActiveSession reads currentSession without a null check, so this guard must stay
        // before that call.
        if (currentSession == null) return;

        // Only calls that yield a video call URI can close the session, and closeActiveSession
        // then acts only if that URI matches the session peer.
        URI uri = CallUtils.getVideoCallUri(call);
        if (uri == null) return;

        closeActiveSession(uri);
    }

    @Override
    @WorkerThread
    public void onCallAudioStatusChanged(@NonNull CallBase call) {
        UiLog.debug(CLASS_NAME, "onCallAudioStatusChanged", "call=" + call);
        // Ignored unless a session exists and the call reports itself actionable.
        if (currentSession == null || !call.isActionable()) return;

        URI uri = CallUtils.getVideoCallUri(call);
        if (uri == null) return;

        closeActiveSession(uri);
    }

    @Override
    public void onConfigChanged(@NonNull Configuration config, boolean isInitialized) {
        // Both arguments are unused; handling is deferred to a ConfigUpdatedRunnable task run
        // through ThreadManager.
        WmcTask.Builder builder = new WmcTask.Builder(CLASS_NAME + ".onConfigurationUpdated");
        builder.setRunnable(new ConfigUpdatedRunnable(this));
        ThreadManager.execute2(builder.build());
    }

    @Override
    public void onControlEvent(ControlManagerImpl.ComLibState state) {
        UiLog.debug(CLASS_NAME, "onStateChanged", "State=" + state);

        // The reported state is only logged; a DeferredActionRunnable2 task is scheduled only
        // while the library reports itself initialized, and other states do nothing here.
        if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            WmcTask.Builder b = new WmcTask.Builder(CLASS_NAME + ".onStateChanged");
            b.priority = 1;
            b.duplicatedPolicy = 1;
            b.setRunnable(new DeferredActionRunnable2(this));
            ThreadManager.execute2(b.build());
        }
    }

    // shared map actions

    public void acceptSharedMapSession() {
        UiLog.debug(CLASS_NAME, "acceptSharedMapSession", ToStringUtils.describeEnrichedCallingData(currentSession));

        if (currentSession == null) {
            UiLog.debug(CLASS_NAME, "acceptSharedMapSession", "we have no current session");
            return;
        }

        COMLibApp.comLibInstance().apis().enrichedCalling().acceptSharedMap(currentSession.getId());
    }

    public final void addPendingAction(EnrichedCallingSharedModuleAction action) {
        // Version, close, unknown and redo actions are never queued; every other type is appended,
        // duplicates included. The close actions sent by closeActiveSession are therefore sent but
        // not recorded.
        if (action.getType() != EnrichedCallingSharedModuleAction.Type.TYPE_VERSION
                && action.getType() != EnrichedCallingSharedModuleAction.Type.TYPE_CLOSE
                && action.getType() != EnrichedCallingSharedModuleAction.Type.TYPE_UNKNOWN
                && action.getType() != EnrichedCallingSharedModuleAction.Type.TYPE_REDO) {
            pendingActions.add(action);
        }
    }

    public final void cancelAllSessions(final EnrichedCallingSharedModuleData session) {
        WmcTask.Builder b = new WmcTask.Builder(CLASS_NAME + ".cancelAllSessions");
        b.duplicatedPolicy = 1;
        // The incoming session is handed to CancelSessionsRunnable, run as a task on a strand
        // obtained from CLASS_NAME; currentSession is not changed at this point.
        b.setStrand(ObfuscatedCacheKey.getOrCreate(CLASS_NAME));
        b.setRunnable(new CancelSessionsRunnable(this, session));
        ThreadManager.execute2(b.build());
    }

    /**
     * Ends the current session on the library side before clearing local state: an incoming sketch
     * or map is rejected, an outgoing one is stopped, and other service types are only cleared
     * locally. The three fields are cleared even when there was no session.
     */
    public void resetSession() {
        if (currentSession != null) {
            switch (currentSession.getServiceType()) {
                case SERVICE_TYPE_SHAREDSKETCH:
                    if (currentSession.isIncoming()) {
                        COMLibApp.comLibInstance().apis().enrichedCalling().rejectSharedSketch(currentSession.getId());
                    } else {
                        COMLibApp.comLibInstance().apis().enrichedCalling().stopSharedSketch(currentSession.getId());
                    }
                    break;

                case SERVICE_TYPE_SHAREDMAP:
                    if (currentSession.isIncoming()) {
                        COMLibApp.comLibInstance().apis().enrichedCalling().rejectSharedMap(currentSession.getId());
                    } else {
                        COMLibApp.comLibInstance().apis().enrichedCalling().stopSharedMap(currentSession.getId());
                    }
                    break;
                default:
                    break;
            }
        }

        currentSession = null;
        pendingActions.clear();
        geoUri = null;
    }

    /**
     * Precondition: currentSession must be non-null, since its peer is read directly. Example: a
     * call ending with peer A while the session peer is B leaves the session untouched.
     */
    public final void closeActiveSession(@NonNull URI uri) {
        UiLog.debug(CLASS_NAME, "closeActiveSession", "");

        // a closed call doesn't match an active session, so we take no action
        if (URIUtils.compare(uri, currentSession.getPeer())) {
            SharedSessionNotifier.dismissNotification(currentSession.getPeer());

            // Close actions go out before resetSession because the send methods return early once
            // currentSession is null; both are sent whatever the session's service type.
            closeSharedMapSession();
            closeSharedSketchSession();
            resetSession();
        }
    }

    public void closeSharedMapSession() {
        UiLog.debug(CLASS_NAME, "closeSharedMapSession", "");
        sendSharedMapAction(new EnrichedCallingSharedModuleClose());
    }

    public void closeSharedSketchSession() {
        UiLog.debug(CLASS_NAME, "closeSharedSketchSession", "");
        sendSharedSketchAction(new EnrichedCallingSharedModuleClose());
    }

    /**
     * True only for an outgoing session that has not yet connected: idle, connecting or awaiting
     * acceptance. Incoming sessions and all later states give false, and a state outside the
     * listed ones is logged and also gives false.
     */
    public final boolean hasPendingOutgoingSession() {
        UiLog.debug(CLASS_NAME, "hasPendingOutgoingSession", "check for pending outgoing sessions: " + ToStringUtils.describeEnrichedCallingData(currentSession));

        boolean hasOutgoing = false;
        if (currentSession != null && !currentSession.isIncoming()) {
            EnrichedCallingSharedModuleData.State state = currentSession.getState();

            switch (state) {
                case STATE_IDLE:
                case STATE_CONNECTING:
                case STATE_PENDING_ACCEPT:
                    hasOutgoing = true;
                    break;

                case STATE_CONNECTED:
                case STATE_ACTIVE:
                case STATE_CLOSING:
                case STATE_CLOSED:
                case STATE_CANCELLED:
                case STATE_FAILED:
                    break;

                default:
                    UiLog.warn(CLASS_NAME, "hasPendingOutgoingSession", "invalid share state found: " + state);
                    break;
            }
        }

        return hasOutgoing;
    }

    /**
     * Both checks need the session type and a pre-active state; a null session gives false because
     * instanceof fails before getState is called.
     */
    public boolean isSharedMapActive() {
        return currentSession instanceof EnrichedCallingSharedMap && isPreActiveState(currentSession.getState());
    }

    public boolean isSharedSketchActive() {
        return currentSession instanceof EnrichedCallingSharedSketch && isPreActiveState(currentSession.getState());
    }

    public boolean isPreActiveState(EnrichedCallingSharedModuleData.State state) {
        // Relies on the declaration order of State: every constant declared at or before
        // STATE_PENDING_ACCEPT counts as pre-active, so reordering the enum changes the result.
        return state.ordinal() <= EnrichedCallingSharedModuleData.State.STATE_PENDING_ACCEPT.ordinal();
    }

    public void rejectSharedMapSession() {
        UiLog.debug(CLASS_NAME, "rejectSharedMapSession", "");

        if (currentSession == null) {
            UiLog.debug(CLASS_NAME, "rejectSharedMapSession", "we have no current session");
            return;
        }

        // Local state is cleared right after rejecting, whereas the stop methods leave it for the
        // terminal state-change handler to clear.
        COMLibApp.comLibInstance().apis().enrichedCalling().rejectSharedMap(currentSession.getId());

        pendingActions.clear();
        currentSession = null;
        geoUri = null;
    }

    public void rejectSharedSketchSession() {
        UiLog.debug(CLASS_NAME, "rejectSharedSketchSession", ToStringUtils.describeEnrichedCallingData(currentSession));

        if (currentSession == null) {
            UiLog.debug(CLASS_NAME, "rejectSharedSketchSession", "we have no current session");
            return;
        }

        COMLibApp.comLibInstance().apis().enrichedCalling().rejectSharedSketch(currentSession.getId());

        pendingActions.clear();
        currentSession = null;
        geoUri = null;
    }

    // actions

    public void sendSharedMapAction(EnrichedCallingSharedModuleAction action) {
        // Without a session the action is neither queued nor sent.
        if (currentSession == null) {
            UiLog.debug(CLASS_NAME, "sendSharedMapAction", "we have no current session");
            return;
        }

        UiLog.debug(CLASS_NAME, "sendSharedMapAction", action.toString());
        // The action is recorded, if its type qualifies, before the library call, then sent alone
        // as a single-element list to the session peer with SharedMapActionsCallback.
        addPendingAction(action);

        COMLibApp.comLibInstance().apis().enrichedCalling().sendSharedMapActions(SharedMapActionsCallback.INSTANCE, currentSession.getPeer(), Collections.singletonList(action));
    }

    /**
     * Same flow as sendSharedMapAction, but through the sketch API and
     * SharedSketchActionsCallback.
     */
    public void sendSharedSketchAction(EnrichedCallingSharedModuleAction action) {
        if (currentSession == null) {
            UiLog.debug(CLASS_NAME, "sendSharedSketchAction", "we have no current session");
            return;
        }

        UiLog.debug(CLASS_NAME, "sendSharedSketchAction", action.toString());
        addPendingAction(action);

        COMLibApp.comLibInstance().apis().enrichedCalling().sendSharedSketchActions(SharedSketchActionsCallback.INSTANCE, currentSession.getPeer(), Collections.singletonList(action));
    }

    // Event map handlers

    @Override
    public void onIncomingSharedMap(EnrichedCallingSharedMap enrichedCallingSharedMap) {
        UiLog.debug(CLASS_NAME, "onIncomingSharedMap", ToStringUtils.describeEnrichedCallingData(enrichedCallingSharedMap));
        // An incoming map that arrives while an outgoing session is still pending is not adopted;
        // it goes to cancelAllSessions, and listeners and notifications are skipped.
        if (hasPendingOutgoingSession()) {
            UiLog.debug(CLASS_NAME, "onIncomingSharedMap", "pending session found, cancel all sessions");
            cancelAllSessions(enrichedCallingSharedMap);
            return;
        }

        // Adopting the new session discards the actions and location of any previous one before
        // map listeners are told and the notification is shown.
        currentSession = enrichedCallingSharedMap;
        pendingActions.clear();
        geoUri = null;

        for (EnrichedCallingMapListener listener : mapListeners) {
            UiLog.debug(CLASS_NAME, "onIncomingSharedMap", "Send to: " + listener);
            listener.onSharedMapCleared(enrichedCallingSharedMap);
        }

        SharedSessionNotifier.showSharedMapNotification(enrichedCallingSharedMap.getPeer());
    }

    @Override
    public void onIncomingSharedMapActions(URI uri, List<EnrichedCallingSharedModuleAction> actions) {
        UiLog.debug(CLASS_NAME, "onIncomingSharedMapActions", "Uri: " + uri);
        // Only qualifying actions are queued, but listeners receive the full unfiltered list. The
        // URI is not compared with the current session's peer.
        for (EnrichedCallingSharedModuleAction action : actions) {
            addPendingAction(action);
        }

        for (EnrichedCallingActionListener listener : mapActionListeners) {
            UiLog.debug(CLASS_NAME, "onIncomingSharedMapActions", "Send to: " + listener);
            listener.onActionsUpdated(uri, actions);
        }
    }

    @Override
    public void onIncomingSharedSketch(EnrichedCallingSharedSketch enrichedCallingSharedSketch) {
        UiLog.debug(CLASS_NAME, "onIncomingSharedSketch", ToStringUtils.describeEnrichedCallingData(enrichedCallingSharedSketch));
        if (hasPendingOutgoingSession()) {
            UiLog.debug(CLASS_NAME, "onIncomingSharedSketch", "pending session found, cancel all sessions");
            cancelAllSessions(enrichedCallingSharedSketch);
            return;
        }

        currentSession = enrichedCallingSharedSketch;
        pendingActions.clear();
        geoUri = null;

        for (SharedSketchListener listener : sketchListeners) {
            UiLog.debug(CLASS_NAME, "onIncomingSharedSketch", "Send to: " + listener);
            listener.onSketchStarted(enrichedCallingSharedSketch);
        }

        SharedSessionNotifier.showSharedSketchNotification(enrichedCallingSharedSketch.getPeer());
    }

    @Override
    public void onIncomingSharedSketchActions(URI uri, List<EnrichedCallingSharedModuleAction> actions) {
        UiLog.debug(CLASS_NAME, "onIncomingSharedSketchActions", "Uri: " + uri);
        // Same filtering and dispatch as onIncomingSharedMapActions, delivered to the sketch
        // action listeners.
        for (EnrichedCallingSharedModuleAction action : actions) {
            addPendingAction(action);
        }

        for (EnrichedActionsCallback listener : sketchActionListeners) {
            UiLog.debug(CLASS_NAME, "onIncomingSharedSketchActions", "Send to: " + listener);
            listener.onActionsChanged(uri, actions);
        }
    }

    @Override
    public void onSharedMapActionsStateChanged(URI uri, List<EnrichedCallingSharedModuleAction> actions) {
        // Action state changes are only forwarded to listeners; pendingActions is not updated
        // here.
        LogUtils.debugWithValue("Uri: ", uri, CLASS_NAME, "onSharedMapActionsStateChanged");
        for (EnrichedCallingActionListener listener : mapActionListeners) {
            UiLog.debug(CLASS_NAME, "onSharedMapActionsStateChanged", "Send to: " + listener);
            listener.onActionsLoaded(uri, actions);
        }
    }

    @Override
    public void onSharedMapStateChanged(EnrichedCallingSharedMap enrichedCallingSharedMap) {
        UiLog.debug(CLASS_NAME, "onSharedMapStateChanged", enrichedCallingSharedMap.toString());
        switch (enrichedCallingSharedMap.getState()) {
            case STATE_ACTIVE:
                // Becoming active clears queued actions but keeps geoUri, unlike the sketch
                // handler.
                currentSession = enrichedCallingSharedMap;
                pendingActions.clear();
                // Only an incoming map without a location starts a location request;
                // SharedLocationListener receives this manager together with the getter.
                if (enrichedCallingSharedMap.isIncoming() && geoUri == null) {
                    // incoming session without a location yet, fetch the current one
                    boolean isDebug = WmcApplication.debugMode;

                    CurrentLocationGetter currentLocationGetter = new CurrentLocationGetter(COMLibApp.getContext());
                    currentLocationGetter.requestLocation(new SharedLocationListener(this, currentLocationGetter));
                }
                break;

            case STATE_PENDING_ACCEPT:
                // Pending sessions are adopted without clearing queued actions or geoUri; a
                // notification is shown only for incoming ones.
                currentSession = enrichedCallingSharedMap;

                if (enrichedCallingSharedMap.isIncoming()) {
                    SharedSessionNotifier.showSharedMapNotification(enrichedCallingSharedMap.getPeer());
                }
                break;

            case STATE_FAILED:
            case STATE_CLOSED:
            case STATE_CANCELLED:
                // The map is loaded through LoadSharedMapCallback for every terminal event, but
                // local state is cleared only when the event belongs to the current session, so a
                // late event for an older session does not wipe a newer one.
                COMLibApp.comLibInstance().apis().enrichedCalling().loadSharedMap(LoadSharedMapCallback.INSTANCE, enrichedCallingSharedMap.getId());
                if (SharedSessionUtils.isSameSession(currentSession, enrichedCallingSharedMap)) {
                    pendingActions.clear();
                    currentSession = null;
                    geoUri = null;
                }

            // There is no break above, so failed, closed and cancelled states also reach this
            // dismissal; any other state, such as connecting, only dismisses the peer's
            // notification.
            default:
                SharedSessionNotifier.dismissNotification(enrichedCallingSharedMap.getPeer());
                break;
        }


        // Every map listener receives the event whatever the state, after the local fields have
        // been updated.
        for (EnrichedCallingMapListener listener : mapListeners) {
            UiLog.debug(CLASS_NAME, "onSharedMapStateChanged", "Send to: " + listener);
            listener.onSharedMapReceived(enrichedCallingSharedMap);
        }
    }

    @Override
    public void onSharedSketchActionsStateChanged(URI uri, List<EnrichedCallingSharedModuleAction> actions) {
        // Forwarded only; sketch action listeners get onActionsLoaded with the unchanged list and
        // pendingActions is left alone.
        LogUtils.debugWithValue("Uri: ", uri, CLASS_NAME, "onSharedSketchActionsStateChanged");
        for (EnrichedActionsCallback listener : sketchActionListeners) {
            UiLog.debug(CLASS_NAME, "onSharedSketchActionsStateChanged", "Send to: " + listener);
            listener.onActionsLoaded(uri, actions);
        }
    }

    // Event sketch handlers

    @Override
    public void onSharedSketchStateChanged(EnrichedCallingSharedSketch enrichedCallingSharedSketch) {
        UiLog.debug(CLASS_NAME, "onSharedSketchStateChanged", ToStringUtils.describeEnrichedCallingData(enrichedCallingSharedSketch));
        switch (enrichedCallingSharedSketch.getState()) {
            // Unlike the map handler, activation also clears geoUri and starts no location
            // request.
            case STATE_ACTIVE:
                currentSession = enrichedCallingSharedSketch;
                pendingActions.clear();
                geoUri = null;
                break;

            case STATE_PENDING_ACCEPT:
                currentSession = enrichedCallingSharedSketch;

                if (enrichedCallingSharedSketch.isIncoming()) {
                    SharedSessionNotifier.showSharedSketchNotification(enrichedCallingSharedSketch.getPeer());
                }
                break;

            case STATE_FAILED:
            case STATE_CLOSED:
            case STATE_CANCELLED:
                // Same terminal handling as for maps: load through LoadSharedSketchCallback, clear
                // only for the same session, then fall through to the dismissal below.
                COMLibApp.comLibInstance().apis().enrichedCalling().loadSharedSketch(LoadSharedSketchCallback.INSTANCE, enrichedCallingSharedSketch.getId());
                if (SharedSessionUtils.isSameSession(currentSession, enrichedCallingSharedSketch)) {
                    pendingActions.clear();
                    currentSession = null;
                    geoUri = null;
                }

            default:
                SharedSessionNotifier.dismissNotification(enrichedCallingSharedSketch.getPeer());
                break;
        }

        // Each sketch listener gets onSketchStopped for every state change, not only terminal
        // ones.
        for (SharedSketchListener listener : sketchListeners) {
            UiLog.debug(CLASS_NAME, "onSharedSketchStateChanged", "onIncomingSharedSketch. Send to: " + listener);
            listener.onSketchStopped(enrichedCallingSharedSketch);
        }
    }

    /**
     * Only asks the library to stop; currentSession stays set until a terminal state event for the
     * same session clears it.
     */
    public void stopSharedMapSession() {
        UiLog.debug(CLASS_NAME, "stopSharedMapSession", ToStringUtils.describeEnrichedCallingData(currentSession));

        if (currentSession == null) {
            UiLog.warn(CLASS_NAME, "stopSharedMapSession", "No current session found");
            return;
        }

        COMLibApp.comLibInstance().apis().enrichedCalling().stopSharedMap(currentSession.getId());
    }

    /**
     * As with the map variant, local state is left for the state-change handler to clear.
     */
    public void stopSharedSketchSession() {
        UiLog.debug(CLASS_NAME, "stopSharedSketchSession", ToStringUtils.describeEnrichedCallingData(currentSession));

        if (currentSession == null) {
            UiLog.debug(CLASS_NAME, "stopSharedSketchSession", "No current session found");
            return;
        }

        COMLibApp.comLibInstance().apis().enrichedCalling().stopSharedSketch(currentSession.getId());
    }

    public void registerListeners() {
        // Guarded so the configuration, library map and sketch, and call event subscriptions are
        // added only once, however often this is called.
        if (initialized) return;
        initialized = true;

        ConfigurationCache.INSTANCE.listeners.add(this);
        subscribeMapEvents();

        subscribeSketchEvents();

        CallsManager.getInstance().addCallEventListener(this);
    }

    public void subscribeSharedMapActionsEvent(EnrichedCallingActionListener listener) {
        UiLog.debug(CLASS_NAME, "subscribeSharedMapActionsEvent", "");
        // Duplicate registrations are ignored, so a listener receives each event once.
        if (!mapActionListeners.contains(listener)) {
            mapActionListeners.add(listener);
        }
    }

    /**
     * Registers this instance for all four sketch event kinds; subscribeMapEvents does the same
     * for the four map event kinds.
     */
    public final void subscribeSketchEvents() {
        EnrichedCallingAPI api = COMLibApp.comLibInstance().apis().enrichedCalling();
        api.subscribeIncomingSharedSketchEvent(this);
        api.subscribeSharedSketchStateChangeEvent(this);
        api.subscribeIncomingSharedSketchActionsEvent(this);
        api.subscribeSharedSketchActionsStateChangeEvent(this);
    }

    public final void subscribeMapEvents() {
        EnrichedCallingAPI api = COMLibApp.comLibInstance().apis().enrichedCalling();
        api.subscribeIncomingSharedMapEvent(this);
        api.subscribeSharedMapStateChangeEvent(this);
        api.subscribeIncomingSharedMapActionsEvent(this);
        api.subscribeSharedMapActionsStateChangeEvent(this);
    }

    @Override
    @WorkerThread
    public void onCallQualityStateChanged(@NonNull CallBase call) {
    }

    @Override
    @WorkerThread
    public void onCallUpdated(@NonNull CallBase call) {
    }

    @Override
    @WorkerThread
    public boolean supportsCallTypeChange(@NonNull CallBase call, @NonNull CallDefinitions.CallType callType) {
        // Reports every call type change as unsupported.
        return false;
    }

    @Override
    public void onCallEstablished(@NonNull CallBase call) {
    }

    @Override
    @WorkerThread
    public void onParticipantUpdate(@NonNull CallBase call) {
    }

    @Override
    @WorkerThread
    public void onCallsChanged(@NonNull CallBase newCall, @NonNull CallBase oldCall, int callingLineId, boolean isActive) {
    }

    @Override
    @WorkerThread
    public void onCallTypeModified(@NonNull CallBase call, @NonNull CallDefinitions.CallType oldCallType, @NonNull CallDefinitions.ModifyCallTypeStateReason reason) {
    }
}
