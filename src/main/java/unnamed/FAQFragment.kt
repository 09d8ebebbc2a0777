/*
 * Shows a list of question-and-answer entries in an expandable list, with an optional "more FAQ"
 * link footer. onActivityCreated first works out faqMode from arguments or saved state. If the
 * activity exists, it then sets up the toolbar, adds the footer in mode 3 and builds the entries
 * from nested typed arrays, using getStringResource for each string. onSaveInstanceState writes a
 * value derived from faqMode under the same key that onActivityCreated reads back. The layout
 * comes from onCreateView, so onActivityCreated relies on the view already existing.
 */
package unnamed

import android.content.res.TypedArray
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import com.dortatra.wcl.COMLibApp
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar

open class FAQFragment : BaseFragment() {
    companion object {
        const val DEFAULT_MODE = 0

        private const val KEY_FAQ_MODE = "key_faq_mode"

        private const val FAQ_URL = "https://faq.example/hc/en-us/sections/voice-app/"
    }

    /**
     * This is 1 when no arguments were given, and otherwise a value looked up in
     * EnumValues.faqModeValues(). Only mode 3 adds the URL footer.
     */
    var faqMode = DEFAULT_MODE

    /**
     * This is built at the end of onActivityCreated, even when the activity is null and the list
     * is skipped.
     */
    var screenTracker: CustomTabsLauncher? = null

    init {
        logTag = "FAQFragment"
    }

    /**
     * Returns null when the entry at index holds no resource reference (-1 fallback) or when that
     * resource is not a string. The type check uses the fragment's resources, but the returned
     * text is read through COMLibApp's context.
     */
    fun getStringResource(ta: TypedArray, index: Int): String? {
        val resId = ta.getResourceId(index, -1)
        if (resId == -1) {
            return null
        }

        val value = TypedValue()
        resources.getValue(resId, value, true)

        if (value.type != TypedValue.TYPE_STRING) {
            return null
        }

        val isDebugMode = WmcApplication.debugMode

        val context = COMLibApp.getContext()
        return context.resources.getString(resId)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A null bundle means a fresh start, so the mode comes from the arguments. Otherwise it
        // comes from the saved state.
        if (savedInstanceState == null) {
            val args = arguments
            if (args != null) {
                // getInt gives 0 when the key is missing, so the first value is chosen. An index
                // outside the array throws.
                val valuePos = args.getInt(KEY_FAQ_MODE)
                val values = EnumValues.faqModeValues()
                faqMode = values[valuePos]
            } else {
                // Without arguments the mode is set directly, not through the lookup.
                faqMode = 1
            }
            // default value
        } else {
            val valuePos = savedInstanceState.getInt(KEY_FAQ_MODE)
            val values = EnumValues.faqModeValues()
            faqMode = values[valuePos]
        }
        if (activity != null) {
            val toolbar = requireView().findViewById<CustomToolbar>(R.id.toolbar)
            toolbar.setTitle(R.string.action_faq)
            toolbar.setBackActionIcon(0)
            toolbar.setNavigationOnClickListener(ClickDispatcher3(this))
            val faqsList = requireView().findViewById<ExpandableListView>(R.id.lv_faq_entries)
            // Add the url footer to the list
            if (faqMode == 3 && faqsList != null) {
                val faqUrl = FAQ_URL
                if (TextUtils.isEmpty(faqUrl)) {
                    UiLog.error(logTag, "addURLFooter", "empty url, returning")
                } else {
                    UiLog.debug(logTag, "addURLFooter", "faq url: $faqUrl")
                    val inflater = requireActivity().layoutInflater
                    if (inflater == null) {
                        UiLog.error(logTag, "addURLFooter", "impossible to inflate url view, returning")
                    } else {
                        // The footer is inflated against the list without attaching, so
                        // addFooterView can add it.
                        val footer = inflater.inflate(R.layout.faq_url_footer, faqsList, false)
                                .findViewById<TextView>(R.id.faq_url_footer)

                        footer.text = this.getString(R.string.label_more_faq)
                        footer.setOnClickListener(ViewClickHandler(this, faqUrl))
                        faqsList.addFooterView(footer)
                    }
                }
            }

            val questionAndAnswers = ArrayList<Pair<String?, String?>>()
            // A result of 0 means the theme attribute gave no array. The adapter is then still
            // set, with an empty list.
            val idArray: Int = AttributeManager.INSTANCE.getResourceId(R.attr.faqs_entries)
            if (idArray == 0) {
                UiLog.debug(logTag, "getQuestionAnswerList", "Invalid faqs array id")
            } else {
                val isDebugMode = WmcApplication.debugMode

                val context = COMLibApp.getContext()
                val r = context.resources
                val faqsArray: TypedArray = r.obtainTypedArray(idArray)
                // Each element refers to its own typed array, which holds a question at index 0
                // and an answer at index 1.
                for (i in 0 until faqsArray.length()) {
                    val id = faqsArray.getResourceId(i, -1)
                    if (id == -1) {
                        continue
                    }
                    val entries = r.obtainTypedArray(id)
                    // Only entries with 1 or 2 items pass this check; a 3-item entry, for example,
                    // is skipped.
                    if (entries.length() > 2 || entries.length() < 1) {
                        UiLog.debug(logTag, "getQuestionAnswerList", "Invalid faq data")
                        entries.recycle()
                        continue
                    }
                    val question = getStringResource(entries, 0)
                    val answer = getStringResource(entries, 1)
                    // Both strings must be non-empty, so an entry without a usable answer is left
                    // out.
                    if (TextUtils.isEmpty(question) || TextUtils.isEmpty(answer)) {
                        UiLog.debug(logTag, "getQuestionAnswerList", "Invalid faq question on answer")
                        entries.recycle()
                        continue
                    }

                    questionAndAnswers.add(Pair(question, answer))
                    // Entries rejected above are recycled before skipping.
                    entries.recycle()
                }
                // The outer array is recycled only after every inner array has been read.
                faqsArray.recycle()
            }
            faqsList.setAdapter(FaqsExpandableListAdapter(activity, questionAndAnswers))
        }

        screenTracker = CustomTabsLauncher(logTag,
                CustomTabsFallbackHandler("webView", R.string.action_faq,
                        null))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_faq_entries_layout, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This stores previousOrdinal(faqMode) rather than faqMode itself. On restore, the value
        // is used as an index into faqModeValues().
        outState.putInt(KEY_FAQ_MODE, EnumValues.previousOrdinal(faqMode))
    }
}
