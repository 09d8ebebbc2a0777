package unnamed;

/**
 * The controller of the app's share of the messaging clients of the device (SharedInstanceProvider
 * holds the one in use); callers reach its members through the implementation.
 */
public interface MultiClientsController {
}
