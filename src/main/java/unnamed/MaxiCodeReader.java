/*
 * Decodes a MaxiCode from a binarized image holding only the symbol, and only when the
 * PURE_BARCODE hint is given. It takes the bounding box of dark pixels and samples a 30 by 33 grid
 * with every odd row offset by half a module. A layout table then maps the sampled modules into
 * 144 six-bit codewords. Error correction runs on the first block, and the mode read from codeword
 * 0 picks the size of the second block and how the text is built.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

/**
 * This implementation can detect and decode a MaxiCode in an image.
 */
public final class MaxiCodeReader implements BarcodeReader {

  /**
   * Shared empty array: no point locations are reported in the result.
   */
  public static final Point2D[] NO_POINTS = new Point2D[0];

  /**
   * One corrector is kept, and every call fixes the codewords array in place.
   */
  public final CodewordCorrector decoder = new CodewordCorrector();

  /**
   * Decodes without hints. Only pure barcodes are supported, so this throws
   * {@link NotFoundException}.
   */
  @Override
  public Result3 decode(BinaryImage image) throws NotFoundException, ChecksumException, CachedException {
    return decode(image, null);
  }

  @Override
  public Result3 decode(BinaryImage image, Map<DecodeHintType,?> hints)
      throws NotFoundException, ChecksumException, CachedException {
    // There is no step that finds a symbol inside a larger image, so without the hint the call
    // fails at once.
    if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
      throw NotFoundException.c;
    }
    BitMatrix bits = image.getBlackMatrix();

    int[] enclosingRectangle = getEnclosingRectangle(bits);

    // Null means the image has no dark pixel at all.
    if (enclosingRectangle == null) {
      throw NotFoundException.c;
    }

    int left = enclosingRectangle[0];
    int top = enclosingRectangle[1];
    int width = enclosingRectangle[2];
    int height = enclosingRectangle[3];

    // Now just read off the bits into a 30 x 33 grid, one 32-bit word per row
    int rowSize = (30 + 31) / 32;
    int[] matrixBits = new int[rowSize * 33];
    for (int y = 0; y < 33; y++) {
      // Samples the middle of each module row: with height 330, row 0 reads pixel 5 and row 1
      // reads pixel 15 below the top.
      int iy = top + ((y * height + height / 2) / 33);
      for (int x = 0; x < 30; x++) {
        // odd rows are shifted by half a module
        int ix = left + Math.min((x * width + width / 2 + (y & 0x01) * width / 2) / 30, width - 1);
        if (bits.get(ix, iy)) {
          int offset = x / 32 + y * rowSize;
          matrixBits[offset] |= 1 << (x & 0x1f);
        }
      }
    }

    // A negative table entry marks a module that carries no data. Bit number n sets bit 5 - n % 6
    // of codeword n / 6, so bit 0 is the value 32 of codeword 0.
    byte[] codewords = new byte[144];
    for (int row = 0; row < 33; row++) {
      int[] apRows = MaxiCodeLayout.BIT_NUMBERS[row];
      for (int col = 0; col < 30; col++) {
        int apcode = apRows[col];
        if (apcode >= 0 && ((matrixBits[col / 32 + row * rowSize] >>> (col & 0x1f)) & 1) != 0) {
          codewords[apcode / 6] |= (byte) (1 << (5 - (apcode % 6)));
        }
      }
    }

    // The first block is corrected before anything is read from it, since the mode lives in its
    // codeword 0.
    decoder.correctErrors(codewords, 0, 10, 10, 0);

    // The mode is the low four bits of the first codeword.
    int ecLevel = codewords[0] & 0xF;

    byte[] fullDataBytes;
    // Modes 2 to 4 keep 10 plus 84 data bytes (94), and mode 5 keeps 10 plus 68 (78). Any other
    // mode is rejected.
    if (ecLevel == 2 || ecLevel == 3 || ecLevel == 4) {
      decoder.correctErrors(codewords, 20, 84, 40, 1);
      decoder.correctErrors(codewords, 20, 84, 40, 2);
      fullDataBytes = new byte[94];
    } else if (ecLevel == 5) {
      decoder.correctErrors(codewords, 20, 68, 56, 1);
      decoder.correctErrors(codewords, 20, 68, 56, 2);
      fullDataBytes = new byte[78];
    } else {
      throw CachedException.getInstance();
    }

    // Codewords 10 to 19 are left out, so the second block's data follows the first 10 bytes
    // directly.
    System.arraycopy(codewords, 0, fullDataBytes, 0, 10);
    System.arraycopy(codewords, 20, fullDataBytes, 10, fullDataBytes.length - 10);

    StringBuilder preAmble = new StringBuilder(144);

    switch (ecLevel) {
      case 2:
      case 3:
        String postcode;
        if (ecLevel == 2) {
          // Numeric postcode, zero-padded to a digit count read from six other bits. A count of 5
          // prints 123 as 00123, and a count above 10 is rejected.
          int zipBuffer = MaxiCodeTextParser.getInt(fullDataBytes,
              new byte[]{33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17,
                  18, 7, 8, 9, 10, 11, 12, 1, 2});
          int zipLength = MaxiCodeTextParser.getInt(fullDataBytes, new byte[]{39, 40, 41, 42, 31, 32});
          if (zipLength > 10) {
            throw CachedException.getInstance();
          }
          NumberFormat zipFormat = new DecimalFormat("0000000000".substring(0,
              zipLength));
          postcode = zipFormat.format(zipBuffer);
        } else {
          // Mode 3 postcode: six characters, each a six-bit index into the first character set.
          char[] postcodeChars = new char[6];
          String[] sets = MaxiCodeTextParser.CHARACTER_SETS;
          postcodeChars[0] = sets[0].charAt(MaxiCodeTextParser.getInt(fullDataBytes, new byte[]{39, 40, 41, 42, 31, 32}));
          postcodeChars[1] = sets[0].charAt(MaxiCodeTextParser.getInt(fullDataBytes, new byte[]{33, 34, 35, 36, 25, 26}));
          postcodeChars[2] = sets[0].charAt(MaxiCodeTextParser.getInt(fullDataBytes, new byte[]{27, 28, 29, 30, 19, 20}));
          postcodeChars[3] = sets[0].charAt(MaxiCodeTextParser.getInt(fullDataBytes, new byte[]{21, 22, 23, 24, 13, 14}));
          postcodeChars[4] = sets[0].charAt(MaxiCodeTextParser.getInt(fullDataBytes, new byte[]{15, 16, 17, 18, 7, 8}));
          postcodeChars[5] = sets[0].charAt(MaxiCodeTextParser.getInt(fullDataBytes, new byte[]{9, 10, 11, 12, 1, 2}));
          postcode = String.valueOf(postcodeChars);
        }

        // Country code and service category are ten-bit numbers printed with three digits, so 56
        // becomes 056.
        NumberFormat threeDigitFormat = new DecimalFormat("000");
        String countryCode = threeDigitFormat.format(MaxiCodeTextParser.getInt(fullDataBytes,
            new byte[]{53, 54, 43, 44, 45, 46, 47, 48, 37, 38}));
        String serviceCategory = threeDigitFormat.format(MaxiCodeTextParser.getInt(fullDataBytes,
            new byte[]{55, 56, 57, 58, 59, 60, 49, 50, 51, 52}));

        preAmble.append(MaxiCodeTextParser.getMessage(fullDataBytes, 10, 84));
        // When the message begins with that header, the postcode, country and service fields go in
        // after its first nine characters; otherwise they are put in front.
        if (preAmble.toString().startsWith("[)>\u001E01\u001D")) {
          preAmble.insert(9, postcode + "\u001D" + countryCode + "\u001D" + serviceCategory + "\u001D");
        } else {
          preAmble.insert(0, postcode + "\u001D" + countryCode + "\u001D" + serviceCategory + "\u001D");
        }
        break;
      case 4:
        // Modes 4 and 5 have no structured fields, so the message starts right after the mode
        // byte.
        preAmble.append(MaxiCodeTextParser.getMessage(fullDataBytes, 1, 93));
        break;
      case 5:
        preAmble.append(MaxiCodeTextParser.getMessage(fullDataBytes, 1, 77));
        break;
    }

    String resultString = preAmble.toString();
    String ecLevelString = String.valueOf(ecLevel);
    Result3 r =
        new Result3(resultString, fullDataBytes, NO_POINTS, BarcodeFormat.MAXICODE);

    // The mode number is stored as the error-correction-level metadata.
    if (ecLevelString != null) {
      r.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevelString);
    }

    return r;
  }

  @Override
  public void reset() {
    // do nothing
  }

  /**
   * Finds the smallest box holding every set bit by scanning the packed 32-bit words and skipping
   * words that are zero. It returns left, top, width and height, so set bits in columns 3 to 40
   * give a width of 38. It returns null when no bit is set.
   */
  private static int[] getEnclosingRectangle(BitMatrix image) {
    int leftX = image.width;
    int rightX = -1;
    int topY = image.height;
    int bottomY = -1;

    for (int y = 0; y < image.height; y++) {
      for (int x32 = 0; x32 < image.rowSize; x32++) {
        int theBits = image.bits[y * image.rowSize + x32];
        if (theBits != 0) {
          if (y < topY) {
            topY = y;
          }
          if (y > bottomY) {
            bottomY = y;
          }
          // Only a word that could move the left edge is searched. Shifting left until the value
          // is non-zero stops at the lowest set bit.
          if (x32 * 32 < leftX) {
            int bit = 0;
            while ((theBits << (31 - bit)) == 0) {
              bit++;
            }
            if ((x32 * 32 + bit) < leftX) {
              leftX = x32 * 32 + bit;
            }
          }
          if (x32 * 32 + 31 > rightX) {
            // Shifting right without sign until the value is non-zero stops at the highest set
            // bit.
            int bit = 31;
            while ((theBits >>> bit) == 0) {
              bit--;
            }
            if ((x32 * 32 + bit) > rightX) {
              rightX = x32 * 32 + bit;
            }
          }
        }
      }
    }

    if (rightX < leftX || bottomY < topY) {
      return null;
    }

    return new int[]{leftX, topY, rightX - leftX + 1, bottomY - topY + 1};
  }
}
