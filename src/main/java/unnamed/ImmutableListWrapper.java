package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * List backed by items. Each mutator checks ensureIsMutable first and increments modCount after
 * the change.
 */
public final class ImmutableListWrapper<E> extends AbstractGuardedList<E> {

  public final List<E> items;

  /**
   * Wraps the given list without copying, so changes made through either reference show in both.
   */
  public ImmutableListWrapper(final List<E> list) {
    items = list;
  }

  public ImmutableListWrapper() {
    items = new ArrayList<>(10);
  }

  @Override
  public ResettableList copyWithCapacity(final int i) {
    if (i >= size()) {
      ArrayList arrayList = new ArrayList(i);
      arrayList.addAll(items);
      return new ImmutableListWrapper<>(arrayList);
    }
    throw new IllegalArgumentException();
  }

  @Override
  public void add(final int i, final E e) {
    ensureIsMutable();
    items.add(i, e);
    modCount++;
  }

  @Override
  public E get(int i) {
    return items.get(i);
  }

  @Override
  public E remove(final int i) {
    ensureIsMutable();
    E e = items.remove(i);
    modCount++;
    return e;
  }

  @Override
  public E set(final int i, final E e) {
    ensureIsMutable();
    E e2 = items.set(i, e);
    modCount++;
    return e2;
  }

  @Override
  public int size() {
    return items.size();
  }

  /**
   * Shared empty instance, marked not mutable in the static block right after it is created.
   */
  public static final ImmutableListWrapper<Object> EMPTY = new ImmutableListWrapper<>();
  static {
    EMPTY.isMutable = false;
  }
}
