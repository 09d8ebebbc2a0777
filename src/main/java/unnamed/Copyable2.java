/*
 * Combines protobuf MessageLiteOrBuilder with Cloneable, adding no members.
 */
package unnamed;

public interface Copyable2 extends com.google.protobuf.MessageLiteOrBuilder, Cloneable {
}
