package unnamed;

/**
 * Implementation of a {@link ComposeOptionsProvider}.
 */
public class DefaultComposeOptionsProvider implements ComposeOptionsProvider {


}
