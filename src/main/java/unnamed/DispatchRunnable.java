package unnamed;

/**
 * One runnable for two fragment kinds; kind picks which FragmentActions method receives arg and
 * value.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int arg;
    public final long value;

    @Override
    public final void run() {
        // Any kind other than 1 casts the target to BaseChatFragment.
        switch (kind) {
            case 1:
                FragmentActions.runForMediaFragment((MediaExchangeFragment) target, arg, value);
                break;
            default:
                FragmentActions.runForChatFragment((BaseChatFragment) target, arg, value);
                break;
        }
    }

    public DispatchRunnable(MediaExchangeFragment target, int arg, long value) {
        this.kind = 1;
        this.target = target;
        this.arg = arg;
        this.value = value;
    }

    public DispatchRunnable(BaseChatFragment target, int arg, long value) {
        this.kind = 0;
        this.target = target;
        this.arg = arg;
        this.value = value;
    }
}
