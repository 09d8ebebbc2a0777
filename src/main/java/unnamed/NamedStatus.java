package unnamed;

/**
 * Maps the JSON keys "name" and "status" onto these fields.
 */
public class NamedStatus {
    @JsonField("name")
    private String name;
    @JsonField("status")
    private int status;

    public NamedStatus(String name, int status) {
        this.name = name;
        this.status = status;
    }
}
