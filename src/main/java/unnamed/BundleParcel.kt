/*
 * Wraps an Android Bundle with put methods that return the same instance for chaining, and typed
 * getters that throw IllegalArgumentException when a key is absent or maps to null. A parcel
 * carries only the bundle. The creator then sets this class's class loader on the bundle it read,
 * so that later typed reads can resolve app classes. Equality compares key sets and then each
 * value through Bundle.get, while the hash uses only the key set, so equal objects always hash
 * alike.
 */
package unnamed

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Parcelable container for keyed data backed by a [Bundle].
 * */
data class BundleParcel(val bundle: Bundle) : Parcelable {

    fun <T : Parcelable> putParcelable(key: String, value: T): BundleParcel {
        bundle.putParcelable(key, value)
        return this
    }

    fun <T : Parcelable> putParcelableList(key: String, value: Collection<T>): BundleParcel {
        // Copies into a new ArrayList because putParcelableArrayList needs one, so later changes
        // to the caller's collection do not reach the bundle.
        bundle.putParcelableArrayList(key, ArrayList(value))
        return this
    }

    fun <T : Serializable> putSerializable(key: String, value: T?): BundleParcel {
        bundle.putSerializable(key, value)
        return this
    }

    fun <T : Serializable> putSerializableList(key: String, value: Collection<T>): BundleParcel {
        // Stored as a Serializable ArrayList, which getSerializableList casts back to a List.
        bundle.putSerializable(key, ArrayList(value))
        return this
    }

    fun <T : Parcelable> getParcelable(key: String): T {
        // A key that is present but holds null throws the same way as a missing key.
        return bundle.getParcelable(key) ?: throw IllegalArgumentException("getParcelable. No data found for key $key.")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != BundleParcel::class.java) return false //Not the same class.
        other as BundleParcel
        if (bundle.isEmpty && other.bundle.isEmpty) return true //Both empty.
        //Compare keys and sizes.
        val keys = bundle.keySet()
        val otherKeys = other.bundle.keySet()
        if (keys.size != otherKeys.size) return false //Not the same size.
        if (keys.isEmpty()) return true //Both have no keys.
        keys.forEach {
            if (!otherKeys.contains(it)) return false //The other bundle does not contain this key.
            // Values compare with ==, so arrays or other types without value equality match only
            // when they are the same instance.
            if (bundle.get(it) != other.bundle.get(it)) return false //Not the same data.
        }
        return true
    }

    fun <T : Parcelable> getParcelableList(key: String): List<T> {
        return bundle.getParcelableArrayList(key)
            ?: throw IllegalArgumentException("getParcelableList. No data found for key $key.")
    }

    fun <T : Serializable> getSerializable(key: String): T {
        // The cast to T is unchecked, so a value of another Serializable type fails with
        // ClassCastException where the caller uses it, not here.
        @Suppress("UNCHECKED_CAST")
        return bundle.getSerializable(key) as T?
            ?: throw IllegalArgumentException("getSerializable. No data found for key $key.")
    }

    fun <T : Serializable> getSerializableList(key: String): List<T> {
        @Suppress("UNCHECKED_CAST")
        return bundle.getSerializable(key) as List<T>?
            ?: throw IllegalArgumentException("getSerializableList. No data found for key $key.")
    }

    override fun hashCode(): Int {
        return bundle.keySet().hashCode()
    }

    fun containsKey(key: String): Boolean {
        return bundle.containsKey(key)
    }

    fun isNotEmpty(): Boolean {
        return !bundle.isEmpty
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(bundle)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "KData(bundle=$bundle)"
    }

    /**
     * Cannot be instantiated, and both its create and the outer createEmpty return a new bundle
     * with no keys.
     */
    class EmptyFactory private constructor() {
        companion object {
            /**
             * Create an instance with an empty Bundle.
             */
            @JvmStatic
            fun create(): BundleParcel {
                return BundleParcel(Bundle())
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BundleParcel> = BundleCreator()

        /**
         * expose EmptyFactory.create()
         */
        @JvmStatic
        fun createEmpty(): BundleParcel {
            return EmptyFactory.create()
        }
    }

    private class BundleCreator : Parcelable.Creator<BundleParcel> {
        override fun createFromParcel(parcel: Parcel): BundleParcel {
            // The !! throws if the parcel held a null bundle.
            val bundle = parcel.readBundle(Bundle::class.java.classLoader)!!
            val temp = BundleParcel(bundle)
            temp.bundle.classLoader = BundleParcel::class.java.classLoader
            return temp
        }

        override fun newArray(size: Int): Array<BundleParcel?> {
            return arrayOfNulls(size)
        }
    }
}
