/*
 * Coroutine dispatcher base that names itself in toString. describe compares this instance with
 * the loaded main dispatcher and then with that dispatcher's immediate variant. toString uses the
 * matching name, or else the simple class name plus a hex address.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class MainDispatcher extends CoroutineDispatcher {
    @kotlinx.coroutines.InternalCoroutinesApi
    @androidx.annotation.Nullable
    public final String describe() {
        kotlinx.coroutines.Dispatchers dispatchers = kotlinx.coroutines.Dispatchers.INSTANCE;
        MainDispatcher main = MainDispatcherLoader.dispatcher;
        if (this == main) {
            return "Dispatchers.Main";
        }
        MainDispatcher immediate = null;
        // If getImmediate throws UnsupportedOperationException, immediate stays null and only the
        // plain "Dispatchers.Main" name can match.
        try {
            immediate = main.getImmediate();
        } catch (UnsupportedOperationException e) {
            // no immediate variant available
        }
        if (this == immediate) {
            return "Dispatchers.Main.immediate";
        }
        return null;
    }

    @Override
    @androidx.annotation.NonNull
    public String toString() {
        String description = describe();
        return description == null ? getClass().getSimpleName() + "@" + DebugStringsKt.getHexAddress(this) : description;
    }

    @androidx.annotation.NonNull
    public abstract MainDispatcher getImmediate();
}
