package unnamed;

import android.text.TextWatcher;

/**
 * A base {@link TextWatcher} that keeps the enabled flag
 * set through {@link TextChangeWatcher2}.
 */
public abstract class ToggleTextWatcher
  implements TextChangeWatcher2 {

  /**
   * False until onTextEnabledChanged is first called; after that it mirrors the last value passed
   * in.
   */
  public boolean enabled;

  @Override
  public void onTextEnabledChanged(boolean enabled) {
    this.enabled = enabled;
  }

}
