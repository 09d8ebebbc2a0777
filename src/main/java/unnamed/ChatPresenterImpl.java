package unnamed;

import androidx.annotation.NonNull;

/**
 * The presenter of a single chat screen: a ChatPresenter bound to its SingleChatFragment view. Tasks
 * posted to it run on the view's UI thread.
 */
public class ChatPresenterImpl extends ChatPresenter {

    public final String logTag = "ChatPresenterImpl";

    /** The single chat screen this presenter drives. */
    @NonNull
    public final SingleChatFragment view;

    public ChatPresenterImpl(FileTransferOperationHandler fileTransferOperationHandler, FtPreProcessedOperationState interactor,
                             ContactRepository repository, @NonNull SingleChatFragment view) {
        super(fileTransferOperationHandler, interactor, repository);
        this.view = view;
    }

    /**
     * Runs the task on the view's UI thread.
     */
    public void postTask(@NonNull Runnable task) {
        view.runOnUiThread(task);
    }
}
