package unnamed;

/**
 * Has no behaviour of its own; subclasses implement BundleRemoteInterface, and construction passes
 * null up to StubBase.
 */
public abstract class BinderStubBase extends StubBase implements BundleRemoteInterface {
   public static final int FLAG_NONE = 0;

   protected BinderStubBase() {
      super(null);
   }
}
