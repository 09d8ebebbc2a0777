/*
 * Each method is declared to return or do work, but every one ends in throw null, which raises a
 * NullPointerException. None of them returns normally.
 */
package unnamed;

import java.io.IOException;

public final class MessageStub implements Cloneable {

    public final MessageStub clear() {
        throw null;
    }

    public final void writeTo() throws IOException {
        throw null;
    }

    public final int getSerializedSize() {
        throw null;
    }

    @Override
    public final boolean equals(Object o) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
