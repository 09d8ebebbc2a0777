/*
 * Permission result callback that tells ShareLocationSetting whether fine or coarse location was
 * granted, passing on the adapter and toggle it was built with.
 */
package unnamed

import android.Manifest
import androidx.recyclerview.widget.RecyclerView

class LocationPermissionCallback(
    private val setting: ShareLocationSetting,
    fragment: BaseFragment,
    permissions: Array<String>,
    private val adapter: RecyclerView.Adapter<*>,
    private val baseSetting: ForwardingToggleSetting
) :
    SettingsGroup(fragment, *permissions) {
    override fun apply(grantedPermissions: Map<String, Boolean>, softReference: BaseFragment) {
        // The !! throws if a needed key is missing from the map; coarse is read only when fine was
        // not granted.
        val granted = grantedPermissions[Manifest.permission.ACCESS_FINE_LOCATION]!! ||
                grantedPermissions[Manifest.permission.ACCESS_COARSE_LOCATION]!!
        setting.dispatchResult(softReference, adapter, baseSetting, granted)
    }
}
