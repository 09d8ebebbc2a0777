/*
 * Orders QuickShareAction objects by quickShareMode in ascending order, with mode -1 placed after
 * every other mode.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Comparator;

public enum PriorityComparator2 implements Comparator {
    INSTANCE;

    @Override
    public int compare(@NonNull Object lhs, @NonNull Object rhs) {
        QuickShareAction leftObj = (QuickShareAction) lhs;
        int right = ((QuickShareAction) rhs).quickShareMode;
        int result = leftObj.quickShareMode == -1 ? 0 : -1;
        if (right != -1) {
            int left = leftObj.quickShareMode;
            // Example: modes 2 and 5 give -3, so 2 sorts first; mode 2 against -1 gives -1, and
            // two -1 modes compare equal.
            result = left == -1 ? 1 : left - right;
        }
        return result;
    }
}
