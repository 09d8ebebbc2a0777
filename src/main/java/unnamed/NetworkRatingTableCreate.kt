/*
 * Creates the NETWORK_RATING table if it does not exist and copies the legacy whitelist from the
 * user preferences into it. The whitelist is a JSON object under 'vowifi_whitelist' whose keys are
 * SSIDs and whose values are Booleans. Each pair becomes one NetworkRating row, inserted through
 * the generated DAO's insertion adapter inside its own transaction. shouldSkip returns false, so
 * this migration never skips itself.
 */
package unnamed

import androidx.annotation.NonNull
import androidx.sqlite.db.SupportSQLiteDatabase
import org.json.JSONObject
import sg.caltevia.tpg4gvoice.db.WmcDatabase

open class NetworkRatingTableCreate : DatabaseCallback {

    override fun migrate(@NonNull db: SupportSQLiteDatabase) {
        val createNetworkRating = "CREATE TABLE IF NOT EXISTS NETWORK_RATING (_id INTEGER PRIMARY KEY AUTOINCREMENT, ssid TEXT, latitude REAL NOT NULL, longitude REAL NOT NULL, has_location INTEGER NOT NULL, whitelisted INTEGER NOT NULL, rating REAL NOT NULL, successive_call_count INTEGER NOT NULL, last_updated INTEGER, address TEXT)"
        db.execSQL(createNetworkRating)
        val preferences = PreferencesManager.getUserInstance(false)
        val vowifiWhitelist = HashMap<String, Boolean>()
        try {
            // The default is an empty JSON object, so an absent key yields no rows. A non-Boolean
            // value throws ClassCastException, which lands in the catch, and pairs read before it
            // are still inserted.
            val storedWhitelist = preferences.preferences.getString("vowifi_whitelist", JSONObject().toString())
            val jsonObject = JSONObject(storedWhitelist!!)
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                vowifiWhitelist[key] = jsonObject.get(key) as Boolean
            }
        } catch (e: Exception) {
            UiLog.warn("Preferences", "getMap",
                StringBuilder("Error while loading map from shared preference. Reason:").append(e.message).toString())
        }
        for ((key, value) in vowifiWhitelist) {
            val ssid: String? = key
            val whiteList: Boolean? = value
            UiLog.debug("NetworkRatingTableCreate", "run", "Copying : $ssid whitelisted: $whiteList")
            // The inserts go through the WmcDatabase DAO and not through the db argument, and each
            // pair begins and ends its own transaction.
            val dao = WmcDatabase.getInstance().networkRatingDao()
            val networkRating = NetworkRating(ssid, whiteList!!)
            val daoImpl = dao as NetworkRatingDaoImpl
            daoImpl.__db.assertNotSuspendingTransaction()
            daoImpl.__db.beginTransaction()
            try {
                daoImpl.__insertionAdapterOfNetworkRating_1.insertAndReturnId(networkRating)
                daoImpl.__db.setTransactionSuccessful()
            } finally {
                daoImpl.__db.endTransaction()
            }
        }
    }

    override fun shouldSkip(@NonNull db: SupportSQLiteDatabase): Boolean {
        return false
    }
}
