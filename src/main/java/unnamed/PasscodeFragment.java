/*
 * Two-step passcode setup screen built on a PIN entry fragment: the first complete PIN is stored
 * and the input cleared after a short delay, then a second entry must match it. While confirmation
 * is in progress a timer runs on timeoutHandler; its start time is saved with the instance state
 * so onResume can post it again for the remaining time, or reset once it has passed. A mismatch
 * drops the stored passcode and shows an error; a match marks the passcode defined, stops the
 * timer and calls onPasscodeConfirmed. Subclasses supply the titles, the timeout and the
 * confirmation action.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public abstract class PasscodeFragment extends PinEntryFragment {

  public static final int ZERO = 0;

  public String passcode;
  public boolean passcodeDefined;
  public boolean shouldClearInput = false;

  public final Handler uiHandler = new Handler();
  public final Runnable clearInputTask = new TaskRunnable(this);

  public final Handler timeoutHandler = new Handler();

  /**
   * -1 means no confirmation timer is running; otherwise the wall-clock millis at which it was
   * started.
   */
  public long confirmationStartedTime = -1L;

  public PasscodeFragment() {
    super();
  }

  @Override
  @StringRes
  public int getDefaultTitleRes() {
    // Once a first passcode is stored the title asks for confirmation, before that for entry.
    if (isPasscodeEntered()) {
      return getConfirmTitleRes();
    } else {
      return getEnterTitleRes();
    }
  }

  @Override
  public void removeLastDigit() {
    setIndicatorSelected(false);
    // Assumes at least one digit; with an empty list this throws IndexOutOfBoundsException.
    insertedDigits.remove(insertedDigits.size() - 1);
    updateConfirmButton();
    if (isPasscodeEntered()) {
      // In the confirmation step any edit restarts the timeout: all pending timeout tasks are
      // removed and a new full-length one is posted.
      scheduleTimeout(false, 0L);
      updateTimer(true);
    }
  }

  @Override
  public void addDigit(int digit) {
    if (isPasscodeEntered()) {
      scheduleTimeout(false, 0L);
      updateTimer(true);
    }
    // The timeout is restarted before the base class takes the digit.
    super.addDigit(digit);
  }

  @Override
  public void resetPin() {
    super.resetPin();
    // Stops the timer and sets the start time back to -1.
    updateTimer(false);
  }

  @Override
  public void onPinComplete(@NonNull String pin) {
    // No stored passcode yet, so this complete PIN is the first entry.
    if (TextUtils.isEmpty(passcode)) {
      passcode = pin;

      // Input is locked and marked for clearing, so if the fragment pauses before the delayed task
      // runs, onResume runs it instead.
      inputLocked = true;
      shouldClearInput = true;

      // clears the input after a short delay
      uiHandler.postDelayed(clearInputTask, 200L);

      // Starts the confirmation timeout for the second entry.
      updateTimer(true);
    } else if (TextUtils.equals(passcode, pin)) {
      passcodeDefined = true;
      updateTimer(false);
      onPasscodeConfirmed(pin);
    } else {
      // Mismatch: dropping the stored passcode makes the next complete PIN count as a first entry
      // again.
      passcode = "";
      showErrorAnimation();
    }
  }

  @Override
  public void restoreDigits(@NonNull Bundle savedInstanceState) {
    // Reads back the state written by onSaveInstanceState under the same keys.
    insertedDigits.addAll(savedInstanceState.getIntegerArrayList("bundle_key_inserted_digits"));
    passcode = savedInstanceState.getString("bundle_key_current_passcode");
    shouldClearInput = savedInstanceState.getBoolean("bundle_key_should_clear_input");
    confirmationStartedTime = savedInstanceState.getLong("bundle_key_confirmation_started_time");
    passcodeDefined = savedInstanceState.getBoolean("bundle_key_has_passcode_defined");
  }

  @Override
  public void onDestroy() {
    if (timeoutHandler != null) {
      timeoutHandler.removeCallbacksAndMessages(null);
    }
    if (uiHandler != null) {
      uiHandler.removeCallbacksAndMessages(null);
    }
    super.onDestroy();
  }

  @Override
  public void onPause() {
    // Pausing cancels both the pending timeout and the delayed clear; onResume reposts what is
    // still needed from the saved fields.
    if (timeoutHandler != null) {
      timeoutHandler.removeCallbacksAndMessages(null);
    }
    if (uiHandler != null) {
      uiHandler.removeCallbacksAndMessages(null);
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();

    if (!passcodeDefined && confirmationStartedTime != -1L) {
      // With a 30000 ms timeout started 12000 ms ago, 18000 ms are left and the timer is reposted
      // for that; at 30000 ms or more the passcode is reset.
      long leftTime = getConfirmTimeoutMillis() - (System.currentTimeMillis() - confirmationStartedTime);
      if (leftTime <= 0) {
        resetPasscode();
      } else {
        // The timer is posted again for the time left; the confirmation keeps its start time.
        timeoutHandler.postDelayed(new SwitchRunnable3(this), leftTime);
      }
    }

    if (shouldClearInput) {
      clearInputTask.run();
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putIntegerArrayList("bundle_key_inserted_digits", insertedDigits);
    outState.putString("bundle_key_current_passcode", passcode);
    outState.putLong("bundle_key_confirmation_started_time", confirmationStartedTime);
    outState.putBoolean("bundle_key_has_passcode_defined", passcodeDefined);
    outState.putBoolean("bundle_key_should_clear_input", shouldClearInput);
  }

  public void finishConfiguration() {
    // Returns without finishing when CompatUtils reports the fragment as not alive, logging a
    // warning.
    if (!CompatUtils.isFragmentAlive(this)) {
      UiLog.warn(logTag, "finishPasscodeConfiguration", "Fragment is not available!");
      return;
    }

    getActivity().finish();
  }

  @StringRes
  public abstract int getEnterTitleRes();

  @StringRes
  public abstract int getConfirmTitleRes();

  public abstract long getConfirmTimeoutMillis();

  public abstract void onPasscodeConfirmed(@NonNull String passcode);

  @Override
  public boolean isAnimated() {
    return true;
  }

  public final boolean isPasscodeEntered() {
    return !TextUtils.isEmpty(passcode);
  }

  /**
   * Starts or stops the timer using the subclass's full confirmation timeout.
   */
  public final void updateTimer(boolean enabled) {
    scheduleTimeout(enabled, getConfirmTimeoutMillis());
  }

  public final void scheduleTimeout(boolean enabled, long timeoutMillis) {
    // Starting is skipped once the passcode is defined; stopping removes every pending callback on
    // timeoutHandler and marks no timer running with -1.
    if (enabled && !passcodeDefined) {
      confirmationStartedTime = System.currentTimeMillis();

      // Each start records a new start time, so a restart measures the timeout from now.
      timeoutHandler.postDelayed(new SwitchRunnable3(this), timeoutMillis);
    } else {
      confirmationStartedTime = -1L;

      timeoutHandler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * Returns to the first-entry state: clears the stored passcode and digits, then updates the
   * page, title, indicator colors and confirm button.
   */
  public final void resetPasscode() {
    passcode = "";
    insertedDigits.clear();
    switchPage(true);
    updateTitle(false);
    updateIndicatorColors(false);
    updateConfirmButton();
  }
}
