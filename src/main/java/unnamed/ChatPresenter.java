/*
 * Chat component implementation that holds the given interactor and contact repository in final
 * fields and declares no methods of its own.
 */
package unnamed;

public class ChatPresenter implements ChatComponent {

    public final FtPreProcessedOperationState interactor;
    public final ContactRepository repository;

    public ChatPresenter(FileTransferOperationHandler fileTransferOperationHandler, FtPreProcessedOperationState interactor, ContactRepository repository) {
        this.interactor = interactor;
        this.repository = repository;
    }

}
