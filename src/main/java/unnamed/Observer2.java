/*
 * Receives a cancellable request handle, each value, completion, or an error.
 */
package unnamed;

public interface Observer2<T> {
   void onComplete();

   void onError(Throwable error);

   void onNext(T value);

   void onSubscribe(CancellableRequest request);
}
