/*
 * Keeps the parameters of a share started from ShareWithActionActivity. When a SIM slot index
 * arrives in onSimSlotSelected, it sends them as a composed MMS through the FileTransferManager
 * singleton, with a ShareMmsListener bound to the activity.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;
import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity;

public class ShareWithCallback implements Loadable {

    public final ShareWithActionActivity activity;
    public final int kind;
    public final List items;
    public final String title;
    public final CharSequence text;
    public final ArrayList extras;

    public ShareWithCallback(ShareWithActionActivity activity, int kind, List items, String title, CharSequence text, ArrayList extras) {
        this.activity = activity;
        this.kind = kind;
        this.items = items;
        this.title = title;
        this.text = text;
        this.extras = extras;
    }

    @Override
    public void onSimSlotSelected(int which) {

        // The singleton must be a FileTransferManagerImpl, or this cast throws ClassCastException.
        FileTransferManagerImpl fileTransferManager = (FileTransferManagerImpl) FileTransferManager.getInstance();
        ShareWithActionActivity activity = this.activity;
        int i = ShareWithActionActivity.DEFAULT_STATE;
        // A null activity fails here, before a listener is built around it.
        Objects.requireNonNull(activity);
        ShareMmsListener listener = new ShareMmsListener(activity);
        int kind = this.kind;
        List items = this.items;
        String title = this.title;
        CharSequence charSequence = this.text;
        // The text is converted to a String, with null passed on as null; which is forwarded as
        // the slot.
        fileTransferManager.sendComposedMmsFile(listener, kind, items, title, charSequence != null ? charSequence.toString() : null, this.extras, which);
    }
}
