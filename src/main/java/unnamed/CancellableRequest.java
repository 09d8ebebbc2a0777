/*
 * Declares how to ask for a number of items and how to cancel.
 */
package unnamed;

public interface CancellableRequest {

  void request(long count);

  void cancel();

}
