/*
 * Grants reflective access by calling setAccessible(true) directly on the given member.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

public final class DirectReflectionAccess extends ReflectionAccess {
    @Override public void makeAccessible(AccessibleObject ao) {
        ao.setAccessible(true);
    }
}
