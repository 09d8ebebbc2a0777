/*
 * A growable List of Integer backed by a primitive int array and a separate size count. get, set
 * and add box or unbox values around getInt and insert. Structural changes call ensureMutable
 * first and bump modCount. hashCode follows List's formula, and equals and addAll take array fast
 * paths when the other side is also a PackedIntList.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;

public final class PackedIntList extends GuardedList implements RandomAccess {
    /**
     * Only the first size slots hold elements; the array's length is the capacity.
     */
    public int[] array;
    public int size;

    static {
        new PackedIntList().mutable = false;
    }

    public PackedIntList() {
        // Starts with room for 10 ints and no elements.
        this(new int[10], 0);
    }

    public PackedIntList(int[] other, int i) {
        this.array = other;
        this.size = i;
    }

    /**
     * Valid indexes run from 0 to size-1; spare capacity beyond size doesn't count.
     */
    public void checkIndex(int i) {
        if (i < 0 || i >= this.size) {
            throw new IndexOutOfBoundsException(indexOutOfBoundsMessage(i));
        }
    }

    public int getInt(int i) {
        checkIndex(i);
        return this.array[i];
    }

    public int size() {
        return this.size;
    }

    /**
     * Accepts indexes 0 to size inclusive, so size appends. With spare room, elements shift right
     * in place. A full array grows to size*3/2+1, so 10 becomes 16, and the two halves are copied
     * around the gap.
     */
    public void insert(int i, int i2) {
        ensureMutable();
        if (i >= 0) {
            int i3 = this.size;
            if (i <= i3) {
                int[] array2 = this.array;
                if (i3 < array2.length) {
                    System.arraycopy(array2, i, array2, i + 1, i3 - i);
                } else {
                    int[] iArr = new int[(((i3 * 3) / 2) + 1)];
                    System.arraycopy(array2, 0, iArr, 0, i);
                    System.arraycopy(this.array, i, iArr, i + 1, this.size - i);
                    this.array = iArr;
                }
                this.array[i] = i2;
                this.size++;
                this.modCount++;
                return;
            }
        }
        throw new IndexOutOfBoundsException(indexOutOfBoundsMessage(i));
    }

    /**
     * Removes only the first match. obj.equals gets the boxed int, so only an Integer with the
     * same value matches, and a null obj throws.
     */
    public boolean remove(Object obj) {
        ensureMutable();
        for (int i = 0; i < this.size; i++) {
            if (obj.equals(this.array[i])) {
                int[] iArr = this.array;
                System.arraycopy(iArr, i + 1, iArr, i, this.size - i - 1);
                this.size--;
                this.modCount++;
                return true;
            }
        }
        return false;
    }

    /**
     * Only the order of the bounds is checked here; other out-of-range values fail in
     * System.arraycopy. Example: with size 8, range 2..5 moves elements 5..7 to 2..4 and size
     * becomes 5.
     */
    public void removeRange(int i, int i2) {
        ensureMutable();
        if (i2 < i) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        int[] iArr = this.array;
        System.arraycopy(iArr, i2, iArr, i, this.size - i2);
        this.size -= i2 - i;
        this.modCount++;
    }

    /**
     * Gives the same result as a java.util.List of the same Integers, since an Integer hashes to
     * its value.
     */
    public int hashCode() {
        int i = 1;
        for (int i2 = 0; i2 < this.size; i2++) {
            i = (i * 31) + this.array[i2];
        }
        return i;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PackedIntList)) {
            // Other list types fall back to the inherited comparison.
            return super.equals(obj);
        }
        PackedIntList intArrayList = (PackedIntList) obj;
        if (this.size != intArrayList.size) {
            return false;
        }
        int[] iArr = intArrayList.array;
        for (int i = 0; i < this.size; i++) {
            if (this.array[i] != iArr[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ResettableList take(int i) {
        if (i >= this.size) {
            return new PackedIntList(Arrays.copyOf(this.array, i), this.size);
        }
        throw new IllegalArgumentException();
    }

    public Object get(int i) {
        return Integer.valueOf(getInt(i));
    }

    public void add(int i, Object obj) {
        insert(i, ((Integer) obj).intValue());
    }

    public Object remove(int i) {
        ensureMutable();
        checkIndex(i);
        int[] iArr = this.array;
        int i2 = iArr[i];
        int i3 = this.size;
        // Removing the last element needs no shift.
        if (i < i3 - 1) {
            System.arraycopy(iArr, i + 1, iArr, i, i3 - i - 1);
        }
        this.size--;
        this.modCount++;
        return Integer.valueOf(i2);
    }

    /**
     * Replacing a value is not structural, so modCount stays unchanged.
     */
    public Object set(int i, Object obj) {
        int intValue = ((Integer) obj).intValue();
        ensureMutable();
        checkIndex(i);
        int[] iArr = this.array;
        int i2 = iArr[i];
        iArr[i] = intValue;
        return Integer.valueOf(i2);
    }

    @Override
    public boolean addAll(Collection collection) {
        ensureMutable();
        Charset charset = ProtoUtil.UTF8;
        Objects.requireNonNull(collection);
        if (!(collection instanceof PackedIntList)) {
            return super.addAll(collection);
        }
        PackedIntList intArrayList = (PackedIntList) collection;
        int i = intArrayList.size;
        if (i == 0) {
            return false;
        }
        int i2 = this.size;
        // Guards the int sum against overflow before growing; the array grows to exactly the
        // needed length.
        if (Integer.MAX_VALUE - i2 >= i) {
            int i3 = i2 + i;
            int[] array2 = this.array;
            if (i3 > array2.length) {
                this.array = Arrays.copyOf(array2, i3);
            }
            System.arraycopy(intArrayList.array, 0, this.array, this.size, intArrayList.size);
            this.size = i3;
            this.modCount++;
            return true;
        }
        throw new OutOfMemoryError();
    }

    /**
     * Builds the message, so index 5 in size 3 gives "Index:5, Size:3".
     */
    public String indexOutOfBoundsMessage(int i) {
        int i2 = this.size;
        StringBuilder sb = new StringBuilder(35);
        sb.append("Index:");
        sb.append(i);
        sb.append(", Size:");
        sb.append(i2);
        return sb.toString();
    }
}
