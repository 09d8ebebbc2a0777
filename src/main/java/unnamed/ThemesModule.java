/*
 * Holds one shared ThemesModule instance, created when the class is first loaded.
 */
package unnamed;

public final class ThemesModule implements SingletonProvider {
   
   @androidx.annotation.NonNull
   public static final ThemesModule INSTANCE;
   
   static {
      INSTANCE = new ThemesModule();
   }
}
