/*
 * Holds a BaseParcelable through ValueHolder2 and adds only a toString that prints the held value.
 */
package unnamed;

public class ImageResourceWrapper extends ValueHolder2<BaseParcelable> {

    public ImageResourceWrapper(BaseParcelable resource) {
        super(resource);
    }

    @Override
    public String toString() {
        return "ImageResultResource{" +
                "mResource=" + value +
                '}';
    }
}
