/*
 * Hosts the MMS text viewer fragment in the activity's content view. On first creation it copies
 * the chat URI and five string extras from the launching intent into the fragment's arguments:
 * search criteria, subject, file path, charset and encoding. The arguments use shorter keys than
 * the intent extras. The activity also supplies the theme for the viewer through getThemeOverride.
 */
package sg.caltevia.tpg4gvoice.chats.mms.ui

import android.os.Bundle

import com.dortatra.wcl.URI

import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.R

import unnamed.MmsTextViewerFragment

class MmsTextViewerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation savedInstanceState is non-null and the fragment manager restores the
        // existing fragment, so adding another one here would stack a duplicate.
        if (savedInstanceState == null) {
            val supportFragmentManager = supportFragmentManager
            val transaction = supportFragmentManager.beginTransaction()
            // The chat URI extra is required: the cast throws if the extra is missing or is not a
            // URI.
            val mmsUri = getIntent().getSerializableExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_URI") as URI
            var searchCriteria = getIntent().getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SEARCH_CRITERIA")
            // Each missing string extra becomes an empty string, so the fragment always receives
            // non-null values.
            if (searchCriteria == null) {
                searchCriteria = ""
            }
            var subject = getIntent().getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.MMS_SUBJECT")
            if (subject == null) {
                subject = ""
            }

            var file = getIntent().getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_PATH")
            if (file == null) {
                file = ""
            }
            var charset = getIntent().getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_CHARSET")
            if (charset == null) {
                charset = ""
            }
            var encoding = getIntent().getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_ENCODING")
            if (encoding == null) {
                encoding = ""
            }
            val args = Bundle(6)
            args.putSerializable("chat_uri", mmsUri)
            args.putString("search_criteria", searchCriteria)
            args.putString("subject", subject)
            args.putString("file_path", file)
            args.putString("charset", charset)
            args.putString("encoding", encoding)
            val fragment = MmsTextViewerFragment()
            fragment.setArguments(args)
            transaction.replace(android.R.id.content, fragment).commit()
        }
    }

    override fun getThemeOverride(): Int {
        return AttributeManager.INSTANCE.getResourceId(R.attr.themes_mms_viewer)
    }
}
