package unnamed;

import androidx.annotation.NonNull;

public class TaggedItem {

    public int kind;

    public int position;

    public String label;

    public Object payload;

    /**
     * label and payload must be non-null here, but the fields stay public and mutable.
     */
    public TaggedItem(int kind, int position, @NonNull String label, @NonNull Object payload) {
        this.kind = kind;
        this.position = position;
        this.label = label;
        this.payload = payload;
    }
}
