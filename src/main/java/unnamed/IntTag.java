package unnamed;

/**
 * A tag that can contain an integer
 */
public class IntTag extends ColorItem {

    public int value;

    public IntTag(int value){
        // Every IntTag passes the fixed value 1 to its superclass; value stays mutable.
        super(1);
        this.value = value;
    }

}
