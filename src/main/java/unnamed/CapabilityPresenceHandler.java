package unnamed;

/**
 * Presence handler of the CAPABILITY_WCS presence mode; it keeps the own presence as the basic handler
 * does, under its own name (thread and log tag).
 */
public class CapabilityPresenceHandler extends BasicPresenceHandler {

    public CapabilityPresenceHandler() {
        super("CapabilityPresenceHandler");
    }
}
