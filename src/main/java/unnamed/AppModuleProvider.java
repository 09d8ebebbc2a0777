/*
 * Holds a single SingletonProvider instance, created once when the class is initialised.
 */
package unnamed;

public final class AppModuleProvider implements SingletonProvider {
   
   @androidx.annotation.NonNull
   public static final AppModuleProvider INSTANCE;
   
   static {
      INSTANCE = new AppModuleProvider();
   }
}
