package unnamed;

/**
 * A line row of the multi-line screen: ClickDispatcher3 kind 26 opens the clicked line in the
 * line editor.
 */
public final class MultiLineClickHandler {
    public final MultiLineFragment fragment;

    public MultiLineClickHandler(MultiLineFragment fragment) {
        this.fragment = fragment;
    }
}
