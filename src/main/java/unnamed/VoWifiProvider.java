package unnamed;

/**
 * The VoWifi module handed to ItemFactory.initModule before VoWifiManager publishes its manager;
 * one shared instance, created when the class loads.
 */
public final class VoWifiProvider implements SingletonProvider {

   @androidx.annotation.NonNull
   public static final VoWifiProvider INSTANCE;

   static {
      INSTANCE = new VoWifiProvider();
   }
}
