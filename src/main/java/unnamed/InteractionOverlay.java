package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Interface for views that participate in the overlay/interaction layer.
 */
public interface InteractionOverlay {
  /** Set a callback to run when the object is interacted with. */
  void setInteractionCallback(@NonNullArg Function0<Unit> callback);
  void show();
  void hide();
  /**
   * Binds the announcement parameters; the argument must not be null.
   */
  void bindState(@NonNullArg AnnouncementParams params);

}
