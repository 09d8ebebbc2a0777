/*
 * Transfer policy that leaves support checks, processing and transformation lists to its parent,
 * and maps a file size state plus an optional size category to an integer code.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import sg.caltevia.tpg4gvoice.filetransfer.FileSizeState;

public class FileTransferPolicy extends TransferTransformationPolicy {


	@Override
	public boolean isSupported(@NonNull final AssetData assetData, @NonNull final ChatRecipient chatMessage) {
		return super.isSupported(assetData, chatMessage);
	}

	@Override
	public int process(@NonNull final AssetData assetData, @NonNull final ChatRecipient chatMessage, @NonNull final List<SizedTransformation> tranformations, @Nullable final SizedTransformation.SizeCategory sizeCategory) {
		return super.process(assetData, chatMessage, tranformations, sizeCategory);
	}

	@NonNull
	@Override
	public List<SizedTransformation> getSupportedTransformations(@NonNull final AssetData assetData, @NonNull final ChatRecipient chatMessage) {
		return super.getSupportedTransformations(assetData, chatMessage);
	}

	@Override
	public int handleTransformations(FileSizeState fileSizeState, @Nullable SizedTransformation.SizeCategory sizeCategory) {
		final boolean os = sizeCategory != null;
		// Relies on FileSizeState declaration order. Ordinal 0 gives 256, ordinals 2 and 3 give
		// 128 with a category or 64 without, and any other ordinal gives 8 or 4. For example,
		// ordinal 1 with a null category returns 4.
		int ordinal = fileSizeState.ordinal();
		if (ordinal != 0) {
			if (ordinal != 2 && ordinal != 3) {
				return os ? 8 : 4;
			}
			return os ? 128 : 64;
		}
		return 256;
	}
}
