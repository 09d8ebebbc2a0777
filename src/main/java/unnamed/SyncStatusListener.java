/*
 * Single-method callback that receives a ProgressStatus through onResult.
 */
package unnamed;

public interface SyncStatusListener {

    void onResult(ProgressStatus status);
}
