package unnamed;

/**
 * Keeps the splitter next to the strategy and sequence held by the base iterator.
 */
public class SequenceSplitIterator extends TextSplitter.SplitIterator {

    public final ConnectionListenerAdapter splitter;

    /**
     * Creates a new instance.
     *
     * @param splitter the splitter technique.
     * @param strategy the splitter that owns this iterator.
     * @param settings the character sequence to split.
     */
    public SequenceSplitIterator(ConnectionListenerAdapter splitter, TextSplitter strategy, CharSequence settings) {
        super(strategy, settings);
        this.splitter = splitter;
    }
}
