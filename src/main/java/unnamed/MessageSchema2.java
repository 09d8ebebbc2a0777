/*
 * Type-specific operations on messages of type T: equality, hashing, creation, merging, freezing,
 * reading, writing and size.
 */
package unnamed;

import java.io.IOException;

public interface MessageSchema2<T> {
    boolean isEqual(T t, T t2);

    int hashOf(T t);

    boolean isInitialized(T t);

    T newInstance();

    void mergeFrom(T t, T t2);

    void makeImmutable(T t);

    void readFrom(T t, MessageWriter messageWriter) throws IOException;

    void writeTo(T t, ProtoWriter protoWriter, ExtensionRegistryLite extensionRegistryLite) throws IOException;

    int sizeOf(T t);
}
