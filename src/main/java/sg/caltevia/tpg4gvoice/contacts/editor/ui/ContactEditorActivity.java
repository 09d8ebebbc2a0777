/*
 * Hosts the contact editor fragment directly in the window's content root. On first creation it
 * builds a ContactEditorFragment, hands it the launching intent and adds it under the activity's
 * tag. While that fragment reports content, the back key is swallowed.
 */
package sg.caltevia.tpg4gvoice.contacts.editor.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;

import unnamed.BaseFragment;
import unnamed.ContactEditorFragment;

/**
 * Activity hosting the contact editor.
 */
public class ContactEditorActivity extends BaseActivity
{
  public ContactEditorActivity() { tag = "ContactEditorActivity"; }

  @Override
  public void onBackPressed()
  {
    // The fragment was placed in android.R.id.content by onCreate, so it is looked up there; the
    // cast assumes whatever sits there is a BaseFragment.
    BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    boolean chipAdapter = (currentFragment != null && currentFragment.hasContent());
    // When the fragment has content the press is dropped entirely, so the activity stays open.
    if (chipAdapter)
      return;
    else
      super.onBackPressed();
  }
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // After recreation the fragment manager restores the editor fragment itself; replacing it
    // again would discard its restored state.
    if (savedInstanceState == null)
    {
      Intent intent = getIntent();
      final FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      BaseFragment fragment = new ContactEditorFragment();
      fragment.handleIntent(intent);
      // The tag is the string set in the constructor; commit is asynchronous, so the fragment is
      // not attached yet when onCreate returns.
      ft.replace(android.R.id.content, fragment, tag).commit();

    }
  }

  @Override
  public int getThemeOverride()
  {
    return AttributeManager.INSTANCE.getResourceId(R.attr.overridePreferredIcsTheme);
  }
}
