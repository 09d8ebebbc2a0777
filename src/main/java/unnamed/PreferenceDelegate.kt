package unnamed

import kotlin.reflect.KProperty

/**
 * Property delegate over a preference key. Subclasses supply the actual read and write.
 */
abstract class PreferenceDelegate<T : Any>(
  val key: String,
  val defaultValue: T,
  val preferences: PreferencesManager
) {
  operator fun getValue(thisRef: Any, property: KProperty<*>): T {
    return getStoredValue()
  }

  /**
   * Reads first, so each assignment costs one read and at most one write.
   */
  operator fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
    // store only if something was changed
    if (getStoredValue() != value) {
      storeValue(value)
    }
  }

  /**
   * Returns the currently stored value.
   */
  abstract fun getStoredValue(): T

  /**
   * Stores the given value.
   */
  abstract fun storeValue(value: T)
}
