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
    public boolean accepts(@NonNull AssetData message, @NonNull ChatMessage2 service) {
        return super.accepts(message, service);
    }

    @Override
    public int computeTransformation(@NonNull AssetData message, @NonNull ChatMessage2 service,
                                     @NonNull List<SizeOption> sizes, @Nullable SizeOption.SizeCategory selectedSize) {
        return super.computeTransformation(message, service, sizes, selectedSize);
    }

    @Override
    @NonNull
    public List<SizeOption> getAvailableSizes(@NonNull AssetData message, @NonNull ChatMessage2 service) {
        return super.getAvailableSizes(message, service);
    }

    /**
     * Switches on the enum ordinal, so reordering FileSizeState changes the result. Ordinal 0
     * always gives 256; ordinals 2–3 give 128 with a selected size, else 64; all others give 8 or
     * 4.
     */
    @Override
    public int buildTransformation(FileSizeState fileSizeState, @Nullable SizeOption.SizeCategory selectedSize) {
        final boolean hasSelectedSize = selectedSize != null;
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
