/*
 * Reads QR metadata from a square bit matrix: the format information and the symbol version, each
 * cached after a successful read. readBit shifts one module into an accumulator, reading the
 * transposed position when mirrored is set, and both readers build their bit strings with it.
 * removeDataMask needs readFormatInfo to have succeeded first, and mirror transposes the matrix in
 * place.
 */
package unnamed;

public final class QrMatrixReader {

  public final BitMatrix bitMatrix;
  public FormatInformation formatInfo;
  public QrVersion version;
  public boolean mirrored;

  public QrMatrixReader(BitMatrix bitMatrix) throws CachedException {
    // b serves as the dimension. 21, 25 and 177 pass; 20 fails the size test, and 23 fails because
    // 23 & 3 is 3.
    if (bitMatrix.b < 21 || (bitMatrix.b & 0x03) != 1) {
      // Dimension must be at least 21 and of the form 4k + 1
      throw CachedException.getInstance();
    }
    this.bitMatrix = bitMatrix;
  }

  /**
   * @return the format information read from the matrix
   */
  public FormatInformation readFormatInfo() throws CachedException {
    // A cached result skips reading, so later changes to the matrix or to mirrored do not affect
    // it.
    if (formatInfo != null) {
      return formatInfo;
    }

    // Read top-left format info bits
    int formatInfoBits1 = 0;
    // Six bits, then three around the corner, then six more give 15 bits. Index 6 is skipped in
    // both directions.
    for (int i = 0; i < 6; i++) {
      formatInfoBits1 = readBit(i, 8, formatInfoBits1);
    }    
    // .. and skip a bit in the timing pattern ...
    formatInfoBits1 = readBit(7, 8, formatInfoBits1);
    formatInfoBits1 = readBit(8, 8, formatInfoBits1);
    formatInfoBits1 = readBit(8, 7, formatInfoBits1);
    // .. and skip a bit in the timing pattern ...
    for (int j = 5; j >= 0; j--) {
      formatInfoBits1 = readBit(8, j, formatInfoBits1);
    }

    // Read the top-right/bottom-left pattern too
    int dimension = bitMatrix.b;
    int formatInfoBits2 = 0;
    // Seven bits at index 8 from the far edge plus eight more from dimension - 8 also give 15. For
    // dimension 21, j runs 20 to 14 and i runs 13 to 20.
    int jMin = dimension - 7;
    for (int j = dimension - 1; j >= jMin; j--) {
      formatInfoBits2 = readBit(8, j, formatInfoBits2);
    }
    for (int i = dimension - 8; i < dimension; i++) {
      formatInfoBits2 = readBit(i, 8, formatInfoBits2);
    }

    // Both copies go to FormatInformation.a together. If they fail, the same pair XORed with the
    // mask is tried, and a second failure throws.
    formatInfo = FormatInformation.a(formatInfoBits1, formatInfoBits2);
    if (formatInfo != null) {
      return formatInfo;
    }

    // Try again with the format info mask applied
    formatInfo = FormatInformation.a(formatInfoBits1 ^ 0x5412, formatInfoBits2 ^ 0x5412);
    if (formatInfo != null) {
      return formatInfo;
    }
    throw CachedException.getInstance();
  }

  public QrVersion readVersion() throws CachedException {

    if (version != null) {
      return version;
    }

    int dimension = bitMatrix.b;

    // The size gives the version: (21 - 17) / 4 = 1 and (45 - 17) / 4 = 7. Versions up to 6 come
    // from the size alone and are not stored in version.
    int provisionalVersion = (dimension - 17) / 4;
    if (provisionalVersion <= 6) {
      return QrVersion.d(provisionalVersion);
    }

    // Read top-right version info: 3 wide by 6 tall
    int versionBits = 0;
    // Eighteen bits are read: j from 5 down to 0, and for each j, i from dimension - 9 down to
    // dimension - 11. A decoded version is accepted only when its c() equals the matrix dimension.
    int ijMin = dimension - 11;
    for (int j = 5; j >= 0; j--) {
      for (int i = dimension - 9; i >= ijMin; i--) {
        versionBits = readBit(i, j, versionBits);
      }
    }
    QrVersion theParsedVersion = QrVersion.b(versionBits);
    if (theParsedVersion != null && theParsedVersion.c() == dimension) {
      this.version = theParsedVersion;
      return theParsedVersion;
    }

    // Try bottom left: 6 wide by 3 tall
    versionBits = 0;
    for (int i = 5; i >= 0; i--) {
      for (int j = dimension - 9; j >= ijMin; j--) {
        versionBits = readBit(i, j, versionBits);
      }
    }
    theParsedVersion = QrVersion.b(versionBits);
    if (theParsedVersion != null && theParsedVersion.c() == dimension) {
      this.version = theParsedVersion;
      return theParsedVersion;
    }
    throw CachedException.getInstance();
  }

  public final int readBit(int i, int j, int bitIndex) {
    boolean bit;
    // With mirrored set, the two coordinates are swapped before the read.
    if (mirrored) {
      bit = bitMatrix.c(j, i);
    } else {
      bit = bitMatrix.c(i, j);
    }
    // Shifts left and sets the new low bit for a set module, so the first bit read ends up most
    // significant. Reading 1, 0, 1 from 0 gives 0b101 = 5.
    return bit ? (bitIndex << 1) | 0x1 : bitIndex << 1;
  }

  public void removeDataMask() {
    // Does nothing until readFormatInfo succeeds. formatInfo.b is used as an index into
    // DataMask.values().
    if (formatInfo == null) {
      return;
    }
    DataMask dataMask = DataMask.values()[formatInfo.b];
    dataMask.b(bitMatrix, bitMatrix.b);
  }

  public void mirror() {
    // y starts at x + 1, so each pair across the diagonal is visited once and the diagonal itself
    // is left alone. b is called on both positions only where they differ.
    for (int x = 0; x < bitMatrix.a; x++) {
      for (int y = x + 1; y < bitMatrix.b; y++) {
        if (bitMatrix.c(x, y) != bitMatrix.c(y, x)) {
          bitMatrix.b(y, x);
          bitMatrix.b(x, y);
        }
      }
    }
  }
}
