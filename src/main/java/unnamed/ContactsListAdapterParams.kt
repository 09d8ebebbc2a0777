/*
 * Holds one app-wide set of list display values and two deferred avatar bitmap caches. getInstance
 * builds it lazily with double-checked locking on a volatile field, then starts an
 * ItemStyleInitializer task to fill the caches. Observers of primaryState and secondaryState are
 * not called inline: each notification goes through launchExclusiveTask.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import sg.caltevia.tpg4gvoice.utils.AppUtils

class ContactsListAdapterParams(val avatarSize: ImageSize,
                                @ColorInt val backgroundColor: Int, val cornerRadius: Int, val elevation: Int) {
    /**
     * Shared by both DeferredValue fields; each notification wraps the observer and the new cache
     * in a BoundBlockAction and hands it to launchExclusiveTask under one fixed task name.
     */
    private val observerNotifier: ((MarkerBitmapCache) -> Unit, MarkerBitmapCache) -> Unit = { observer, newValue ->
        launchExclusiveTask(
                "ContactsListAdapterParams.onNewValue",
                BoundBlockAction(observer, newValue))
    }
    var primaryState = DeferredValue<MarkerBitmapCache> (observerNotifier)
    var secondaryState = DeferredValue<MarkerBitmapCache> (observerNotifier)

    companion object {
        @Volatile
        private var instance: ContactsListAdapterParams? = null

        /**
         * One set of list parameters for the app. The avatar size is the placeholder's, and both
         * avatar caches are built once, in the background (ItemStyleInitializer).
         */
        @JvmStatic
        fun getInstance(context: Context): ContactsListAdapterParams = instance ?: synchronized(this) {
            // The second null check inside the lock stops two threads that both missed the first
            // check from each building an instance.
            instance ?: run {
                val appContext = context.applicationContext
                val avatarSize = AppUtils.getDimensionPair(appContext, R.dimen.placeholder_avatar_max_width, R.dimen.placeholder_avatar_max_height)
                val params = ContactsListAdapterParams(avatarSize, Color.TRANSPARENT, 0, 0)
                // The instance is published before the init task starts, so callers can get params
                // whose two states are not filled yet.
                instance = params
                launchTask("ContactsListAdapterParams.init", task = ItemStyleInitializer(params, appContext, avatarSize))
                params
            }
        }
    }
}
