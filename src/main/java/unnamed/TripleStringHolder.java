package unnamed;

import androidx.annotation.NonNull;

/** Simple holder class to define 3 {@link String} attributes. */
public class TripleStringHolder {
    public String first;
    public String second;
    public String third;

    /**
     * Constructor.
     */
    public TripleStringHolder(@NonNull String first, @NonNull String second,
                              @NonNull String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
