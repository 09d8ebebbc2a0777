package unnamed;

public class ActionHolder {
    @JsonKey("Action")
    private String action = "List";
}
