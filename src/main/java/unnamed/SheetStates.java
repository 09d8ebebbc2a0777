package unnamed;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Utility class that contains state invariants for Draggable View.
 */
public final class SheetStates {

  /**
   * SOURCE retention means these annotations are checked only by lint; at runtime any int can
   * still arrive.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({
      UNDEFINED,
      COLLAPSED,
      COLLAPSING,
      HALF_EXPANDED,
      EXPANDED
  })
  public @interface StateDef {}

  /**
   * Excludes UNDEFINED and COLLAPSING, so a value annotated with this can never be the unbound or
   * collapsing state.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({
      COLLAPSED,
      HALF_EXPANDED,
      EXPANDED
  })
  public @interface StableStateDef {}

  /**
   * The view is currently undefined.
   *
   * Each view will be set to undefined when it is “unbound” from the model (i.e. it’s a recycled item.)
   * All views should go into the undefined state before deciding whether they need to enter
   * either the collapsed or expanded state which results in an active bind of the view.
   */
  public static final int UNDEFINED = -1;

  /**
   * The view is in its collapsed state or should become collapsed.
   */
  public static final int COLLAPSED = 0;

  /**
   * The view is in its collapsing state or should become collapsing.
   */
  public static final int COLLAPSING = 1;

  /**
   * The view is in its half-expanded state or should become half-expanded.
   */
  public static final int HALF_EXPANDED = 2;

  /**
   * The view is in its expanded state or should become expanded.
   */
  public static final int EXPANDED = 3;

  /**
   * Returns a human-readable version of the state argument.
   * @param state a state defined in the possible state set.
   * @return human-readable version of the state argument.
   */
  @NonNull
  public static String stateToString(@StateDef int state) {
    switch (state) {
      case UNDEFINED:
        return "UNDEFINED";

      case COLLAPSED:
        return "COLLAPSED";

      case COLLAPSING:
        return "COLLAPSING";

      case HALF_EXPANDED:
        return "HALF_EXPANDED";

      case EXPANDED:
        return "EXPANDED";
      // An out-of-range value is logged as an assertion and mapped to "INVALID" rather than
      // thrown, so callers always get a non-null string.
      default:
        UiLog.logAssertException(
            new IllegalStateException(
                StringUtils2.concat("Invalid Draggable State=[", state, "]")));
        return "INVALID";
    }
  }

}
