package unnamed;

/**
 * The phone number formatter of the link dialogs (ChatLinkifyUtils); NumberFormatterImpl is the
 * app's one.
 */
public interface NumberFormatter {
}
