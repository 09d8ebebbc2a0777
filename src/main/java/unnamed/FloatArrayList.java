/*
 * Growable list of primitive floats backed by an array whose first size slots hold the live
 * elements. Boxed Float calls from the list interface unwrap to primitive operations, and every
 * structural change bumps modCount. Each mutator calls ensureIsMutable first. Equality and hashing
 * compare raw float bits.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;

public final class FloatArrayList extends AbstractMutableList
    implements ProtoList, RandomAccess
{
    static
    {
        FloatArrayList floatarraylist = new FloatArrayList();
        floatarraylist.isMutable = false;
    }

    /**
     * Backing storage; may be longer than size, and slots at or past size are not list contents.
     */
    public float elements[];
    public int size;

    public FloatArrayList()
    {
        super();
        elements = new float[10];
        size = 0;
    }

    /**
     * Adopts the given array as storage without copying; size must not exceed its length.
     */
    public FloatArrayList(float[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    @Override
    public final void add(int i, Object obj)
    {
        addFloat(i, ((Float) obj).floatValue());
    }

    @Override
    public final boolean addAll(Collection collection)
    {
        ensureIsMutable();
        Charset charset = ProtobufInternal.UTF_8;
        Objects.requireNonNull(collection);
        // Other collections take the generic element-by-element path; only another FloatArrayList
        // gets the bulk copy below.
        if (!(collection instanceof FloatArrayList))
            return super.addAll(collection);
        FloatArrayList floatarraylist = (FloatArrayList)collection;
        int i = floatarraylist.size;
        // Adding an empty list changes nothing and reports false.
        if (i == 0)
            return false;
        int j = size;
        // Rejects a combined size past Integer.MAX_VALUE before it can overflow into a negative
        // int.
        if (Integer.MAX_VALUE - j < i)
        {
            throw new OutOfMemoryError();
        }
        else
        {
            int k = j + i;
            float afloat[] = elements;
            // Grows to exactly the needed length: size 3 plus 2 elements with capacity 4 gives an
            // array of 5.
            if (k > afloat.length)
                elements = Arrays.copyOf(afloat, k);
            System.arraycopy(floatarraylist.elements, 0, elements, size, floatarraylist.size);
            size = k;
            modCount = 1 + modCount;
            return true;
        }
    }

    /**
     * Valid indices are 0 to size - 1; addFloat uses its own check because inserting at size is
     * allowed.
     */
    public final void checkIndex(int i)
    {
        if (i < 0 || i >= size)
        {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(i));
        }
        else
        {
            return;
        }
    }

    /**
     * Compares floatToIntBits, so NaN equals NaN, while 0.0f and -0.0f differ.
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (this != obj)
        {
            if (!(obj instanceof FloatArrayList))
                return super.equals(obj);
            FloatArrayList floatarraylist = (FloatArrayList)obj;
            if (size != floatarraylist.size)
            {
                return false;
            }
            else
            {
                float afloat[] = floatarraylist.elements;
                for(int i = 0; i < size; i++)
                    if (Float.floatToIntBits(elements[i]) != Float.floatToIntBits(afloat[i]))
                        return false;

            }
        }
        return true;
    }

    public final String outOfBoundsMessage(int i)
    {
        return StringHelper.join(35, "Index:", i, ", Size:", size);
    }

    @Override
    public final Object get(int i)
    {
        checkIndex(i);
        return Float.valueOf(elements[i]);
    }

    /**
     * An index equal to size appends. With spare capacity, the tail shifts right by one in place;
     * otherwise elements are copied around the gap into a new array.
     */
    public final void addFloat(int i, float f)
    {
        ensureIsMutable();
        if (i < 0 || i > size)
            throw new IndexOutOfBoundsException(outOfBoundsMessage(i));
        int j;
        float afloat[];
        if (size < elements.length)
        {
            int k = size - i;
            afloat = elements;
            System.arraycopy(afloat, i, afloat, i + 1, k);
        } else
        {
            // Grow the backing array by half and leave a gap at the insert position
            j = 1 + size * 3 / 2;
            // With size 10 and a full array, the new capacity is 1 + 30 / 2 = 16.
            float afloat1[] = new float[j];
            System.arraycopy(elements, 0, afloat1, 0, i);
            System.arraycopy(elements, i, afloat1, i + 1, size - i);
            elements = afloat1;
        }
        elements[i] = f;
        size = 1 + size;
        modCount = 1 + modCount;
    }

    /**
     * Uses the same bit patterns as equals, so lists that are equal hash alike.
     */
    @Override
    public final int hashCode()
    {
        int i = 1;
        for(int j = 0; j < size; j++)
            i = i * 31 + Float.floatToIntBits(elements[j]);

        return i;
    }

    /**
     * The argument is the new capacity, not a length; it must be at least size, and the copy keeps
     * the same size.
     */
    @Override
    public final ExtendedList slice(int i)
    {
        if (i < size)
        {
            throw new IllegalArgumentException();
        } else
        {
            return new FloatArrayList(Arrays.copyOf(elements, i), size);
        }
    }

    @Override
    public final boolean remove(Object obj)
    {
        // The float is boxed, so only a Float argument can match. A null argument throws
        // NullPointerException. Only the first match is removed.
        ensureIsMutable();
        for(int i = 0; i < size; i++)
            if (obj.equals(elements[i]))
            {
                int j = size - i - 1;
                float afloat[] = elements;
                System.arraycopy(afloat, i + 1, afloat, i, j);
                size = size - 1;
                modCount = 1 + modCount;
                return true;
            }

        return false;
    }

    /**
     * Removes indices fromIndex inclusive to toIndex exclusive; only their order is checked here.
     */
    @Override
    public final void removeRange(int fromIndex, int toIndex)
    {
        ensureIsMutable();
        if (toIndex < fromIndex)
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        else
            System.arraycopy(elements, toIndex, elements, fromIndex, size - toIndex);
        size = size - (toIndex - fromIndex);
        modCount = 1 + modCount;
    }

    @Override
    public final Object set(int i, Object obj)
    {
        // The cast runs before the mutability and index checks, so a non-Float argument throws
        // ClassCastException first. modCount is left unchanged because the size stays the same.
        float f = ((Float)obj).floatValue();
        ensureIsMutable();
        checkIndex(i);
        float afloat[] = elements;
        float f1 = afloat[i];
        afloat[i] = f;
        return Float.valueOf(f1);
    }

    @Override
    public final int size()
    {
        return size;
    }

    @Override
    public final Object remove(int i)
    {
        ensureIsMutable();
        checkIndex(i);
        float afloat[] = elements;
        float f = afloat[i];
        int j = size;
        // Removing the last element needs no shift.
        if (i < j - 1)
            System.arraycopy(afloat, i + 1, afloat, i, j - i - 1);
        size = size - 1;
        modCount = 1 + modCount;
        return Float.valueOf(f);
    }
}
