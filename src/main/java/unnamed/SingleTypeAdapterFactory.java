package unnamed;

/**
 * Serves one adapter for one exact class.
 */
public final class SingleTypeAdapterFactory implements ta5 {
    public final Class type;
    public final sa5 adapter;

    public SingleTypeAdapterFactory(Class type, sa5 adapter) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public <T> sa5<T> b(ru1 gson, gb5<T> typeToken) {
        // The comparison is by reference with the stored Class, so subclasses and any other type
        // get null.
        return typeToken.a == type ? adapter : null;
    }

    @Override
    public String toString() {
        return "Factory[type=" + type.getName() + ",adapter=" + adapter + "]";
    }
}
