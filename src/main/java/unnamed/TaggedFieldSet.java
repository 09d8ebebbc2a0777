/*
 * Holds a list of tagged byte payloads and writes them out as a raw byte stream, each entry as its
 * tag in a 32-bit varint followed by its bytes unchanged. getSerializedSize and writeTo walk the
 * list in the same order, and toByteArray sizes its array from the first before calling the
 * second. equals and hashCode are defined on that serialized form. Both serialization paths accept
 * only a null lazyField, which clone copies by element type.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TaggedFieldSet implements Cloneable
{
    /**
     * Entries are kept in write order, and a duplicate entry is written as many times as it
     * appears.
     */
    public List<ByteArrayKey> entries;
    public Object lazyField;
    
    public TaggedFieldSet() {
        this.entries = new ArrayList<ByteArrayKey>();
    }
    
    public final byte[] toByteArray() throws IOException {
        // The array length equals getSerializedSize, so the buffer that wraps it has room for
        // exactly the computed bytes.
        final byte[] array = new byte[this.getSerializedSize()];
        this.writeTo(NanoOutputBuffer.newInstance(array, array.length));
        return array;
    }
    
    public final void writeTo(final NanoOutputBuffer output) throws IOException {
        // A non-null lazyField makes serialization throw NullPointerException before anything is
        // written.
        if (this.lazyField != null) {
            throw new NullPointerException();
        }
        for (final ByteArrayKey unknownFieldData : this.entries) {
            output.writeRawVarint32(unknownFieldData.tag);
            final byte[] bytes = unknownFieldData.bytes;
            final int length = bytes.length;
            // Payload bytes are checked against the buffer's remaining space and raise
            // OutOfSpaceException, with the buffer's position and limit, instead of overflowing.
            if (output.buffer.remaining() < length) {
                throw new OutOfSpaceException(output.buffer.position(), output.buffer.limit());
            }
            output.buffer.put(bytes, 0, length);
        }
    }
    
    @Override
    public final Object clone() throws CloneNotSupportedException {
        final TaggedFieldSet extensionFieldLite = new TaggedFieldSet();
        try {
            if (this.entries == null) {
                extensionFieldLite.entries = null;
            }
            else {
                // The entry list is new, but the ByteArrayKey objects in it are shared with this
                // set.
                extensionFieldLite.entries.addAll(this.entries);
            }
            if (this.lazyField != null) {
                if (this.lazyField instanceof NanoMessage) {
                    // Array and message values in lazyField are copied one level deep, with each
                    // byte[] of a byte[][] and each NanoMessage of an array cloned separately. Any
                    // other type leaves lazyField null in the copy.
                    extensionFieldLite.lazyField = (NanoMessage) ((NanoMessage)this.lazyField).clone();
                }
                else if (this.lazyField instanceof byte[]) {
                    extensionFieldLite.lazyField = ((byte[])this.lazyField).clone();
                }
                else if (this.lazyField instanceof byte[][]) {
                    final byte[][] lazyField = (byte[][])this.lazyField;
                    final byte[][] array = new byte[lazyField.length][];
                    extensionFieldLite.lazyField = array;
                    for (int i = 0; i < lazyField.length; ++i) {
                        array[i] = lazyField[i].clone();
                    }
                }
                else if (this.lazyField instanceof boolean[]) {
                    extensionFieldLite.lazyField = ((boolean[])this.lazyField).clone();
                }
                else if (this.lazyField instanceof int[]) {
                    extensionFieldLite.lazyField = ((int[])this.lazyField).clone();
                }
                else if (this.lazyField instanceof long[]) {
                    extensionFieldLite.lazyField = ((long[])this.lazyField).clone();
                }
                else if (this.lazyField instanceof float[]) {
                    extensionFieldLite.lazyField = ((float[])this.lazyField).clone();
                }
                else if (this.lazyField instanceof double[]) {
                    extensionFieldLite.lazyField = ((double[])this.lazyField).clone();
                }
                else if (this.lazyField instanceof NanoMessage[]) {
                    final NanoMessage[] array2 = (NanoMessage[])this.lazyField;
                    final NanoMessage[] array3 = new NanoMessage[array2.length];
                    extensionFieldLite.lazyField = array3;
                    for (int j = 0; j < array2.length; ++j) {
                        array3[j] = (NanoMessage)array2[j].clone();
                    }
                }
            }
            return extensionFieldLite;
        }
        catch (CloneNotSupportedException ex) {
            // A failed nested clone comes out as AssertionError, so the checked exception never
            // reaches the caller.
            throw new AssertionError((Object)ex);
        }
    }
    
    public final int getSerializedSize() {
        int serializedUniqueSize = 0;
        if (this.lazyField != null) {
            throw new NullPointerException();
        }
        for (final ByteArrayKey unknownFieldData : this.entries) {
            serializedUniqueSize += NanoOutputBuffer.computeRawVarint32Size(unknownFieldData.tag);
            // Example: an entry whose tag counts as one varint byte and whose payload is 3 bytes
            // adds 4.
            serializedUniqueSize += unknownFieldData.bytes.length;
        }
        return serializedUniqueSize;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TaggedFieldSet)) {
            return false;
        }
        final TaggedFieldSet extensionFieldLite = (TaggedFieldSet)o;
        if (this.lazyField != null && extensionFieldLite.lazyField != null) {
            throw new NullPointerException();
        }
        // When both lists exist, they are compared element by element without serializing.
        if (this.entries != null && extensionFieldLite.entries != null) {
            return this.entries.equals(extensionFieldLite.entries);
        }
        try {
            // Otherwise both sides are compared by their serialized bytes.
            return Arrays.equals(this.toByteArray(), extensionFieldLite.toByteArray());
        }
        catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }
    
    @Override
    public final int hashCode() {
        try {
            // The hash is that of the serialized bytes plus 527, so it throws the same
            // NullPointerException as serialization when lazyField is set.
            return Arrays.hashCode(this.toByteArray()) + 527;
        }
        catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
