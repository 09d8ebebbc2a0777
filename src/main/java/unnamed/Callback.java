/*
 * Callback handed an Emitter through which it pushes T values.
 */
package unnamed;

@ExperimentalApi3
public interface Callback<T> {
    @ExperimentalApi3
    void accept(Emitter<T> emitter);
}
