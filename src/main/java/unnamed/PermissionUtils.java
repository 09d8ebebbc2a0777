package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.libs.notifications.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper;
import sg.caltevia.tpg4gvoice.chats.sms.SMSPolicyHelper;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Utils class to perform permission operations.
 *
 */
public final class PermissionUtils {

    /** Permissions requests */
    public static final int REQUEST_ALL_PERMISSIONS = 0x39;

    /** Listener to notify permission changes. */
    public interface PermissionChangeListener {
        /**
         * Called when a permission has changed.
         * @param allPermissionsGranted {@code true} if all the permissions were granted, {@code false} otherwise.
         */
        void onPermissionChanged(boolean allPermissionsGranted);
    }

    /** Callback for permissions. */
    public interface PermissionCallback {
        /** Called when the permissions are requested. */
        void onPermissionsRequested();

        /**
         * Called when the permission request finishes with results for all the permissions requested.
         * (Guaranteed to not be {@code null}.)
         */
        void onPermissionResults(@NonNull Map<String, Boolean> permissionsGranted);
    }

    /**
     * List of callbacks
     */
    public static List<PermissionCallback> callbacks = new CopyOnWriteArrayList<PermissionCallback>();

    /**
     * Used to keep the request code to know which request was received.
     */
    public static int requestCode = 0;

    /**
     * Indicates if a permission is being requested at the moment.
     */
    public static boolean requestInProgress = false;
    /**
     * Filled once by getPermissionGroups and then never recomputed; null only means it has not
     * been built yet.
     */
    @Nullable
    public static String[] permissionGroups;
    /**
     * Null until getRequestedPermissions first runs; after that it is never null, and it is an
     * empty array if the manifest could not be read.
     */
    @Nullable
    public static String[] requestedPermissions;

    /**
     * Dangerous permissions requested in the application's manifest.
     */
    @Nullable
    public static String[] dangerousPermissions;

    public static final List<PermissionChangeListener> resultListeners = new CopyOnWriteArrayList<PermissionChangeListener>();

    // Pending action and request of the last request done with a callback
    @Nullable
    public static Runnable pendingRunnable;
    /**
     * Replaced on every requestPermissionsWithCallback call, even when nothing is asked, and
     * cleared only after onRequestPermissionsResult has notified the callbacks.
     */
    @Nullable
    public static SettingsGroup pendingRequest;

    /**
     * Null until getSensitivePermissions first runs; afterwards the manifest-filtered list is
     * reused.
     */
    @Nullable
    public static String[] sensitivePermissions;

    @Nullable
    public static Map<String, Integer> permissionCodes;

    @Nullable
    public static AppOpsManager.OnOpChangedListener opChangedListener;

    /**
     * Shows a snackbar telling that permissions failed. When a denied permission may no longer be requested
     * the action leads to the settings, otherwise it requests the permissions again.
     */
    public static void showPermissionFailedSnackbar(Activity activity, String message, int[] grantResults,
                                                    String... permissions) {
        View view = activity.findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        if (snackbar == null) {
            UiLog.warn("PermissionUtils", "showPermissionFailedSnackbar", "Snackbar is null.");
            return;
        }
        // grantResults is read at the same index as permissions, so it must be at least as long.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // A denied permission whose rationale is not to be shown can no longer be asked
            // through the dialog. One such permission is enough to send the user to the app
            // settings instead of retrying.
            if (!isGranted(grantResults[i]) && !activity.shouldShowRequestPermissionRationale(permission)) {
                snackbar.setAction(2131887621, new ClickDispatcher3(activity)).show();
                return;
            }
        }
        // Every denial may still be asked again, so the action retries the same permissions.
        snackbar.setAction(2131887638, new RetryPermissionsClickListener(activity, permissions)).show();
    }

    /**
     * Adds callbacks for permissions. This means when
     * a permission is requested, registered {@link PermissionCallback}s
     * for these permissions are called to tell them permissions were requested
     * and after permissions have entered in granted/denied state this same callbacks
     * are called with appropriated flags for each callback.
     * @param callback The callback object.
     */
    public static void addCallback(@NonNull PermissionCallback callback) {
        // Before API 23 there are no runtime requests, so callbacks are never registered and never
        // notified.
        if (!isRuntimeSupported()) {
            return;
        }
        // A callback is held once; adding it again has no effect.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void removeCallback(PermissionCallback callback) {
        if (!isRuntimeSupported()) {
            return;
        }
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    /**
     * Check if the application has permissions granted for a given request code.
     * @return {@code true} if all required permissions are granted for a given request code, {@code false} otherwise.
     */
    public static boolean hasPermissionsForRequestCode(int requestCode) {
        boolean result;
        // Codes 58 to 67 each stand for a fixed set of permissions. Any other code,
        // REQUEST_ALL_PERMISSIONS (0x39 = 57) included, yields false.
        switch (requestCode) {
            case 58:
                result = hasPermissions(Manifest.permission.CAMERA);
                break;
            case 59:
                result = hasPermissions(Manifest.permission.RECORD_AUDIO);
                break;
            case 60:
                result = hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
                break;
            case 61:
                result = hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case 62:
                result = hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 63:
                result = hasPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
                break;
            case 64:
                result = hasPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 65:
                result = hasPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 66:
                result = hasPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA);
                break;
            case 67:
                result = hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * Checks if the application may draw over other apps.
     * @return {@code true} if drawing over other apps is allowed, {@code false} otherwise.
     */
    public static boolean canDrawOverlays() {
        // Before API 23 drawing over other apps needs no grant.
        if (!CompatUtils.isSdkAtLeast(Build.VERSION_CODES.M)) {
            return true;
        }

        AppOpsManager appOpsManager = (AppOpsManager) COMLibApp.getContext().getSystemService(Context.APP_OPS_SERVICE);
        // From API 29 the op is checked with unsafeCheckOpNoThrow, since checkOpNoThrow is
        // deprecated there. The fixed package name must be this app's own, as it is checked
        // against this process's uid.
        int mode = CompatUtils.isSdkAtLeast(Build.VERSION_CODES.Q) ?
                        appOpsManager.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                                                        android.os.Process.myUid(), "sg.caltevia.tpg4gvoice") :
                        appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                                                        android.os.Process.myUid(), "sg.caltevia.tpg4gvoice");

        // Only MODE_ALLOWED counts; MODE_DEFAULT and every other mode give false.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Stores the results of a permission request in the pending request and forwards them
     * when the request belongs to the given fragment.
     */
    public static void onPermissionResult(Map<String, Boolean> results, BaseFragment fragment) {
        // Results are merged into the pending request, so answers from earlier rounds stay and a
        // repeated permission takes the newest value.
        SettingsGroup request = pendingRequest;
        if (request != null) {
            for (Map.Entry<String, Boolean> entry : results.entrySet()) {
                request.flags.put(entry.getKey(), entry.getValue());
            }
            UiLog.debug("PermissionRequestActionCallback", "requestPermissionResult",
                    "requestPermission. requesterId=" + request.key + " askedPermissions="
                            + request.names + "fragment=" + fragment);
            // The results are stored for any fragment, but only the fragment that made the request
            // is told; the fragment must not be null.
            if (request.key.equals(fragment.getOwnerId())) {
                request.apply(request.flags, fragment);
            }
        }
    }

    /**
     * Indicates if the permission was granted.
     * @return {@code true} if the permission was granted, {@code false} otherwise.
     */
    public static boolean isGranted(int permissionResult) {
        return permissionResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows a notification asking for the permission to draw over other apps.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void showDrawOverPermissionNotification(@NonNull Context context) {
        UiLog.debug("PermissionUtils", "showPermissionToDrawOverNeededNotification", "Showing notification: permission to draw over other apps needed");

        String channelId = NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(),
                "GENERAL_NOTIFICATION_CHANNEL");

        ChatNotification notification = new ChatNotification(0, -1638335797, channelId);
        notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(com.calmetra.libs.notifications.R.attr.ic_notification));
        notification.setTicker(context.getString(com.calmetra.libs.notifications.R.string.permission_draw_over));
        notification.setTitle(context.getString(com.calmetra.libs.notifications.R.string.permission_draw_over));
        notification.setText(String.format(context.getString(com.calmetra.libs.notifications.R.string.permission_may_drawover_notification),
                context.getString(R.string.app_name)));

		// The package uri opens the overlay setting for this app rather than the list of all apps.
		Uri packageUri  = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri);

		notification.contentIntent = intent;
        notification.soundMode = ChatNotification.SoundMode.MUTE;
        notification.setOngoing(false);
        // Tapping the notification opens the settings and removes it.
        notification.setAutoCancel(true);
        NotificationHelper.getController().createNotification(notification);
    }

    /**
     * Indicates if all of the permissions were granted.
     * @return {@code true} if all of the permissions were granted, {@code false} otherwise or if there are no results.
     */
    public static boolean allGranted(int[] permissionResults) {
        // An interrupted request delivers empty results, which count as not granted.
        if (permissionResults == null || permissionResults.length == 0) {
            return false;
        }

        boolean allPermissionsGranted = true;
        for (int result : permissionResults) {
            allPermissionsGranted = allPermissionsGranted && isGranted(result);
        }

        return allPermissionsGranted;
    }

    /**
     * Indicates if the permission is granted. If the permissions array is empty, the result is false.
     * @return {@code true} if the permission is granted, {@code false} otherwise.
     */
    public static boolean isPermissionGranted(@NonNull String permission, String[] permissions, int[] grantResults) {
        if (permissions.length == 0) {
            return false;
        }
        // grantResults must line up with permissions; the first matching entry decides.
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(permission)) {
                return isGranted(grantResults[i]);
            }
        }
        return false;
    }

    /**
     * Indicates if coarse location was granted but fine location was not.
     * @return {@code true} if coarse location was granted but fine location was not, {@code false} otherwise.
     */
    public static boolean isCoarseLocationOnly(String[] permissions, int[] grantResults) {
        // A permission absent from the results counts as not granted, so coarse-only also holds
        // when fine location was not part of the request.
        return !isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION, permissions, grantResults) &&
                isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION, permissions, grantResults);
    }

    /**
     * Handles the result of a permission request and notifies the registered callbacks.
     *
     * @param permissions The permissions requested
     * @param results Array with the result for each of the permissions
     */
    public static void onRequestPermissionsResult(String[] permissions, int[] results) {
        // Cleared before the callbacks run, so they already see no request in progress.
        requestInProgress = false;
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            boolean granted = isGranted(results[i]);

            if (AppUtils.isServiceAvailable(COMLibApp.getContext())) {
                ContactManager.getInstance().refresh();
            }
            // If a permission is listed twice, the last result wins.
            map.put(permission, granted);
        }

        //Notify callbacks
        for (PermissionCallback callback : callbacks) {
            // Every callback gets the whole map, whatever it asked for.
            if (callback == null) {
                continue;
            }
            callback.onPermissionResults(map);
        }

        //Clear reference to pending request
        pendingRequest = null;

        // The action of requestPermissionsWithAction runs once all that it asked for is granted.
        Runnable runnable = pendingRunnable;
        pendingRunnable = null;
        if (runnable != null && !map.isEmpty() && !map.containsValue(Boolean.FALSE)) {
            runnable.run();
        }
    }

    /**
     * Requests a set of permissions.
     * @param activity The activity to request permission from
     * @param requestedPermissions The permissions that we want to request
     */
    public static void requestPermissions(@NonNull FragmentActivity activity, @NonNull List<String> requestedPermissions) {
        // An empty list does nothing and notifies no callback.
        if (requestedPermissions.isEmpty()) {
            return;
        }
        // The list is passed on unfiltered; requestPermissionsInternal drops the ones already
        // granted.
        String[] arrayPermissionsToRequest = requestedPermissions.toArray(new String[requestedPermissions.size()]);

        //Request all permissions
        requestPermissionsInternal(REQUEST_ALL_PERMISSIONS, activity, arrayPermissionsToRequest);
    }

    /**
     * Requests a set of permissions.
     * @param requestCode The request code to send along with the request
     * @param activity The activity to request permission from
     * @param request The request to be notified of the results
     * @param permissions The permissions that we want to request
     */
    @SuppressLint("NewApi")
    public static void requestPermissionsWithCallback(
            final int requestCode,
            final android.app.Activity activity,
            SettingsGroup request,
            final String... permissions) {
        // The filtered list only decides whether to ask; requestPermissionsInternal filters the
        // same permissions again.
        ArrayList<String> permissionsToRequest = getPermissionsToRequest(activity, permissions);
        // Stored before the check, so it replaces any earlier pending request even when nothing is
        // asked.
        pendingRequest = request;

        //Request all permissions
        if (!permissionsToRequest.isEmpty()) {
            String[] arrayPermissionsToRequest = permissionsToRequest.toArray(new String[permissionsToRequest.size()]);
            requestPermissionsInternal(requestCode, activity, arrayPermissionsToRequest);
        }
    }

    @SuppressLint("NewApi")
    public static void requestPermissionsWithAction(
            final int requestCode,
            final Activity activity,
            final Runnable runnable,
            final String... permissions) {
        ArrayList<String> permissionsToRequest = getPermissionsToRequest(activity, permissions);
        // When everything is already granted the runnable runs at once and nothing is stored.
        if (permissionsToRequest.isEmpty()) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        // Replaces the previous runnable.
        pendingRunnable = runnable;

        //Request all permissions
        if (!permissionsToRequest.isEmpty()) {
            String[] arrayPermissionsToRequest = permissionsToRequest.toArray(new String[permissionsToRequest.size()]);
            requestPermissionsInternal(requestCode, activity, arrayPermissionsToRequest);
        }
    }

    /**
     * Requests a set of permissions.
     * @param requestCode The request code to send along with the request
     * @param activity The activity to request permission from
     * @param permissions The permissions that we want to request
     */
    @SuppressLint("NewApi")
    public static void requestPermissionsForCode(
            final int requestCode,
            final Activity activity,
            final String... permissions) {
        ArrayList<String> permissionsToRequest = getPermissionsToRequest(activity, permissions);
        //Request all permissions
        if (!permissionsToRequest.isEmpty()) {
            String[] arrayPermissionsToRequest = permissionsToRequest.toArray(new String[permissionsToRequest.size()]);
            requestPermissionsInternal(requestCode, activity, arrayPermissionsToRequest);
        }
    }

    /**
     * Requests a set of permissions.
     * @param requestCode The request code to send along with the request
     * @param activity The activity to request permission from
     * @param permissions The permissions that we want to request
     */
    @SuppressLint("NewApi")
    public static void requestPermissionsInternal(final int requestCode, @Nullable Activity activity,
                                                         @NonNull String[] permissions) {
        // Before API 23, or without an activity, nothing is requested and no callback is told.
        if (!isRuntimeSupported() || activity == null) {
            return;
        }

        // On API 26 and later this also expands the list by group again; the expansion works on
        // sets, so a list that was already expanded does not grow.
        ArrayList<String> permissionsToRequest = getPermissionsToRequest(activity, permissions);

        // Callers other than requestPermissions check the filtered list first, so this is reached
        // when requestPermissions gets only granted permissions.
        if (permissionsToRequest.isEmpty()) {
            UiLog.logAssertException(new RuntimeException("permissionsToRequest is empty! permissions: " + Arrays.toString(permissions)));
            return;
        }

        PermissionUtils.requestCode = requestCode;
        requestInProgress = true;

        //Notify callbacks
        for (PermissionCallback callback : callbacks) {
            if (callback == null) {
                continue;
            }
            callback.onPermissionsRequested();
        }

        UiLog.debug("PermissionUtils", "requestPermissions", Arrays.toString(permissionsToRequest.toArray(new String[permissionsToRequest.size()])));
        // The answer comes back through the activity's onRequestPermissionsResult with the same
        // requestCode.
        ActivityCompat.requestPermissions(
                activity,
                permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                requestCode);
    }

    /**
     * get all the permissions to be requested
     * @param context Context to be used to retrieve the permissions from
     * @param permissions group of permission or permission to shown
     * @return list of all permissions to be requested
     */
    @NonNull
    public static ArrayList<String> getPermissionsToRequest(@NonNull Context context, @NonNull String... permissions) {
        ArrayList<String> permissionsToRequest = new ArrayList<>();
        String[] permissionsToFilter = permissions;
        // From API 26 on, the permissions are expanded with the other dangerous permissions of the same groups
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            // Every dangerous permission declared in the manifest that shares a group label with
            // an input permission is added. For example, READ_CONTACTS pulls in WRITE_CONTACTS
            // when both are declared. The order then follows a hash set, not the input.
            permissionsToFilter = expandPermissionsByGroup(context, Arrays.asList(permissions))
                    .toArray(new String[0]);
        }

        for (String permission : permissionsToFilter) {
            // Request only the permissions not granted yet
            if (!hasPermissions(permission)) {
                permissionsToRequest.add(permission);
            }
        }
        return permissionsToRequest;
    }

    /**
     * Finds the requested dangerous permissions that belong to the given permission groups.
     *
     * @param context context
     * @param permissionGroups     list of permission groups to be retrieved
     * @return list of all permissions in the group specified
     */
    @NonNull
    public static List<String> getPermissionsInGroups(@NonNull Context context,
                                                       @NonNull String... permissionGroups) {
        final List<String> listOfGroupPermissions = new ArrayList<>();
        final PackageManager packageManager = context.getPackageManager();

        // From API 29 the group is taken from PermissionGroupHelper instead of
        // PermissionInfo.group.
        final boolean supportsPermissionGroupApis = CompatUtils.isSdkAtLeast(Build.VERSION_CODES.Q);

        final String[] allPermissions = getRequestedPermissions();
        for (final String curRequestedPermission : allPermissions) {
            try {
                final PermissionInfo permissionInfo = packageManager.getPermissionInfo(curRequestedPermission, 0);
                // Only the base protection level is compared; flag bits outside
                // PROTECTION_MASK_BASE are ignored.
                if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                    String permGroup = supportsPermissionGroupApis ? PermissionGroupHelper.getPermissionGroup(curRequestedPermission) : permissionInfo.group;

                    // Check if it's inside one of the groups
                    for (String curPermissionGroup : permissionGroups) {
                        if (TextUtils.equals(permGroup, curPermissionGroup)) {
                            listOfGroupPermissions.add(permissionInfo.name);
                            break;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException ne) {
                // Permissions unknown to the device are logged and skipped.
                LogHelper.logError("unknown permission=", curRequestedPermission, "PermissionUtils", "getListOfGroupPermissions");
            }
        }

        return listOfGroupPermissions;
    }

    /**
     * Returns the list of requested permissions that are denied.
     * @param activity The activity to check for permissions from.
     */
    @NonNull
    public static List<String> getDeniedPermissions(@NonNull FragmentActivity activity) {
        List<String> missingPermissions = new ArrayList<>();
        // Starts from the configured group permissions only, not from the whole manifest.
        String[] availablePermissions = getPermissionGroups();
        for (String currentPermission : availablePermissions) {
            if (!hasPermissions(currentPermission)) {
                missingPermissions.add(currentPermission);
            }
        }

        // From API 26 on, the permissions are expanded with the other dangerous permissions of the same groups
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            // Expansion runs after the granted check, so the result may also hold permissions that
            // are already granted.
            missingPermissions = expandPermissionsByGroup(activity, missingPermissions);
        }

        return missingPermissions;
    }

    /**
     * Permissions are grouped by the loaded group label, not by group name, so two groups with the
     * same label are treated as one. Input permissions are always kept, even those without a
     * group.
     */
    public static List<String> expandPermissionsByGroup(@NonNull Context context, @NonNull List<String> permissions) {

        final PackageManager pm = context.getPackageManager();

        // Get the list of permissionGroups that need to be requested
        final Set<String> permissionGroups = new HashSet<>();
        String permissionGroup;
        for (final String curPermission : permissions) {
            // A failed lookup yields an empty label, which is skipped, so such a permission pulls
            // in nothing.
            permissionGroup = getPermissionGroupLabel(pm, curPermission);
            // skip empty groups
            if (!TextUtils.isEmpty(permissionGroup)) {
                permissionGroups.add(permissionGroup);
            }
        }

        // Get the list of permissions that can be requested per group
        final Set<String> permissionsInGroupsToRequest = new HashSet<>(permissions);
        String permissionGroupFromManifest;
        for (final String curPermission : getAllDangerousPermissions()) {
            permissionGroupFromManifest = getPermissionGroupLabel(pm, curPermission);
            if (permissionGroups.contains(permissionGroupFromManifest)) {
                permissionsInGroupsToRequest.add(curPermission); // permission considered
            }
        }

        // Duplicates are dropped and the order is that of the hash set, not the input.
        return new ArrayList<>(permissionsInGroupsToRequest);
    }

    /**
     * Obtain all dangerous permissions requested in the app manifest.
     * @return String[] containing all dangerous permissions
     */
    private static String[] getAllDangerousPermissions() {
        // Computed once per process; later manifest or policy changes are not seen.
        if (dangerousPermissions != null) {
            return dangerousPermissions;
        }

        List<String> dangerous = new ArrayList<>();

        PackageManager pm = COMLibApp.getContext().getPackageManager();
        String[] permissionList = getRequestedPermissions();
        // An empty manifest list is cached too, so PackageManager is not asked again.
        if (permissionList.length == 0) {
            // No permissions in the manifest
            dangerousPermissions = new String[0];
            return dangerousPermissions;
        }
        PermissionInfo info;
        for (String perm : permissionList) {
            try {
                info = pm.getPermissionInfo(perm, 0);
                if ((info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                    dangerous.add(info.name);
                }
            } catch (PackageManager.NameNotFoundException ne) {
                LogHelper.logError("Unknown permission=", perm, "PermissionUtils", "initAllDangerousPermissions");
            }
        }
        dangerousPermissions = dangerous.toArray(new String[0]);
        return dangerousPermissions;
    }

    /**
     * Get the label of the group of a permission.
     *
     * @param pm         package manager
     * @param permission permission to retrieve the group from
     * @return permission group label
     */
    public static String getPermissionGroupLabel(final PackageManager pm,
                                           final String permission) {
        final String groupLabel;
        try {
            groupLabel = (String) findPermissionGroup(pm, permission).loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown permission is reported and gives an empty label instead of an exception,
            // which expandPermissionsByGroup then skips.
            UiLog.logAssertException(
                    new IllegalStateException("Failed to retrieve group for permission:" + permission, e));
            // In case of exception, return blank label
            return "";
        }

        return groupLabel;
    }

    /**
     * Finds the {@code PermissionGroupInfo} of a specific permission.
     *
     * @param pm         package manager
     * @param permission permission to retrieve the group from
     *
     * @return GroupInfo of given permission
     * @throws PackageManager.NameNotFoundException if given permission is unknown
     */
    @NonNull
    public static PermissionGroupInfo findPermissionGroup(final @NonNull PackageManager pm,
                                                           @NonNull final String permission) throws PackageManager.NameNotFoundException {
        String permissionGroupName;
        // Starting on API 29 the group is resolved through PermissionGroupHelper
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.Q)) {
            // From API 29 the group name comes from PermissionGroupHelper's mapping.
            permissionGroupName = PermissionGroupHelper.getPermissionGroup(permission);
            if (permission.isEmpty()) {
                throw new PackageManager.NameNotFoundException("Permission=" + permission);
            }
            // Group info is looked up in PermissionGroupHelper's own table; a group missing from
            // it is reported as NameNotFoundException.
            PermissionGroupInfo permissionGroupInfo = PermissionGroupHelper.permissionGroupInfos.get(permissionGroupName);
            if (permissionGroupInfo == null) {
                throw new PackageManager.NameNotFoundException("Permission=" + permission + ", permissionGroup=" + permissionGroupName);
            }
            return permissionGroupInfo;
        } else {
            // retrieve PermissionGroup from the manifest
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            // Before API 29 the group named in the permission's own PermissionInfo is resolved
            // through PackageManager.
            permissionGroupName = info.group;
            return pm.getPermissionGroupInfo(permissionGroupName, 0);
        }
    }

    /**
     * Get all permissions that are requested for the app.
     *
     * @return Permissions that are requested for the app
     */
    @NonNull
    public static String[] getRequestedPermissions() {
        if (requestedPermissions != null) {
            return requestedPermissions;
        }

        Context applicationContext = COMLibApp.getContext();
        PackageManager pm = applicationContext.getPackageManager();
        String pkgName = applicationContext.getPackageName();

        String[] permissions = null;
        try {
            // requestedPermissions is null when the manifest declares no permissions.
            permissions = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (final PackageManager.NameNotFoundException ne) {
            UiLog.logAssertException(new IllegalStateException("Unexpected error=" + ne));
        }
        // A failed lookup is cached as an empty array and is not retried.
        requestedPermissions = (permissions != null) ? permissions : new String[0];
        return requestedPermissions;
    }

    /**
     * Returns the requested dangerous permissions of the configured permission groups,
     * without the ones forbidden by the SMS or calls policy.
     *
     * @return Permissions of the permission groups that are requested for the app
     */
    @NonNull
    public static String[] getPermissionGroups() {
        if (permissionGroups != null) {
            return permissionGroups;
        }

        // Groups are separated by "|". split takes a regex, so the bar is escaped.
        String permissionsToFilter = "android.permission-group.CONTACTS|android.permission-group.PHONE|android.permission-group.STORAGE";
        String[] permissions;
        if (!TextUtils.isEmpty(permissionsToFilter)) {
            Context context = COMLibApp.getContext();
            List<String> permissionsList = getPermissionsInGroups(context,
                    permissionsToFilter.split("\\|"));

            // Remove the permissions forbidden by the SMS or calls policy
            for (int i = 0; i < permissionsList.size(); ++i) {
                final String curPermission = permissionsList.get(i);
                // The policies are read only on the first call; the cached array keeps this result
                // afterwards.
                if (SMSPolicyHelper.getInstance().canHandle(context, curPermission) ||
                        CallsPolicyHelper.getInstance().hasPermission(context, curPermission)) {
                    UiLog.debug("PermissionUtils", "removeForbiddenPermissions", "Removing permission=" + curPermission);
                    // i is stepped back after removal so that the element shifted into slot i is
                    // checked next.
                    permissionsList.remove(i);
                    i--;
                }
            }

            permissions = permissionsList.toArray(new String[0]);
        } else {
            permissions = new String[0];
        }
        permissionGroups = permissions;
        return permissionGroups;
    }

    /**
     * Returns the common runtime permissions that are listed in the application's manifest.
     */
    @NonNull
    public static String[] getSensitivePermissions() {
        if (sensitivePermissions != null) {
            return sensitivePermissions;
        }

        String[] permissions = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE,
                PermissionConstants.EXTRA_PERMISSION
        };
        // Only entries declared in the manifest are kept, and the set loses the order above.
        Set<String> manifestPermissions = new HashSet<>();
        for (String permission : permissions) {
            if (isManifestPermission(permission)) {
                manifestPermissions.add(permission);
            }
        }
        sensitivePermissions = manifestPermissions.toArray(new String[0]);
        return sensitivePermissions;
    }

    /**
     * Checks if all permissions from a given list of permissions are granted.
     * @param permissions List of permissions to check
     * @return {@code true} if all permissions are granted, {@code false} if at least one permission is denied.
     */
    public static boolean hasPermissions(@NonNull String ...permissions) {
        // Before API 23 every permission counts as granted, and an empty argument list also gives
        // true.
        for (String permission : permissions) {
            if (isRuntimeSupported()
                    && ContextCompat.checkSelfPermission(COMLibApp.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Indicates if device API is greater or equal to Marshmallow.
     * @return {@code true} if device API is greater or equal than Marshmallow, {@code false} otherwise.
     */
    public static boolean isRuntimeSupported() {
        return CompatUtils.isSdkAtLeast(Build.VERSION_CODES.M);
    }

    /**
     * Indicates if a given permission is listed in the application's manifest.
     * @param permission The permission to check
     * @return {@code true} if the permission is listed in the manifest, {@code false} otherwise.
     */
    public static boolean isManifestPermission(@Nullable String permission) {
        // Compares against the cached manifest list, so if the manifest could not be read every
        // check is false.
        for (String androidManifestPermission : getRequestedPermissions()) {
            if (TextUtils.equals(permission, androidManifestPermission)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if there are permission groups without any granted permission.
     * @param context Context used to get the package manager
     * @return {@code true} if at least one permission group is denied, {@code false} otherwise.
     */
    public static boolean hasDeniedPermissionGroups(@NonNull Context context) {
        if (!isRuntimeSupported()) {
            // Runtime permissions were not introduced before API 23
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        Set<String> deniedPermissionGroupNames = new HashSet<>();
        Set<String> grantedPermissionGroupNames = new HashSet<>();
        for (String permission : getPermissionGroups()) {
            if (!permission.startsWith("android.permission")) {
                // Skip if non system permission
                continue;
            }
            PermissionGroupInfo groupInfo;
            try {
                groupInfo = findPermissionGroup(packageManager, permission);
            } catch (PackageManager.NameNotFoundException e) {
                UiLog.logAssertException(
                        new IllegalStateException("Failed to retrieve group for permission: " + permission, e));
                continue;
            }
            // A group already seen as granted is not checked again. A group can still land in both
            // sets, and the removeAll below then settles it as granted.
            if (!grantedPermissionGroupNames.contains(groupInfo.name)) {
                if (hasPermissions(permission)) {
                    grantedPermissionGroupNames.add(groupInfo.name);
                } else {
                    deniedPermissionGroupNames.add(groupInfo.name);
                }
            }
        }
        // Check if the denied groups have any permission granted in them
        for (String permissionGroup : deniedPermissionGroupNames) {
            String groupName = permissionGroup;
            try {
                // A group counts as granted if any of its permissions is granted, including ones
                // outside the configured list.
                List<PermissionInfo> permissions = packageManager
                        .queryPermissionsByGroup(groupName, 0);
                // Missing permission data for a group counts as a denied group.
                if (permissions == null) {
                    return true;
                }
                for (PermissionInfo permission : permissions) {
                    if (hasPermissions(permission.name)) {
                        grantedPermissionGroupNames.add(groupName);
                        // No need to keep checking the permissions in this group
                        break;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // An unknown group counts as denied.
                return true;
            }
        }
        // A group is denied only if none of its permissions is granted. For example, one
        // permission denied and another of the same group granted leaves that group out.
        deniedPermissionGroupNames.removeAll(grantedPermissionGroupNames);
        return !deniedPermissionGroupNames.isEmpty();
    }

    /**
     * Checks if a permission request is needed.
     * @return {@code true} if some permission of the permission groups is not granted, {@code false} otherwise.
     */
    public static boolean needsPermissionRequest() {
        if (isRuntimeSupported()) {
            // Only the configured group permissions are checked, not every manifest permission.
            return !hasPermissions(getPermissionGroups());
        }
        return false;
    }

}
