package unnamed;

/**
 * Immutable width and height pair. Nothing is checked, so zero or negative values pass through.
 */
public final class Size {
    public final int width;
    public final int height;

    public Size(int w, int h) {
        width = w;
        height = h;
    }
}
