package unnamed

import android.content.Context

class MarkerTitlePredicate(private val mapPlaceItem: MapPlaceItem, private val context: Context) : Function1<ListItem3, Boolean> {
    override fun invoke(item: ListItem3): Boolean {
        // describe runs on every call; `!!` throws if it returns null.
        return mapPlaceItem.describe(context)!! == item.title
    }
}
