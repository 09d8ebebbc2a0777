package unnamed;

/**
 * Represents a decoder for symbols.
 */
public class SymbolDecoder {

  public int pos;
  public int prevValue;
  public int state;

  /**
   * Constructs an instance of Decoder
   * @param transitionMatrix to use to decode symbols
   */
  public SymbolDecoder(final RecipientChunk transitionMatrix) {
    tm = transitionMatrix;
    state = 0;
  }

  /**
   * Decodes input symbol
   * @param symbol to decode
   */
  public int decode(final byte symbol) {
    // Masking with 0xFF maps negative bytes to 0..255 before the lookup.
    final int s = tm.nibbles.getNibble(0xFF & symbol);
    // Starting from state 0 resets pos and records the value for this first symbol.
    if (state == 0) {
      pos = 0;
      prevValue = tm.values[s];
    }
    // Row-major lookup. For example, state 2, base 10 and s 3 read entry 23.
    state = tm.mask.getNibble(state * tm.count + s);
    ++pos;
    return state;
  }

  public RecipientChunk tm;
}
