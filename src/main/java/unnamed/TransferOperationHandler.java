/*
 * Handles user responses for one pending transfer, found in contactStore by operationKey. A cancel
 * ends the pending entry and publishes an error state. A SIM choice ends the entry and, only if it
 * was still pending, queues a task that sends to the recipients in the payload through the chosen
 * slot.
 */
package unnamed;

import java.util.List;

public class TransferOperationHandler implements ChatOptions {

    public final TransferDependencies host;
    public final String operationKey;
    public final SwitchableCallback payload;

    public TransferOperationHandler(TransferDependencies host, String operationKey,
                             SwitchableCallback payload) {
        this.host = host;
        this.operationKey = operationKey;
        this.payload = payload;
    }

    /**
     * The result of endPendingOperation isn't checked here, so the cancel error is always
     * published.
     */
    @Override
    public void onCancel() {
        // Update the operation store
        host.contactStore.endPendingOperation(operationKey);

        // Finish with user cancelled error
        host.contactStore.updateState(
                ErrorFileOperationState
                        .wrapError(host.settingsStore,
                                new RuntimeException("Operation cancel by the user")));
    }

    @Override
    public void onSimSlotSelected(int simSlotId) {
        // End pending operation
        boolean stillPending = host.contactStore.endPendingOperation(operationKey);
        LogHelper.log("endingPendingOperation stillPending=", stillPending,
                "TransferFileOperationHandler",
                "processFileProcessedState.onSimSlotRequest.onSimSlotSelected");
        // When endPendingOperation reports false, no send task is queued.
        if (!stillPending) {
            return;
        }

        // Send file units to the selected recipients
        List recipientsList = (List) payload.first;
        ContactListCallback operationStore = (ContactListCallback) payload.second;
        List<ConversationService> handlers = RecipientHandlers.handlers;
        WmcTask.Builder builder = new WmcTask.Builder("RecipientHandler.start");
        builder.setRunnable(new UiActionRunnable(recipientsList, simSlotId, operationStore));

        // Sending runs as a named WmcTask on ThreadManager, not inside this callback.
        ThreadManager.execute2(builder.build());
    }

}
