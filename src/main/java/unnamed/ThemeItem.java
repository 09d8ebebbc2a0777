/*
 * Gson-mapped theme record whose equality and hash depend only on uri. Name, color and state are
 * ignored, so two items with the same uri are equal.
 */
package unnamed;

import androidx.annotation.Nullable;
import com.google.gson.annotations.SerializedName;

/**
 * Class used to maintain theme state changes
 */
public class ThemeItem {
    @SerializedName("uri")
    private String uri;

    @SerializedName("name")
    private String name;

    @SerializedName("color")
    private String color;

    @SerializedName("state")
    @LineType
    private int state;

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
