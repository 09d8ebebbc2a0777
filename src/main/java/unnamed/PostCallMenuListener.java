package unnamed;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.calls.postcall.PostCallFragment;

/**
 * A {@link UploadStatusListener} which is called once the upload status changed.
 */
public final class PostCallMenuListener implements UploadStatusListener {

    /**
     * The parent post call fragment.
     */
    public final PostCallFragment fragment;

    public PostCallMenuListener(PostCallFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Both arguments are ignored. Any upload status change triggers a recheck of the note text.
     */
    @Override
    public final void onUploadStatus(String inObjectId, String txnId, boolean isCompleted) {
        // The save note item is only enabled while the note has text.
        PostCallFragment f = fragment;
        // Skipped while either the toolbar or the note field is still unset.
        if (f.toolbar != null && f.noteInput != null) {
            // Text made only of whitespace counts as empty.
            final boolean enabled = !CoreUtils.trimWhitespace(f.noteInput.getText()).isEmpty();
            f.toolbar.setMenuItemEnabled(R.id.post_call_menu_set, enabled);
        }
    }
}
