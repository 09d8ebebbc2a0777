package unnamed;

/**
 * Character filter that leaves every character unchanged.
 */
public class IdentityCharFilter extends SearchMatcher {
    /**
     * Every character is returned unchanged and reported foldable.
     */
    @Override
    public char foldChar(char ch) {
        return ch;
    }

    @Override
    public boolean isFoldable(final char ch) {
        return true;
    }
}
