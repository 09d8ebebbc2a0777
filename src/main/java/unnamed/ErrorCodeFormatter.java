/*
 * An Ai01Decoder that appends the fixed text "(3103)" whatever the code, and passes codes through
 * unchanged.
 */
package unnamed;

public final class ErrorCodeFormatter extends Ai01Decoder {
  public ErrorCodeFormatter(BitArray information) {
    super(information);
  }

  @Override public void appendErrorCode(StringBuilder buf, int code) {
    buf.append("(3103)");
  }

  @Override public int mapCode(int code) {
    return code;
  }
}
