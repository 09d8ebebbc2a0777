package unnamed;

/**
 * Component of a ClientWrapper, handed out by ClientWrapper.getAccount().
 */
public class AccountComponent {
}
