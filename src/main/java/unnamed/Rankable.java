package unnamed;

/**
 * Self-typed comparable descriptor.
 *
 * @param <T> the implementing type.
 */
public interface Rankable<T extends Rankable<T>> extends Comparable<T> {
    /**
     * Get the rank.
     *
     * @return the rank.
     */
    int getRank();

    /**
     * Get the kind.
     *
     * @return the kind.
     */
    FieldType2 getKind();

    /**
     * @return {@code true} if empty; otherwise, {@code false}.
     */
    boolean isEmpty();

    /**
     * @return {@code true} if active; otherwise, {@code false}.
     */
    boolean isActive();

    /**
     * Get the default value.
     *
     * @return the default value.
     */
    ProtoFieldType getDefault();

    /**
     * Combine the given left and right values.
     *
     * @param left  the left value.
     * @param right the right value.
     * @return the combined value.
     */
    MessageValue combine(MessageValue left, MessageValue right);

    /**
     * Apply the given value using the given serializer.
     *
     * @param value    the value to apply.
     * @param visitors the serializer.
     * @return the resulting value.
     */
    CloneableMarker apply(CloneableMarker value, MessageSerializer visitors);
}
