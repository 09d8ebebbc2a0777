package unnamed;

import com.google.firebase.components.Component;

import java.util.List;

/**
 * Supplies a list of components.
 */
@ExperimentalApi3
public interface ComponentProvider {
  /**
   * Returns the component registrations this provider contributes.
   */
  @ExperimentalApi3
  List<Component<?>> getComponents();
}
