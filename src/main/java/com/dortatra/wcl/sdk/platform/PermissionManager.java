/*
 * Tracks whether the app holds one representative Android permission per group, keyed by the
 * PERMISSION_* codes, and reports newly granted ones to native subscribers. The constructor caches
 * each group's state once. updatePermissions later rechecks only the entries still marked denied,
 * and for each one that has become granted it updates the cache and calls the native
 * onPermissionChanged while holding the cache lock. isPermissionGranted reads that cache, whereas
 * the static isLocationPermissionGranted queries the system directly and also demands background
 * location when neither the app nor a service is in the foreground.
 */
package com.dortatra.wcl.sdk.platform;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Pair;
import android.util.SparseArray;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.ReportManagerAPI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class PermissionManager {

    private static final String TAG = "COMLib.PermissionManager";
    /**
     * Group codes are the SparseArray keys; they run from 0 to 9 without gaps, which
     * updatePermissions relies on when it reports an array index as a group code.
     */
    public static final int PERMISSION_CALENDAR = 0;
    public static final int PERMISSION_CAMERA = 1;
    public static final int PERMISSION_CONTACTS = 2;
    public static final int PERMISSION_LOCATION = 3;
    public static final int PERMISSION_MICROPHONE = 4;
    public static final int PERMISSION_PHONE = 5;
    public static final int PERMISSION_SENSORS = 6;
    public static final int PERMISSION_SMS = 7;
    public static final int PERMISSION_STORAGE = 8;
    public static final int PERMISSION_CALL_LOG = 9;

    /**
     * Application permissions, keyed by permission group.
     * The first field tells whether the permission is granted. The second identifies the permission.
     */
    private final SparseArray<Pair<Boolean, String>> mPermissions;

    /**
     * Source-retention annotation that only lets lint check arguments to isPermissionGranted; it
     * has no runtime effect.
     */
    @IntDef({PERMISSION_CALENDAR, PERMISSION_CAMERA, PERMISSION_CONTACTS, PERMISSION_LOCATION,
            PERMISSION_MICROPHONE, PERMISSION_PHONE, PERMISSION_SMS, PERMISSION_STORAGE, PERMISSION_CALL_LOG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Permission {
    }

    /**
     * Caches the state of the application permission groups.
     */
    public PermissionManager() {
        ReportManagerAPI.trace(TAG, "Init PermissionManager");

        // On Marshmallow (API 23) and later, each group is probed with checkSelfPermission at
        // construction. Earlier releases grant permissions at install time, so there every entry
        // is stored as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context = COMLibApp.getContext();

            // Cache the current state of each permission
            mPermissions = new SparseArray<>();
            // Each entry pairs the current grant state with the single manifest permission that
            // stands for its group, for example key 3 with ACCESS_COARSE_LOCATION; later rechecks
            // test only that one string.
            mPermissions.put(PERMISSION_CALENDAR,
                    new Pair<>(context.checkSelfPermission(android.Manifest.permission.WRITE_CALENDAR) == PERMISSION_GRANTED, android.Manifest.permission.WRITE_CALENDAR));
            mPermissions.put(PERMISSION_CAMERA, new Pair<>(context.checkSelfPermission(android.Manifest.permission.CAMERA) == PERMISSION_GRANTED, android.Manifest.permission.CAMERA));
            mPermissions.put(PERMISSION_CONTACTS, new Pair<>(context.checkSelfPermission(android.Manifest.permission.WRITE_CONTACTS) == PERMISSION_GRANTED, android.Manifest.permission.WRITE_CONTACTS));
            mPermissions.put(PERMISSION_LOCATION, new Pair<>(context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED, android.Manifest.permission.ACCESS_COARSE_LOCATION));
            mPermissions.put(PERMISSION_MICROPHONE, new Pair<>(context.checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) == PERMISSION_GRANTED, android.Manifest.permission.RECORD_AUDIO));
            mPermissions.put(PERMISSION_PHONE, new Pair<>(context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PERMISSION_GRANTED, android.Manifest.permission.READ_PHONE_STATE));
            mPermissions.put(PERMISSION_SENSORS, new Pair<>(context.checkSelfPermission(android.Manifest.permission.BODY_SENSORS) == PERMISSION_GRANTED, android.Manifest.permission.BODY_SENSORS));
            mPermissions.put(PERMISSION_SMS, new Pair<>(context.checkSelfPermission(android.Manifest.permission.SEND_SMS) == PERMISSION_GRANTED, android.Manifest.permission.SEND_SMS));
            mPermissions.put(PERMISSION_STORAGE, new Pair<>(context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED, android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
            mPermissions.put(PERMISSION_CALL_LOG, new Pair<>(context.checkSelfPermission(android.Manifest.permission.READ_CALL_LOG) == PERMISSION_GRANTED, android.Manifest.permission.READ_CALL_LOG));
        } else {
            // Cache the defined permission and say it is granted (the list won't change)
            mPermissions = new SparseArray<>();
            mPermissions.put(PERMISSION_CALENDAR, new Pair<>(Boolean.TRUE, android.Manifest.permission.WRITE_CALENDAR));
            mPermissions.put(PERMISSION_CAMERA, new Pair<>(Boolean.TRUE, android.Manifest.permission.CAMERA));
            mPermissions.put(PERMISSION_CONTACTS, new Pair<>(Boolean.TRUE, android.Manifest.permission.WRITE_CONTACTS));
            mPermissions.put(PERMISSION_LOCATION, new Pair<>(Boolean.TRUE, android.Manifest.permission.ACCESS_COARSE_LOCATION));
            mPermissions.put(PERMISSION_MICROPHONE, new Pair<>(Boolean.TRUE, android.Manifest.permission.RECORD_AUDIO));
            mPermissions.put(PERMISSION_PHONE, new Pair<>(Boolean.TRUE, android.Manifest.permission.READ_PHONE_STATE));
            mPermissions.put(PERMISSION_SENSORS, new Pair<>(Boolean.TRUE, android.Manifest.permission.BODY_SENSORS));
            mPermissions.put(PERMISSION_SMS, new Pair<>(Boolean.TRUE, android.Manifest.permission.SEND_SMS));
            mPermissions.put(PERMISSION_STORAGE, new Pair<>(Boolean.TRUE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
            mPermissions.put(PERMISSION_CALL_LOG, new Pair<>(Boolean.TRUE, android.Manifest.permission.READ_CALL_LOG));
        }
    }

    // Checks whether any of the running services is running in foreground
    @SuppressWarnings("DEPRECATION")
    private static boolean isAServiceRunningInForeground() {
        // Integer.MAX_VALUE asks for the full list with no cap. Any exception, including one from
        // a null manager, is logged and yields false, which in isLocationPermissionGranted leads
        // to requiring background location.
        ActivityManager manager = (ActivityManager) COMLibApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        try {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (service.foreground) {
                    return true;
                }
            }
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "isAServiceRunningInForeground | Could not retrieve list of running services | e=" + e);
        }
        return false;
    }

    /**
     * Checks live system state rather than the cache, so it works statically, as LocationHelper
     * uses it, without a PermissionManager instance.
     */
    public static boolean isLocationPermissionGranted(@LocationPermission int permission) {
        // SDK_INT above P means Android 10 (API 29) and later. Example: the app is in the
        // background, no service is in the foreground and ACCESS_BACKGROUND_LOCATION is denied, so
        // the method returns false even if ACCESS_FINE_LOCATION is granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {

            // Neither the app nor any service is in foreground:
            // ACCESS_BACKGROUND_LOCATION must be granted
            boolean isUnauthorizedToGetLocation = false;
            if (!PlatformService.getInstance().isAppForeground() && !isAServiceRunningInForeground()) {
                isUnauthorizedToGetLocation = true;
            }
            if (isUnauthorizedToGetLocation) {
                if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.ACCESS_BACKGROUND_LOCATION") == PERMISSION_DENIED) {
                    ReportManagerAPI.warn(TAG, "isLocationPermissionGranted | missing android.permission.ACCESS_BACKGROUND_LOCATION");
                    return false;
                }
            }
        }

        // COARSE (1) and FINE (2) each test one permission, while EITHER (3) passes if either one
        // is granted; any other value falls through to false.
        switch (permission) {
            case LocationPermission.COARSE:
                return ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.ACCESS_COARSE_LOCATION") == PERMISSION_GRANTED;
            case LocationPermission.FINE:
                return ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.ACCESS_FINE_LOCATION") == PERMISSION_GRANTED;
            case LocationPermission.EITHER:
                return ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.ACCESS_COARSE_LOCATION") == PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.ACCESS_FINE_LOCATION") == PERMISSION_GRANTED;
        }
        return false;
    }

    public boolean isPermissionGranted(@Permission int permission) {
        // Locks the same SparseArray that updatePermissions changes, so reads and updates are
        // serialized; an unknown key gives null and therefore false.
        synchronized (mPermissions) {
            Pair<Boolean, String> permissionInfo = mPermissions.get(permission);
            return permissionInfo != null && permissionInfo.first;
        }
    }

    public void updatePermissions() {
        // On Marshmallow and later, check for runtime permission changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        synchronized (mPermissions) {

            // Only entries cached as denied are rechecked, so a permission revoked after being
            // cached as granted still reads true. The index i is reported as the group code, which
            // holds because keys 0 to 9 sit at indexes 0 to 9 of the sorted SparseArray; for
            // example, PERMISSION_LOCATION (3) is at index 3.
            for (int i = 0; i < mPermissions.size(); ++i) {

                Pair<Boolean, String> oldPermission = mPermissions.valueAt(i);

                // If permission have been denied, check the new permission status
                if (!oldPermission.first && COMLibApp.getContext().checkSelfPermission(oldPermission.second) == PERMISSION_GRANTED) {
                    mPermissions.setValueAt(i, new Pair<>(Boolean.TRUE, oldPermission.second));
                    ReportManagerAPI.trace(TAG, "new permission granted | permission=" + i);
                    // Runs while the mPermissions lock is held, so native handlers execute under
                    // it, and an isPermissionGranted call on another thread waits until the loop
                    // finishes.
                    onPermissionChanged(i, true);
                }

            }
        }

    }

    /**
     * ==================================================================
     * Registration of the native callbacks
     * ==================================================================
     **/
    public interface PermissionChangedCallback {
        /**
         * permission is a group code such as PERMISSION_CAMERA; updatePermissions only ever
         * reports granted as true.
         */
        void onPermissionChanged(int permission, boolean granted);
    }

    /**
     * Register for the permission changed event.
     *
     * @param callback A callback object with the function to call when the event is fired.
     * @return Subscription cookie.
     */
    public native EventSubscription subscribePermissionChanged(PermissionChangedCallback callback);

    /**
     * Cancel the subscription to the permission changed event.
     *
     * @param subscription Subscription cookie returned from a previous call to subscribePermissionChanged().
     */
    public native void unsubscribe(EventSubscription subscription);

    /**
     * ==================================================================
     * Native callbacks called by the SDK
     * ==================================================================
     **/

    /**
     * Called to notify a permission has changed.
     */
    private native void onPermissionChanged(int permission, boolean granted);

    /**
     * Separate from the group codes: these select which location permissions
     * isLocationPermissionGranted tests. EITHER shares the value 3 with PERMISSION_LOCATION, which
     * is why LocationHelper's argument acts as EITHER.
     */
    @IntDef({LocationPermission.COARSE, LocationPermission.FINE, LocationPermission.EITHER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocationPermission {
        int COARSE = 1;
        int FINE = 2;
        int EITHER = 3;
    }
}
