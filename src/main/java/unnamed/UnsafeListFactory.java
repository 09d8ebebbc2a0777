/*
 * Reads and writes list fields of a message object by memory offset through UnsafeAccess. Before a
 * list is changed, an unmodifiable list is replaced by a larger modifiable slice. It can also
 * merge one message's list into another's and freeze a list in place.
 */
package unnamed;

import java.util.List;

public final class UnsafeListFactory extends FieldSchema
{

    public UnsafeListFactory(ConstructorToken token)
    {
        // The token is ignored, and the superclass is given null.
        super(null);
    }

    /**
     * Gets the list field with the given offset. This method assumes that the
     * field is a list. If it is not, {@link ClassCastException} will be thrown.
     */
    @SuppressWarnings("unchecked")
    public static <E> ExtendedList<E> getMutableListField(Object message, long offset)
    {
        return (ExtendedList<E>) UnsafeAccess.getObject(message, offset);
    }

    @Override
    public final <L> List<L> mutableListAt(Object message, long offset)
    {
        ExtendedList<L> list = getMutableListField(message, offset);
        if (!list.isModifiable())
        {
            int size = list.size();
            // Capacity grows from 10 for an empty list, or doubles otherwise; for example, size 4
            // gives 8. The slice is written back so later reads see the modifiable list.
            list = list.slice(size == 0 ? 10 : size << 1);
            UnsafeAccess.putObject(message, offset, list);
        }
        return list;
    }

    @Override
    public final <E> void mergeFrom(Object target, Object source, long offset)
    {
        ExtendedList<E> myList = getMutableListField(target, offset);
        ExtendedList<E> otherList = getMutableListField(source, offset);
        int size = myList.size();
        int otherSize = otherList.size();
        if (size > 0 && otherSize > 0)
        {
            if (!myList.isModifiable())
            {
                myList = myList.slice(size + otherSize);
            }
            myList.addAll(otherList);
        }
        // If the target is empty, the source's list object itself is stored, so both messages then
        // share it; if the source is empty, the target keeps its own list.
        UnsafeAccess.putObject(target, offset, size > 0 ? myList : otherList);
    }

    @Override
    public final void makeImmutableAt(Object message, long offset)
    {
        getMutableListField(message, offset).freeze();
    }
}
