package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * ViewModel for viewing MMS text content.
 */
public final class MmsTextViewerViewModel extends LongTextViewerViewModel {

    @androidx.annotation.NonNull
    public final String logTag = "MmsTextViewerViewModel";

    @androidx.annotation.NonNull
    public final String title = "MMS content";

    public final int maxDisplayLength = 300;

    @androidx.annotation.NonNull
    public String loadedContent = "";

    @androidx.annotation.NonNull
    public final MutableLiveData<String> contentLiveData = new MutableLiveData<>();

    @Override
    public void onCleared() {
        super.onCleared();

        // The tag is "MmsTextViewerViewModel.loadMmsFileContent". It must match the tag the load
        // task was submitted with, or the cancel does nothing.
        ThreadManager.getBackgroundExecutor().cancel(logTag + ".loadMmsFileContent");
    }

}
