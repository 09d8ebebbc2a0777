/*
 * Holds the list given to the constructor and returns that same list, so changes made through
 * either reference show in both.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.List;

public final class ItemListHolder {
    private List<PriorityProvider> items;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public ItemListHolder(@NonNull List<PriorityProvider> items) {
        this.items = items;
    }

    @NonNull
    public List<PriorityProvider> getItems() {
        return items;
    }
}
