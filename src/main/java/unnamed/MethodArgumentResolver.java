package unnamed;

import java.lang.reflect.Method;

/**
 * Creates instances by invoking a static method with the requested class and a fixed int argument.
 */
public final class MethodArgumentResolver extends ClassInstantiator {

  public final Method method;

  public final int index;

  public MethodArgumentResolver(Method method, int index) {
    this.method = method;
    this.index = index;
  }

  @Override
  public <T> T newInstance(Class<T> clazz) throws Exception {
    // The null receiver requires method to be static. Its result is cast to T without a check.
    checkInstantiable(clazz);
    return (T) method.invoke(null, clazz, index);
  }
}
