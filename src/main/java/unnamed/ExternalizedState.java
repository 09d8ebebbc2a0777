/*
 * Serializes two optional strings and two integer lists in a fixed field order through
 * Externalizable, so readExternal must consume exactly what writeExternal produced. For example,
 * primary string "a" with primary ids [5] and nothing else is written as true, "a", 1, 5, 0,
 * false.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

/**
 * Collection of strings and lists of integer values to persist.
 */
public class ExternalizedState implements Externalizable {

    private static final long serialVersionUID = 1L;
    /**
     * readExternal appends to these lists without clearing them, so it relies on the empty
     * instance that Externalizable deserialization creates through the public no-argument
     * constructor.
     */
    public List<Integer> primaryIds = new ArrayList<>();
    public List<Integer> secondaryIds = new ArrayList<>();
    public String primaryString = "";
    public String secondaryString = "";
    /**
     * Only these flags decide whether a string is written; a string set while its flag is false is
     * not persisted and reads back as the empty default.
     */
    public boolean hasPrimaryString;
    public boolean hasSecondaryString;

    /**
     * Default and only constructor.
     */
    public ExternalizedState() {
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        boolean present = in.readBoolean();
        if (present) {
            String str = in.readUTF();
            hasPrimaryString = true;
            primaryString = str;
        }
        int length = in.readInt();
        for (int i = 0; i < length; i++) {
            primaryIds.add(in.readInt());
        }
        length = in.readInt();
        for (int i = 0; i < length; i++) {
            secondaryIds.add(in.readInt());
        }
        present = in.readBoolean();
        if (present) {
            String str = in.readUTF();
            hasSecondaryString = true;
            secondaryString = str;
        }
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeBoolean(hasPrimaryString);
        if (hasPrimaryString) {
            // writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
            out.writeUTF(primaryString);
        }
        int list = primaryIds.size();
        out.writeInt(list);
        for (int i = 0; i < list; i++) {
            out.writeInt(primaryIds.get(i));
        }
        list = secondaryIds.size();
        out.writeInt(list);
        for (int i = 0; i < list; i++) {
            out.writeInt(secondaryIds.get(i));
        }
        out.writeBoolean(hasSecondaryString);
        if (hasSecondaryString) {
            out.writeUTF(secondaryString);
        }
    }
}
