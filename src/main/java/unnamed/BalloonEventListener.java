/*
 * Callback interface whose one method receives a non-null Prediction event.
 */
package unnamed;

public interface BalloonEventListener {
  void onEvent(@androidx.annotation.NonNull Prediction event);
}
