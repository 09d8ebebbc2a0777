/*
 * Hosts ContactPickerFragment directly in the window's content root, created once from the
 * launching intent. The back key is ignored while the fragment reports content. When the
 * external-picker extra is set, the activity also finishes whenever it is paused.
 */
package sg.caltevia.tpg4gvoice.contacts.list.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;

import unnamed.BaseFragment;
import unnamed.ContactPickerFragment;

/**
 * A simple Activity which starts a {@link ContactPickerFragment}
 */
public class ContactPickerInputActivity extends BaseActivity
{
  public ContactPickerInputActivity() { tag = "ContactPickerInputActivity"; }

  @Override
  public void onBackPressed()
  {
    BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    if (currentFragment != null && currentFragment.hasContent())
    {
      // do nothing
      return;
    }
    super.onBackPressed();

  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Runs only on first creation; after recreation the fragment manager restores the fragment,
    // and adding another would replace it.
    if (savedInstanceState == null)
    {
      final FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      Intent intent = getIntent();
      BaseFragment fragment = new ContactPickerFragment();
      fragment.handleIntent(intent);
        // No tag is given, so the fragment can be found only by its container id, as onBackPressed
        // does; commitNow attaches it before onCreate returns.
        ft.replace(android.R.id.content, fragment).commitNow();
    }
  }

  @Override
  public void onPause()
  {
    // An external launch with this extra set to true ends the picker whenever it leaves the
    // foreground.
    if (getIntent().getBooleanExtra("sg.caltevia.tpg4gvoiceintent.action.EXTRA_EXTERNAL_CONTACT_PICKER", false))
    {
      finish();
    }
    super.onPause();
  }

  @Override
  public int getThemeOverride()
  {
    return AttributeManager.INSTANCE.getResourceId(R.attr.overridePreferredIcsTheme);
  }
}
