/*
 * List of primitive ints held in a growable array, used through a protobuf-style list base. Only
 * the first size slots of elements count. Mutating methods call checkMutable first and increase
 * modCount when the structure changes. Object arguments from the List interface are unboxed into
 * int operations. addAll and equals take a fast path when the other list is also an IntArrayList2
 * and otherwise fall back to the superclass.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;

public final class IntArrayList2 extends AbstractProtoList implements ProtoList, RandomAccess {

    static {
        // The instance built here is discarded; only its mutable flag is cleared.
        new IntArrayList2().mutable = false;
    }

    /**
     * The capacity is elements.length; slots from size upward hold leftover values that get never
     * reads.
     */
    public int[] elements;
    public int size;

    public IntArrayList2() {
        // Starts empty with room for 10 values.
        this(new int[10], 0);
    }

    /**
     * The array is stored without copying, and size is not checked against it, so the caller must
     * pass a size of at most elements.length.
     */
    public IntArrayList2(int[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    @Override
    public void add(int index, Object element) {
        // A null element fails with a NullPointerException when it is unboxed.
        insertInt(index, (Integer) element);
    }

    @Override
    public boolean addAll(Collection c) {
        checkMutable();

        Charset charset = ProtobufInternal.UTF_8;
        Objects.requireNonNull(c);

        if (!(c instanceof IntArrayList2)) {
            return super.addAll(c);
        }

        IntArrayList2 list = (IntArrayList2) c;
        int otherSize = list.size;
        // Adding an empty list returns false and leaves modCount unchanged.
        if (otherSize == 0) {
            return false;
        }

        int oldSize = size;
        int newSize = oldSize + otherSize;
        int[] elements = this.elements;

        // Grow the backing array if it cannot hold the elements of both lists.
        if (Integer.MAX_VALUE - oldSize < otherSize) {
            // overflow
            throw new OutOfMemoryError();
        } else {
            // Growth here is exact. For example, size 8 with capacity 10 plus 5 values gives a new
            // array of exactly 13, unlike the 1.5x rule in insertInt.
            if (newSize > elements.length) {
                this.elements = Arrays.copyOf(elements, newSize);
            }
        }

        // Append the other list's elements
        System.arraycopy(list.elements, 0, this.elements, size, list.size);
        size = newSize;
        modCount++;
        return true;
    }

    public int getInt(int index) {
        checkIndex(index);
        return elements[index];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IntArrayList2)) {
            // Lists of other types are compared by the superclass.
            return super.equals(o);
        }
        IntArrayList2 list = (IntArrayList2) o;
        if (size != list.size) {
            return false;
        }

        // Only the first size values are compared, so leftover slots never affect equality.
        int[] elements = list.elements;
        for (int i = 0; i < size; i++) {
            if (this.elements[i] != elements[i]) {
                return false;
            }
        }

        return true;
    }

    public void checkIndex(int index) {
        // Valid indexes run from 0 to size - 1; insertInt alone also accepts size, to append.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
    }

    @Override
    public Object get(int index) {
        return getInt(index);
    }

    public String outOfBoundsMessage(int index) {
        return MessageFormatter.format(0x23, "Index:", index, ", Size:", size);
    }

    @Override
    public int hashCode() {
        // Uses the same formula as List.hashCode, because Integer.hashCode is the value itself, so
        // an equal list of Integers hashes the same; overflow wraps around.
        int hashCode = 1;
        for (int i = 0; i < size; i++) {
            hashCode = (31 * hashCode) + elements[i];
        }
        return hashCode;
    }

    @Override
    public Object remove(int index) {
        checkMutable();
        checkIndex(index);
        int value = elements[index];
        // Removing the last element needs no shift.
        if (index < size - 1) {
            System.arraycopy(elements, index + 1, elements, index, size - index - 1);
        }
        size--;
        modCount++;
        return value;
    }

    public void insertInt(int index, int element) {
        checkMutable();
        // index == size is allowed and appends at the end.
        if ((index < 0) || (index > size)) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }

        int[] array = elements;
        // With spare capacity, the tail from index onward moves right by one in place.
        if (size < array.length) {
            // Shift everything over to make room
            System.arraycopy(array, index, array, index + 1, size - index);
        } else {
            // Resize to 1.5x the size
            int[] newArray = new int[((size * 3) / 2) + 1];

            // Copy only up to index from the old array
            System.arraycopy(array, 0, newArray, 0, index);
            // Copy from index up to the end of the old array into the new one
            System.arraycopy(array, index, newArray, index + 1, size - index);

            // For example, a full list of size 10 grows to (10 * 3) / 2 + 1 = 16 slots, with a gap
            // left at index.
            elements = newArray;
        }

        elements[index] = element;
        size++;
        modCount++;
    }

    @Override
    public ExtendedList slice(int index) {
        // Rejecting index < size means the new capacity is at least size. For example, size 3 and
        // index 8 give an 8-slot copy padded with zeros, still of size 3.
        if (index < size) {
            throw new IllegalArgumentException();
        }
        return new IntArrayList2(Arrays.copyOf(elements, index), size);
    }

    @Override
    public boolean remove(Object o) {
        checkMutable();
        for (int i = 0; i < size; i++) {
            // Each int is boxed for equals, so an argument that is not an Integer never matches,
            // and a null argument throws a NullPointerException.
            if (o.equals(elements[i])) {
                System.arraycopy(elements, i + 1, elements, i, size - i - 1);
                size--;
                modCount++;
                return true;
            }
        }
        return false;
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        checkMutable();
        if (toIndex < fromIndex) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        // Values from toIndex to the end move down to fromIndex. For example, size 6 with range 1
        // to 3 moves the values at 3 to 5 into 1 to 3, and size becomes 4.
        System.arraycopy(elements, toIndex, elements, fromIndex, size - toIndex);
        size -= (toIndex - fromIndex);
        modCount++;
    }

    @Override
    public Object set(int index, Object element) {
        // Unboxing happens before checkMutable, so a null element throws a NullPointerException
        // even on an immutable list; modCount is left alone because size does not change.
        int value = (Integer) element;
        checkMutable();
        checkIndex(index);
        int[] elements = this.elements;
        int previous = elements[index];
        elements[index] = value;
        return previous;
    }

    @Override
    public int size() {
        return size;
    }
}
