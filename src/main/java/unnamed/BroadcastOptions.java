package unnamed;

/**
 * Options of a broadcast chat handed to its actions controller. The broadcast builder passes none
 * (null), and the controller reads nothing from them yet.
 */
public class BroadcastOptions {
}
