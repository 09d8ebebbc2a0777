/*
 * Fills the view model's loadedContent from the text cache, or from the file named by key if the
 * cache gives nothing. It then posts a preview to contentLiveData and hands everything to
 * loadContent. Null strings are passed on as empty strings.
 */
package unnamed

import java.io.File

/**
 * Loads the text content into the view model, reading it from the file when the cache has none.
 */
public class PageLoadAction(private val target: MmsTextViewerViewModel,
                            private val key: String,
                            private val encoding: String,
                            private val altEncoding: String,
                            private val fallback: String?,
                            private val defaultValue: String?,
                            private val maxLength: Int,
                            private val flags: Int,
                            private val callback: ChatTextCallback?)
        : () -> Unit {

    override fun invoke() {
        // Both a missing cache entry and an empty cached text lead to the file read; a null file
        // result also becomes "".
        target.loadedContent = MmsCache.getInstance().textCache[key] ?: ""
        if (target.loadedContent.isEmpty()) {
            target.loadedContent = FileUtils.readTextFile(File(key), encoding, altEncoding) ?: ""
        }
        // postValue lets this run off the main thread. A fallback with text wins; otherwise, for
        // example, 5000 loaded characters with maxDisplayLength 2000 post the first 2000.
        target.contentLiveData.postValue(if (fallback.hasText()) {
            fallback
        } else if (target.loadedContent.length > target.maxDisplayLength) {
            target.loadedContent.substring(0, target.maxDisplayLength)
        } else {
            target.loadedContent
        })
        target.loadContent(fallback ?: "", "", target.loadedContent, defaultValue ?: "", maxLength, flags, callback)
    }
}
