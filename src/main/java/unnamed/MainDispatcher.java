package unnamed;

public abstract class MainDispatcher extends CoroutineDispatcher {
    @gm2
    @si3
    public final String describe() {
        CoroutineDispatcher dispatcher = l61.a;
        MainDispatcher main = MainDispatcherLoader.dispatcher;
        if (this == main) {
            return "Dispatchers.Main";
        }
        MainDispatcher immediate = null;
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
    @jh3
    public String toString() {
        String description = describe();
        // Without a public name, prints the class name followed by @ and a hex address.
        return description == null ? getClass().getSimpleName() + "@" + DebugStringsKt.getHexAddress(this) : description;
    }

    @jh3
    public abstract MainDispatcher getImmediate();
}
