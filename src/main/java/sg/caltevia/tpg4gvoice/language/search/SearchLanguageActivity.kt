/*
 * Opens the language search screen, passing the picker type from the launching intent to a new
 * SearchLanguageFragment as its argument.
 */
package sg.caltevia.tpg4gvoice.language.search

import android.os.Bundle
import androidx.core.os.bundleOf
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.R
import unnamed.SearchLanguageFragment

public class SearchLanguageActivity : BaseActivity() {
  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A missing extra gives 0, so the fragment always receives an int under
    // search_language_args_path.
    val pickerType = if (getIntent().hasExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_LANGUAGE_PICKER_TYPE")) getIntent().getIntExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_LANGUAGE_PICKER_TYPE",
          0) else 0
    setContentView(R.layout.activity_search_language)
    // Only on first creation; a recreated activity keeps the restored fragment together with its
    // arguments.
    if (savedInstanceState == null) {
      val fragmentManager = getSupportFragmentManager()
      val transaction = fragmentManager.beginTransaction()
      val fragment = SearchLanguageFragment()
      fragment.setArguments(bundleOf("search_language_args_path" to pickerType))
      transaction.replace(R.id.fragment_container, fragment).commit()
    }
  }
}
