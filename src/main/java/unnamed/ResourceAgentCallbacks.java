package unnamed;

/**
 * The extra callbacks a resource agent run may be given besides its load listener
 * (ResourceAgentParams); every caller passes none, so a run reports only through the listener.
 */
public interface ResourceAgentCallbacks {
}
