package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * Represents a resource-like {@link String} entry to display.
 */
public class ResourceTextEntry {

    /**
     * The resource of the title.
     */
    @StringRes
    public int titleResId;
    /**
     * The text of the entry.
     */
    public String text;
    /**
     * The order of presentation of the entry.
     */
    public int priority;

    /**
     * Creates a new instance of {@link ResourceTextEntry}.
     *
     * @param titleResId - the {@link StringRes} corresponding to the {@link String} to be shown.
     * @param text       - the text to be shown.
     * @param priority   - the order in which the item should be presented.
     */
    public ResourceTextEntry(@StringRes int titleResId, @NonNull String text, int priority) {
        // @NonNull is only an annotation. A null text is stored as given.
        this.titleResId = titleResId;
        this.text = text;
        // No range is enforced here. Ordering by priority is left to whoever shows the entries.
        this.priority = priority;
    }
}
