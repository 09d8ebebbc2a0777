/*
 * String list whose slots may hold a String, a ByteString or a raw byte array, decoded to String
 * on read. get writes the decoded String back into the slot only when the bytes are valid UTF-8,
 * so later reads skip decoding. Mutators call ensureMutable first and bump modCount on structural
 * changes. remove and set return the old entry decoded but do not cache it.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.RandomAccess;

public final class LazyStringList extends AbstractGuardedList implements EntryList, RandomAccess {
    public final List<Object> list;

    static {
        new LazyStringList(10).mutable = false;
    }

    public LazyStringList(int i) {
        this.list = new ArrayList<>(i);
    }

    /**
     * Decodes without caching; an empty ByteString yields "" without decoding.
     */
    public static String asString(Object o) {
        if (o instanceof String) {
            return (String) o;
        }
        if (o instanceof ByteString) {
            ByteString bytes = (ByteString) o;
            Objects.requireNonNull(bytes);
            Charset charset = ProtoUtil.UTF8;
            return bytes.size() == 0 ? "" : bytes.decodeString(charset);
        }
        byte[] data = (byte[]) o;
        return new String(data, ProtoUtil.UTF8);
    }

    @Override // unnamed.EntryList
    public final EntryList copyList() {
        // A mutable list is wrapped in a new view; a frozen one is returned as is.
        return this.mutable ? new StringListWrapper(this) : this;
    }

    @Override // unnamed.EntryList
    public final Object getElement(int i) {
        return this.list.get(i);
    }

    @Override // unnamed.EntryList
    public final List<?> getItems() {
        // Exposes the raw entries, undecoded, through a read-only view.
        return Collections.unmodifiableList(this.list);
    }

    @Override
    public final ResettableList mutableCopyWithCapacity(int i) {
        // The new capacity must hold every current entry: with 5 entries a capacity of 3 throws
        // IllegalArgumentException.
        if (i < size()) {
            throw new IllegalArgumentException();
        }
        ArrayList<Object> arrayList = new ArrayList<>(i);
        arrayList.addAll(this.list);
        return new LazyStringList(arrayList);
    }

    @Override
    public final void clear() {
        ensureMutable();
        this.list.clear();
        modCount++;
    }

    @Override // java.util.List
    public final Object get(int i) {
        Object obj = this.list.get(i);
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof ByteString) {
            ByteString bytes = (ByteString) obj;
            Objects.requireNonNull(bytes);
            Charset charset = ProtoUtil.UTF8;
            String s;
            if (bytes.size() == 0) {
                s = "";
            } else {
                s = bytes.decodeString(charset);
            }
            // Only valid UTF-8 is cached back as a String
            if (bytes.isValidUtf8()) {
                this.list.set(i, s);
            }
            return s;
        }
        byte[] data = (byte[]) obj;
        String s = new String(data, ProtoUtil.UTF8);
        // Raw byte arrays follow the same rule: the String is cached only when validate returns 0.
        if (Utf8.encoder.validate(0, data, 0, data.length) == 0) {
            this.list.set(i, s);
        }
        return s;
    }

    @Override // java.util.AbstractList, java.util.List
    public final Object remove(int i) {
        ensureMutable();
        Object remove = this.list.remove(i);
        modCount++;
        return asString(remove);
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    @Override // java.util.List
    public final Object set(int i, Object obj) {
        // Only Strings are accepted: another type throws ClassCastException, even before the
        // frozen check.
        String str = (String) obj;
        ensureMutable();
        // Replacing a slot is not structural, so modCount is left unchanged.
        return asString(this.list.set(i, str));
    }

    @Override // java.util.AbstractList, java.util.List
    public final void add(int i, Object obj) {
        String str = (String) obj;
        ensureMutable();
        this.list.add(i, str);
        modCount++;
    }

    @Override // java.util.AbstractCollection, java.util.List
    public final boolean addAll(Collection collection) {
        return addAll(size(), collection);
    }

    @Override // java.util.List
    public final boolean addAll(int i, Collection collection) {
        ensureMutable();
        // An EntryList source contributes its raw entries, so bytes stay undecoded until read.
        boolean addAll = this.list.addAll(i, collection instanceof EntryList ? ((EntryList) collection).getItems() : collection);
        // modCount is bumped even when the collection added nothing.
        modCount++;
        return addAll;
    }

    public LazyStringList(ArrayList<Object> arrayList) {
        this.list = arrayList;
    }
}
