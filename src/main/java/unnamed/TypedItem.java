package unnamed;

/**
 * A generic interface that represents a typed item.
 */
public interface TypedItem {
    /**
     * Returns the item's identity value; getType gives its integer type.
     */
    @androidx.annotation.NonNull LabelledParcelable getIdentity();
    int getType();
}
