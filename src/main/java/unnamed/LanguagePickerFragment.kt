/*
 * Shows a searchable list of languages read from a JSON asset and hands the chosen one back to the
 * calling activity. onCreateView must run before onActivityCreated, which loads, sorts and
 * attaches the list through the binding made there. The full sorted list stays in items. Each
 * search query filters it and pushes the result into the adapter, and picking an entry finishes
 * the activity with it as the result.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView
import com.google.gson.Gson
import java.io.File
import java.text.Collator
import sg.caltevia.tpg4gvoice.locale.LocaleManager

internal class LanguagePickerFragment : BaseFragment(), LanguageSelectedListener, BackHandler {

    private lateinit var binding: LanguagePickerBinding

    // 1 selects the bots languages, any other value the stickers languages
    private var pickerType = 0

    private var items: List<LanguageItem> = emptyList()

    init {
        logTag = "LanguagePickerFragment"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val intent = activity!!.intent
        // Without the extra, pickerType keeps 0 and the stickers file is loaded.
        if (intent.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_LANGUAGE_PICKER_TYPE")) {
            pickerType = intent.getIntExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_LANGUAGE_PICKER_TYPE", 0)
        }

        val context = context!!
        val jsonFileName = if (pickerType == 1) "bots_languages.json" else "stickers_languages.json"
        val fileContent = context.readAssetText("languages${File.separator}${jsonFileName}")
        // Empty content ends setup early, leaving the list with no layout manager or adapter.
        if (fileContent.isEmpty()) {
            return
        }

        val gson = Gson()
        val container = gson.fromJson(fileContent, LanguagesContainer::class.java) ?: return
        // The collator follows the app's current locale, so names sort by that language's rules
        // instead of raw character codes.
        val collator: Collator = Collator.getInstance((LocaleManager.getInstance() as LocaleManagerImpl).locale)
        items = container.searchLanguage.sortedWith(CollatorComparator(collator))
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = LanguagePickerAdapter(this, items)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.language_picker, null, false) as ListRecyclerView
        binding = LanguagePickerBinding(view, view)
        return view
    }

    override fun onComplete(languageItem: LanguageItem) {
        val data = Intent()
        // The caller reads the choice from this extra key.
        data.putExtra("SELECTED_LANGUAGE", languageItem)
        activity?.setResult(Activity.RESULT_OK, data)
        activity?.finish()
    }

    override fun onSearchQuery(query: String?) {
        // Null or empty restores the whole sorted list.
        if (query.isNullOrEmpty()) {
            submitItems(items)
            return
        }

        // Case-insensitive substring match that keeps the sorted order; e.g. "eng" matches
        // "English".
        val filteredItems = items.filter {
            it.description.contains(query, ignoreCase = true)
        }
        submitItems(filteredItems)
    }

    private fun submitItems(items: List<LanguageItem>) {
        val adapter = binding.recyclerView.adapter as LanguagePickerAdapter
        adapter.items = items
        adapter.refresh()
    }
}
