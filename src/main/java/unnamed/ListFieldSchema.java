/*
 * Merges and freezes list-valued fields of message objects, reading and writing each field
 * directly at its memory offset. copyField appends another message's list onto this message's
 * list, first swapping in a writable list when needed. clearField turns the stored list read-only.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFieldSchema extends FieldAccessor {
    /**
     * The runtime class of an unmodifiable wrapper, used to recognise lists that are already
     * read-only.
     */
    public static final Class<?> unmodifiableListClass =
            Collections.unmodifiableList(Collections.emptyList()).getClass();

    public ListFieldSchema(BitmapDescriptors descriptors) {
        super(null);
    }

    @Override
    public final <L> void copyField(Object message, Object other, long offset) {
        List otherList = (List) MemoryAccess.getObject(other, offset);
        int otherSize = otherList.size();
        List list = (List) MemoryAccess.getObject(message, offset);
        // An empty target is replaced by a fresh writable list sized for the other list; an
        // unmodifiable or StringListWrapper target is copied into a writable list with room for
        // both lists.
        if (list.isEmpty()) {
            if (list instanceof EntryList) {
                list = new LazyStringArrayList(otherSize);
            } else {
                list = new ArrayList(otherSize);
            }
            MemoryAccess.putObject(message, offset, list);
        } else if (unmodifiableListClass.isAssignableFrom(list.getClass())) {
            ArrayList modifiableList = new ArrayList(list.size() + otherSize);
            modifiableList.addAll(list);
            list = modifiableList;
            MemoryAccess.putObject(message, offset, list);
        } else if (list instanceof StringListWrapper) {
            LazyStringArrayList lazyList = new LazyStringArrayList(list.size() + otherSize);
            lazyList.addAll(lazyList.size(), (StringListWrapper) list);
            list = lazyList;
            MemoryAccess.putObject(message, offset, list);
        }
        // Example: target [a] and other [b, c] give [a, b, c]. When the target was empty, size is
        // 0 and the field is set to the other message's list object itself, not to the fresh list.
        int size = list.size();
        int currentOtherSize = otherList.size();
        if (size > 0 && currentOtherSize > 0) {
            list.addAll(otherList);
        }
        MemoryAccess.putObject(message, offset, size > 0 ? list : otherList);
    }

    @Override
    public final void clearField(Object message, long offset) {
        List<?> list = (List) MemoryAccess.getObject(message, offset);
        // An EntryList is replaced by its copyList result, an already unmodifiable list is left as
        // it is, and any other list is wrapped read-only.
        if (list instanceof EntryList) {
            list = ((EntryList) list).copyList();
        } else if (unmodifiableListClass.isAssignableFrom(list.getClass())) {
            return;
        } else {
            list = Collections.unmodifiableList((List) list);
        }
        MemoryAccess.putObject(message, offset, list);
    }
}
