package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

/**
 * Filter to include/exclude stickers from a File Transfer action
 */
public class StickerFileTransferFilter extends BaseFileSizeChecker {
	
	/**
	 * Allowed only for a LocalFileData asset whose type is a sticker MIME type, sent by technology 1
	 * or 2.
	 */
	@Override
	public boolean isSupported( @NonNull AssetData asset, @NonNull ChatRecipient chatMessage ) {
		// Only LocalFileData type can be sent. Anything else we confirm not allowed.
		if( !( asset instanceof LocalFileData ) ){
			return false;
		}

		MimeType mimeType = new MimeType(asset.getType());
		if ( !MediaTypes.isStickerMime(mimeType) ) {
			return false;
		}
		
		// Check if the protocol allows sending sticker
		boolean canSendStickers;
		int tech = chatMessage.tech;
		// Any other technology blocks the sticker and is reported as an illegal state.
		if ( tech != 1 && tech != 2 ) {
			if ( tech == 3 ) {
				StickerUtils.isNoneStickerType();
			}
			canSendStickers = false;
		} else {
			canSendStickers = true;
		}

		if ( !canSendStickers ) {
			IllegalStateReporter.reportIllegalState("Sticker cannot be sent by xMS tech");
			return false;
		}
		
		return true;
	}

	@Override
	@NonNull
	public List<SizedTransformation> getSupportedTransformations(@NonNull AssetData assetData, @NonNull ChatRecipient chatMessage2 ) {
		List<SizedTransformation> supportedTransformations = new ArrayList();
		long fileSize = FileTransferUtils.getFileSize( assetData );
		// Always one NONE entry at the file's full size, so the sticker is never offered resized.
		supportedTransformations.add( new SizedTransformation( ( (SizedTransformation.SizeCategory) null ).NONE, fileSize ) );
		UiLog.debug( this.TAG, "getSupportedTransformations", "supportedTransformations=" + supportedTransformations );
		return supportedTransformations;
	}

	@Override
	public int process(@NonNull AssetData assetData, @NonNull ChatRecipient chatMessage2, @NonNull List<SizedTransformation> list, @Nullable SizedTransformation.SizeCategory sizeCategory ) {
		// Always mode 2, whatever the inputs.
		return 2;
	}
}
