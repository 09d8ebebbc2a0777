/*
 * Protobuf-style message base that keeps fields it does not recognise as raw bytes in a sorted
 * sparse array keyed by field number, so they can be written back out and counted in the
 * serialized size. storeUnknownField is the entry point during parsing. It skips the field in the
 * reader, copies the skipped bytes and files them under the field's number, creating or reusing a
 * TaggedFieldSet. writeTo, computeSerializedSize and clone all go through the same extensions
 * array.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

/**
 * Message base class that keeps unknown fields, grouped by field number, in {@link #extensions}.
 */
public abstract class ExtendableMessage<M extends ExtendableMessage<M>> extends AbstractMessage {

    /**
     * Keys stay sorted by field number, and slots holding SparseObjectArray.DELETED are treated as
     * empty.
     */
    public SparseObjectArray extensions;

    @Override
    public void writeTo(final ProtoWriter output) throws IOException {
        // A null extensions array means no unknown fields were stored, so nothing is written and
        // the size is 0.
        if (extensions == null) {
            return;
        }
        for (int i = 0; i < extensions.size; i++) {
            extensions.values[i].writeTo(output);
        }
    }

    @Override
    public int computeSerializedSize() {
        if (extensions == null) {
            return 0;
        }
        int size = 0;
        for (int i = 0; i < extensions.size; i++) {
            size += extensions.values[i].computeSize();
        }
        return size;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ExtendableMessage<?> copy = (ExtendableMessage<?>) super.cloneMessage();
        Charset charset = ProtoArrays.CHARSET;
        if (extensions != null) {
            copy.extensions = (SparseObjectArray) extensions.clone();
        }
        return copy;
    }

    @Override
    public final AbstractMessage cloneMessage() throws CloneNotSupportedException {
        return (ExtendableMessage<?>) clone();
    }

    /** Stores an unknown field in the extensions map. */
    public final boolean storeUnknownField(ProtoReader ph, int tag) throws IOException {
        // skipField advances the reader's position past the field, so the distance from startPos
        // is the field's raw length. A false result is passed on without storing anything.
        int startPos = ph.position;
        if (!ph.skipField(tag)) {
            return false;
        }
        // The low three bits of a tag are the wire type, so tag 26 gives field number 3.
        int fieldNumber = tag >>> 3;
        int wfSize = ph.position - startPos;
        // A zero-length field shares the empty array instead of allocating a new one.
        byte[] bc = ProtoUtil.EMPTY_BYTES;
        if (wfSize != 0) {
            bc = new byte[wfSize];
            System.arraycopy(ph.buffer, 0 + startPos, bc, 0, wfSize);
        }
        final ByteArrayKey wfOrFs = new ByteArrayKey(tag, bc);

        TaggedFieldSet fs = null;

        if (extensions == null) {
            extensions = new SparseObjectArray();
        } else {
            int index = extensions.indexOfKey(fieldNumber);
            if (index >= 0) {
                fs = extensions.values[index] == SparseObjectArray.DELETED ? null : extensions.values[index];
            }
        }
        if (fs == null) {
            fs = new TaggedFieldSet();

            SparseObjectArray ext = this.extensions;

            // A negative index is the bitwise complement of the insertion point that keeps the
            // keys sorted.
            int index = ext.indexOfKey(fieldNumber);
            if (index >= 0) {
                ext.values[index] = fs;
            } else {
                index = ~index;

                // A DELETED slot at the insertion point is reused in place, with no shifting.
                if (index < ext.size && ext.values[index] == SparseObjectArray.DELETED) {
                    ext.keys[index] = fieldNumber;
                    ext.values[index] = fs;
                } else {
                    // When the arrays are full, they grow to idealIntArraySize(size + 1) with the
                    // old contents copied over.
                    if (ext.size >= ext.keys.length) {
                        int n = SparseObjectArray.idealIntArraySize(ext.size + 1);

                        int[] nkeys = new int[n];
                        TaggedFieldSet[] nvalues = new TaggedFieldSet[n];

                        System.arraycopy(ext.keys, 0, nkeys, 0, ext.keys.length);
                        System.arraycopy(ext.values, 0, nvalues, 0, ext.values.length);

                        ext.keys = nkeys;
                        ext.values = nvalues;
                    }

                    // The tail is shifted one slot right to open a gap at index. For example,
                    // inserting 3 into keys [2, 5] gives index 1, moves 5 to slot 2 and yields [2,
                    // 3, 5].
                    int n = ext.size - index;
                    if (n != 0) {
                        System.arraycopy(ext.keys, index, ext.keys, index + 1, n);
                        System.arraycopy(ext.values, index, ext.values, index + 1, ext.size - index);
                    }

                    ext.keys[index] = fieldNumber;
                    ext.values[index] = fs;
                    ext.size++;
                }
            }
        }

        List<ByteArrayKey> pr;
        if ((pr = fs.entries) != null) {
            pr.add(wfOrFs);
        } else if (!(fs.lazyField instanceof AbstractMessage)) {
            if (fs.lazyField instanceof AbstractMessage[]) {
                Collections.singletonList(wfOrFs);
                throw null;
            } else if (fs.lazyField instanceof ChatMediaSource) {
                Collections.singletonList(wfOrFs);
                throw null;
            } else if (fs.lazyField instanceof ChatMediaSource[]) {
                Collections.singletonList(wfOrFs);
                throw null;
            } else {
                Collections.singletonList(wfOrFs);
                throw null;
            }
        } else {
            // The stored bytes must be one length-prefixed message: the varint prefix plus its
            // encoded width must equal the array length, and a negative prefix is counted as 10
            // bytes. For example, 6 bytes with prefix 5 passes, because varintSize(5) is 1.
            ProtoReader ph2 = ProtoReader.newInstance(bc, bc.length);

            final int length = ph2.readRawVarint32();
            if (length != bc.length - (length >= 0 ? ProtoWriter.varintSize(length) : 10)) {
                throw ProtoExceptions.malformedMessage();
            }
            fs.lazyField = ((AbstractMessage) fs.lazyField).mergeFrom(ph2);

            // Clearing entries keeps the set in parsed form, so later bytes for this field are
            // merged rather than queued.
            fs.entries = null;
        }
        return true;
    }
}
