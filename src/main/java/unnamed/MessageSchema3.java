package unnamed;

import java.io.IOException;

/**
 * Schema operations for messages of type T and builders of type B. The writing methods may throw
 * IOException.
 */
public abstract class MessageSchema3<T, B> {
  public abstract int getSerializedSize(T message);
  public abstract void setField(Object message, T fieldNumber);
  public abstract T parseFrom(Object message);
  public abstract int getHashCodeOf(T message);
  public abstract T mergeFrom(T message1, T message2);

  public abstract void writeTo(T message, MessageWriter writer) throws IOException;

  public abstract B newBuilder();

  public abstract void checkBuilder(Object builder);

  public abstract void writeFields(T message, MessageWriter writer) throws IOException;

  public abstract void writeLong(B builder, int fieldNumber, long value);
}
