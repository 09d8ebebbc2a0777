package unnamed;

/**
 * Holds an index and two scores.
 */
public final class ScorePair extends BaseIndexHolder {

    public final int firstScore;
    public final int secondScore;

    /**
     * Initializes an instance of a {@code ScorePair}.
     *
     * @param index the index
     * @param firstScore the first score, from 0 to 10
     * @param secondScore the second score, from 0 to 10
     */
    public ScorePair(final int index, final int firstScore, final int secondScore) throws CachedException {
        super(index);
        // Both scores must be within 0 to 10 inclusive; otherwise CachedException.getInstance() is
        // thrown and no object is created.
        if ((firstScore < 0 || firstScore > 10) || (secondScore < 0 || secondScore > 10)) 
                throw CachedException.getInstance(); 
            
        this.firstScore = firstScore;
        this.secondScore = secondScore;
    }
}
