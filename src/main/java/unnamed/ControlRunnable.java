/*
 * Packs three jobs into one Runnable, picked by kind, which each constructor fixes. Kinds 0 and 1
 * show a snackbar over the activity content, reached through a contacts controller or through a
 * contact list receiver's fragment. Kind 2 initializes COMLib for a ControlManagerImpl. The two
 * payload fields are reused across kinds: they hold the snackbar text resource and length flag, or
 * the COMLib config and reconfigure flag. Kind 2 brings the core to Valid, runs module setup,
 * migrates, subscribes once per manager, starts COMLib and resumes any stored reconfigure step,
 * tracking progress through the manager's comLibState.
 */
package unnamed;

import android.content.Intent;

import com.google.android.material.snackbar.Snackbar;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.COMLib;
import com.dortatra.wcl.api.COMLibCore;

import java.io.File;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.appstate.AppStateManager;
import sg.caltevia.tpg4gvoice.appstate.AppStateManagerImpl;
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.control.AppMigrationManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.device.DeviceSupportManager;
import sg.caltevia.tpg4gvoice.devicemanagement.DeviceManagement;
import sg.caltevia.tpg4gvoice.modules.ModuleManager;
import sg.caltevia.tpg4gvoice.notifications.HistoryNotificationDismissManager;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;
import sg.caltevia.tpg4gvoice.reconfigure.ReconfigurePreferences;
import sg.caltevia.tpg4gvoice.wizards.onboarding.ui.DatabaseConfigurationActivity;

public final class ControlRunnable implements Runnable {

    /**
     * Kinds 0 and 1 show a long snackbar when true and a short one when false; kind 2 reads it as
     * the reconfigure request.
     */
    public final boolean indefinite;

    /**
     * A string resource id for kinds 0 and 1; for kind 2 it is the config value handed to the SIM
     * manager's reconfigure.
     */
    public final int messageId;
    /**
     * Set to 0, 1 or 2 by the constructor; run() treats any value other than 0 and 1 as the COMLib
     * initialization.
     */
    public final int kind;
    /**
     * Cast in run() to the type that matches kind, so kind and target must come from the same
     * constructor.
     */
    public final Object target;

    /**
     * The last manager whose callbacks were registered; a run for the same manager skips
     * registering again, while a different manager gets a new set.
     */
    private static ControlManagerImpl subscribedManager;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ContactsController controller = (ContactsController) target;
                // findViewById(android.R.id.content) is the activity's content root, the view the
                // snackbar attaches to.
                Snackbar.make(controller.listener.getActivity().findViewById(android.R.id.content), messageId,
                        !indefinite ? Snackbar.LENGTH_SHORT : Snackbar.LENGTH_LONG).show();
                return;
            }
            case 1: {
                GenericContactListActionReceiver receiver = (GenericContactListActionReceiver) target;
                // Same as kind 0, but the activity is reached through the receiver's fragment.
                Snackbar.make(receiver.getFragment().getActivity().findViewById(android.R.id.content), messageId,
                        !indefinite ? Snackbar.LENGTH_SHORT : Snackbar.LENGTH_LONG).show();
                return;
            }
            default: {
                ControlManagerImpl manager = (ControlManagerImpl) target;
                boolean reconfigure = indefinite;
                int comLibConfig = messageId;
                Objects.requireNonNull(manager);
                // Logs the start conditions in one entry; the SMS entry is always logged as true,
                // and the dialer entry appears only when the calls policy is available.
                StringBuilder builder = new StringBuilder()
                        .append("============ INITIALIZE COMLib ============\n reconfigure=").append(reconfigure)
                        .append("\n mandatory permissions missing=").append(PermissionUtils.needsPermissionRequest())
                        .append("\n comlib state=")
                        .append(manager.comLibCoreState).append("\n default sms app was already shown=");
                COMLibApp.getContext();
                StringBuilder builder1 = builder.append(true);
                String dialerInfo;
                if (CallsPolicyHelper.getInstance().isAvailable()) {
                    COMLibApp.getContext();
                    dialerInfo = "\n default dialer app was already shown=true";
                } else {
                    dialerInfo = "";
                }
                UiLog.info("ControlManagerImpl", "initialize.runnable", builder1.append(dialerInfo).toString());
                // Setup runs only while the core is not Valid; once it is Valid, later runs go
                // straight to the comLibState steps below.
                if (manager.comLibCoreState != COMLibCore.State.Valid) {
                    // Kept from before the setup so that an ErrorDBCrypt result can be compared
                    // with the state the previous run left.
                    COMLibCore.State previous = manager.comLibCoreState;
                    WmcApplication.instance.setupCOMLib();
                    // Marked done even when the state read next is still not Valid.
                    manager.comLibSetupDone = true;
                    COMLibCore.State state = manager.comLibCoreState = COMLibApp.comLibCoreInstance().state();
                    // Listeners hear the new state before the failure check, so they are told of
                    // failed states too.
                    for (StateListener listener : manager.stateListeners) {
                        listener.onStateChanged2(state);
                    }
                    // On failure nothing below runs, so comLibState keeps its value and a later
                    // run repeats the setup. Databases that can't be decrypted open the database
                    // configuration screen once, where the user may discard them; later failed runs
                    // (starts asked before the state was known, a retry there) reach it as its state listener.
                    if (manager.comLibCoreState != COMLibCore.State.Valid) {
                        UiLog.error("ControlManagerImpl", "initialize.runnable", "Failed to initialize Comlib. State = " + manager.comLibCoreState);
                        if (manager.comLibCoreState == COMLibCore.State.ErrorDBCrypt && previous != COMLibCore.State.ErrorDBCrypt) {
                            COMLibApp.getContext().startActivity(IntentUtils.addNewTaskFlag(
                                    new Intent(COMLibApp.getContext(), DatabaseConfigurationActivity.class)));
                        }
                        return;
                    }
                    // A temporary IMEI stored before setup becomes the settings IMEI and is then
                    // cleared, so it is moved only once; an empty value means nothing is pending.
                    String temporaryImei = PreferencesManager.getDefaultInstance().getPreferences().getString("temporary_imei", "");
                    if (!temporaryImei.isEmpty()) {
                        UiLog.debug("ConfigPreferences", "propagateTemporaryIMEI", "Propagating temporary IMEI: " + temporaryImei);
                        ImeiSettings.saveSettingsImei(temporaryImei);
                        ImeiSettings.saveTemporaryImei(null);
                    }
                    WmcApplication application = WmcApplication.instance;
                    Objects.requireNonNull(application);
                    // Feature setup runs only after the core is Valid and in this fixed order,
                    // ending with the account id saved under comlib_account_id.
                    ModuleManager.getInstance().initializeModules();
                    MessagingSetup.setup();
                    CallSetup.setup();
                    PresenceSetup.setup();
                    AccountSetup.setup();
                    ((DeviceSupportManagerImpl) DeviceSupportManager.getInstance()).applyClipboardWorkaround(application);
                    ActivationSetup.setup();
                    Objects.requireNonNull((ReportAnalyticsManager) AnalyticsManager.getInstance());
                    WmcVideoDeviceFactory.instance.init(COMLibApp.comLibCoreInstance());
                    NotificationHelper.initChannelHelper();
                    HistoryNotificationDismissManager.registerHistoryListener();
                    int accountId = COMLibApp.comLibInstance().getAccountId();
                    PreferencesManager.getDefaultInstance().putInt("comlib_account_id", accountId);
                }
                ControlManagerImpl.ComLibState currentState = manager.comLibState;
                ControlManagerImpl.ComLibState idle = ControlManagerImpl.ComLibState.COMLIB_IDLE;
                // Only an idle manager starts COMLib; an initializing or initialized one can only
                // be asked to reconfigure, in the branch below.
                if (currentState == idle) {
                    UiLog.debug("ControlManagerImpl", "initializeComLib", "start initialize comlib");
                    // Set before migration and start, so a second run arriving meanwhile finds a
                    // non-idle state and does not start again.
                    manager.setComLibState(ControlManagerImpl.ComLibState.COMLIB_INITIALIZING);
                    AppMigrationManagerImpl migrationManager = (AppMigrationManagerImpl) AppMigrationManager.getInstance();
                    // Migration holds the migration manager's lock, so its version fields are read
                    // and updated together.
                    synchronized (migrationManager) {
                        UiLog.debug("AppMigrationManagerImpl", "migrate", "Current version=" + migrationManager.currentVersionCode + " | mLastVersionCode=" + migrationManager.lastVersionCode);
                        // A negative last version means none was stored, so the fixed code is
                        // saved and nothing is migrated. Otherwise the versions are refreshed
                        // first and migrate gets the old code: with last 5 and current 7 it
                        // migrates from 5, and equal codes skip it.
                        if (migrationManager.lastVersionCode < 0) {
                            VersionStore.saveVersionCode(50403802);
                        } else {
                            migrationManager.refreshVersions();
                            if (migrationManager.currentVersionCode > migrationManager.lastVersionCode) {
                                UiLog.debug("AppMigrationManagerImpl", "migrate", "Upgrade found");
                                int lastVersionCode = migrationManager.lastVersionCode;
                                migrationManager.migrationPolicy.migrate(lastVersionCode);
                            }
                        }
                    }
                    // Without the local config file COMLib is not started; the state goes back to
                    // idle so a later run can try again.
                    if (!new File(COMLibApp.getCoreConfig().getConfigFilePath()).exists()) {
                        manager.setComLibState(idle);
                        UiLog.debug("ControlManagerImpl", "initializeComLib", "Fetch local config.xml not found");
                    } else {
                        // All subscriptions and listeners are registered before start(), once for
                        // a manager, and they remain registered if start() fails.
                        COMLib.APIs apis = COMLibApp.comLibInstance().apis();
                        if (subscribedManager != manager) {
                            subscribedManager = manager;
                            UiLog.debug("ControlManagerImpl", "initializeComLib", "Subscribing for master switch changed callback!");
                            COMLibApp.comLibInstance().subscribeMasterSwitchChanged(manager);
                            ((DeviceManagementImpl) DeviceManagement.getInstance()).subscribe(manager);
                            UiLog.debug("ControlManagerImpl", "initializeComLib", "request subscribe registration state change events");
                            apis.simManager().subscribeStateChangedEvent(new SimStateListener(manager));
                            ConfigurationCache configurationCache = ConfigurationCache.INSTANCE;
                            configurationCache.hasFullConfig = false;
                            COMLibApp.comLibInstance().apis().config().subscribeConfigChangedEvent(configurationCache);
                            AppStateHandler appStateProvider = AppStateManager.getInstance();
                            UserStateNotifier appStateCallback = new UserStateNotifier(manager);
                            ((AppStateManagerImpl) appStateProvider).appStateListeners.add(appStateCallback);
                        }
                        // The master switch is read just before each start attempt, not only the
                        // first.
                        manager.masterSwitchEnabled = COMLibApp.comLibInstance().isMasterSwitchEnabled();
                        // A failed start returns the manager to idle, so a later run may retry
                        // from migration onward.
                        if (!COMLibApp.comLibInstance().start()) {
                            manager.setComLibState(idle);
                            UiLog.error("ControlManagerImpl", "initializeComLib", "Failed to start COMLib!");
                        } else {
                            // Registration and logout request subscriptions are made only after a
                            // successful start, and again on each successful start.
                            apis.session().subscribeRegistrationEvent(manager);
                            apis.eucr().subscribeSystemRequest(manager, "urn:wit:rcs:logout");
                            // Tells COMLib whether the app is in the foreground: steadyActive when
                            // it is not in the background, otherwise inactive.
                            COMLibApp.comLibCoreInstance()
                                    .invokeAppEvent("/wcl/app/user/stateChanged",
                                            !((AppStateManagerImpl) AppStateManager.getInstance()).mIsAppInBackground
                                                    ? "steadyActive" : "inactive");
                            // A stored reconfigure step, 0 when there is none, picks how
                            // reconfiguring resumes. Steps 1 and 2 restart it and leave the
                            // manager initializing. Steps 3 to 5 post a ReconfigureRunnable on the
                            // ControlManagerImpl strand. Steps 6 and 7 resume in place, and other
                            // values log an assertion. For example, step 4 posts the task and the
                            // manager is marked initialized at once.
                            int reconfigureState = PreferencesManager.getDefaultInstance().getInt("current_reconfigure_state", 0);
                            UiLog.debug("ControlManagerImpl", "continueReconfigureIfNeeded", "reconfigureState=" + reconfigureState);
                            boolean reconfiguring = false;
                            switch (reconfigureState) {
                                case 0:
                                    break;
                                case 1:
                                case 2:
                                    manager.startReconfigure(ReconfigurePreferences.getFlags());
                                    reconfiguring = true;
                                    break;
                                case 3:
                                case 4:
                                case 5: {
                                    int reconfigureMode = ReconfigurePreferences.getFlags();
                                    WmcTask.Builder taskBuilder = new WmcTask.Builder("ControlManagerImpl".concat(".reconfigureAppData"));
                                    taskBuilder.setStrand(ObfuscatedCacheKey.getOrCreate("ControlManagerImpl"));
                                    taskBuilder.setRunnable(new ReconfigureRunnable(manager, reconfigureMode, 1));
                                    ThreadManager.execute2(taskBuilder.build());
                                    break;
                                }
                                case 6:
                                case 7:
                                    manager.resumeReconfigure(reconfigureState);
                                    break;
                                default:
                                    UiLog.logAssertException(new RuntimeException("Invalid state - " + reconfigureState));
                                    break;
                            }
                            // Only steps 1 and 2 keep the INITIALIZING state; every other step,
                            // including unknown ones, marks COMLib initialized.
                            if (!reconfiguring) {
                                manager.setComLibState(ControlManagerImpl.ComLibState.COMLIB_INITIALIZED);
                            }
                        }
                    }
                } else if (reconfigure) {
                    UiLog.debug("ControlManagerImpl", "initialize.runnable", "request reconfigure COMLib. mCOMLibState=" + manager.comLibState);
                    COMLibApp.comLibInstance().apis().simManager().reconfigure(comLibConfig);
                }
                return;
            }
        }
    }

    /**
     * Kind 0 shows a snackbar over the activity of the ContactsController's listener;
     * fragmentVisible picks the long duration.
     */
    public ControlRunnable(final ContactsController target, final int messageId, final boolean fragmentVisible) {
        this.kind = 0;
        this.target = target;
        this.messageId = messageId;
        this.indefinite = fragmentVisible;
    }

    /**
     * Kind 1 shows a snackbar over the activity of the receiver's fragment.
     */
    public ControlRunnable(final GenericContactListActionReceiver target, final int messageId, final boolean fragmentVisible) {
        this.kind = 1;
        this.target = target;
        this.messageId = messageId;
        this.indefinite = fragmentVisible;
    }

    /**
     * Kind 2 runs the COMLib initialization; its two flags are stored in the snackbar fields
     * indefinite and messageId.
     */
    public ControlRunnable(final ControlManagerImpl target, final boolean needsReconfigure, final int comLibConfig) {
        this.kind = 2;
        this.target = target;
        this.indefinite = needsReconfigure;
        this.messageId = comLibConfig;
    }
}
