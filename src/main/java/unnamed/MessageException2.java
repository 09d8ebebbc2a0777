/*
 * Protobuf parse exception that carries only a caller-given message.
 */
package unnamed;

public final class MessageException2 extends com.google.protobuf.InvalidProtocolBufferException {
    public MessageException2(String message){
        super(message);
    }
}
