package unnamed

import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import sg.caltevia.tpg4gvoice.WmcApplication

/**
 * Knows the apps that can't run next to this one: each IncompatibleAppInfo names a package and the
 * version code range (both ends included) that is incompatible. The list is read once from the
 * asset "multiclients/incompatible_apps.json", as BackupRestoreReceiver reads its whitelist.
 */
object IncompatibleAppsManager {

    private const val TAG = "IncompatibleAppsManager"

    val incompatibleApps: List<IncompatibleAppInfo> by lazy {
        try {
            val json = FileUtils.readAssetText(WmcApplication.getContext(), "multiclients/incompatible_apps.json")
            Gson().fromJson<List<IncompatibleAppInfo>>(json, object : TypeToken<List<IncompatibleAppInfo>>() {}.type)
                ?: emptyList()
        } catch (e: IOException) {
            UiLog.error(TAG, "loadIncompatibleApps", "Unable to open file. Reason ${e.message}")
            emptyList()
        }
    }

    /**
     * The package of the first installed app whose version code lies in its incompatible range, or
     * null when none is installed.
     */
    @JvmStatic
    fun findIncompatibleAppPackage(packageManager: PackageManager): String? {
        for (app in incompatibleApps) {
            val versionCode = try {
                PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(app.packageName, 0))
            } catch (e: PackageManager.NameNotFoundException) {
                continue
            }
            if (versionCode in app.minVersionCode..app.maxVersionCode) {
                return app.packageName
            }
        }
        return null
    }

    @JvmStatic
    fun hasIncompatibleApp(packageManager: PackageManager): Boolean =
        findIncompatibleAppPackage(packageManager) != null
}
