/*
 * A SingletonProvider exposed as one shared INSTANCE; it declares no members of its own.
 */
package unnamed;

public final class SharedInstance implements SingletonProvider {

  @androidx.annotation.NonNull
  public static final SharedInstance INSTANCE = new SharedInstance();
}
