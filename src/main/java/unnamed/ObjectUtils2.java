package unnamed;

public final class ObjectUtils2 {

    /**
     * Check equality between two objects. It will simple compare the references for equality. If they
     * point to the same object, return {@code true}. Otherwise it will call {@code equals}
     * to compare both objects.
     *
     * @param obj1       First of the two objects that will be compared
     * @param obj2       Second of the two objects that will be compared
     *
     * @return true if objects are equals
     */
    public static boolean equal(Object obj1, Object obj2) {
        // Both null gives true. A null first argument with a non-null second gives false without
        // calling equals on the second.
        return (obj1 == obj2) || (obj1 != null && obj1.equals(obj2));
    }
}
