/*
 * Runs a pick screen that hosts ContactsListFragment and acts as its listener. Each selection
 * callback packs its result into an intent extra, sets RESULT_OK and finishes, so the first pick
 * ends the activity. The floating button is shown in onPrepare and hidden in onAfterResume, but
 * only when its container has params. When launched with the external-picker extra set, the
 * activity also finishes whenever it is paused.
 */
package sg.caltevia.tpg4gvoice.contacts.list.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper;
import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer;

import unnamed.BaseFragment;
import unnamed.Contact3;
import unnamed.ContactPickerListener;
import unnamed.FragmentFinder;
import unnamed.ParameterItem;
import unnamed.SharedHelperHolder;

public class ContactPickerActivity extends BaseActivity implements ContactPickerListener
{
  /**
   * Assigned in onCreate; onPrepare and onAfterResume dereference it, so they depend on onCreate
   * having run first.
   */
  public CustomFabContainer fabContainer;
  public ContactPickerActivity() { tag = "ContactPickerActivity"; }

  @Override
  public void onContactsUpdated(@NonNull Set<Contact3> contacts)
  {
    // A Set has no matching putExtra overload, so the contacts are copied into an ArrayList, which
    // is Serializable.
    ArrayList<Contact3> results = new ArrayList<>(contacts);
    // Throws NullPointerException when no helper is registered, before any result is set.
    Objects.requireNonNull(SharedHelperHolder.getHelper());
    Intent intent = new Intent();
    intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACTS_PICKER_RESULT", results);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  @Override
  public void onAfterResume() {

    // With no params the button is left exactly as it is.
    if (fabContainer.getParams() == null) {
      return;
    }
    fabContainer.fab.hide();
  }

  @Override
  public void onEntryAdded(@NonNull ParameterItem item)
  {
    Objects.requireNonNull(SharedHelperHolder.getHelper());
    Intent intent = new Intent();
    intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_POINT_PICKER_RESULT", item);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  @Override
  public void onEntryUpdated(int index, @NonNull ParameterItem item)
  {
    // do nothing
  }

  @Override
  public void onContactRemoved(@NonNull Contact3 contact)
  {
    Objects.requireNonNull(SharedHelperHolder.getHelper());
    Intent intent = new Intent();
    // A single contact is wrapped in a one-element list so the caller reads the same extra key and
    // type as for onContactsUpdated.
    intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACTS_PICKER_RESULT",
            new ArrayList<Contact3>(Collections.singletonList(contact)));
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  @Override
  public void onBackPressed()
  {
    // onCreate places the list fragment in R.id.fragment_container, so the lookup uses that id
    // rather than the content root.
    BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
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
    // Unlike the other hosts here, this one inflates a layout, because it needs both the fragment
    // container and the floating button container.
    setContentView(R.layout.p4ym_activity_contact_picker);
    fabContainer = (CustomFabContainer) findViewById(R.id.fab_container);
    // After recreation the fragment manager has already restored the list fragment, so it is
    // reused and rebound to this instance; a new one is built from the intent only when none is
    // found.
    ContactsListFragment f = (ContactsListFragment) FragmentFinder.findFragment(getSupportFragmentManager(), ContactsListFragment.class, ContactsListFragment.class.getName());
    if (f != null) f.setListener(this);
    else f = ContactsListFragment.newInstance(getIntent(), this);
    String tag = ContactsListFragment.class.getName();
    // Runs on every creation; commitNow attaches the fragment synchronously, so it is in place
    // before onCreate returns.
    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, f, tag).commitNow();
  }

  @Override
  public void onPause()
  {
    // With this extra set to true, the picker finishes as soon as it loses the foreground, and the
    // caller gets no result.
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
  @Override
  public void onPrepare() {

    if (fabContainer.getParams() == null) {

      return;
    }

    fabContainer.fab.show();
  }


  @Override
  public void onEntriesRemoved(@NonNull Set<ParameterItem> removedEntries, String header)
  {
    ArrayList<ParameterItem> results = new ArrayList<>(removedEntries);
    // The helper builds the whole result intent from the removed entries and the header.
    Intent intent = SharedHelperHolder.getHelper().createResultIntent(results, header);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  @Override
  public boolean isActivityWhiteListedOnProvisioning() {
    // Whether this screen is allowed during provisioning is decided entirely by the calls policy
    // helper.
    return CallsPolicyHelper.getInstance().isSupported(this);
  }

  @Override
  public void onStatusChanged(int status, @NonNull Contact3 conversation)
  {
    // do nothing
  }

  @Override
  public boolean isEntrySelected(ParameterItem item)
  {
    // Always false, so the list shows no entry as already selected.
    return false;
  }
}
