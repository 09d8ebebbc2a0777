/*
 * Receives a tech's changed status and a list of loaded ids on the UI thread.
 */
package unnamed;

import androidx.annotation.UiThread;

import java.util.List;

public interface FileProcessorCallback {

    @UiThread
    void onStatusChanged(Tech tech, TechSettings status);

    @UiThread
    void onIdsLoaded(List<Integer> ids);
}
