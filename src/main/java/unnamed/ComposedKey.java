package unnamed;

/**
 * Immutable object which can give three objects as a key.<br>
 * The two first objects are of type IntPair.
 *
 */
public final class ComposedKey
{

    /**
     * Constructor
     * 
     * @param id1         First identifier.
     * @param id2         Second identifier.
     * @param cacheStatus The cache status of the object, can be null.
     * @param ignored     Not used.
     */
    public ComposedKey(IntPair id1, IntPair id2, GradientStops cacheStatus, boolean ignored)
    {
        // The ignored flag is not stored, so keys that differ only in it are equal.
        super();
        this.id1 = id1;
        this.id2 = id2;
        this.status = cacheStatus;

    }

    // 'Object' interface methods
    /*****************************************************************************************/

    public static boolean objectsEqual(Object o1, Object o2)
    {
        // Null-safe: two nulls are equal, and null never equals a non-null value.
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    public static int hashOf(Object o)
    {
        // Null hashes to 0, matching objectsEqual treating nulls as equal.
        return o == null ? 0 : o.hashCode();
    }

    @Override
    public boolean equals(Object other)
    {
        // The class is final, so instanceof keeps equals symmetric.
        if (other instanceof ComposedKey)
        {
            ComposedKey that = (ComposedKey) other;
            return objectsEqual(this.id1, that.id1) && objectsEqual(this.id2, that.id2)
                   && objectsEqual(this.status, that.status);
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // XOR makes the hash ignore the order of id1 and id2. Equal ids cancel out, so id1 equal
        // to id2 with a null status hashes to 0.
        return hashOf(id1) ^ hashOf(id2) ^ hashOf(status);
    }

    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("[ ").append(id1).append(" , ").append(id2).append(" : ")
                .append(status == null ? "null" : (Object) Integer.valueOf(status.type)).append(" ]");
        return buf.toString();
    }

    /*****************************************************************************************/

    // Member variables
    /*****************************************************************************************/

    // Identifiers
    public final IntPair id1;
    public final IntPair id2;

    // Status of cache
    public final GradientStops status;

    /*****************************************************************************************/
}
