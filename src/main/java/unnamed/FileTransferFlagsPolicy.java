/*
 * Transformer policy that accepts only chat type 4 and otherwise relies on
 * FileTransferTransformer. Its only behaviour of its own is a mapping from a file size state, plus
 * whether a size category is given, to an int value.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import sg.caltevia.tpg4gvoice.filetransfer.FileSizeState;

public class FileTransferFlagsPolicy extends FileTransferTransformer {

    @Override
    public boolean isSupported(@NonNull AssetData resource, @NonNull ChatRecipient message) {
        if (message.chatType != 4) {
            // Other item types are not handled
            return false;
        }

        return super.isSupported(resource, message);
    }

    @Override
    public int process(@NonNull AssetData model, @NonNull ChatRecipient message, @NonNull List<SizedTransformation> list, @Nullable SizedTransformation.SizeCategory size) {
        return super.process(model, message, list, size);
    }

    @NonNull
    @Override
    public List<SizedTransformation> getSupportedTransformations(@NonNull AssetData model, @NonNull ChatRecipient message) {
        return super.getSupportedTransformations(model, message);
    }

    @Override
    public int buildTransformation(FileSizeState state, @Nullable SizedTransformation.SizeCategory size) {
        boolean hasSize = size != null;

        // The mapping works on the enum's declaration order, so reordering FileSizeState changes
        // the results. Ordinal 0 gives 256. Ordinal 2 or 3 gives 128 with a size category and 64
        // without. Every other ordinal, for example 1, gives 8 with a size category and 4 without.
        int ordinal = state.ordinal();
        if (ordinal == 0) {
            return 256;
        }
        if (ordinal == 2 || ordinal == 3) {
            return hasSize ? 128 : 64;
        }
        return hasSize ? 8 : 4;
    }

}
