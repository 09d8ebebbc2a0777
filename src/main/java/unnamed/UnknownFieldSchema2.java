/*
 * Applies the MessageSchema3 operations to the UnknownFieldSet2 held by a Message2. It reads and
 * replaces that set, adds varints, merges two sets, and writes or sizes them either as plain
 * fields or as message-set items. Each tag holds the field number shifted left by three, and
 * writeTo and the size code recover the number with >>> 3.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class UnknownFieldSchema2 extends MessageSchema3 {
  public UnknownFieldSchema2() {
  }

  /**
   * Marks the builder's unknown-field set as no longer mutable.
   */
  @Override
  public final void checkBuilder(Object builder) {
    ((Message2) builder).unknownFields.mutable = false;
  }

  /**
   * The tag is serialNo << 3, with the low three bits left 0. For example, field 5 is stored with
   * tag 40.
   */
  @Override
  public final void addVarint(Object unknowns, int serialNo, long value) {
    ((UnknownFieldSet2) unknowns).addField(serialNo << 3, value);
  }

  @Override
  public final Object getFromMessage(Object message) {
    return ((Message2) message).unknownFields;
  }

  @Override
  public final void setBuilderToMessage(Object message, Object unknowns) {
    ((Message2) message).unknownFields = (UnknownFieldSet2) unknowns;
  }

  @Override
  public final void writeAllTo(Object unknowns, MessageWriter writer)
      throws IOException {
    ((UnknownFieldSet2) unknowns).writeTo(writer);
  }

  /** Writes each field as a message set item. */
  @Override
  public final void writeTo(Object message, MessageWriter writer)
      throws IOException {
    UnknownFieldSet2 unknowns = (UnknownFieldSet2) message;
    for (int i = 0; i < unknowns.count; i++) {
      // Each entry is written as a message-set item under its field number, so tag 26 writes item
      // 3. The writer must be a CodedMessageWriter.
      int serialNo = unknowns.tags[i] >>> 3;
      ((CodedMessageWriter) writer).writeMessageSetItem(serialNo, unknowns.values[i]);
    }
  }

  @Override
  public final Object newBuilder() {
    return UnknownFieldSet2.newMutableInstance();
  }

  @Override
  public final Object mergeUnknown(Object field, Object other) {
    UnknownFieldSet2 first = (UnknownFieldSet2) field;
    UnknownFieldSet2 second = (UnknownFieldSet2) other;
    // When the second set equals EMPTY, the first set is returned as it is, without copying.
    if (second.equals(UnknownFieldSet2.EMPTY)) {
      return first;
    }
    // The entries are concatenated with the first set's entries first, and duplicates are kept.
    // For example, counts 2 and 3 give a new set of 5, with the second set's tags at indices 2 to
    // 4.
    int count = first.count + second.count;
    int[] tags = Arrays.copyOf(first.tags, count);
    System.arraycopy(second.tags, 0, tags, first.count, second.count);
    Object[] values = Arrays.copyOf(first.values, count);
    System.arraycopy(second.values, 0, values, first.count, second.count);
    return new UnknownFieldSet2(count, tags, values, true);
  }

  @Override
  public final int getSerializedSize(Object message) {
    return ((UnknownFieldSet2) message).getSerializedSize();
  }

  @Override
  public final int getSerializedSizeAsMessageSet(Object object) {
    UnknownFieldSet2 message = (UnknownFieldSet2) object;
    int size = message.memoizedSize;
    // -1 means the size has not been computed yet. Once a size is stored, later calls return it
    // without recounting, so the set must not change afterward.
    if (size != -1) {
      return size;
    }

    size = 0;
    for (int i = 0; i < message.count; i++) {
      int serialNo = message.tags[i] >>> 3;
      // Every value must be a BytesValue here, or the cast throws ClassCastException.
      BytesValue payload = (BytesValue) message.values[i];
      // Per item: two tags for field 1 (the item's start and end), the field number as uint32
      // field 2, and the payload as bytes field 3.
      size +=
          CodedSizeCalculator.computeTagSize(1) * 2
              +
              CodedSizeCalculator.computeUInt32Size(2, serialNo)
              +
              CodedSizeCalculator.computeBytesSize(3, payload);
    }
    message.memoizedSize = size;
    return size;
  }
}
