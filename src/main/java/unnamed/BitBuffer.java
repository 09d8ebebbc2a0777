package unnamed;

/**
 * A bit store that is either a two-dimensional grid of byte cells or a flat byte array that is
 * read as a bit stream.
 */
@SuppressWarnings("WeakerAccess")
public final class BitBuffer {

  /**
   * 1 when the storage is a grid, 0 when it is a flat byte array.
   */
  public final int kind;

  /**
   * The internal storage: a nested byte array for a grid, a flat byte array for a stream.
   */
  public final Object storage;

  /**
   * Grid: the number of columns. Stream: the index of the current byte.
   */
  public int width;

  /**
   * Grid: the number of rows. Stream: the bit offset within the current byte.
   */
  public int height;

  /**
   * Initialize a BitBuffer instance using an existing flat byte array.
   */
  public BitBuffer(byte[] array) {
    // Stream mode starts at bit 0 of byte 0, because width and height default to 0.
    kind = 0;
    this.storage = array;
  }

  /**
   * Initialize a BitBuffer instance using an empty grid with the specified dimensions.
   */
  public BitBuffer(int width, int height) {
    kind = 1;
    storage = new byte[height][width];
    this.width = width;
    this.height = height;
  }

  /**
   * Returns the sum of remaining bytes and the partial remaining bits of the current byte.
   *
   * @return the remaining bits
   */
  public int remainingBits() {
    // This is valid only in stream mode. For example, length 4, width 1, height 3 gives (4 - 1) *
    // 8 - 3 = 21 bits.
    return (((byte[]) storage).length - width) * 8 - height;
  }

  /**
   * Returns the byte stored at the specified coordinates.
   */
  public byte getCell(int x, int y) {
    // Cells are indexed row first, as [y][x].
    return ((byte[][]) storage)[y][x];
  }

  /**
   * Returns the next bits in the stream (up to 32 per call).
   *
   * @param n number of bits to read
   * @return the n Bits Value
   * @throws IllegalArgumentException if n is not between 1 and 32 or exceeds the remaining bits
   */
  public int readBits(int n) {
    // The result is an int, so at most 32 bits can be read per call.
    if (n <= 0 || n > 32 || n > remainingBits()) {
      throw new IllegalArgumentException(String.valueOf(n));
    }
    byte[] array = (byte[]) storage;
    //returnValue byte is packed in the right, e.g. 00[byte3][byte2][byte1]
    int returnValue = 0;
    // read bits that could be contained in the current partial byte
    if (height > 0) {
      // how many bits till the end of the current byte
      int remainigOffset = 8 - height;

      // check if all remaining bits fit into the partial byte
      int readBits = (n < remainigOffset) ? n : remainigOffset;

      // fetch the bits, starting from the offset position
      int shift = remainigOffset - readBits;
      // Bits are taken most-significant first. For example, height 3 and n 2 give shift 3 and mask
      // 0x03 << 3 = 0x18.
      int mask = (0xFF >> (8 - readBits)) << shift;
      returnValue = (array[width] & mask) >> shift;

      // update the numbers of, well, needed bits!
      n -= readBits;

      // Once the current byte is fully consumed, the cursor moves to bit 0 of the next byte.
      if ((height += readBits) == 8) {
        // partial byte readed! -> next array value!
        height = 0;
        width++;
      }
    }

    // if still bits to read => cross byte boundary
    if (n > 0) {
      // all full bytes, easy to add up
      while (n >= 8) {
        // Masking with 0xff stops a negative byte from sign-extending into the higher bits.
        returnValue = (returnValue << 8) | (array[width++] & 0xff);
        n -= 8;
      }

      // if there are still bits to read => new partial byte
      if (n > 0) {
        // Height is 0 here: either it was 0 on entry or the partial read above reset it. So after
        // this read, height equals n.
        int shift = 8 - n;

        // fetch the bits from the current offset position
        int val = (array[width] & ((0xFF >> shift) << shift)) >> shift;
        returnValue = (returnValue << n) | val;
        height += n;
      }
    }
    return returnValue;
  }

  /**
   * Place the specified value at the specified position.
   */
  public void setCell(int x, int y, int value) {
    ((byte[][]) storage)[y][x] = (byte) value;
  }

  /**
   * Sets a specific bit.
   */
  public void setFlag(int x, int y, boolean flag) {
    ((byte[][]) storage)[y][x] = (byte) (flag ? 1 : 0);
  }

  /**
   * Dump the grid to a string, one row per line.
   */
  @Override
  public String toString() {
    switch (kind) {
      case 1: {
        byte[][] grid = (byte[][]) storage;
        StringBuilder result = new StringBuilder(width * 2 * height + 2);
        for (int y = 0; y < height; y++) {
          for (int x = 0; x < width; x++) {
            switch (grid[y][x]) {
              case 0:
                result.append(" 0");
                break;
              case 1:
                result.append(" 1");
                break;
              default:
                // Any cell value other than 0 or 1 prints as two spaces.
                result.append("  ");
                break;
            }
          }
          result.append('\n');
        }
        return result.toString();
      }
      default:
        return super.toString();
    }
  }
}
