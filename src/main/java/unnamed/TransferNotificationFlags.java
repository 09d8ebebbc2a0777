/*
 * File transfer transformer whose only behaviour of its own is buildTransformation. That method
 * maps a FileSizeState, together with whether a size was selected, to an integer flag. The other
 * three overrides delegate to the superclass.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import sg.caltevia.tpg4gvoice.filetransfer.FileSizeState;

/**
 * Maps each file size state to the flags of the file transfer notification.
 */
public class TransferNotificationFlags extends FileTransferTransformer {

    @Override
    public boolean isSupported(@NonNull AssetData message, @NonNull ChatRecipient service) {
        return super.isSupported(message, service);
    }

    @Override
    public int process(@NonNull AssetData message, @NonNull ChatRecipient service,
                       @NonNull List<SizedTransformation> sizes, @Nullable SizedTransformation.SizeCategory selectedSize) {
        return super.process(message, service, sizes, selectedSize);
    }

    @Override
    @NonNull
    public List<SizedTransformation> getSupportedTransformations(@NonNull AssetData message, @NonNull ChatRecipient service) {
        return super.getSupportedTransformations(message, service);
    }

    @Override
    public int buildTransformation(FileSizeState fileSizeState, @Nullable SizedTransformation.SizeCategory selectedSize) {
        final boolean hasSelectedSize = selectedSize != null;
        // Switches on the enum ordinal, so reordering FileSizeState changes the result. Ordinal 0
        // gives 256. Ordinals 2 and 3 give 128 with a selected size or 64 without. Any other
        // ordinal, including 1, gives 8 or 4. For example, ordinal 3 with a null selectedSize
        // returns 64.
        switch (fileSizeState.ordinal()) {
            case 0:
                return 256;

            case 2:
            case 3:
                return (hasSelectedSize ? 128 : 64);

            default:
                return (hasSelectedSize ? 8 : 4);
        }
    }
}
