/*
 * Identifiable whose every instance has the same fixed string id and type 4.
 */
package unnamed;

public class RecentShareTab implements Identifiable {

    @Override
    public String getId() {
        return "sg.caltevia.tpg4gvoiceSTORE_SHARE_RECENT_TAB_TAG";
    }

    @Override
    public int getType() {
        return 4;
    }
}
