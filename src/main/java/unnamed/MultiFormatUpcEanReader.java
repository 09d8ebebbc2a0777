package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * <p>A reader that can read all available UPC/EAN formats. If a caller wants to try to
 * read all such formats, it is most efficient to use this implementation rather than invoke
 * individual readers.</p>
 *
 */
public final class MultiFormatUpcEanReader extends OneDReader2 {
  
  public final OneDReader[] readers;
  
  public MultiFormatUpcEanReader(Map<DecodeHintType,?> hints) {
    // A POSSIBLE_FORMATS value that is not a Collection throws ClassCastException here.
    @SuppressWarnings("unchecked")
    Collection<BarcodeFormat> possibleFormats = hints == null ? null :
        (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
    List<OneDReader> readers = new ArrayList<>();
    if (possibleFormats != null) {
      // When EAN-13 is requested, UPC-A gets no reader of its own, because the EAN-13 reader also
      // reads UPC-A codes and decodeRow converts them.
      if (possibleFormats.contains(BarcodeFormat.EAN_13)) {
        readers.add(new Ean13Reader());
      } else if (possibleFormats.contains(BarcodeFormat.UPC_A)) {
        readers.add(new UpcAReader());
      }
      if (possibleFormats.contains(BarcodeFormat.EAN_8)) {
        readers.add(new Ean8Reader());
      }
      if (possibleFormats.contains(BarcodeFormat.UPC_E)) {
        readers.add(new UpcEReader());
      }
    }
    // With no hints, no POSSIBLE_FORMATS, or none of the four formats listed, every reader is
    // used.
    if (readers.isEmpty()) {
      readers.add(new Ean13Reader());
      // UPC-A is covered by EAN-13
      readers.add(new Ean8Reader());
      readers.add(new UpcEReader());
    }
    // The order is fixed here, and decodeRow tries the readers in this order.
    this.readers = readers.toArray(new OneDReader[readers.size()]);
  }
  
  @Override
  public Result3 decodeRow(int rowNumber, 
                          BitArray row,
                          Map<DecodeHintType,?> hints) throws NotFoundException {
    
    // Compute this location once and reuse it on multiple implementations
    int[] startGuardPattern = OneDReader.findStartPattern(row);
    // The first reader that decodes decides the result, and later readers are not tried.
    for (OneDReader reader : readers) {
      Result3 result;
      try {
        result = reader.decodeRowWithHints(rowNumber, row, startGuardPattern, hints);
      } catch (NoStackException ignored) {
        // A reader that fails on this row just hands over to the next one.
        continue;
      }

      // Special case: a 12-digit code encoded in UPC-A is identical to a "0"
      // followed by those 12 digits encoded as EAN-13. Each will recognize such a code,
      // UPC-A as a 12-digit string and EAN-13 as a 13-digit string starting with "0".
      // Individually these are correct and their readers will both read such a code
      // and correctly call it EAN-13, or UPC-A, respectively.
      //
      // In this case, if we've been looking for both types, we'd like to call it
      // a UPC-A code. But for efficiency we only run the EAN-13 decoder to also read
      // UPC-A.
      // So we special case it here, and convert an EAN-13 result to a UPC-A result
      // if appropriate.
      //
      // But, don't return UPC-A if UPC-A was not a requested format!
      boolean ean13MayBeUPCA =
        result.format == BarcodeFormat.EAN_13 &&
        result.text.charAt(0) == '0';
      @SuppressWarnings("unchecked")
      Collection<BarcodeFormat> possibleFormats =
          hints == null ? null : (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
      // When no formats are given, UPC-A counts as allowed.
      boolean canReturnUPCA = possibleFormats == null || possibleFormats.contains(BarcodeFormat.UPC_A);

      // For example, EAN-13 "0123456789012" becomes UPC-A "123456789012".
      if (ean13MayBeUPCA && canReturnUPCA) {
        // Transfer the metdata across
        Result3 resultUPCA = new Result3(result.text.substring(1),
                                      result.rawBytes,
                                      result.resultPoints,
                                      BarcodeFormat.UPC_A);
        resultUPCA.putAllMetadata(result.resultMetadata);
        return resultUPCA;
      }

      return result;
    }

    // Reached only when every reader failed on this row.
    throw NotFoundException.INSTANCE;
  }
  
  @Override
  public void reset() {
    // Resets every reader, in the same order.
    for (OneDReader reader : readers) {
      reader.reset();
    }
  }
  
}
