package unnamed;

/**
 * Holds a name and an int status, each tagged with its JSON key.
 */
public class StatusRecord {

    @JsonField("name")
    private String recordName;

    @JsonField("status")
    private int recordStatus;

    public StatusRecord(String name, int status) {
        recordName = name;
        recordStatus = status;
    }
}
