/*
 * Carries a call start to the chat fragment inside a Runnable so it can be posted for later.
 */
package unnamed;

/**
 * Runs {@link ChatBaseFragment#startCall} with the given {@link StartCallParams}.
 */
public final class StartChatCallRunnable implements Runnable {
    public final ChatBaseFragment target;
    public final StartCallParams payload;
    public final int mode;

    public StartChatCallRunnable(ChatBaseFragment target, StartCallParams payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Both branches make the same call, so any mode value gives the same result.
        switch (mode) {
            case 0:
                target.startCall(payload);
                break;
            default:
                target.startCall(payload);
        }
    }
}
