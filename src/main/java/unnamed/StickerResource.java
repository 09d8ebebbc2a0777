/*
 * Wraps one Sticker in a ValueHolder2; toString prints it through the inherited value field.
 */
package unnamed;

/**
 * Holds a {@link Sticker} resource.
 */
public class StickerResource extends ValueHolder2<Sticker> {

  public StickerResource(Sticker sticker) {
    super(sticker);
  }

  @Override
  public String toString() {
    return "StickerResource{" +
        "mResource=" + value +
        '}';
  }
}
