/*
 * Signals an unpaired surrogate, with its index and the input length in the message.
 */
package unnamed;

public final class UnpairedSurrogateException extends IllegalArgumentException {

  public UnpairedSurrogateException(final int index, final int length) {
    super(MessageFormatter.format(54, "Unpaired surrogate at index ", index, " of ", length));
  }
}
