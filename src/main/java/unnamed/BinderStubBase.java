package unnamed;

/**
 * Has no behaviour of its own; subclasses implement BundleRemoteInterface, and construction passes
 * null up to BinderStub.
 */
public abstract class BinderStubBase extends BinderStub implements BundleRemoteInterface {
   public static final int FLAG_NONE = 0;

   protected BinderStubBase() {
      super(null);
   }
}
