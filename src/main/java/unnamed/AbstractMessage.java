package unnamed;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Base class for protocol message objects.
 */
public abstract class AbstractMessage {

    /**
     * The serialized size if it has been computed; -1 otherwise.
     */
    public volatile int memoizedSize = -1;


    public int computeSerializedSize() {
        // The base size is 0; subclasses with fields override this.
        return 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to cloneMessage so subclasses can change cloning. The default is Object.clone,
        // which throws unless the class implements Cloneable.
        return this.cloneMessage();
    }

    public final int getSerializedSize() {
        // Always recomputes, then stores the result in memoizedSize for other readers.
        return this.memoizedSize = this.computeSerializedSize();
    }

    public AbstractMessage cloneMessage() throws CloneNotSupportedException {
        return (AbstractMessage) super.clone();
    }

    /**
     * Merges the source proto reader to populate fields on this message.
     * @param input source from which to copy protobuf field information.
     * @return the merged message.
     * @throws IOException if there is an error reading the protobuf
     */
    public abstract AbstractMessage mergeFrom(ProtoReader input) throws IOException;

    /**
     * Writes the message data via a {@link ProtoWriter}
     */
    public void writeTo(ProtoWriter output) throws IOException {
    }

    @Override
    public String toString() {
        // Reflection failures return an error text instead of throwing, so toString still yields a
        // string in those cases.
        StringBuffer str = new StringBuffer();
        try {
            ProtoDebugPrinter.appendField(null, this, new StringBuffer(), str);
        } catch (IllegalAccessException e) {
            str = new StringBuffer("Error printing proto: ");
            str.append(e.getMessage());
            return str.toString();
        } catch (InvocationTargetException e) {
            str = new StringBuffer("Error printing proto: ");
            str.append(e.getMessage());
            return str.toString();
        }
        return str.toString();
    }
}
