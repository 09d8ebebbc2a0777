package unnamed;

/**
 * Interface that defines a source of progress
 */
public interface ProgressSource {

    /**
     * Method called to reset the progress
     */
    void reset();

    /**
     * Method called to get the current progress
     *
     * @return current progress
     */
    int getProgress();
}
