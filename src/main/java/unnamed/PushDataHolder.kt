/*
 * Base for push payloads: subclasses keep string key-value data and decide whether it is valid.
 */
package unnamed

abstract class PushDataHolder(@JvmField val data: Map<String, String>) {

    abstract fun isValid(): Boolean
}
