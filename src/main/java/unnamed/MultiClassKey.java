/*
 * Value key made of two required classes and an optional third, with equality and hashing over all
 * three so it can index maps.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Utility class that acts as a key for maps whose keys are based on two or three classes.
 */
public class MultiClassKey {

    /**
     * These fields are public and mutable, so changing one after the key is stored in a hash map
     * changes its hash and strands the entry; first and second must be non-null before equals or
     * hashCode run.
     */
    public Class<?> firstClass, secondClass, thirdClass;

    /**
     * Leaves every class null, so the fields must be set before the key is compared or hashed.
     */
    public MultiClassKey() {
    }

    /**
     * Constructor.
     *
     * @param firstClass  first class for this key.
     * @param secondClass second class for this key.
     */
    public MultiClassKey(@NonNull Class<?> firstClass, @NonNull Class<?> secondClass) {
        this.firstClass = firstClass;
        this.secondClass = secondClass;
        this.thirdClass = null;
    }



    public MultiClassKey(@NonNull Class<?> firstClass, @NonNull Class<?> secondClass, @Nullable Class<?> thirdClass) {
        this.firstClass = firstClass;
        this.secondClass = secondClass;
        this.thirdClass = thirdClass;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly, so a subclass instance never equals a MultiClassKey.
        if (o == null || MultiClassKey.class != o.getClass()) return false;

        MultiClassKey that = (MultiClassKey) o;

        if (!firstClass.equals(that.firstClass)) return false;
        if (!secondClass.equals(that.secondClass)) return false;
        return StringTable.bothNullOrEqual(thirdClass, that.thirdClass);
    }

    @Override
    public int hashCode() {
        int result = firstClass.hashCode();
        result = 31 * result + secondClass.hashCode();
        // A null third class adds 0, so a two-class key hashes to 31*(31*h1 + h2).
        result = 31 * result + (thirdClass != null ? thirdClass.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return StringBuilderUtils.builderOf("MultiClassKey{first=")
                .append(firstClass)
                .append(", second=").append(secondClass)
                .append('}')
                .toString();
    }
}
