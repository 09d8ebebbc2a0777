package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.api.COMLibCore;

/**
 * A state callback which notifies on state changes.
 */
public interface StateListener
{
	/**
	 * Called when the state changes.<br/>
	 * <strong>This method is invoked from the worker thread.</strong>
	 *
	 * @param state The new state.
	 */
	@WorkerThread
	void onStateChanged2(@NonNull final COMLibCore.State state);

}
