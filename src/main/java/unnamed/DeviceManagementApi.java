package unnamed;

/**
 * The device management module, as DeviceManagement hands it out; DeviceManagementImpl lists and
 * logs out the user's other devices.
 */
public interface DeviceManagementApi {
}
