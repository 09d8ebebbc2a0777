/*
 * Base for type-specific checkers: subclasses supply isJunk and getUri and may override the two
 * hooks. processInfo unwraps a ConfigValue, logs and stops when isJunk returns false, and
 * otherwise calls onNotJunk and then onJunkAccepted; processValue runs both hooks without
 * checking. Both entry points return false whatever the hooks return.
 */
package unnamed

import com.dortatra.wcl.URI

abstract class MessageJunkChecker<T> {
    fun processInfo(info: ConfigValue<out T>): Boolean {
        with(info) {
            if (!isJunk(value)) {
                UiLog.debug(
                        "MessageJunkController",
                        "isJunk",
                        "ignoring junk state for outgoing message"
                )
                return false
            }
            onNotJunk(value)
            onJunkAccepted(value)
        }
        return false
    }

    fun processValue(info: T): Boolean {
        getUri(info)
        onNotJunk(info)
        onJunkAccepted(info)
        return false
    }

    abstract fun isJunk(info: T): Boolean
    abstract fun getUri(info: T): URI
    /**
     * The hooks default to doing nothing and returning false.
     */
    open fun onNotJunk(info: T): Boolean = false
    open fun onJunkAccepted(info: T): Boolean = false
}
