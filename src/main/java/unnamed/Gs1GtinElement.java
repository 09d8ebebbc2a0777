/*
 * Builds the element string as the "(01)" prefix, then digits read from the row, then a checksum,
 * and returns it through the decoder's formatter.
 */
package unnamed;

/**
 * Decodes a GTIN prefixed with the "(01)" application identifier.
 */
public final class Gs1GtinElement extends BarcodeEncoder {
  public Gs1GtinElement(BitArray row) {
    super(row);
  }

  @Override
  public String singleRegion() throws NotFoundException, CachedException {

    // Find GTIN
    StringBuilder buf = StringBuilderUtils.builderOf("(01)");
    // Marks where the GTIN digits begin, right after the four-character "(01)" prefix, so the
    // checksum step knows where to start.
    int initialGtinPosition = buf.length();
    buf.append(decoder.digits(4, 4));
    appendGtinChecksum(buf, 8, initialGtinPosition);

    return decoder.format(buf, 0x30);
  }
}
