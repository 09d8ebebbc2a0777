/*
 * Starts feature modules by reflection and runs their static setup hooks. initializeModules walks
 * the module list from FeatureTabs and calls getInstance on each enabled, preloaded module that
 * has an implementation class. It then calls applyModuleHooks to bind settings and subscribe
 * notifications. applyModuleHooks looks up bindSettings, subscribeNotifications and resetModule by
 * name and invokes each one found with no receiver, so they must be static, as LocationManager's
 * @JvmStatic methods are. The companion's getInstance loads the settings items into the settings
 * manager before publishing the shared instance.
 */
package sg.caltevia.tpg4gvoice.modules

import androidx.annotation.WorkerThread
import java.lang.reflect.Method
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import unnamed.BaseFragment
import unnamed.BaseSetting
import unnamed.ExceptionLogger
import unnamed.FeatureTabs
import unnamed.ItemFactory
import androidx.annotation.Keep
import unnamed.ModuleInfo
import unnamed.SettingsProvider
import unnamed.UiLog

@Keep
public class ModuleManager  {

    /**
     * Every module's getInstance runs before any hook, so a module exists by the time its settings
     * are bound.
     */
    @WorkerThread
    public fun initializeModules() {
        UiLog.debug(
            "ModuleManager",
            "initializeModules",
            "Starting modules..."
        )

        for (modi in getModules()) {
            if (!modi.enabled) {
                continue
            }

            val moduleClass: Class<*>? = modi.implementationClass
            if (moduleClass == null || !modi.preloaded) {
                continue
            }

            try {
                var getInstance: Method? = null
                val moduleMethods: Array<Method> = moduleClass.declaredMethods
                val methodName: String = "getInstance"
                // The first declared method named getInstance is taken, whatever its parameters;
                // invoke(null) then needs it to be static and parameterless.
                for (method in moduleMethods) {
                    if (method.name == methodName) {
                        getInstance = method
                        break
                    }
                }
                if (getInstance != null) {
                    UiLog.debug(
                        "ModuleManager",
                        "startModule",
                        "Initializing module: $modi"
                    )
                    // Lets a non-public getInstance be called.
                    getInstance.isAccessible = true
                    getInstance.invoke(null)
                }
            } catch (e: ReflectiveOperationException) {
                UiLog.error(
                    "ModuleManager",
                    "startModule",
                    "Failed initializing module" + e.message
                )
            }
        }

        UiLog.debug(
            "ModuleManager",
            "initializeModules",
            "Binding settings and subscribing notifications..."
        )
        // Reset stays off here; resetModule runs only when a caller passes reset as true.
        applyModuleHooks(getModules(), true, true, false)
        UiLog.debug(
            "ModuleManager",
            "initializeModules",
            "Initialization finished"
        )
    }


    /**
     * Reads FeatureTabs.fullTabs on every call, so both passes in initializeModules read the list
     * afresh.
     */
    public fun getModules(): List<ModuleInfo> {
        return FeatureTabs.fullTabs
    }


    public fun applyModuleHooks(
        modiList: List<ModuleInfo>,
        bind: Boolean,
        subscribe: Boolean,
        reset: Boolean
    ) {
        // Names already handled, so the first enabled entry with a class wins for each name. For
        // example, with two entries named A that have different classes, hooks run only for the
        // first.
        val subscribed = HashSet<String>()
        for (modi in modiList) {
            if (!modi.enabled || modi.implementationClass == null || subscribed.contains(modi.name)) {
                continue
            }

            // The name is recorded before the fragment check, so a fragment entry also blocks
            // later entries with the same name.
            subscribed.add(modi.name)

            // Fragment modules are skipped.
            if (BaseFragment::class.java.isAssignableFrom(modi.implementationClass!!)) {
                continue
            }

            if (bind) {
                try {
                    val moduleClass = modi.implementationClass!!
                    var found = false
                    val declaredMethods = moduleClass.declaredMethods
                    val count: Int = declaredMethods.size
                    var index = 0
                    // The scan only confirms that the class itself declares a method with that
                    // name. getMethod then needs a public, parameterless one, and the
                    // NoSuchMethodException raised otherwise is caught and logged below.
                    while (index < count) {
                        if ("bindSettings".equals(declaredMethods[index].name)) {
                            found = true
                            break
                        } else {
                            index++
                        }
                    }
                    if (found) {
                        val callback = moduleClass.getMethod("bindSettings")
                        UiLog.debug(
                            "ModuleManager",
                            "bindModuleSettings",
                            "Binding settings. Module=" + modi.name + "; Class name=" + moduleClass.name
                        )
                        callback.invoke(null)
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logError(
                        e,
                        StringBuilder("Failed binding settings: "),
                        "ModuleManager",
                        "bindModuleSettings"
                    )
                }
            }
            // Same lookup and invocation as for bindSettings, applied to subscribeNotifications.
            if (subscribe) {
                try {
                    val moduleClass = modi.implementationClass!!
                    var found = false
                    val declaredMethods = moduleClass.declaredMethods
                    val count: Int = declaredMethods.size
                    var index = 0
                    while (index < count) {
                        if ("subscribeNotifications".equals(declaredMethods[index].name)) {
                            found = true
                            break
                        } else {
                            index++
                        }
                    }
                    if (found) {
                        var callback = moduleClass.getMethod("subscribeNotifications")
                        UiLog.debug(
                            "ModuleManager",
                            "subscribeModuleNotifications",
                            "Subscribing notifications. Module=" + modi.name + "; Class name=" + moduleClass.name
                        )
                        callback.invoke(null)
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logError(
                        e,
                        StringBuilder("Failed subscribing notifications: "),
                        "ModuleManager",
                        "subscribeModuleNotifications"
                    )
                }
            }
            // Same lookup and invocation as for bindSettings, applied to resetModule.
            if (reset) {
                try {
                    val moduleClass = modi.implementationClass!!
                    var found = false
                    val declaredMethods = moduleClass.declaredMethods
                    val count: Int = declaredMethods.size
                    var index = 0
                    while (index < count) {
                        if ("resetModule".equals(declaredMethods[index].name)) {
                            found = true
                            break
                        } else {
                            index++
                        }
                    }
                    if (found) {
                        var callback = moduleClass.getMethod("resetModule")
                        UiLog.debug(
                            "ModuleManager",
                            "resetModule",
                            "Module=" + modi.name + "; Class name=" + moduleClass.name
                        )
                        callback.invoke(null)
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logError(
                        e,
                        StringBuilder("Failed resetModule: "),
                        "ModuleManager",
                        "resetModule"
                    )
                }
            }
        }
    }


    public companion object {
        @Volatile
        @JvmField
        public var instance: ModuleManager? = null

        /**
         * Double-checked locking over the volatile instance. The ItemFactory items are set on the
         * settings manager before instance is assigned, so any caller that sees a non-null
         * instance also sees the settings loaded. The cast requires SettingsManager.getInstance to
         * return a SettingsManagerImpl.
         */
        @Keep
        @JvmStatic
        public fun getInstance(): ModuleManager? {
            if (instance == null) {
                synchronized(ModuleManager::class.java) {
                    if (instance == null) {
                        val created = ModuleManager()

                        val settings: SettingsProvider = SettingsManager.getInstance()
                        val items: List<BaseSetting> = ItemFactory.getItems()
                        (settings as SettingsManagerImpl)
                            .setSettings(items.toMutableList())
                        instance = created
                    }
                }
            }
            return instance
        }
    }
}
