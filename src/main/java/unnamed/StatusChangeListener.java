/*
 * Upload-status listener that stores the status text, trimmed of whitespace, as an edit fragment's
 * pending name and then refreshes the fragment's save menu item.
 */
package unnamed;

import java.util.Objects;

public final class StatusChangeListener implements UploadStatusListener {
    public final EditMultiLineFragment fragment;

    public StatusChangeListener(EditMultiLineFragment editMultiLineFragment) {
        this.fragment = editMultiLineFragment;
    }

    @Override
    public final void onUploadStatus(String statusText, String contentUrl, boolean success) {
        EditMultiLineFragment editMultiLineFragment = this.fragment;
        Objects.requireNonNull(editMultiLineFragment);
        editMultiLineFragment.newName = CoreUtils.trimWhitespace(statusText);
        // Runs after newName is assigned, so the save menu item is updated against the new value.
        editMultiLineFragment.updateSaveMenuItem();
    }
}
