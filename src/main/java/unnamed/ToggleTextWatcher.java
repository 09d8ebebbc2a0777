package unnamed;

import android.text.TextWatcher;

/**
 * A base {@link TextWatcher} that keeps the enabled flag
 * set through {@link TextChangeWatcher}.
 */
public abstract class ToggleTextWatcher
  implements TextWatcher, TextChangeWatcher {

  /**
   * False until onTextEnabledChanged is first called; after that it mirrors the last value passed
   * in.
   */
  public boolean mEnabled;

  @Override
  public void onTextEnabledChanged(boolean enabled) {
    mEnabled = enabled;
  }

}
