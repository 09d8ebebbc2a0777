package unnamed;

/**
 * Header shown above a setting's items. The settings carry it along when copied or merged.
 */
public class ItemHeader {
}
