/*
 * Decodes a barcode by trying a list of format-specific ZXing readers in turn and returning the
 * first result. Each decode call first rebuilds that list through setHints, so hints from an
 * earlier call do not carry over. decodeInternal then runs the readers in order. The hints and
 * readers fields link the two steps, and decodeInternal uses whatever list the latest setHints
 * built.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class MultiFormatBarcodeReader implements Reader {
	public Map<DecodeHintType, ?> hints;
	public Reader[] readers;

	@Override
	public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {
		setHints(hints);
		return decodeInternal(image);
	}

	@Override
	public Result decode(BinaryBitmap image) throws NotFoundException {
		// Null hints clear earlier ones and produce the default list of every reader.
		setHints(null);
		return decodeInternal(image);
	}

	public final Result decodeInternal(BinaryBitmap image) throws NotFoundException {
		if (readers != null) {
			for (Reader reader : readers) {
				try {
					// The first reader that does not throw wins; a ReaderException moves on to the
					// next reader, so list order decides which format is reported when several
					// could match.
					return reader.decode(image, hints);
				} catch (ReaderException re) {
					// continue
				}
			}

		}
		// Reached when readers is null or empty, or when every reader threw.
		throw NotFoundException.getNotFoundInstance();
	}

	/**
	 * This method adds state to the MultiFormatBarcodeReader
	 *
	 * @param hints any additional reference point that may be
	 *              used to detect the encoded barcode
	 */
	public void setHints(Map<DecodeHintType, ?> hints) {
		this.hints = hints;

		// Only the presence of TRY_HARDER counts; its value is never read.
		boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
		@SuppressWarnings("unchecked")
		Collection<BarcodeFormat> formats = hints == null ? null : (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
		Collection<Reader> readers = new ArrayList<Reader>();
		if (formats != null) {
			// For formats {EAN_13, QR_CODE} without TRY_HARDER the list is OneD then QRCode; with
			// TRY_HARDER it becomes QRCode then OneD. All one-dimensional formats share one
			// MultiFormatOneDReader, which gets the full hints.
			boolean addOneDReader =
					formats.contains(BarcodeFormat.UPC_A) ||
							formats.contains(BarcodeFormat.UPC_E) ||
							formats.contains(BarcodeFormat.EAN_13) ||
							formats.contains(BarcodeFormat.EAN_8) ||
							formats.contains(BarcodeFormat.CODABAR) ||
							formats.contains(BarcodeFormat.CODE_39) ||
							formats.contains(BarcodeFormat.CODE_93) ||
							formats.contains(BarcodeFormat.CODE_128) ||
							formats.contains(BarcodeFormat.ITF) ||
							formats.contains(BarcodeFormat.RSS_14) ||
							formats.contains(BarcodeFormat.RSS_EXPANDED);
			// Put 1D readers upfront in "normal" mode
			if (addOneDReader && !tryHarder) {
				readers.add(new MultiFormatOneDReader(hints));
			}
			if (formats.contains(BarcodeFormat.QR_CODE)) {
				readers.add(new QRCodeReader());
			}
			if (formats.contains(BarcodeFormat.DATA_MATRIX)) {
				readers.add(new com.google.zxing.datamatrix.DataMatrixReader());
			}
			if (formats.contains(BarcodeFormat.AZTEC)) {
				readers.add(new AztecReader());
			}
			if (formats.contains(BarcodeFormat.PDF_417)) {
				readers.add(new PDF417Reader());
			}
			if (formats.contains(BarcodeFormat.MAXICODE)) {
				readers.add(new com.google.zxing.maxicode.MaxiCodeReader());
			}
			// At end in "try harder" mode
			if (addOneDReader && tryHarder) {
				readers.add(new MultiFormatOneDReader(hints));
			}
		}
		// Also covers a format collection that names none of the handled formats, e.g. an empty
		// one, which falls back to the same list as no hints.
		if (readers.isEmpty()) {
			if (!tryHarder) {
				readers.add(new MultiFormatOneDReader(hints));
			}

			readers.add(new QRCodeReader());
			readers.add(new com.google.zxing.datamatrix.DataMatrixReader());
			readers.add(new AztecReader());
			readers.add(new PDF417Reader());
			readers.add(new com.google.zxing.maxicode.MaxiCodeReader());

			if (tryHarder) {
				readers.add(new MultiFormatOneDReader(hints));
			}
		}
		// Replaces the previous array as a whole.
		this.readers = readers.toArray(new Reader[readers.size()]);
	}

	@Override
	public void reset() {
		// Resets only the readers built by the latest setHints; before any setHints call the array
		// is null and nothing happens.
		if (readers != null) {
			for (Reader reader : readers) {
				reader.reset();
			}
		}
	}

}
