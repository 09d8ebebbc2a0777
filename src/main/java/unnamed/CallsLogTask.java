/*
 * Carries a calls-log fragment with a call list, call type and number so that a conference call
 * can be started later from a Runnable, such as one posted to a queue or another thread; run hands
 * the four stored values to the fragment's startConferenceCall.
 */
package unnamed;

import com.dortatra.wcl.CallDefinitions;

import java.util.List;

import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment;

public final class CallsLogTask implements Runnable {

  /**
   * Selects a branch in run, but both branches make the same call with the same fields, so every
   * int value behaves alike.
   */
  public final int kind;
  public final CallsLogFragment fragment;
  public final List calls;
  public final CallDefinitions.CallType callType;
  public final String number;

  public CallsLogTask(CallsLogFragment fragment, List calls, CallDefinitions.CallType callType, String number, int kind) {
    this.kind = kind;
    this.fragment = fragment;
    this.calls = calls;
    this.callType = callType;
    this.number = number;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0: {
        CallsLogFragment fragment = this.fragment;
        List calls = this.calls;
        CallDefinitions.CallType callType = this.callType;
        String number = this.number;
        int zero = CallsLogFragment.ZERO;
        fragment.startConferenceCall(calls, callType, number);
        break;
      }
      default: {
        CallsLogFragment fragment = this.fragment;
        List calls = this.calls;
        CallDefinitions.CallType callType = this.callType;
        String number = this.number;
        int zero = CallsLogFragment.ZERO;
        fragment.startConferenceCall(calls, callType, number);
        break;
      }
    }
  }
}
