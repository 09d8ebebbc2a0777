/*
 * Opens the profile of one contact. It reads the contact id from the launching intent and forwards
 * it in a ContactProfileFragment's arguments under the same key. The fragment goes into the
 * content root on first creation only.
 */
package sg.caltevia.tpg4gvoice.contacts.profile.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.BaseActivity;

/**
 * @see ContactProfileFragment
 */
public class ContactProfileActivity extends BaseActivity
{
  public ContactProfileActivity() { tag = "ContactProfileActivity"; }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null)
    {
      Intent intent = getIntent();
      // Falls back to -1 when the intent carries no id, and that value is passed on to the
      // fragment unchanged.
      long contactId = intent.getLongExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_ID", -1);
      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      ContactProfileFragment headlinesFragment = new ContactProfileFragment();
      // Capacity 1, since the bundle holds only the contact id.
      Bundle bundle = new Bundle(1);
      bundle.putLong("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_ID", contactId);
      headlinesFragment.setArguments(bundle);
      fragmentTransaction.replace(android.R.id.content, headlinesFragment);
      fragmentTransaction.commit();

    }
  }
}
