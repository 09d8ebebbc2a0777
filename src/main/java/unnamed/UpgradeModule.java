package unnamed;

/**
 * One shared instance, created when the class loads (the app upgrade module's holder, handed to
 * ItemFactory.initModule).
 */
public final class UpgradeModule implements SingletonProvider {

   private static final UpgradeModule INSTANCE = new UpgradeModule();

   @androidx.annotation.NonNull
   public static UpgradeModule getInstance() {
      return INSTANCE;
   }
}
