package unnamed;

/**
 * A step a ChatPresenterImpl posts to its view. Kind 1: SMS latching is needed, so the view shows the
 * SMS latching dialog (SmsLatchingRunnable action 1).
 */
public final class ChatPresenterTask implements Runnable {

    public final ChatPresenterImpl presenter;
    public final int kind;

    public ChatPresenterTask(ChatPresenterImpl presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                new SmsLatchingRunnable(presenter.view, 1).run();
                break;
            default:
                UiLog.logAssertException(new IllegalArgumentException("Unknown ChatPresenterTask kind " + kind));
                break;
        }
    }
}
