package unnamed;

/**
 * One row of a profile field group (a phone number or an e-mail of the other-information
 * screen): its value, the name of its type and the type id.
 */
public class FieldEntry {

    public final String value;

    public final String label;

    public final int typeId;

    public FieldEntry(String value, String label, int typeId) {
        this.value = value;
        this.label = label;
        this.typeId = typeId;
    }
}
