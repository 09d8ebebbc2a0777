package unnamed;

import androidx.annotation.Nullable;

/**
 * Told the contact that a ContactRequest resolved to, or null when it resolved to none.
 */
public interface ChangeObserver {
    void onContactLoaded(@Nullable Contact3 contact);
}
