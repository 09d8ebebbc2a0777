package unnamed;

import java.lang.reflect.InvocationTargetException;

/**
 * A {@link MessageInfoFactory} that combines the built-in factory with the descriptor based
 * factory, falling back to a default factory when the latter can't be loaded.
 */
public final class CompositeMessageInfoFactory implements MessageInfoFactory {
  public static final FactoryRegistry defaultInfoFactory =
      new FallbackMessageInfoFactory();

  public final FactoryRegistry infoFactory;

  public CompositeMessageInfoFactory() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // The built-in factory is listed first, then the descriptor or fallback factory.
    this.infoFactory =
        new CompositeFactoryRegistry(
            new FactoryRegistry[] {
                ProtoMessageInfoFactory.INSTANCE,
                getDescriptorMessageInfoFactory()});
  }

  /**
   * The descriptor factory is loaded by reflection so this class still works when it cannot be
   * found; any failure yields defaultInfoFactory instead.
   */
  private static FactoryRegistry getDescriptorMessageInfoFactory() {
    try {
      return (FactoryRegistry) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory")
          .getDeclaredMethod("getInstance").invoke(null);
    } catch (Exception e) {
      return defaultInfoFactory;
    }
  }

}
