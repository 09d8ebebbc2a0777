/*
 * Guesses a charset by feeding the same bytes to four SymbolDecoder state machines, one per shared
 * static model. A decoder answering 1 drops out, and losing all four ends detection unmatched; the
 * first answering 2 ends it with its model's charsetName. f must run before the first d, as the
 * constructor does, and again before reuse once state has left 1.
 */
package unnamed;

public class CharsetStateMachineProber extends g00 {
  public static final ConvolutionalCoder STATE_MODEL_A = new ConvolutionalCoder();
  public static final EscapeCodingModel STATE_MODEL_B = new EscapeCodingModel();
  public static final ShortCodeTableSet STATE_MODEL_C = new ShortCodeTableSet();
  public static final ShiftCodingModel STATE_MODEL_D = new ShiftCodingModel();
  /**
   * Slots below activeCount hold the decoders still in play; dropped ones are swapped to the tail.
   */
  public SymbolDecoder[] probers;
  public int state;
  public int activeCount;
  public String charsetName;

  public CharsetStateMachineProber() {
    probers = new SymbolDecoder[4];
    probers[0] = new SymbolDecoder(STATE_MODEL_A);
    probers[1] = new SymbolDecoder(STATE_MODEL_B);
    probers[2] = new SymbolDecoder(STATE_MODEL_C);
    probers[3] = new SymbolDecoder(STATE_MODEL_D);
    f();
  }

  // detected charset name, or null
  @Override
  public String a() {
    return charsetName;
  }

  // current detection state
  @Override
  public int c() {
    return state;
  }

  // feeds bytes to the still active decoders; 1 = detecting, 2 = found, 3 = none matched
  @Override
  public int d(byte[] buf, int offset, int len) {
    int codingResult;
    int max = offset + len;
    // Once state leaves 1 nothing more is read, so later calls return the stored result until f
    // resets it.
    for (int i = offset; i < max && state == 1; i++) {
      // Walking down from the top means the decoder swapped into slot j was already fed this byte
      // and is not fed it twice.
      for (int j = activeCount - 1; j >= 0; j--) {
        codingResult = probers[j].decode(buf[i]);
        if (codingResult == 1) {
          activeCount--;
          if (activeCount <= 0) {
            state = 3;
            return state;
          }
          if (j != activeCount) {
            SymbolDecoder swap = probers[activeCount];
            probers[activeCount] = probers[j];
            probers[j] = swap;
          }
        } else if (codingResult == 2) {
          state = 2;
          charsetName = probers[j].model.charsetName;
          return state;
        }
      }
    }
    return state;
  }

  // resets all decoders and the detection state
  @Override
  public void f() {
    state = 1;
    for (int i = 0; i < probers.length; i++) {
      probers[i].currentState = 0;
    }
    activeCount = probers.length;
    charsetName = null;
  }

  // confidence
  @Override
  public float b() {
    return 0.99F;
  }
}
