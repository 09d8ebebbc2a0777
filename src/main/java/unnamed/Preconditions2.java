/*
 * Static checks that pass each call unchanged to the Play services Preconditions, so any failure
 * and its exception type come from that class; the checkNotNull and checkNotEmpty forms return
 * their argument for inline use.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Argument and state checks of the Play services client code; the Play services Preconditions does
 * the work.
 */
public final class Preconditions2 {

    /**
     * Private, so the class is never instantiated and is used only through its static methods.
     */
    private Preconditions2() {
    }

    public static <T> T checkNotNull(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }

    public static String checkNotEmpty(String string) {
        return Preconditions.checkNotEmpty(string);
    }

    public static void checkArgument(boolean expression) {
        Preconditions.checkArgument(expression);
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        Preconditions.checkArgument(expression, errorMessage);
    }

    public static void checkState(boolean expression, Object errorMessage) {
        Preconditions.checkState(expression, errorMessage);
    }
}
