/*
 * Handles the search key of the soft keyboard in the contact picker's input by hiding the keyboard
 * for the fragment's activity.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * {@link TextView.OnEditorActionListener} for the search input
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {

  public final ContactPickerFragment fragment;

  public EditorActionListener(ContactPickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      SoftKeyboardUtils.hideKeyboard(fragment.getActivity());
      // Returning true marks the search action as consumed; any other action returns false and is
      // left to the TextView's default handling.
      return true;
    }
    return false;
  }
}
