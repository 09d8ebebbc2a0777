/*
 * A read-only protobuf message view with two media builders, a status ByteString and a count,
 * which can write itself to a CodedOutputStream.
 */
package unnamed;

import java.io.IOException;

public interface ChatMediaSource extends com.google.protobuf.MessageLiteOrBuilder {

    com.google.protobuf.MessageLite.Builder getPrimaryMedia();

    com.google.protobuf.MessageLite.Builder getSecondaryMedia();

    com.google.protobuf.ByteString getStatus();

    int getCount();

    void loadInto(com.google.protobuf.CodedOutputStream codedSizes) throws IOException;
}
