package unnamed;

import sg.caltevia.tpg4gvoice.R;

/**
 * The location slider's entry that counts the saved places; tapping it (type 1) opens the saved
 * places screen.
 */
public class MarkerCountEntry extends MapPlaceItem {

    public MarkerCountEntry(int count) {
        super(null, String.valueOf(count), null, new StringResUiText(R.string.location_select_favorite));
    }

    @Override
    public int getType() {
        return 1;
    }
}
