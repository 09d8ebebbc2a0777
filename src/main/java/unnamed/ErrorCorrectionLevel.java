package unnamed;

/**
 * Error correction levels, each with its two-bit encoding.
 */
public enum ErrorCorrectionLevel {

  L(0x01),
  M(0x00),
  Q(0x03),
  H(0x02);

  /**
   * Indexed by the two-bit value: FOR_BITS[1] is L, matching L's bits, and likewise for the
   * others.
   */
  public static final ErrorCorrectionLevel[] FOR_BITS = {M, L, H, Q};

  public final int bits;

  ErrorCorrectionLevel(int bits) {
    this.bits = bits;
  }

}
