package unnamed;

/**
 * Fixed-size byte buffer node; the readable bytes are data[pos, limit).
 */
public final class Segment {
    /** The size of all segments in bytes. */
    static final int SIZE = 8192;

    public final byte[] data;

    /** The next byte of application data byte to read in this segment. */
    public int pos;

    /** The first byte of available data ready to be written to. */
    public int limit;

    /** True if other segments or byte strings use the same byte array. */
    public boolean shared;

    /** True if this segment owns the byte array and can append to it, extending `limit`. */
    public boolean owner;

    /** Next segment in a linked or circularly-linked list. */
    public Segment next;

    /** Previous segment in a circularly-linked list. */
    public Segment prev;

    public Segment() {
        this.data = new byte[SIZE];
        this.owner = true;
        this.shared = false;
    }

    public Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = owner;
    }

    /** Unlinks this segment and returns its successor, or null if it was the only one. */
    @RuntimeDocumented
    public final Segment pop() {
        // A segment linked only to itself has no successor, so null is returned after unlinking.
        Segment result = next != this ? next : null;
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
        return result;
    }

    /** Appends `segment` after this segment in the circularly-linked list. Returns the pushed segment. */
    public final Segment push(Segment segment) {
        // This segment must already be in a list; a null next throws.
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }

    /** Moves `byteCount` bytes from this segment to `sink`. */
    public final void writeTo(Segment sink, int byteCount) {
        // Only the owner may write into a segment's array.
        if (!sink.owner) throw new IllegalArgumentException();
        // Example: sink pos 8000, limit 8100, byteCount 200. 8300 > 8192, so the 100 unread bytes
        // move to index 0, limit becomes 100, and the write ends at 300.
        if (sink.limit + byteCount > SIZE) {
            // We can't fit byteCount bytes at the sink's current position. Shift sink first.
            if (sink.shared) throw new IllegalArgumentException();
            if (sink.limit + byteCount - sink.pos > SIZE) throw new IllegalArgumentException();
            System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);
            sink.limit -= sink.pos;
            sink.pos = 0;
        }

        // byteCount must not exceed this segment's limit - pos; nothing checks it here.
        System.arraycopy(data, pos, sink.data, sink.limit, byteCount);
        sink.limit += byteCount;
        pos += byteCount;
    }

    /** Marks this segment as shared and returns a non-owning segment over the same bytes. */
    public final Segment sharedCopy() {
        // Marking the original as shared stops it being compacted; the copy is not the owner and
        // cannot append.
        shared = true;
        return new Segment(data, pos, limit, true, false);
    }
}
