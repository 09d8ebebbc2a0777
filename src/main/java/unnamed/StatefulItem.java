/*
 * Items expose a numeric ID and a state ID string that is declared non-null.
 */
package unnamed;

public interface StatefulItem {

    int getId();

    @androidx.annotation.NonNull
    String getStateId();
}
