package unnamed

import androidx.annotation.UiThread
import com.dortatra.wcl.vcard.VCard

/**
 * ViewModel tracking the state of loading a vCard.
 */
class VCardLoadingViewModel : BaseViewModel() {

    /**
     * The UI states of the loading operation.
     */
    sealed class LoadingState {
        /** No loading is in progress and no error has occurred. */
        object Idle : LoadingState()
        /** A vCard is currently being loaded. */
        object Loading : LoadingState()
        /** An error occurred while loading a vCard. */
        class Error(val message: String?) : LoadingState()
    }

    /**
     * Observable state of the load operation.
     */
    val state: ValueLiveData<LoadingState> = ValueLiveData(LoadingState.Idle)

    /**
     * Switches to [LoadingState.Loading] and loads the vCard on a background task.
     *
     * @param vCard The VCard to load
     * @param filePath Path of the vCard file.
     */
    @UiThread
    fun loadVCard(vCard: VCard, filePath: String) {
        (state as ValueLiveData<LoadingState>).value = LoadingState.Loading

        // State becomes Loading before the task is built and queued, so observers see it before
        // any background work begins.
        val loadTask = WmcTask.Builder("VCardLoadingViewModel.loadVCard")
        loadTask.priority = 10
        loadTask.duplicatedPolicy = 2
        // The runnable gets this view model together with the vCard and its file path.
        loadTask.setRunnable(TaskRunnable3(this, vCard, filePath))

        ThreadManager.execute(loadTask.build())
    }

    /**
     * Resets the UI state back to idle when an error is shown.
     */
    @UiThread
    fun clearError() {
        // Only an Error is reset. Idle and Loading stay as they are, so this call never interrupts
        // a load in progress.
        if (state.value is LoadingState.Error) {
            (state as ValueLiveData<LoadingState>).value = LoadingState.Idle
        }
    }
}
