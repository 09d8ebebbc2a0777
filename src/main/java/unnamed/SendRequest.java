/*
 * A plain holder whose four getters return the constructor's arguments unchanged. The conversation
 * id is returned as the config, the account info as the session info, the transformations as the
 * items and the optional size category as the selection.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Holds the parts of one send request; selection may be null. It is the processor's
 * TransferDataSource for the file.
 */
public class SendRequest implements TransferDataSource {

    /**
     * The fields are public and not final, so other code can replace them after construction; the
     * getters then return the new values.
     */
    @NonNull
    public ChatRecipient conversationId;
    @NonNull
    public AssetData accountInfo;
    @NonNull
    public List<SizedTransformation> recipients;
    @Nullable
    public SizedTransformation.SizeCategory selection;

    public SendRequest(@NonNull ChatRecipient conversationId, @NonNull AssetData accountInfo, @NonNull List<SizedTransformation> recipients, @Nullable SizedTransformation.SizeCategory selection) {
        this.conversationId = conversationId;
        this.accountInfo = accountInfo;
        this.recipients = recipients;
        this.selection = selection;
    }

    @Nullable
    @Override
    public SizedTransformation.SizeCategory getSelection() {
        return selection;
    }

    @NonNull
    @Override
    public List<SizedTransformation> getItems() {
        return recipients;
    }

    @NonNull
    @Override
    public ChatRecipient getConfig() {
        return conversationId;
    }

    @NonNull
    @Override
    public AssetData getSessionInfo() {
        return accountInfo;
    }
}
