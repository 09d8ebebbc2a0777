/*
 * Runs one analytics operation on the service's engine, chosen by the int type given at
 * construction. Type 0 validates the record and processes it. Type 1 deletes every stored row for
 * the app, rebuilds the record from the package manager and passes it on for update. Any other
 * type passes the record to updateAppInfo unchanged. Every branch calls ensureOpen on the
 * service's database first, before it reads the engine.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Objects;

/* Runnable tasks to perform analytics operations asynchronously. */
public final class AppAnalyticsTask implements Runnable {
  /* Selects the operation run by this task */
  public final int type;
  /* Analytics service */
  public final ExportRequest service;
  /* Application data for analytics operations */
  public final ParcelableRecord appInfo;

  /**
   * The constructor only stores its arguments; nothing is checked until run() executes.
   */
  public AppAnalyticsTask(ExportRequest service, ParcelableRecord appInfo, int type) {

    this.type = type;

    this.service = service;

    this.appInfo = appInfo;

  }

  @Override
  public final void run() {
    // Only 0 and 1 are handled explicitly. Any other value, negative ones included, falls to the
    // default update branch.
    switch (type) {
      case 0: {
        service.database.ensureOpen();
        AnalyticsEngine engine = service.database;
        ParcelableRecord info = this.appInfo;
        // The thread and readiness checks come before the empty-id check, so a call on the wrong
        // thread fails before the record is looked at.
        engine.checkThread();
        engine.checkReady();
        Checks.checkNotEmpty(info.appId);
        engine.processAppInfo(info);
        return;
      }
      case 1: {
        service.database.ensureOpen();
        AnalyticsEngine engine = service.database;
        ParcelableRecord info = this.appInfo;
        // Copies the current pending ids into a new list stored as the engine's snapshot before
        // the reset. When pendingIds is null, the existing snapshot is left as it was.
        if (engine.pendingIds != null) {
          ArrayList<Long> list = new ArrayList<>();
          engine.pendingIdsSnapshot = list;
          list.addAll(engine.pendingIds);
        }
        LocalStore store = engine.getStore();
        String appId = info.appId;
        Checks.checkNotEmpty(appId);
        store.checkThread();
        store.checkReady();
        try {
          SQLiteDatabase database = store.getWritableDatabase();
          String[] args = {appId};
          // Deletes rows matching app_id from nine tables and sums the per-table row counts. For
          // example, 1 app row, 4 events and 2 queue rows give a count of 7.
          int count = database.delete("apps", "app_id=?", args) + 0 + database.delete("events", "app_id=?", args)
              + database.delete("user_attributes", "app_id=?", args)
              + database.delete("conditional_properties", "app_id=?", args)
              + database.delete("raw_events", "app_id=?", args)
              + database.delete("raw_events_metadata", "app_id=?", args)
              + database.delete("queue", "app_id=?", args)
              + database.delete("audience_filter_values", "app_id=?", args)
              + database.delete("main_event_params", "app_id=?", args);
          // The reset is logged only when at least one row was removed.
          if (count > 0) {
            store.getLog().info.log("Reset analytics data. app, records", appId, count);
          }
        } catch (SQLiteException e) {
          // A database failure is logged with the id wrapped for logging, and the method still
          // goes on to rebuild the record.
          store.getLog().error.log("Error resetting analytics data. appId, error", LogArgs.wrapId(appId), e);
        }
        Context context = engine.host.context;
        String packageName = info.appId;
        String appKey = info.appKey;
        boolean enabled = info.enabled;
        boolean primaryOption = info.primaryOption;
        boolean secondaryOption = info.secondaryOption;
        long timestamp = info.timestamp;
        String extraInfo = info.extraInfo;
        // The label stays "Unknown" when the package info is null or the label is empty.
        String appName = "Unknown";
        PackageManager packageManager = context.getPackageManager();
        ParcelableRecord newInfo;
        // Two labeled blocks choose the result. "break built" keeps the new record. A null
        // PackageManager, or "break failed", falls through to newInfo = null.
        built: {
          failed: {
            if (packageManager != null) {
              String installerPackageName;
              try {
                installerPackageName = packageManager.getInstallerPackageName(packageName);
              } catch (IllegalArgumentException e) {
                engine.host.getLog().error.log("Error retrieving installer package name. appId",
                    LogArgs.wrapId(packageName));
                // After this failure the installer is the string "Unknown", not null, so it is not
                // reported as a manual install.
                installerPackageName = "Unknown";
              }
              // no installer means a manual install, the Play Store is reported as empty
              String installer = installerPackageName == null ? "manual_install"
                  : "com.android.vending".equals(installerPackageName) ? "" : installerPackageName;
              int versionCode;
              String versionName;
              try {
                PackageInfo packageInfo =
                    PackageWrapper.of(context).context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                  CharSequence label = PackageWrapper.of(context).getAppLabel(packageName);
                  if (!TextUtils.isEmpty(label)) {
                    appName = label.toString();
                  }
                  versionName = packageInfo.versionName;
                  versionCode = packageInfo.versionCode;
                } else {
                  // A missing PackageInfo still yields a record, with version Integer.MIN_VALUE
                  // and version name "Unknown".
                  versionCode = Integer.MIN_VALUE;
                  versionName = "Unknown";
                }
              } catch (PackageManager.NameNotFoundException e) {
                engine.host.getLog().error
                    .log("Error retrieving newly installed package info. appId, appName",
                        LogArgs.wrapId(packageName), appName);
                // An unknown package skips building the record, so null is handed on at the update
                // step.
                break failed;
              }
              Objects.requireNonNull(engine.host);
              AnalyticsConfig config = engine.host.config;
              Objects.requireNonNull(config);
              // The incoming timestamp is kept only when the config enables the flag for this
              // package; otherwise 0 is used.
              long passedTimestamp = !config.isFeatureEnabled(packageName, ConfigFlags.timestampFlag) ? 0L : timestamp;
              long version = versionCode;
              // The config is refreshed before the package hash is computed.
              engine.host.config.refresh();
              long packageHash = engine.host.getUtils().getPackageHash(context, packageName);
              // The app id, key, enabled flag, both options and the extra info are carried over
              // from the incoming record. The version, installer, hash and timestamp come from the
              // steps above.
              newInfo = new ParcelableRecord(packageName, appKey, versionName, version, installer, 14711L, packageHash,
                  null, enabled, false, "", 0L, passedTimestamp, 0, primaryOption, secondaryOption, false, extraInfo);
              break built;
            }
            engine.host.getLog().error.log("PackageManager is null, can not log app install information");
          }
          newInfo = null;
        }
        // The update is skipped only when the app id is listed and the record is disabled. A
        // listed app with enabled=false is not updated; in every other case updateAppInfo runs,
        // even when newInfo is null.
        if (!engine.host.config.isListed(info.appId) || info.enabled) {
          engine.updateAppInfo(newInfo);
        }
        return;
      }
      default:
        service.database.ensureOpen();
        // The record given to the constructor is passed on as is, with no lookup.
        service.database.updateAppInfo(appInfo);
        return;
    }
  }

}
