package com.calmetra.libs.notifications;

/**
 * General class for storing a strong reference of an Object.
 */
public class StrongReference<T> {

    /**
     * The value stored by this class.
     */
    private volatile T value = null;

    /**
     * Gets the object from this class.
     *
     * @return the value that this class is currently storing or {@code null} if nothing is being stored
     */
    public T get() {
        return value;
    }

    /**
     * Set the reference of this class.
     *
     * @param value the value to store
     */
    public void set(T value) {
        // The field is volatile, so a value set on one thread is seen by later get calls on
        // others; no atomic compare-and-set is offered.
        this.value = value;
    }
}
