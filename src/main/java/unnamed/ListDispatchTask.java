/*
 * A Runnable that hands its list to a MediaExchangePreviewFragment: kind 0 goes to processEntries,
 * and any other kind goes to setupAdapter.
 */
package unnamed;

import java.util.List;

public final class ListDispatchTask implements Runnable {

    public final int kind;
    public final List entries;

    public final MediaExchangePreviewFragment preview;

    @Override
    public final void run() {
        switch (this.kind){
            case 0:
                this.preview.processEntries(this.entries);
                break;
            default:
                MediaExchangePreviewFragment preview = this.preview;
                preview.setupAdapter(this.entries);
        }
    }

    public ListDispatchTask(MediaExchangePreviewFragment preview, List list, int i) {
        this.kind = i;
        this.preview = preview;
        this.entries = list;
    }
}
