package unnamed;

/**
 * Passes 2 to ColorItem and carries one mutable int value.
 */
public class IntValueEvent extends ColorItem {
    public int value;

    public IntValueEvent(int value) {
        super(2);
        this.value = value;
    }
}
