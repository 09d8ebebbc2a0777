package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Interface for file transfer operation strategies.
 *
 */
public interface FileTransferOperationFactory {

  /**
   * Check chat message capability.
   *
   * @param chatMessage Chat message to check.
   * @return true if operation type can handled; false otherwise.
   */
  boolean canHandle(@NonNull final ChatRecipient chatMessage);

  /**
   * Create file process operation.
   *
   * @param txFile          txFile to start process.
   * @param chatMessage     Chat message info model.
   * @param chatSendContext Chat send context for file transfer.
   * @param out             optional out parameter
   * @return {@link ComLibSendResult} with operation result.
   */
  @NonNull
  ComLibSendResult createOperation(@NonNull final AssetData txFile,
                                   @NonNull final ChatRecipient chatMessage,
                                   @NonNull final ProcessedResource chatSendContext,
                                   @Nullable AssetData out);

}
