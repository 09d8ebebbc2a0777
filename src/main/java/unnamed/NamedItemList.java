/*
 * Pairs a name with a list of string pairs, keeping the list it is given.
 */
package unnamed;

import java.util.ArrayList;

public class NamedItemList{
    public String name;
    public ArrayList<StringPair> items;
    public NamedItemList(String id, String name, ArrayList<StringPair> el){
        this.name = name;
        items = el;
    }
}
