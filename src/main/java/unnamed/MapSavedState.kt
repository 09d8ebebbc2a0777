/*
 * Parcelable view state that bundles a parent state with child states stored under string keys, so
 * each child's state can be saved and restored by its key.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import android.view.View.BaseSavedState

@ClassOnlyMarker
class MapSavedState(
    val parentState: Parcelable?,
    map: Map<String, BaseSavedState>
) : BaseSavedState(parentState) {

    val viewStates: Map<String, BaseSavedState> = map

    /**
     * Writes the parent state, the entry count, then the key/value pairs; createFromParcel reads
     * in exactly this order, so the two must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.also {
            it.writeParcelable(parentState, flags)
            it.writeInt(viewStates.size)
            for ((key, value) in viewStates) {
                it.writeString(key)
                it.writeParcelable(value, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MapSavedState> = object : Parcelable.Creator<MapSavedState> {
            override fun createFromParcel(parcel: Parcel): MapSavedState {
                val classLoader = MapSavedState::class.java.classLoader
                val parentState = parcel.readParcelable<Parcelable>(classLoader)
                val size = parcel.readInt()
                // A LinkedHashMap keeps the written entry order. Keys and values are read as
                // nullable, and the values are not checked to be BaseSavedState.
                val viewStates = LinkedHashMap<String?, Parcelable?>(size)
                for (i in 0 until size) {
                    viewStates[parcel.readString()] = parcel.readParcelable<Parcelable>(classLoader)
                }
                @Suppress("UNCHECKED_CAST")
                return MapSavedState(parentState, viewStates as Map<String, BaseSavedState>)
            }

            override fun newArray(size: Int): Array<MapSavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
