/*
 * Merges and resets list fields read directly from messages at a memory offset through
 * MemoryAccess.
 */
package unnamed;

/**
 * Helper for repeated fields stored as a {@link ResettableList} on messages.
 */
public final class RepeatedFieldMerger extends FieldAccessor {

  public RepeatedFieldMerger(BitmapDescriptors bitmapDescriptors) {
    super(null);
  }

  @SuppressWarnings("unchecked")
  public static <E> ResettableList<E> getObjectList(Object message, long offset) {
    return (ResettableList<E>) MemoryAccess.getObject(message, offset);
  }

  /**
   * If both lists are non-empty (for example sizes 2 and 3), the source is appended to the
   * target's list, via take(5) when isFull() is false. If the target is empty, the field receives
   * the source's list object itself.
   */
  @Override
  public final <L> void copyField(Object target, Object source, long offset) {
    ResettableList<L> mine = getObjectList(target, offset);
    ResettableList<L> yours = getObjectList(source, offset);

    int size = mine.size();
    int size2 = yours.size();

    if (size > 0 && size2 > 0) {
      if (!mine.isFull()) {
        mine = mine.take(size + size2);
      }
      mine.addAll(yours);
    }

    MemoryAccess.putObject(target, offset, size > 0 ? mine : yours);
  }

  @Override
  public final void clearField(Object message, long offset) {
    // Resets the stored list in place instead of replacing it.
    getObjectList(message, offset).reset();
  }
}
