/*
 * BaseLoader subclass that exposes a shared, eagerly created instance as INSTANCE.
 */
package unnamed;

public final class BaseHolder2 extends BaseLoader {
  public static final BaseHolder2 INSTANCE = new BaseHolder2();
}
