/*
 * Static checks for quick share modes 0 to 3. isQuickShareActionAvailable answers false for every
 * mode and also logs unknown modes. verifyQuickShareModePermissions checks the permissions a mode
 * needs and requests them under code 56 when the check fails. For the location mode it also needs
 * a location provider to be switched on.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

public class QuickShareUtils
{

    public static boolean isQuickShareActionAvailable(int mode)
    {
        switch (mode)
        {
            case 0:
            case 1:
            case 2:
            case 3:
                return false;
            default:
                // Modes outside 0 to 3, such as 5, are logged as a warning before returning false.
                UiLog.warn("QuickShareUtils", "isQuickShareActionAvailable", "Invalid quickShareMode= " + mode);
                return false;
        }
    }

    public static boolean verifyQuickShareModePermissions(int action,  Activity activity, BaseFragment UI_FRAGMENT)
    {
        // Returns true only when the mode can go ahead now. False means a permission request or
        // the location dialog was started, or the mode is unknown.
        switch (action)
        {
            case 0:
                // Mode 0 checks camera and storage together and, when the check fails, requests
                // both.
                if (!PermissionUtils.hasPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    String[] permissionsToRequest = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    PermissionUtils.requestPermissionsForCode(56, activity,
                            permissionsToRequest);
                    return false;
                }
                break;
            case 1:
                // Mode 1 does the same with microphone and storage.
                if (!PermissionUtils.hasPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    String[] permissionsToRequest = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    PermissionUtils.requestPermissionsForCode(56, activity,
                            permissionsToRequest);
                    return false;
                }
                break;
            case 2:
                // Request Location permission
                if (!PermissionUtils.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION) &&
                        !PermissionUtils.hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION))
                {
                    PermissionUtils.requestPermissionsForCode(56, activity,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                    return false;
                }
                //Check if location is enabled
                LocationManager locationManager = (LocationManager) activity
                        .getSystemService(Context.LOCATION_SERVICE);

                // Even with permission granted, mode 2 is blocked when both the GPS and the
                // network providers are off; the fragment then shows a dialog.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                        !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                {
                    LocationUtils.showLocationNotEnabledDialog(UI_FRAGMENT);
                    return false;
                }
                break;
            case 3:
                // no permissions required for this mode
                break;
            default:
                // An unknown mode, such as 4, is logged and refused.
                UiLog.warn("QuickShareUtils", "verifyQuickShareModePermissions", "Invalid quick share mode= " + action);
                return false;
        }
        return true;
    }
}
