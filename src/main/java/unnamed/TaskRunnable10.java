/*
 * Carries up to three arguments plus a task type fixed by whichever constructor ran, and run
 * switches on that type. Each case casts the three Object fields back to the types its constructor
 * took. Constructors place their arguments into firstArg, secondArg and thirdArg in different
 * orders, so each case reads them in the layout its own constructor wrote. The cases replay
 * lifecycle callbacks and look up the install referrer. Others filter or check and then process
 * events, fetch an app instance id while notifying a waiting thread, finish a job, forward two
 * intents, or send an RPC whose result completes a task.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.firebase.iid.zzb;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * {@link Runnable} that runs one of several deferred tasks; the constructor used selects the task.
 */
public final class TaskRunnable10 implements Runnable {
    public final Object thirdArg;
    public final Object firstArg;

    /**
     * Selects the case in run; the value 8 has no case of its own and runs the default RPC branch,
     * as does any unmatched value.
     */
    public final int taskType;

    public final Object secondArg;

    /**
     * Type 6: helper in firstArg, logger in secondArg, job parameters in thirdArg.
     */
    public TaskRunnable10(final MeasurementJobHelper helper, final Logger logger, final JobParameters jobParameters) {
        int n = 6;
        this.taskType = n;
        this.firstArg = helper;
        this.secondArg = logger;
        this.thirdArg = jobParameters;
    }

    /**
     * Type 7: the target goes in thirdArg and the two intents in firstArg and secondArg, in that
     * order.
     */
    public TaskRunnable10(final zzb target, final Intent intent, final Intent nextIntent) {
        int i = 7;
        this.taskType = i;
        this.thirdArg = target;
        this.firstArg = intent;
        this.secondArg = nextIntent;
    }

    /**
     * Type 8, handled by the default case: handler, request bundle, then the task source whose
     * task receives the result.
     */
    public TaskRunnable10(final RpcRequestHandler handler, final Bundle bundle, final TaskSource source) {
        this.taskType = 8;
        this.firstArg = handler;
        this.secondArg = bundle;
        this.thirdArg = source;
    }

    /**
     * Type 5: the AtomicReference in firstArg is both the result slot and the lock that a waiting
     * thread is notified on.
     */
    public TaskRunnable10(final ConnectionService service, final AtomicReference atomicReference, final ParcelableRecord record) {
        this.taskType = 5;
        this.thirdArg = service;
        this.firstArg = atomicReference;
        this.secondArg = record;
    }

    /**
     * Type 3 and type 4 share the layout of request in thirdArg and event in firstArg, and differ
     * only in secondArg, here a full record.
     */
    public TaskRunnable10(final ExportRequest request, final EventParcel event, final ParcelableRecord record) {
        this.taskType = (int) (3);
        this.thirdArg = request;
        this.firstArg = event;
        this.secondArg = record;
    }

    /**
     * Type 4 carries only the app id string; run looks up stored app info to build the record
     * itself.
     */
    public TaskRunnable10(final ExportRequest request, final EventParcel event, final String appId) {
        this.taskType = (int) (4);
        this.thirdArg = request;
        this.firstArg = event;
        this.secondArg = appId;
    }

    /**
     * Type 2: the referrer service goes in firstArg and the service connection in secondArg, so
     * run can unbind it when done.
     */
    public TaskRunnable10(final InstallReferrerConnection connection, final BundleRemoteInterface referrerService, final ServiceConnection serviceConnection) {
        this.taskType = (int) (2);
        this.thirdArg = connection;
        this.firstArg = referrerService;
        this.secondArg = serviceConnection;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                // Replays callbacks to catch up with the fragment's current state: above 0 calls
                // onCreate with the saved bundle stored under the key in secondArg, 2 or more adds
                // onStart, and 4 or more adds onStop. State 3 gives onCreate then onStart.
                if (((LifecycleFragment2) this.thirdArg).state > 0) {
                    ((LifecycleCallback) this.firstArg).onCreate(((LifecycleFragment2) this.thirdArg).savedBundle != null ? ((LifecycleFragment2) this.thirdArg).savedBundle.getBundle((String) this.secondArg) : null);
                }
                if (((LifecycleFragment2) this.thirdArg).state >= 2) {
                    ((LifecycleCallback) this.firstArg).onStart();
                }
                if (((LifecycleFragment2) this.thirdArg).state >= 4) {
                    ((LifecycleCallback) this.firstArg).onStop();
                }
                return;
            case 1:
                // Same catch-up replay as case 0, reading the state and saved bundle from a
                // LifecycleFragment instead.
                if (((LifecycleFragment) this.thirdArg).lifecycleState > 0) {
                    ((LifecycleCallback) this.firstArg).onCreate(((LifecycleFragment) this.thirdArg).savedState != null ? ((LifecycleFragment) this.thirdArg).savedState.getBundle((String) this.secondArg) : null);
                }
                if (((LifecycleFragment) this.thirdArg).lifecycleState >= 2) {
                    ((LifecycleCallback) this.firstArg).onStart();
                }
                if (((LifecycleFragment) this.thirdArg).lifecycleState >= 4) {
                    ((LifecycleCallback) this.firstArg).onStop();
                }
                return;
            case 2: {
                final InstallReferrerConnection connection = (InstallReferrerConnection) this.thirdArg;
                final InstallReferrerHelper helper = connection.helper;
                final String packageName = connection.packageName;
                final BundleRemoteInterface referrerService = (BundleRemoteInterface) this.firstArg;
                final ServiceConnection serviceConnection = (ServiceConnection) this.secondArg;
                Bundle referrerBundle = null;
                // The service call and the preference writes below must run on the measurement
                // worker thread.
                helper.measurement.getScheduler().checkOnWorkerThread();
                // A null service only logs a warning; the bundle stays null, so the campaign block
                // is skipped and the method goes on to unbind.
                if (referrerService == null) {
                    helper.measurement.getLogger().warn.log("Attempting to use Install Referrer Service while it is not initialized");
                } else {
                    final Bundle request = new Bundle();
                    request.putString("package_name", packageName);
                    // Any exception from the remote call is logged with its message, not thrown,
                    // and leaves the bundle null.
                    try {
                        final Bundle response = referrerService.requestBundle(request);
                        if (response == null) {
                            helper.measurement.getLogger().error.log("Install Referrer Service returned a null response");
                        } else {
                            referrerBundle = response;
                        }
                    } catch (Exception ex) {
                        helper.measurement.getLogger().error.logWithArg("Exception occurred while retrieving the Install Referrer", ex.getMessage());
                    }
                }
                helper.measurement.getScheduler().checkOnWorkerThread();
                campaign:
                {
                    if (referrerBundle == null) {
                        break campaign;
                    }
                    // The service reports seconds and the stored timestamp uses milliseconds, so
                    // 1700 becomes 1,700,000; a missing key gives 0 and abandons the campaign.
                    final long installBeginMillis = referrerBundle.getLong("install_begin_timestamp_seconds", 0L) * 1000L;
                    if (installBeginMillis == 0L) {
                        helper.measurement.getLogger().error.log("Service response is missing Install Referrer install timestamp");
                        break campaign;
                    }
                    final String referrer = referrerBundle.getString("install_referrer");
                    if (referrer == null || referrer.isEmpty()) {
                        helper.measurement.getLogger().error.log("No referrer defined in install referrer response");
                        break campaign;
                    }
                    helper.measurement.getLogger().verbose.logWithArg("InstallReferrer API result", referrer);
                    // Prefixing "?" makes the referrer string the query part of a URI, so its
                    // key-value pairs can be read as campaign parameters.
                    final Bundle campaignParams = helper.measurement.getUtils()
                            .parseCampaignParams(Uri.parse(referrer.length() != 0 ? "?".concat(referrer) : new String("?")));
                    if (campaignParams == null) {
                        helper.measurement.getLogger().error.log("No campaign params defined in install referrer result");
                        break campaign;
                    }
                    final String medium = campaignParams.getString("medium");
                    // A click timestamp is required only for a paid medium; a missing, "(not set)"
                    // or "organic" medium, in any letter case, skips this check.
                    if (medium != null && !"(not set)".equalsIgnoreCase(medium) && !"organic".equalsIgnoreCase(medium)) {
                        final long clickMillis = referrerBundle.getLong("referrer_click_timestamp_seconds", 0L) * 1000L;
                        if (clickMillis == 0L) {
                            helper.measurement.getLogger().error.log("Install Referrer is missing click timestamp for ad campaign");
                            break campaign;
                        }
                        campaignParams.putLong("click_timestamp", clickMillis);
                    }
                    // The install timestamp is the duplicate key: a referrer with the same begin
                    // time as the stored one is not logged again.
                    if (installBeginMillis == helper.measurement.getPreferences().installReferrerTimestamp.get()) {
                        helper.measurement.getLogger().verbose.log("Campaign has already been logged");
                    } else {
                        // The timestamp is stored before the event is logged, so a later run with
                        // the same response is treated as already logged.
                        helper.measurement.getPreferences().installReferrerTimestamp.set(installBeginMillis);
                        helper.measurement.getLogger().verbose.logWithArg("Logging Install Referrer campaign from sdk with ", "referrer API");
                        campaignParams.putString("_cis", "referrer API");
                        helper.measurement.getEventLogger().logEvent("auto", "_cmp", campaignParams);
                    }
                }
                // Runs on every path out of the labelled block, because break campaign only leaves
                // that block.
                if (serviceConnection != null) {
                    ConnectionTracker.getInstance();
                    helper.measurement.context.unbindService(serviceConnection);
                }
                return;
            }
            case 3: {
                final ExportRequest request = (ExportRequest) this.thirdArg;
                EventParcel event = (EventParcel) this.firstArg;
                final ParcelableRecord record = (ParcelableRecord) this.secondArg;
                boolean filtered = false;
                // Only a "_cmp" event with non-empty params, a "_cis" source of "referrer
                // broadcast" or "referrer API", and the filter flag on for the record's account is
                // filtered.
                if ("_cmp".equals(event.name)) {
                    final DataBundle params = event.params;
                    if (params != null && params.size() != 0) {
                        final String source = event.params.bundle.getString("_cis");
                        if (!TextUtils.isEmpty(source) && ("referrer broadcast".equals(source) || "referrer API".equals(source))) {
                            final MeasurementConfig config = request.database.measurement.config;
                            final String appId = record.accountKey;
                            Objects.requireNonNull(config);
                            if (config.isFlagEnabled(appId, UploadFlag.FILTER_REFERRER_CAMPAIGNS)) {
                                filtered = true;
                            }
                        }
                    }
                }
                if (filtered) {
                    request.database.getLogger().info.logWithArg("Event has been filtered ", event.toString());
                    // A filtered event is renamed "_cmpx" with the same params, origin and
                    // timestamp and still processed, rather than dropped.
                    event = new EventParcel("_cmpx", event.params, event.origin, event.timestamp);
                }
                ((ExportRequest) this.thirdArg).database.checkInitialized();
                ((ExportRequest) this.thirdArg).database.processEvent(event, (ParcelableRecord) this.secondArg);
                return;
            }
            case 4: {
                ((ExportRequest) this.thirdArg).database.checkInitialized();
                final MessageDatabase database = ((ExportRequest) this.thirdArg).database;
                final EventParcel event = (EventParcel) this.firstArg;
                final String appId = (String) this.secondArg;
                final AppInfo appInfo = database.getStore().getAppInfo(appId);
                if (appInfo != null && !TextUtils.isEmpty(appInfo.getAppVersion())) {
                    // Null means the package could not be checked: it is warned about except for
                    // "_ui" events and then still processed; false drops the event; true processes
                    // it.
                    final Boolean versionMatches = database.isAppVersionMatching(appInfo);
                    if (versionMatches == null) {
                        if (!"_ui".equals(event.name)) {
                            database.measurement.getLogger().warn.logWithArg("Could not find package. appId", Logger.formatAppId(appId));
                        }
                    } else if (!versionMatches) {
                        database.measurement.getLogger().error.logWithArg("App version does not match; dropping event. appId", Logger.formatAppId(appId));
                        return;
                    }
                    // Builds the record from stored app info because this task type carries only
                    // the app id.
                    database.processEvent(event, new ParcelableRecord(appId, appInfo.getGmpAppId(), appInfo.getAppVersion(), appInfo.getAppVersionCode(), appInfo.getAppStore(), appInfo.getGmpVersion(), appInfo.getDevCertHash(), null, appInfo.isMeasurementEnabled(), false, appInfo.getFirebaseInstanceId(), appInfo.getDynamiteVersion(), 0L, 0, appInfo.isAdIdReportingEnabled(), appInfo.isSsaidCollectionEnabled(), false, appInfo.getAdmobAppId()));
                } else {
                    // Missing app info or an empty app version drops the event with only a debug
                    // log.
                    database.measurement.getLogger().debug.logWithArg("No app data available; dropping event", appId);
                }
                return;
            }
            case 5:
                // Holding the reference's monitor is needed to call notify on it, and the finally
                // block notifies on every exit, including the early return when the service is
                // null.
                synchronized (this.firstArg) {
                    try {
                        final ConnectionService connection = (ConnectionService) this.thirdArg;
                        final IStickerService service = connection.service;
                        if (service == null) {
                            connection.getLogger().error.log("Failed to get app instance id");
                            return;
                        }
                        ((AtomicReference) this.firstArg).set(service.getSessionToken((ParcelableRecord) this.secondArg));
                        final String appInstanceId = (String) ((AtomicReference) this.firstArg).get();
                        // Only a non-null id is cached in memory and stored to preferences; the
                        // completion callback runs either way, but not when the remote call
                        // throws.
                        if (appInstanceId != null) {
                            ((ConnectionService) this.thirdArg).getEventManager().cachedAppInstanceId.set(appInstanceId);
                            ((ConnectionService) this.thirdArg).getPreferences().appInstanceId.store(appInstanceId);
                        }
                        ((ConnectionService) this.thirdArg).onServiceCallCompleted();
                        return;
                    }
                    catch (RemoteException ex) {
                        ((ConnectionService) this.thirdArg).getLogger().error.logWithArg("Failed to get app instance id", ex);
                        return;
                    }
                    finally {
                        ((AtomicReference) this.firstArg).notify();
                    }
                }
            case 6: {
                // Logs the last upload as processed and reports the job finished with no
                // reschedule.
                final JobParameters jobParameters = (JobParameters) this.thirdArg;
                ((Logger) this.secondArg).verbose.log("AppMeasurementJobService processed last upload request.");
                ((JobController) ((MeasurementJobHelper) this.firstArg).callback).onJobFinished(jobParameters, false);
                return;
            }
            case 7:
                ((zzb) this.thirdArg).zzd((Intent) this.firstArg);
                zzb.zza((zzb) this.thirdArg, (Intent) this.secondArg);
                return;
            default:
                // Sends the request synchronously; the response completes the task, and an
                // IOException fails it instead.
                try {
                    final Bundle response = ((RpcRequestHandler) this.firstArg).rpc.sendRequest((Bundle) this.secondArg);
                    ((TaskSource) this.thirdArg).mTask.setResult(response);
                }
                catch (IOException ex) {
                    ((TaskSource) this.thirdArg).mTask.setException(ex);
                }
        }
    }
}
