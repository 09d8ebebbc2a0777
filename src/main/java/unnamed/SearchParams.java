package unnamed;

import java.util.List;

public class SearchParams {

    /**
     * Each field is serialized under its JsonKey name.
     */
    @JsonExposed
    @JsonKey("name")
    private String name;

    @JsonExposed
    @JsonKey("limit")
    private Integer limit;

    @JsonExposed
    @JsonKey("offset")
    private Integer offset;

    @JsonExposed
    @JsonKey("library")
    private List<az> libraries;

    /**
     * Returns the field itself, which may be null when it was never set.
     */
    public List<az> getLibraries() {
        return (this.libraries);
    }

}
