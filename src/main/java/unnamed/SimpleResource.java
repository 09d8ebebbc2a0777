/*
 * Holds a SimpleResourceObject through ValueHolder2; toString shows it as
 * SimpleResource{mResource=...}.
 */
package unnamed;

public class SimpleResource extends ValueHolder2<SimpleResourceObject> {
  public SimpleResource(SimpleResourceObject value) {
    super(value);
  }

  @Override
  public String toString() {
    return StringBuilderUtils.builderOf("SimpleResource{mResource=").append(value).append('}').toString();
  }
}
