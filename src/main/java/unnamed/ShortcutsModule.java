package unnamed;

/**
 * One shared instance, created when the class loads.
 */
public final class ShortcutsModule implements SingletonProvider {
   
   @androidx.annotation.NonNull
   public static final ShortcutsModule INSTANCE;
   
   static {
      INSTANCE = new ShortcutsModule();
   }
}
