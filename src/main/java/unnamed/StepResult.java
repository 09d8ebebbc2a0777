package unnamed;

/**
 * The outcome of one decoding step of BitStreamDecoder: the segment result, if the step produced
 * one, and whether the segment is finished.
 */
public final class StepResult {
    public final ErrorResult result;
    public final boolean done;

    public StepResult(ErrorResult result, boolean done) {
        this.result = result;
        this.done = done;
    }
}
