/*
 * Manages repeated list fields stored at raw offsets inside message objects, reading and writing
 * them with UnsafeAccess. getList and mergeList go through mutableListAt, which makes sure the
 * field holds a list that can be appended to and writes any replacement back into the message.
 * makeImmutableList later swaps in an unmodifiable form. The constructor ignores its factory
 * argument and passes null to the superclass.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FullListFieldSchema extends FieldSchema {

    /**
     * This is the class that Collections.unmodifiableList returns for an empty list; stored lists
     * of that class or a subclass are treated as not modifiable in place.
     */
    public static final Class<?> UNMODIFIABLE_LIST_CLASS = Collections.unmodifiableList(Collections.emptyList()).getClass();

    public FullListFieldSchema(SchemaFactory schemaFactory) {
        super(null);
    }

    /**
     * Returns a mutable list for the given field of the given message. When the stored list cannot be
     * modified in place, it is replaced by a mutable copy with room for {@code growth} more elements.
     */
    @SuppressWarnings("unchecked")
    public static <L> List<L> mutableListAt(Object message, long offset, int growth) {
        List<L> myList = (List<L>) UnsafeAccess.getObject(message, offset);

        // An empty field is replaced by a fresh list of the matching kind with capacity growth;
        // the old list's contents don't matter, since it has none.
        if (myList.isEmpty()) {
            if (myList instanceof LazyStringList2) {
                myList = (List<L>) new LazyStringArrayList(growth);
            } else if (myList instanceof ProtoList && myList instanceof ExtendedList) {
                myList = ((ExtendedList<L>) myList).slice(growth);
            } else {
                myList = new ArrayList<>(growth);
            }
            UnsafeAccess.putObject(message, offset, myList);
        } else {
            List<L> copy;
            if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(myList.getClass())) {
                // An unmodifiable list is copied with spare room. For example, 3 elements with
                // growth 10 gives an ArrayList of capacity 13 holding the 3, which then replaces
                // the field.
                copy = new ArrayList<>(myList.size() + growth);
                copy.addAll(myList);
                UnsafeAccess.putObject(message, offset, copy);
                myList = copy;
            } else if (myList instanceof ReadOnlyStringList) {
                LazyStringArrayList lazyCopy = new LazyStringArrayList(myList.size() + growth);
                lazyCopy.addAll(lazyCopy.size(), (ReadOnlyStringList) myList);
                copy = (List<L>) lazyCopy;
                UnsafeAccess.putObject(message, offset, copy);
                myList = copy;
            } else if (myList instanceof ProtoList && myList instanceof ExtendedList) {
                ExtendedList<L> extendedProtoList = (ExtendedList<L>) myList;
                if (!extendedProtoList.isFrozen()) {
                    extendedProtoList = extendedProtoList.slice(myList.size() + growth);
                    UnsafeAccess.putObject(message, offset, extendedProtoList);
                    myList = extendedProtoList;
                }
            }
        }

        return myList;
    }

    @Override
    public final <L> List<L> getList(Object message, long offset) {
        // The default growth is 10 when the caller does not say how many elements will be added.
        return mutableListAt(message, offset, 10);
    }

    @Override
    public final <E> void mergeList(Object message, Object otherMessage, long offset) {
        List<E> other = (List<E>) UnsafeAccess.getObject(otherMessage, offset);
        // The own list is prepared with room for all of the other list's elements before they are
        // appended.
        List<E> mine = mutableListAt(message, offset, other.size());

        int size1 = mine.size();
        int size2 = other.size();
        if (size1 > 0 && size2 > 0) {
            mine.addAll(other);
        }
        // If this message's list was empty, the other message's list object itself is stored, so
        // both messages then refer to the same list. For example, mine [a] and other [b, c] merge
        // to [a, b, c], while mine [] and other [b] stores other's list.
        List<E> merged = (size1 > 0) ? mine : other;
        UnsafeAccess.putObject(message, offset, merged);
    }

    @Override
    public final void makeImmutableList(Object message, long offset) {
        List<?> current = (List<?>) UnsafeAccess.getObject(message, offset);
        List<?> finalList;
        if (current instanceof LazyStringList2) {
            // Lazy string lists are replaced by their own unmodifiable view; a list that is
            // already unmodifiable is left as it is.
            finalList = ((LazyStringList2) current).getUnmodifiableView();
        } else if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(current.getClass())) {
            return;
        } else {
            if (current instanceof ProtoList<?> && current instanceof ExtendedList) {
                ExtendedList<?> extendedProtoList = (ExtendedList<?>) current;
                if (extendedProtoList.isFrozen()) {
                    extendedProtoList.freeze();
                }
                return;
            }
            // Any other list is wrapped, so later writes through the field throw
            // UnsupportedOperationException.
            finalList = Collections.unmodifiableList(current);
        }
        UnsafeAccess.putObject(message, offset, finalList);
    }

}
