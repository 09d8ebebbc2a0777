/*
 * Comparator that orders transformation keys by type. It puts non-null before null,
 * ColorTransformation first, then CropTransformation, then any other type, and
 * BackgroundColorTransformation last. Pairs that match none of these rules compare as equal.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Comparator;

public class ItemPriorityComparator implements Comparator {
    
    @Override
    public int compare(@Nullable Object first, @Nullable Object second) {
        StringKey obj = (StringKey) first;
        StringKey otherObj = (StringKey) second;
        if (obj == null && otherObj == null) {
            return 0;
        } else if (otherObj == null) {
            return -1;
        } else if (obj == null) {
            return 1;
        } else if (obj instanceof ColorTransformation) {
            return -1;
        } else if (otherObj instanceof ColorTransformation) {
            return 1;
        } else if (obj instanceof BackgroundColorTransformation) {
            return 1;
        } else if (otherObj instanceof BackgroundColorTransformation) {
            return -1;
        } else if (obj instanceof CropTransformation) {
            return -1;
        } else if (otherObj instanceof CropTransformation) {
            return 1;
        }
        return 0;
    }
}
