package unnamed;

/**
 * Component of a ClientWrapper, handed out by ClientWrapper.getCallHistory().
 */
public class CallHistoryComponent {
}
