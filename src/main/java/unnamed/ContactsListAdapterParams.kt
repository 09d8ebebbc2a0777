package unnamed

import androidx.annotation.ColorInt

class ContactsListAdapterParams(val avatarSize: ImageSize,
                                @ColorInt val backgroundColor: Int, val cornerRadius: Int, val elevation: Int) {
    /**
     * Both states share this notifier, so observers are never called inline but through
     * launchExclusiveTask with the new value.
     */
    private val observerNotifier: ((MarkerBitmapCache) -> Unit, MarkerBitmapCache) -> Unit = { observer, newValue ->
        launchExclusiveTask(
                "ContactsListAdapterParams.onNewValue",
                BoundBlockAction(observer, newValue))
    }
    var primaryState = DeferredValue<MarkerBitmapCache> (observerNotifier)
    var secondaryState = DeferredValue<MarkerBitmapCache> (observerNotifier)
}
