/*
 * Converts values passed in as Any into Booleans, Ints, typed sets or a GlobalMute, and stores the
 * user's chosen search languages. The three getXxxOrThrow helpers are independent of each other.
 * Each of them reports unusable input with IllegalArgumentException and never falls back to a
 * default. parseMuteSetting looks the key up in the SettingsManagerImpl key map and converts the
 * value only for the group-chat mute setting, returning the input unchanged in every other case.
 * saveSearchLanguages reads a bundled language list from assets, keeps the entries whose codes
 * were selected, and writes them as JSON to user preferences.
 */
package sg.caltevia.tpg4gvoice.settings

import android.text.TextUtils
import com.dortatra.wcl.COMLibApp
import java.io.File
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue
import unnamed.BaseSetting
import unnamed.FileUtils
import unnamed.GlobalMute
import com.google.gson.Gson
import unnamed.LanguageItem
import unnamed.LanguagesContainer
import unnamed.MuteSettingsUtils
import unnamed.PreferencesHelper
import unnamed.PreferencesManager
import unnamed.PrimitiveBoxing
import unnamed.SettingItem
import unnamed.UiLog

object SettingsValues {

    @JvmStatic
    fun getBooleanValueOrThrow(value: Any): Boolean {
        // Only the exact lowercase strings "true" and "false" are accepted, so "True" or " true"
        // throws, and any type other than String or Boolean throws too.
        return when (value) {
            is String -> when {
                TextUtils.isEmpty(value) -> throw IllegalArgumentException("getBooleanValueOrThrow. String value is empty")
                value == "true" -> true
                value == "false" -> false
                else -> throw IllegalArgumentException("getBooleanValueOrThrow. Invalid string value: $value")
            }
            is Boolean -> value
            else -> throw IllegalArgumentException("Invalid type: $value")
        }
    }

    @JvmStatic
    fun getIntegerValueOrThrow(value: Any): Int {
        // Any Number is narrowed with toInt, so 3.9 becomes 3 and a Long beyond Int range keeps
        // only its low 32 bits; strings are parsed as base-10 and are not trimmed, so " 42" is
        // rejected.
        return when (value) {
            is Number -> value.toInt()
            is String -> when {
                TextUtils.isEmpty(value) -> throw IllegalArgumentException("getIntegerValueOrThrow. String value is empty")
                else -> {
                    try {
                        value.toInt()
                    } catch (ex: NumberFormatException) {
                        // Rethrowing the NumberFormatException keeps every failure of this method
                        // an IllegalArgumentException.
                        throw IllegalArgumentException("getIntegerValueOrThrow. Invalid string value: $value")
                    }
                }
            }
            else -> throw IllegalArgumentException("getIntegerValueOrThrow. Invalid type: $value")
        }
    }

    @JvmStatic
    fun <T> getTypeListOrThrow(value: Any, classType: Class<T>): Set<T> {

        // Any List is accepted whatever its element type, while anything else, including a Set,
        // throws.
        val castedList = value as? List<*>
            ?: throw IllegalArgumentException("getTypeListOrThrow. Invalid type: $value")

        // Elements that are not instances of classType, including nulls, are dropped silently, and
        // the HashSet collapses duplicates and loses order: ["a", 1, "a"] with String::class.java
        // gives {"a"}.
        return castedList.filter(classType::isInstance).map(classType::cast).toHashSet()
    }

    /**
     * Parses the group chat mute setting value from its network object.
     * @return the parsed value, or the network object as it is
     */

    @JvmStatic
    fun parseMuteSetting(settingKey: String, netObject: Any): Any {
        // An unknown key gives null here, which leaves netObject untouched.
        val setting: SettingItem? = (SettingsManager.getInstance() as SettingsManagerImpl).settingsByKey[settingKey] as BaseSetting?
        var value: Any = netObject
        if (setting != null && "setting_notification_mute_group_chat" == setting.settingId) {
            val muteValues: List<MuteValue> = MuteSettingsUtils.parse()
            var globalMute: GlobalMute? = null
            try {
                // A ClassCastException from this cast or from the field casts below is caught, so
                // a malformed object is returned as it was.
                val map = netObject as Map<*, *>
                // A missing or empty type, or a missing isMutedForever, only logs and leaves
                // globalMute null; expirationDate may be absent and is passed on as null.
                val type = map["type"] as String?
                if (type.isNullOrEmpty()) {
                    UiLog.debug("MuteValuesParser", "getGlobalMuteFromNetworkObject", "invalid type param = $type")
                } else {
                    val isMutedForever = map["isMutedForever"] as Boolean?
                    if (isMutedForever == null) {
                        UiLog.debug("MuteValuesParser", "getGlobalMuteFromNetworkObject",
                            "invalid isMutedForever param = $isMutedForever")
                    } else {
                        val expirationDate = map["expirationDate"] as String?
                        val mute = GlobalMute(type, isMutedForever, expirationDate)
                        UiLog.debug("MuteValuesParser", "getGlobalMuteFromNetworkObject", "GlobalMute = $mute")
                        globalMute = mute
                    }
                }
            } catch (e: ClassCastException) {
                UiLog.error("MuteValuesParser", "getGlobalMuteFromNetworkObject",
                    "Received value with unexpected format. ${e.message}")
            }
            // Example: a map with a non-empty type and isMutedForever=true but no expirationDate
            // becomes GlobalMute(type, true, null), while a map lacking isMutedForever is returned
            // as the original map.
            if (globalMute != null) {
                value = globalMute
            }
        }
        return value
    }

    @JvmStatic
    fun saveSearchLanguages(languageCodes: Set<String>, searchContext: Int) {

        val debug = WmcApplication.debugMode

        // read available languages for the search context
        val context = COMLibApp.getContext()
        // searchContext 1 selects the bot language list and preference key, and every other value
        // falls to the sticker ones.
        val languagesFile = if (searchContext == 1) {
            "bots_languages.json"
        } else {
            "stickers_languages.json"
        }

        val languageJson = FileUtils.readAssetText(context, "languages" + File.separator + languagesFile)

        // An empty asset read ends the method without touching the stored preference, so the
        // previous selection stays.
        if (languageJson.isEmpty()) {
            return // do nothing
        }

        // parse container and extract selected languages
        val jsonMapper = Gson()
        val parsed: Any? = jsonMapper.fromJson(languageJson, LanguagesContainer::class.java)
        val container = PrimitiveBoxing.wrap(LanguagesContainer::class.java).cast(parsed)
        val selectedLanguages = ArrayList<LanguageItem>()

        // The saved list follows the order of the asset file, not of languageCodes, and codes
        // absent from the asset are simply not saved.
        for (language in container.searchLanguage) {
            if (languageCodes.contains(language.code)) {
                selectedLanguages.add(language)

                // no need to iterate over all languages, we have their codes
                if (selectedLanguages.size >= languageCodes.size) {
                    // The loop stops once as many items as requested codes are collected, so with
                    // 2 codes it ends at the second match.
                    break
                }
            }
        }

        val languagesJson = jsonMapper.toJson(selectedLanguages)
        val key = when (searchContext) {
            1 -> "chatbots_search_languages"
            else -> "stickers_search_languages"
        }
        // The stored value is a JSON array of the matched LanguageItem objects, "[]" when nothing
        // matched.
        PreferencesHelper.savePreference(PreferencesManager.getUserInstance(false), key, languagesJson, key, languagesJson)
    }
}
