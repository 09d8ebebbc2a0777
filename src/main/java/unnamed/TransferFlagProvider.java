/*
 * Transfer transformation policy that supports only chats of type 4 and maps a file size state,
 * plus an optional size category, to a flag value. For every other chat type isSupported returns
 * false before the superclass is asked. process and getSupportedTransformations simply return the
 * superclass results.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import sg.caltevia.tpg4gvoice.filetransfer.FileSizeState;

public class TransferFlagProvider extends TransferTransformationPolicy {

    @Override
    public boolean isSupported(@NonNull AssetData asset, @NonNull ChatRecipient message) {
        // Any chat type other than 4 is rejected here, without calling the superclass check.
        if (message.chatType != 4) {
            return false;
        }

        return super.isSupported(asset, message);
    }

    @Override
    public int handleTransformations(FileSizeState state, @Nullable SizedTransformation.SizeCategory sizeCategory) {
        boolean hasZoomOption = sizeCategory != null;
        // Flags depend on the position of the size state and on whether a size category is given
        int ordinal = state.ordinal();
        // Size state ordinal 0 gives 256. Ordinals 2 and 3 give 128 with a size category or 64
        // without one. Every other ordinal gives 8 or 4 in the same way, so ordinal 1 with a null
        // category returns 4.
        if (ordinal != 0) {
            if (ordinal != 2 && ordinal != 3) {
                return hasZoomOption ? 8 : 4;
            }
            return hasZoomOption ? 128 : 64;
        }
        return 256;
    }

    @Override
    public int process(@NonNull AssetData url, @NonNull ChatRecipient message, @NonNull List<SizedTransformation> availableTransformations, @Nullable SizedTransformation.SizeCategory zoomSize) {
        return super.process(url, message, availableTransformations, zoomSize);
    }

    @NonNull
    @Override
    public List<SizedTransformation> getSupportedTransformations(@NonNull AssetData url, @NonNull ChatRecipient message) {
        return super.getSupportedTransformations(url, message);
    }
}
