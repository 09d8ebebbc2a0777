/*
 * Picks one shared reflection accessor when the class is initialised, chosen by the running Java
 * major version.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

public abstract class ReflectionAccessor2 {

  /**
   * Versions below 9 get LegacyReflectionAccessor; 9 and later get Java9ReflectionAccessor.
   */
  public static final ReflectionAccessor2 INSTANCE = JavaMajorVersion.MAJOR_VERSION < 9 ? new LegacyReflectionAccessor() : new Java9ReflectionAccessor();

  public abstract void makeAccessible(AccessibleObject accessibleObject);
}
