/*
 * Hosts the language picker fragment below a bottom toolbar and passes search input on to it.
 * onCreate inflates the root binding and adds the fragment only on a fresh start. It then sets the
 * toolbar menu, title, navigation listener and search. Search queries then arrive in
 * onSearchQuery, which hands them to whatever fragment is in the container.
 */
package sg.caltevia.tpg4gvoice.language

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.R
import unnamed.BackHandler
import unnamed.ClickDispatcher4
import unnamed.LanguagePickerFragment
import unnamed.RootLayoutBinding

public class LanguagePickerActivity : BaseActivity(), BackHandler, Toolbar.OnMenuItemClickListener {
  public lateinit var binding: RootLayoutBinding

  // Forwards the search query to the hosted fragment.
  public override fun onSearchQuery(query: String?) {
    // The fragment in fragment_container must implement BackHandler, or the cast throws.
    val fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container)
    (fragment as BackHandler).onSearchQuery(query)
  }

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = RootLayoutBinding.inflate(getLayoutInflater())
    setContentView(binding.getRoot())
    // On recreation the fragment manager restores the existing fragment, so it is added only when
    // there is no saved state.
    if (savedInstanceState == null) {
      val fragmentManager = getSupportFragmentManager()
      val transaction = fragmentManager.beginTransaction()
      transaction.replace(R.id.fragment_container, LanguagePickerFragment())
          .commit()
    }
    binding.bottomBar.toolbar.inflateMenu(R.menu.menu_language_picker)
    binding.bottomBar.toolbar.setTitle(getString(R.string.language_picker_title))
    val toolbar = binding.bottomBar.toolbar
    val listener = ClickDispatcher4(this)
    toolbar.setBackActionIcon(0)
    toolbar.setNavigationOnClickListener(listener)
    binding.bottomBar.toolbar.setupSearch(this, false, this, null)
  }

  public override fun onMenuItemClick(it: MenuItem?): Boolean {
    // Only the search item is handled, by expanding its action view; returning false leaves every
    // other item to default handling.
    return if (it != null && it.itemId == R.id.mnuSearch) {
      it.expandActionView()
      true
    } else {
      false
    }
  }

  public companion object {
    public final const val DEFAULT_PICKER_TYPE: Int = 0
  }
}
