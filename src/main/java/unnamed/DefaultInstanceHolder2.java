/*
 * One shared SingletonProvider instance that has no state of its own.
 */
package unnamed;

public final class DefaultInstanceHolder2 implements SingletonProvider {
  @androidx.annotation.NonNull
  public static final DefaultInstanceHolder2 INSTANCE = new DefaultInstanceHolder2();

}
