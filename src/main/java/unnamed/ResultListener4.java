package unnamed;

/**
 * Single-method callback; each onResult call delivers one ProgressStatus.
 */
public interface ResultListener4 {

    void onResult(ProgressStatus status);
}
