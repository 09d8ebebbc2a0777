package unnamed;

import java.util.List;

/**
 * A group row of an {@link ExpandableAdapter}: the group and whether its children are shown.
 */
public class ExpandableGroup {

    public Groupable data;

    public boolean expanded;

    public ExpandableGroup(Groupable data) {
        this.data = data;
    }

    public List<?> getChildren() {
        return data.getItems();
    }
}
