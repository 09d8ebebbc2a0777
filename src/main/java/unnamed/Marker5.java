/*
 * Empty generic marker interface carrying the experimental-API annotation.
 */
package unnamed;

@ExperimentalApi3
public interface Marker5<R> {
}
