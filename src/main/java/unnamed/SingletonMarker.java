/*
 * A JsonValue marker in which every instance equals every other and the hash comes from the class,
 * so the shared INSTANCE and any newly made one behave alike in maps and sets.
 */
package unnamed;

public final class SingletonMarker
    extends JsonValue {

    public static final SingletonMarker INSTANCE = new SingletonMarker();

    @Deprecated
    public SingletonMarker() {}

    @Override
    public boolean equals(final Object obj) {
        return this == obj || obj instanceof SingletonMarker;
    }

    @Override
    public int hashCode() {
        return SingletonMarker.class.hashCode();
    }

}
