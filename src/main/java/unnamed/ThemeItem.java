package unnamed;

import androidx.annotation.Nullable;

/**
 * Class used to maintain theme state changes
 */
public class ThemeItem {
    @SerializedKey("uri")
    private String uri;

    @SerializedKey("name")
    private String name;

    @SerializedKey("color")
    private String color;

    @SerializedKey("state")
    @LineType
    private int state;

    /**
     * Equality and hashCode use only uri, so uri must be non-null before either is called.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof ThemeItem)) {
            return false;
        }

        ThemeItem asThemeItem = (ThemeItem) obj;
        return this.uri.equals(asThemeItem.uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
