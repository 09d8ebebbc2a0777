/*
 * Service module that keeps the recipient request settings store and the contact repository passed
 * to its constructor as final fields.
 */
package unnamed;

public class TransferDependencies implements ServiceModule {

    public final RecipientRequest settingsStore;

    public final ContactRepository contactStore;

    public TransferDependencies(FileTransferOperationHandler operationMonitor, RecipientRequest settingsStore, ContactRepository contactRepository) {
        this.settingsStore = settingsStore;

        this.contactStore = contactRepository;
    }

}
