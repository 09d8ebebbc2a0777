/*
 * Holds one node of a configuration tree: a type string, its own parameter list and a list of
 * child nodes, which together allow nested structures.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ConfigCharacteristic {

    public String type;
    public List<ConfigParam> values = new ArrayList();
    public List<ConfigCharacteristic> children = new ArrayList();

    public ConfigCharacteristic(String mType) {
        type = mType;
    }

    /**
     * True once at least one child has been added to the list.
     */
    public boolean hasChildren() {
        return !children.isEmpty();
    }

    @Override
    public String toString() {
        return "ConfigCharacteristic [" + "mType=" + type + ']';
    }
}
