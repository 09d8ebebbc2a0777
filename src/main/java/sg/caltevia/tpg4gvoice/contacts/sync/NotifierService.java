/*
 * Background job that, given a contact Uri in the intent data, refreshes capabilities for each
 * valid phone number of that contact. It returns without work when the app is not registered, the
 * intent has no Uri, the contact cannot be found or it has no phone numbers.
 */
package sg.caltevia.tpg4gvoice.contacts.sync;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.WmcJobIntentService;

import com.dortatra.wcl.URI;

import java.util.List;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

import unnamed.ContactsUriCache;
import unnamed.ContactUtils;
import unnamed.Contact;
import unnamed.Contact3;
import unnamed.PhoneNumber;
import unnamed.UiLog;

public class NotifierService extends WmcJobIntentService
{
  @Override
  public void onHandleWork(@NonNull Intent intent)
  {
    UiLog.info("NotifierService", "onHandleWork", "Contact notification received: " + intent);
    // The cast relies on ControlManager.getInstance having built a ControlManagerImpl, which is
    // what its lazy initializer creates.
    if (!((ControlManagerImpl)ControlManager.getInstance()).isRegistered())
    {
      UiLog.warn("NotifierService", "onHandleWork", "App is not registered...");
      return;
    }
    if (intent.getData() == null)
    {
      UiLog.warn("NotifierService", "onHandleWork", "Intent did not contain any Uri data, ignoring...");
      return;
    }
    Contact3 contact = ContactManager.getInstance().getContactByUri(intent.getData());
    if (contact == null)
    {
      return;
    }
    if (contact.phoneCount() <= 0)
    {
      return;
    }
    List<PhoneNumber> validPhoneNumbers = ContactUtils.getValidPhoneNumbers(contact);
    for (PhoneNumber phoneNumber : validPhoneNumbers)
    {
      // Numbers that the cache cannot map to a URI come back as null and are skipped rather than
      // refreshed.
      URI uri = ContactsUriCache.INSTANCE.uriForPhoneNumber(phoneNumber);
      if (uri != null)
      {
        CapabilitiesManager.getInstance().refresh(uri, null, true);
      }
    }
  }
}
