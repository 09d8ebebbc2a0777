/*
 * Supplies what a transfer needs: an optional selected size category, plus non-null items,
 * recipient configuration and session data.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface TransferDataSource {

    @Nullable
    SizedTransformation.SizeCategory getSelection();

    @NonNull
    List<SizedTransformation> getItems();

    @NonNull
    ChatRecipient getConfig();

    @NonNull
    AssetData getSessionInfo();

}
