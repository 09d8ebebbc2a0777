/*
 * Single-method contract for something that can be cancelled on request.
 */
package unnamed;

public interface Cancellable {

  void cancel();
}
