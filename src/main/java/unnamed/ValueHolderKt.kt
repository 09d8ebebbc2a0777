/*
 * Creates or fills a DeferredValue with a value and returns it for chaining.
 */
package unnamed

fun <T> wrapValue(value: T): Observable3<T> {
    return DeferredValue<T>().withValue(value)
}

fun <T> DeferredValue<T>.withValue(value: T): DeferredValue<T> {
    setValue(value)
    return this
}
