package unnamed;

/**
 * An entry of the store and share lists: its id and the view type its adapter shows it with.
 */
public interface Identifiable {

    String getId();

    int getType();
}
