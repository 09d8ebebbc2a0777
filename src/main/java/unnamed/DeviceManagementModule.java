package unnamed;

/**
 * One shared instance, created when the class loads (the device management module's holder,
 * handed to ItemFactory.initModule).
 */
public final class DeviceManagementModule implements SingletonProvider {

   @androidx.annotation.NonNull
   public static final DeviceManagementModule module = new DeviceManagementModule();
}
