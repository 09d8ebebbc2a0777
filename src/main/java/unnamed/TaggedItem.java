/*
 * Mutable record of a start and an end position with a label and an arbitrary payload, all set at
 * construction.
 */
package unnamed;

import androidx.annotation.NonNull;

public class TaggedItem {

    public int start;

    public int end;

    public String label;

    public Object payload;

    public TaggedItem(int start, int end, @NonNull String label, @NonNull Object payload) {
        this.start = start;
        this.end = end;
        this.label = label;
        this.payload = payload;
    }
}
