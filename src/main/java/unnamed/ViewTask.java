/*
 * Runs one of two actions on an ongoing-call fragment, chosen by kind: 0 resumes the shared
 * session, any other value clears and then updates the action bar.
 */
package unnamed;

public final class ViewTask implements Runnable {

  public final int kind;
  public final OngoingCallActionsFragment owner;

  public ViewTask(OngoingCallActionsFragment fragment, int type) {
    kind = type;
    owner = fragment;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        owner.resumeSharedSession();
        break;
      default: {
        OngoingCallActionsFragment fragment = owner;
        fragment.clearActionBar();
        fragment.updateActionBar();
        break;
      }
    }
  }
}
