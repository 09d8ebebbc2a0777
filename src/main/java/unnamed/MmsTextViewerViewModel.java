package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * ViewModel for viewing MMS text content.
 */
public final class MmsTextViewerViewModel extends LongTextViewerViewModel {

    @NonNull2
    public final String logTag = "MmsTextViewerViewModel";

    @NonNull2
    public final String title = "MMS content";

    public final int maxDisplayLength = 300;

    @NonNull2
    public String loadedContent = "";

    @NonNull2
    public final MutableLiveData<String> contentLiveData = new MutableLiveData<>();

    @Override
    public void onCleared() {
        super.onCleared();

        // The tag is "MmsTextViewerViewModel.loadMmsFileContent". It must match the tag the load
        // task was submitted with, or the cancel does nothing.
        ThreadManager.getBackgroundExecutor().cancel(logTag + ".loadMmsFileContent");
    }

}
