package unnamed;

/**
 * The progress row that a store or share list shows at its end while more items load (type 3,
 * BaseItemAdapter.setLoadingItem). Fixed id and type, so every instance is the same row.
 */
public class LoadingItem implements Identifiable {

    @Override
    public String getId() {
        return "sg.caltevia.tpg4gvoiceSTORE_LOADING_ITEM_TAG";
    }

    @Override
    public int getType() {
        return 3;
    }
}
