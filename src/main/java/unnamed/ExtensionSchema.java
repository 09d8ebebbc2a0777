/*
 * Abstract contract for extension fields of an extendable message: sizing and writing entries,
 * looking up extensions by name or number, and deciding which fields to parse.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public abstract class ExtensionSchema<T extends ExtendableMessage<T>> {

    public abstract int computeSize(Map.Entry<?, ?> entry);

    public abstract ExtensionInfo<T> findExtensionByName(Object obj);

    public abstract ExtensionInfo<T> findExtensionByNumber(Object obj);

    public abstract void onMessageChanged(Object obj);

    public abstract boolean shouldParseField(MessageSerializer reader);

    public abstract void writeField(MessageWriter writer, Map.Entry<?, ?> obj) throws IOException;
}
