/*
 * Records this package's launcher activity in a map when the object is first accessed, and
 * resolves a tag to a component name. The init block queries MAIN/LAUNCHER activities limited to
 * this package and stores the qualifying ones under "Main". getLauncherComponentName tries the
 * requested tag, then "Main", then builds a component from the package name. Since init calls
 * getContext, the application context must exist before this object is first touched.
 */
package unnamed

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmStatic
import sg.caltevia.tpg4gvoice.WmcApplication.getContext

object LauncherManager
{
	val launchers = mutableMapOf<String, ComponentName>()

	@Retention(AnnotationRetention.SOURCE)
	annotation class SourceRetained

	init
	{
		val context = getContext()
		val packageName = context.packageName

		val mainIntent = Intent(Intent.ACTION_MAIN).apply {
			addCategory(Intent.CATEGORY_LAUNCHER)
			setPackage(packageName)
		}

		// GET_META_DATA is needed so activityInfo.metaData is filled for the launcher_secondary
		// check below.
		val results = context.packageManager.queryIntentActivities(mainIntent, PackageManager.GET_META_DATA)
		if (results.isEmpty())
		{
			UiLog.debug("LauncherManager", "createLaunchersComponentName", "No launcher activities")
		}
		else
		{
			results.forEach {

				UiLog.info("LauncherManager", "createLaunchersComponentName.forEach", "name = " + it.activityInfo.name)

				// An entry is kept when either its own name or its targetActivity (for aliases)
				// contains the package name; both failing skips it.
				if (!it.activityInfo.name.contains(packageName) &&
						(it.activityInfo.targetActivity == null || !it.activityInfo.targetActivity.contains(packageName)))
				{
					return@forEach
				}

				// We do not create component name keys for launcher_secondary components.
				val metaData = it.activityInfo.metaData
				// Missing metaData counts as not secondary.
				if (metaData?.getBoolean("launcher_secondary") ?: false)
				{
					return@forEach
				}

				// Every kept entry writes the same "Main" key, so with several launchers the last
				// one in the query results wins.
				launchers["Main"] = ComponentName(context, it.activityInfo.name)
			}
		}
	}

	@JvmStatic
	fun getLauncherComponentName(activityTag: String): ComponentName
	{
		var result: ComponentName? = launchers[activityTag]

		if (result != null)
			return result

		result = launchers["Main"]
		if (result != null)
			return result

		// After logging, a component whose class name equals the package name is returned instead
		// of throwing.
		UiLog.logAssertException(IllegalArgumentException( "getLauncherComponentName. Unknown Component Name= $activityTag"))

		val context = getContext()
		return ComponentName(context, context.packageName)
	}
}
