package unnamed

class MarkerPositionPredicate(private val mapPlaceItem: MapPlaceItem) : Function1<ListItem3, Boolean> {
    override fun invoke(item: ListItem3): Boolean {
        // `!!` throws when mapPlaceItem has no latLng; a null item latLng simply gives false.
        return mapPlaceItem.latLng!! == item.latLng
    }
}
