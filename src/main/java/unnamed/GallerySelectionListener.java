/*
 * Declares callbacks for a chip selection change, which returns a boolean result, and for
 * dismissal.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface GallerySelectionListener {
	boolean onSelectionChanged(@NonNull ExpiringParcelable dateChip, boolean enabled);

	void onDismiss();
}
