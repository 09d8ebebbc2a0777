package sg.caltevia.tpg4gvoice.chats.links.objects;

/**
 * A fav icon of a link preview: a row of FAV_ICON_DATA, child of the LINK_DATA row whose
 * urlOriginal is its linkDataId.
 */
public class FavIconData {
    /** Row id, null until the row is stored. */
    public Long primaryKey;
    public String href;
    /** Size in pixels, 0 or less when unknown. */
    public int size;
    public String linkDataId;

    public FavIconData() {
    }
}
