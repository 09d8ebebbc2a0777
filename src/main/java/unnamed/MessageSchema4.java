/*
 * Message operations for type T go through this schema instead of being called on T. They cover
 * parsing a byte range into an existing message, merging, comparison, serialization and sizing.
 */
package unnamed;

import java.io.IOException;

public interface MessageSchema4<T> {
  void mergeFromBytes(
      T message,
      byte[] data,
      int position,
      int limit,
      ValueHolder messageState)
      throws IOException;

  void makeImmutable(T message);

  void mergeFrom(T message, T other);

  boolean equalsMessage(T message, T other);

  void writeTo(T message, MessageWriter writer) throws IOException;

  boolean isInitialized(T message);

  T newInstance();

  int getSerializedSize(T message);

  int getCachedSize(T message);
}
