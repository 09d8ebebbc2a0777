/*
 * Base for barcode field formatters that write a numeric field as a prefix plus a zero-padded
 * value.
 */
package unnamed;

public abstract class NumericFormatter extends BarcodeEncoder {
  public NumericFormatter(BitArray bits) {
    super(bits);
  }

  public final void appendPadded(StringBuilder result, int offset, int bitSize) {
    // The raw field is bitSize bits read at offset. Subclasses turn it into a prefix and a value.
    int dataSize = BitStreamDecoder.readBits(helper.bits, offset, bitSize);
    appendPrefix(result, dataSize);
    int currentTotal = computeValue(dataSize);
    // One '0' is added for each of 100000, 10000, 1000, 100 and 10 that exceeds the value, padding
    // values below 1000000 to six digits. For example, 42 gives "0000" + "42" = "000042", and 0
    // gives five zeros plus "0".
    int currentPlace = 100000;
    for (int i = 0; i < 5; ++i) {
      if (currentTotal / currentPlace == 0) {
        result.append('0');
      }
      currentPlace /= 10;
    }
    result.append(currentTotal);
  }

  public abstract void appendPrefix(StringBuilder result, int dataSize);

  public abstract int computeValue(int dataSize);
}
