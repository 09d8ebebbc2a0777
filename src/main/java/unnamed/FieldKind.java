/*
 * Sorts fields as scalar, vector, packed vector or map, with a repeated flag on each constant.
 */
package unnamed;

public enum FieldKind {
    SCALAR(false),
    VECTOR(true),
    PACKED_VECTOR(true),
    MAP(false);

    private FieldKind(boolean isRepeated) {
    }
}
