package com.calmetra.wmc.uicomponents.font;

import android.text.InputFilter;
import android.text.Spanned;

import androidx.annotation.NonNull;

/**
 * This class is a LengthFilter that notifies a listener when the character limit for a specific TextView is reached.
 */
public class CharacterLimitFilter extends InputFilter.LengthFilter {
  public int maxLength;
  public boolean limitReached;
  public FontEditText.ActionCallback limitListener;

  /**
   * Class constructor specifying the max number of characters and the limitListener
   * to be used when the limit is reached
   *
   * @param max           Number of characters max used to validate the filled text
   * @param limitListener Listener to notify when the limit is reached
   */
  public CharacterLimitFilter(int max, @NonNull FontEditText.ActionCallback limitListener) {
    super(max);
    this.maxLength = max;
    this.limitListener = limitListener;
    this.limitReached = false;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    // LengthFilter returns null to accept the edit unchanged, an empty string when nothing fits,
    // or a truncated source.
    CharSequence filteredSource = super.filter(source, start, end, dest, dstart, dend);
    // The length after the edit is inserted minus replaced plus existing: adding 1 character to 10
    // with a limit of 10 gives 11.
    if ((filteredSource != null && filteredSource.length() == 0)
        || end - start - (dend - dstart) + dest.length() > maxLength
        || (limitReached && end == this.maxLength)) {
      // Notifies once per run of rejected edits. limitReached is cleared by the next edit that
      // fits.
      if (!limitReached && limitListener != null) {
        limitListener.onAction();
        limitReached = true;
      }
    } else {
      limitReached = false;
    }
    return filteredSource;
  }
}
