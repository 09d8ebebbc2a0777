/*
 * Value object for a dependency on a class with two int flags, and equality and hashing cover all
 * three fields.
 */
package unnamed;

@ExperimentalApi3
public final class Dependency {
    public final Class<?> type;
    public final int required;
    public final int direct;

    /**
     * A null class fails at construction through Preconditions2.checkNotNull.
     */
    public Dependency(Class<?> cls, int i, int i2) {
        Preconditions2.checkNotNull(cls, "Null dependency anInterface.");
        this.type = cls;
        this.required = i;
        this.direct = i2;
    }

    /**
     * Shorthand with required set to 1 and direct set to 0.
     */
    @ExperimentalApi3
    public static Dependency of(Class<?> cls) {
        return new Dependency(cls, 1, 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Dependency) {
            Dependency dependency = (Dependency) obj;
            return this.type == dependency.type && this.required == dependency.required && this.direct == dependency.direct;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Mixes the fields with the multiplier 1000003, so objects that are equal under equals
        // always hash alike.
        return ((((this.type.hashCode() ^ 1000003) * 1000003) ^ this.required) * 1000003) ^ this.direct;
    }

    @Override // java.lang.Object
    public final String toString() {
        // The flags print as booleans: required shows true only for 1 and direct only for 0, so
        // of(X) prints required=true, direct=true.
        StringBuilder append = new StringBuilder("Dependency{anInterface=").append(this.type).append(", required=");
        boolean z = this.required == 1;
        StringBuilder append2 = append.append(z).append(", direct=");
        boolean z2 = this.direct == 0;
        return append2.append(z2).append("}").toString();
    }
}
