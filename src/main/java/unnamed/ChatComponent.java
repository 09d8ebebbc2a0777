package unnamed;

/**
 * What the send processor reports to (ProcessorParams.mProcessorListener): the operation it runs
 * and the handler that takes the operation's next state.
 */
public interface ChatComponent {
}
