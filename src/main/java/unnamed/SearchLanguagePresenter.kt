/*
 * Holds the list of search languages shown for chatbots (languageType 1) or stickers, together
 * with the user's current selection, and pushes each change to the bound ListListener. resume
 * loads the stored languages and appends the add-language entry last. attachView and pause change
 * the list, keep that entry last and persist the list through saveCurrentLanguages. Selections are
 * toggled in onItemChanged, survive recreation through saveState and restoreState, and are cleared
 * in onStart after their positions are reported.
 */
package unnamed

import android.content.res.Resources
import android.os.Bundle
import com.google.gson.Gson
import java.text.Collator
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager
import sg.caltevia.tpg4gvoice.locale.LocaleManager
import sg.caltevia.tpg4gvoice.stickers.StickerManager

class SearchLanguagePresenter(resources: Resources,
                              val languageType: Int) : StatefulComponent {

    var view: ListListener? = null

    var languages: MutableList<SearchLanguageItem> = ArrayList()
    // item type 0 is the "add language" entry, type 1 a language
    val addLanguageItem: SearchLanguageItem = SearchLanguageItem(
            LanguageItem(resources.getString(R.string.bot_search_language_add_language_title), "", ""), 0)
    /**
     * Gson instance used only to serialize the language list in saveCurrentLanguages.
     */
    val selectionTracker = Gson()
    val userPreferences: PreferencesManager
    /**
     * Languages picked by the user; SearchLanguageItem equality decides membership here and the
     * lookups in languages.
     */
    val selectedLanguages: ArrayList<SearchLanguageItem>

    init {
        userPreferences = PreferencesManager.getUserInstance(false)
        selectedLanguages = ArrayList()
    }

    override fun bindListener(registeringView: ListListener) {
        view = registeringView
    }

    override fun saveState(bundle: Bundle?) {
        bundle?.putParcelableArrayList("BUNDLE_KEY_SELECTED_LANGUAGES", this.selectedLanguages)
    }

    /**
     * Removes every selected language from the list, persists what remains and hides the selection
     * controls. The selection itself is kept until onStart clears it.
     */
    override fun pause() {
        for (selectedLanguage in this.selectedLanguages) {
            this.languages.remove(selectedLanguage)
        }
        saveCurrentLanguages()
        view?.onItemsLoaded(this.languages)
        view?.onVisibilityChanged(false)
    }

    /**
     * Asks the matching manager to refresh its catalog or clear its caches before releasing the
     * view; any other languageType only drops the view.
     */
    override fun clear() {
        // 1: chatbot search languages, 2: sticker search languages
        if (this.languageType == 1) {
            val chatPresenter = ChatbotsManager.getInstance() as ChatbotsManagerImpl
            chatPresenter.refreshChatbotCatalog()
        } else if (this.languageType == 2) {
            val stickerCollection = StickerManager.getInstance() as StickerManagerImpl
            stickerCollection.clearAllCaches()
        }

        this.view = null
    }

    override fun restoreState(bundle: Bundle?) {
        val selectedLanguages: List<SearchLanguageItem> =
                bundle?.getParcelableArrayList<SearchLanguageItem>("BUNDLE_KEY_SELECTED_LANGUAGES") ?: ArrayList()

        this.selectedLanguages.clear()
        this.selectedLanguages.addAll(selectedLanguages)
        // The controls are shown only when the restored selection is non-empty, while onReset is
        // sent in either case.
        if (!selectedLanguages.isEmpty()) {
            view?.onVisibilityChanged(true)
        }
        view?.onReset()
    }

    override fun getState(): Int {
        return this.selectedLanguages.size
    }

    /**
     * Appends to the current list rather than replacing it, then adds the add-language entry last.
     */
    override fun resume() {
        val data:List<LanguageItem> = if (this.languageType == 1) {
            ChatbotUtils.getChatbotSearchLanguages()
        } else {
            StickerUtils.getStickersSearchLanguages()
        }
        for (languageItem in data) {
            this.languages.add(SearchLanguageItem(languageItem, 1))
        }
        this.languages.add(this.addLanguageItem)
        view?.onItemsLoaded(this.languages)
    }

    override fun onItemChanged(item: SearchLanguageItem, position: Int, isSelection: Boolean) {
        // Tapping the add-language entry hides the selection controls and reports languageType
        // through onProgressChanged. For a language, only selection events toggle its membership.
        if (item.type == 0) {
            view?.onVisibilityChanged(false)
            view?.onProgressChanged(this.languageType)
        } else {
            if (!isSelection) {
                return
            }
            if (selectedLanguages.contains(item)) {
                selectedLanguages.remove(item)
            } else {
                selectedLanguages.add(item)
            }
            view?.onCountChanged(position)
            // The controls stay visible while at least one language is selected.
            view?.onVisibilityChanged(!this.selectedLanguages.isEmpty())
        }
    }

    override fun isItemSelected(item: SearchLanguageItem): Boolean {
        return selectedLanguages.contains(item)
    }

    override fun onStart() {
        for (item in this.selectedLanguages) {
            // indexOf gives -1 for a selected item that pause has already removed from languages.
            val position = languages.indexOf(item)
            view?.onCountChanged(position)
        }
        this.selectedLanguages.clear()
    }

    override fun attachView(languageItem: LanguageItem) {
        val listItem = SearchLanguageItem(languageItem, 1)
        // Duplicates are detected by SearchLanguageItem equality.
        if (this.languages.contains(listItem)) {
            return
        }
        // Inserting first and dropping the last element takes the add-language entry out, so the
        // sort sees languages only. Example: [French, German, add] plus Spanish becomes [Spanish,
        // French, German]. Sorting by description with the locale's collator gives [French,
        // German, Spanish], and the add entry is then appended.
        this.languages.add(0, listItem)
        this.languages.removeAt(this.languages.size - 1)
        val collator = Collator.getInstance((LocaleManager.getInstance() as LocaleManagerImpl).locale)
        this.languages = languages.sortedWith(compareBy<SearchLanguageItem, String>(collator) {
            it.languageItem.description
        }).toMutableList()
        this.languages.add(addLanguageItem)
        saveCurrentLanguages()
        view?.onItemsLoaded(this.languages)
    }


    fun saveCurrentLanguages() {
        // Runs as a background task with priority 5, and reads languages when it runs, not when it
        // is scheduled. The languages are stored as one JSON list, the form ChatbotUtils and
        // StickerUtils read back.
        val builder = WmcTask.Builder("SearchLanguagePresenter.saveCurrentLanguages")
        builder.priority = 5
        builder.setRunnable {
            val languageList: MutableList<LanguageItem> = ArrayList()
            for (listItem in languages) {
                // The add-language entry is never persisted.
                if (listItem.type == 0) {
                    continue
                }
                languageList.add(listItem.languageItem)
            }
            val serialize = selectionTracker.toJson(languageList)
            // Any type other than 1 is stored under the sticker key.
            if (languageType == 1) {
                userPreferences.putString("chatbots_search_languages", serialize)
            } else {
                userPreferences.putString("stickers_search_languages", serialize)
            }
        }
        ThreadManager.execute2(builder.build())
    }
}
