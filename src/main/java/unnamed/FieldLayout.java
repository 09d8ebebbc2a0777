/*
 * Names four field layouts and flags them: VECTOR and PACKED_VECTOR pass true, while SCALAR and
 * MAP pass false.
 */
package unnamed;

public enum FieldLayout {
    SCALAR(false),
    VECTOR(true),
    PACKED_VECTOR(true),
    MAP(false);

    FieldLayout(final boolean b) {
    }
}
