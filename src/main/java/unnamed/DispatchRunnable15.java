/*
 * Runs one of three BaseChatFragment start-call helpers with a stored fragment and call
 * parameters, chosen by kind: 0 runs the third, 1 the first and any other value the second.
 */
package unnamed;

public final class DispatchRunnable15 implements Runnable {public final int kind; public final BaseChatFragment target; public final StartCallParams argument;
  public DispatchRunnable15(BaseChatFragment target, StartCallParams argument, int kind) {
    this.kind = kind;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void run() {switch (kind) {
    case 0:
      BaseChatFragment.startCallFromThird(target, argument);
      return;
    case 1:
      BaseChatFragment.startCallFromFirst(target, argument);
      return;
    default:
      BaseChatFragment.startCallFromSecond(target, argument);
      return;
  }
}
}
