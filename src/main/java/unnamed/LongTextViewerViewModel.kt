package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * View model class for Long text viewer dialog. Contains models for the long text to be viewed.
 *
 */
open class LongTextViewerViewModel(): ViewModel() {
    private val TAG = "LongTextViewerViewModel"
    /**
     * Holds the built content lines for observers.
     */
    val contentLines = MutableLiveData<List<LongTextViewerContentData>>()

    /**
     * Helper method to load the text into view models.
     *
     * @param title title of the message
     * @param subTitle subtitle of the message
     * @param message main message string
     */
    fun loadContent(title: String, subTitle: String = "",
                    message: String, highlightCriteria: String = "",
                    colorId: Int = -1, linkifyMode: Int = 2,
                    textCallback: ChatTextCallback? = null) {

        // The builder receives this view model, along with every text and highlight option.
        val builder = MessageItemsBuilder(title, subTitle, message, this,
                linkifyMode, textCallback, highlightCriteria, colorId)

        // Content is built through launchTask rather than inline in this call.
        launchTask("$TAG.loadContent", 6, builder)
    }
}
