/*
 * An immutable byte string that shares a buffer's segment arrays instead of copying them. The
 * constructor walks the linked segments twice: first to count those that cover byteCount bytes,
 * then to record each one's array, cumulative end offset and start position, marking each source
 * segment shared. getByte, rangeEquals, hashCode and copyToArray read through the segment
 * directory, and segmentIndex finds segments by binary search. substring, hex, utf8, base64,
 * toString and toAsciiLowercase first flatten the bytes into a plain ByteString. write links the
 * same arrays into another buffer without copying.
 */
package unnamed;

import java.util.Arrays;

public final class SegmentedByteString extends ByteString {
    /**
     * Holds one backing array per segment; the bytes of segment k sit in segments[k], starting at
     * the position recorded in directory.
     */
    public final transient byte[][] segments;
    /**
     * Has two halves, each of length segments.length. Entry k is the running byte total through
     * segment k, so the last entry of the first half is the size. Entry segments.length + k is the
     * start offset inside segments[k]. Example: segments of 3 and 5 bytes starting at positions 10
     * and 0 give {3, 8, 10, 0}.
     */
    public final transient int[] directory;

    public SegmentedByteString(final BufferedSource buffer, final int byteCount) {
        super(null);
        // Fails unless byteCount fits within the buffer's size.
        ByteUtils.checkOffsetAndCount(buffer.size, 0L, byteCount);
        Segment s = buffer.head;
        int i = 0;
        int j = 0;

        while (i < byteCount) {
            // An empty segment in the chain breaks the layout this class relies on, so it is
            // treated as a failed assertion.
            if (s.limit == s.pos) {
                throw new AssertionError("s.limit == s.pos");
            }
            i += s.limit - s.pos;
            ++j;
            s = s.next;
        }

        // The arrays are allocated only after counting, because their sizes must be known first.
        this.segments = new byte[j][];
        this.directory = new int[j * 2];
        s = buffer.head;

        for (i = 0, j = 0; i < byteCount; ++j) {
            this.segments[j] = s.data;
            i += s.limit - s.pos;
            // Clamps the running total so that a segment reaching past byteCount adds only the
            // bytes requested. Example: segments of 3 and 5 bytes with byteCount 6 give offsets 3
            // and 6.
            i = Integer.min(i, byteCount);
            this.directory[j] = i;
            this.directory[this.segments.length + j] = s.pos;
            // The source segment is flagged shared because its data array is now referenced by
            // this string too.
            s.shared = true;
            s = s.next;
        }

    }

    /**
     * Serialization substitutes a plain ByteString holding a copy, so the transient segment fields
     * are never written.
     */
    private Object writeReplace() {
        return this.copyAsByteString();
    }

    @Override
    public boolean rangeEquals(final int offset, final ByteString other, final int otherOffset, final int byteCount) {
        // Rejects ranges that start below 0 or run past the end. A byteCount of 0 at a valid
        // offset returns true without comparing anything.
        if (offset >= 0 && offset <= this.size() - byteCount) {
            int i = otherOffset;
            int j = offset;
            int k = this.segmentIndex(offset);
            int remaining = byteCount;

            while (remaining > 0) {
                int segmentOffset;
                if (k == 0) {
                    segmentOffset = 0;
                } else {
                    segmentOffset = this.directory[k - 1];
                }

                // The bytes left in segment k from position j are its cumulative end minus j (the
                // segmentOffset terms cancel), capped by how many bytes remain to compare.
                int stepSize = Integer.min(remaining, segmentOffset + (this.directory[k] - segmentOffset) - j);
                // The array index is the segment's start position plus j's distance into that
                // segment.
                if (!other.rangeEquals(i, this.segments[k], this.directory[this.segments.length + k] + (j - segmentOffset), stepSize)) {
                    return false;
                }

                j += stepSize;
                i += stepSize;
                remaining -= stepSize;
                ++k;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean rangeEquals(final int offset, final byte[] bytes, final int bytesOffset, final int byteCount) {
        // The array side is bounds-checked too, so an out-of-range bytesOffset returns false
        // instead of throwing.
        if (offset >= 0 && offset <= this.size() - byteCount && bytesOffset >= 0 && bytesOffset <= bytes.length - byteCount) {
            int i = offset;
            int j = bytesOffset;
            int k = this.segmentIndex(offset);
            int remaining = byteCount;

            while (remaining > 0) {
                int segmentOffset;
                if (k == 0) {
                    segmentOffset = 0;
                } else {
                    segmentOffset = this.directory[k - 1];
                }

                int stepSize = Integer.min(remaining, segmentOffset + (this.directory[k] - segmentOffset) - i);
                if (!ByteUtils.regionMatches(this.segments[k], this.directory[this.segments.length + k] + (i - segmentOffset), bytes, j, stepSize)) {
                    return false;
                }

                i += stepSize;
                j += stepSize;
                remaining -= stepSize;
                ++k;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public int size() {
        return this.directory[this.segments.length - 1];
    }

    @Override
    public ByteString substring(final int beginIndex, final int endIndex) {
        // Like the other conversions below, this copies every byte into one array first, so each
        // call costs time proportional to the size.
        return this.copyAsByteString().substring(beginIndex, endIndex);
    }

    @Override
    public ByteString toAsciiLowercase() {
        return this.copyAsByteString().toAsciiLowercase();
    }

    @Override
    public String hex() {
        return this.copyAsByteString().hex();
    }

    @Override
    public void write(final BufferedSource buffer) {
        int pos = 0;
        int i = 0;

        for (int j = this.segments.length; i < j; ++i) {
            // k is the start inside the segment's array, and nextOffset - pos is how many of its
            // bytes belong to this string.
            int k = this.directory[j + i];
            int nextOffset = this.directory[i];
            Segment s = new Segment(this.segments[i], k, k + nextOffset - pos, true, false);
            // An empty buffer gets a one-segment circular list; otherwise the segment goes after
            // the current tail, head.prev, which keeps the order.
            if (buffer.head == null) {
                s.prev = s;
                s.next = s;
                buffer.head = s;
            } else {
                buffer.head.prev.push(s);
            }

            pos = nextOffset;
        }

        // pos now equals the last cumulative offset, which is the total number of bytes appended.
        buffer.size += (long) pos;
    }

    // Finds the segment holding the byte at pos.
    public final int segmentIndex(final int pos) {
        // Searches the cumulative ends for pos + 1. An exact hit means pos is that segment's last
        // byte; a miss gives the insertion point, the first segment whose end is beyond pos.
        // Example with ends {3, 8}: pos 2 finds 3 at index 0, and pos 3 misses and ~result gives
        // 1.
        final int result = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
        if (result < 0) return ~result;
        return result;
    }

    public byte[] copyToArray() {
        final byte[] data = new byte[directory[segments.length - 1]];
        int nextOffset = 0;
        for (int segmentCount = segments.length, s = 0, pos = 0; s < segmentCount; ++s, pos = nextOffset) {
            final int segmentPos = directory[segmentCount + s];
            final int segmentEnd = directory[s];
            // Segment s covers the range [pos, segmentEnd), so copying that many bytes from its
            // start position fills data in order.
            final int length = segmentEnd - pos;
            System.arraycopy(segments[s], segmentPos, data, pos, length);
            nextOffset = segmentEnd;
        }
        return data;
    }

    public final ByteString copyAsByteString() {
        return new ByteString(this.copyToArray());
    }

    @Override
    public boolean equals(final Object o) {
        // Equal to any ByteString with the same size and bytes, whatever its internal layout.
        return o == this || (o instanceof ByteString && ((ByteString) o).size() == size() && rangeEquals(0, (ByteString) o, 0, size()));
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means the hash has not been computed yet.
        int hash = this.hash;
        if (hash != 0) {
            return hash;
        } else {
            int segmentCount = this.segments.length;
            int pos = 0;
            int result = 1;

            for (int s = 0; s < segmentCount; ++s) {
                byte[] data = this.segments[s];
                int i = this.directory[segmentCount + s];
                int nextOffset = this.directory[s];

                for (int limit = nextOffset - pos + i; i < limit; ++i) {
                    // Starting from 1, this folds each byte in order with a factor of 31, giving
                    // the same result as Arrays.hashCode on the flattened bytes.
                    result = result * 31 + data[i];
                }

                pos = nextOffset;
            }

            this.hash = result;
            return result;
        }
    }

    @Override
    public String base64() {
        return this.copyAsByteString().base64();
    }

    @Override
    public byte getByte(final int index) {
        // Throws if index is outside [0, size).
        ByteUtils.checkOffsetAndCount(this.directory[this.segments.length - 1], (long) index, 1L);
        int segment = this.segmentIndex(index);
        int i;
        if (segment == 0) {
            i = 0;
        } else {
            i = this.directory[segment - 1];
        }

        // Turns the absolute index into an offset inside that segment's array.
        int j = this.directory[this.segments.length + segment];
        return this.segments[segment][j + (index - i)];
    }

    @Override
    public String utf8() {
        return this.copyAsByteString().utf8();
    }

    @Override
    public String toString() {
        return this.copyAsByteString().toString();
    }

    @Override
    public byte[] toByteArray() {
        return this.copyToArray();
    }
}
