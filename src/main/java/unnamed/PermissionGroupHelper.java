/*
 * Static lookup tables from Android permissions to their permission groups, filled once by the
 * class's static initializer on first use. getPermissionGroup reads the fixed table and throws
 * NameNotFoundException for anything absent. The second table holds every PermissionGroupInfo that
 * the package manager reports, keyed by group name. The class is abstract with only static
 * members, so it is used without instances. The initializer needs COMLibApp.getContext() to be
 * usable by the time the class is first touched.
 */
package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.os.Build;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps Android permissions to their permission groups.
 */
@TargetApi(29) //29 is Android Q
public abstract class PermissionGroupHelper {
    /**
     * Filled only by the static block below; the three Bluetooth entries are present only on
     * Android S and later.
     */
    public static final Map<String, String> permissionGroups = new HashMap<>();
    /**
     * Keyed by PermissionGroupInfo.name, so a later group with the same name replaces an earlier
     * one.
     */
    public static final Map<String, PermissionGroupInfo> permissionGroupInfos = new HashMap<>();

    /**
     * Get the permission group for a given Android Q permission.
     *
     * @param permission Permission to lookup.
     * @return Permission group.
     */
    @NonNull
    public static String getPermissionGroup(@NonNull String permission) throws PackageManager.NameNotFoundException {
        String group = permissionGroups.get(permission);
        // A null lookup means the permission is unmapped, e.g. CAMERA returns the camera group
        // while INTERNET, never added, throws below.
        if (group != null) return group;

        throw new PackageManager.NameNotFoundException("Permission=" + permission);
    }

    static {
        // Any exception in this block, such as a null context reaching getPackageManager, fails
        // class initialization, and later uses of the class then fail as well.
        Context context = COMLibApp.getContext();
        UiLog.d("PermissionsHelperApi29", "init", "Initializing Android Q permissions helper!");
        permissionGroups.put(Manifest.permission.READ_CALENDAR, Manifest.permission_group.CALENDAR);
        permissionGroups.put(Manifest.permission.WRITE_CALENDAR, Manifest.permission_group.CALENDAR);
        permissionGroups.put(Manifest.permission.READ_CALL_LOG, Manifest.permission_group.CALL_LOG);
        permissionGroups.put(Manifest.permission.WRITE_CALL_LOG, Manifest.permission_group.CALL_LOG);
        permissionGroups.put(Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission_group.CALL_LOG);
        permissionGroups.put(Manifest.permission.CAMERA, Manifest.permission_group.CAMERA);
        permissionGroups.put(Manifest.permission.READ_CONTACTS, Manifest.permission_group.CONTACTS);
        permissionGroups.put(Manifest.permission.WRITE_CONTACTS, Manifest.permission_group.CONTACTS);
        permissionGroups.put(Manifest.permission.GET_ACCOUNTS, Manifest.permission_group.CONTACTS);
        permissionGroups.put(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission_group.LOCATION);
        permissionGroups.put(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission_group.LOCATION);
        permissionGroups.put(Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission_group.LOCATION);
        permissionGroups.put(Manifest.permission.RECORD_AUDIO, Manifest.permission_group.MICROPHONE);
        // On versions before S these permissions stay unmapped, so getPermissionGroup throws for
        // them there.
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.S)) {
            permissionGroups.put(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission_group.NEARBY_DEVICES);
            permissionGroups.put(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission_group.NEARBY_DEVICES);
            permissionGroups.put(Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission_group.NEARBY_DEVICES);
        }
        permissionGroups.put(Manifest.permission.READ_PHONE_STATE, Manifest.permission_group.PHONE);
        permissionGroups.put(Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission_group.PHONE);
        permissionGroups.put(Manifest.permission.CALL_PHONE, Manifest.permission_group.PHONE);
        permissionGroups.put(Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission_group.PHONE);
        permissionGroups.put(Manifest.permission.ADD_VOICEMAIL, Manifest.permission_group.PHONE);
        permissionGroups.put(Manifest.permission.USE_SIP, Manifest.permission_group.PHONE);
        permissionGroups.put(Manifest.permission.BODY_SENSORS, Manifest.permission_group.SENSORS);
        permissionGroups.put(Manifest.permission.SEND_SMS, Manifest.permission_group.SMS);
        permissionGroups.put(Manifest.permission.RECEIVE_SMS, Manifest.permission_group.SMS);
        permissionGroups.put(Manifest.permission.READ_SMS, Manifest.permission_group.SMS);
        permissionGroups.put(Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission_group.SMS);
        permissionGroups.put(Manifest.permission.RECEIVE_MMS, Manifest.permission_group.SMS);
        permissionGroups.put(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE);
        permissionGroups.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE);
        // Both backup permissions share one custom group string rather than a platform group
        // constant.
        permissionGroups.put(BackupConstants.PERMISSION_BACKUP_ACTION, "wmc.permission-group.BACKUP");
        permissionGroups.put(BackupConstants.PERMISSION_BACKUP_DATA, "wmc.permission-group.BACKUP");

        // Populate with all permission groups.
        List<PermissionGroupInfo> groups = context.getPackageManager().getAllPermissionGroups(0);
        // Covers all groups the package manager reports with flags 0, independent of the fixed
        // permission table above.
        for (PermissionGroupInfo group : groups) {
            permissionGroupInfos.put(group.name, group);
        }
    }
}
