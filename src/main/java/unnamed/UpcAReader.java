/*
 * Each decode path delegates to the wrapped EAN-13 reader and passes its result through
 * convertToUPCA, so UPC-A text is the EAN-13 text minus its leading zero. getBarcodeFormat reports
 * UPC_A, and decodeMiddle delegates without conversion.
 */
package unnamed;

import java.util.Map;

/**
 * Reads UPC-A barcodes by wrapping an {@link Ean13Reader} and converting its results,
 * which must start with a leading zero.
 */
public final class UpcAReader extends OneDReader {

  public final OneDReader reader = new Ean13Reader();

  @Override
  public Result3 decodeRow(int rowNumber, BitArray row, Map<DecodeHintType,?> hints)
      throws NotFoundException, CachedException, ChecksumException {
    return convertToUPCA(reader.decodeRow(rowNumber, row, hints));
  }

  @Override
  public Result3 decodeRow(int rowNumber,
                              BitArray row,
                              int[] startGuardRange,
                              Map<DecodeHintType,?> hints)
      throws NotFoundException, CachedException, ChecksumException {
    return convertToUPCA(reader.decodeRow(rowNumber, row, startGuardRange, hints));
  }

  @Override
  public Result3 decode(HybridBinarizer image) throws NotFoundException, CachedException {
    return convertToUPCA(reader.decode(image));
  }

  @Override
  public Result3 decode(HybridBinarizer image, Map<DecodeHintType,?> hints)
      throws NotFoundException, CachedException {
    return convertToUPCA(reader.decode(image, hints));
  }

  @Override
  public BarcodeFormat getBarcodeFormat() {
    return BarcodeFormat.UPC_A;
  }

  @Override
  public int decodeMiddle(BitArray row,
                             int[] startRange,
                             StringBuilder resultString)
      throws NotFoundException {
    // Returns the wrapped reader's value unchanged; no leading-zero check is applied here.
    return reader.decodeMiddle(row, startRange, resultString);
  }

  public static Result3 convertToUPCA(Result3 result) throws CachedException {
    String ean13Text = result.text;
    if (ean13Text.charAt(0) != '0') {
      // A leading digit other than 0 means the code is a genuine EAN-13, so it is rejected with
      // the shared cached exception instance.
      throw CachedException.getInstance();
    }
    String upcaText = ean13Text.substring(1);
    // For example, text 0123456789012 becomes 123456789012, keeping the result points and setting
    // the format to UPC_A.
    return new Result3(upcaText,
        null,
        result.resultPoints,
        BarcodeFormat.UPC_A);
  }

}
