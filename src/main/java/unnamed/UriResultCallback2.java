/*
 * Result callback that hops back to a fragment's UI thread once a peer operation on a URI
 * finishes. The dialer constructor takes its kind from the caller, while the profile constructor
 * fixes it at 2; the fields uri and extra hold different types per kind, and onResult casts them
 * by kind.
 */
package unnamed;

import com.dortatra.wcl.URI;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.capabilities.Capability;
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment;

public final class UriResultCallback2 implements PeerOperationListener {

  /**
   * Must agree with the constructor used: a dialer callback with a kind other than 0 or 1 takes
   * the profile branch and fails its casts.
   */
  public final int kind;
  public final Object owner;
  public final Object uri;
  public final boolean flag;
  public final Object extra;

  public UriResultCallback2(CallsDialerFragment dialerFragment, URI targetUri, boolean videoCall, String contactId, int type) {
    kind = type;
    owner = dialerFragment;
    uri = targetUri;
    flag = videoCall;
    extra = contactId;
  }

  public UriResultCallback2(ContactProfileFragment profileFragment, Capability capability, ParameterItem item, boolean register) {
    kind = 2;
    owner = profileFragment;
    uri = capability;
    extra = item;
    flag = register;
  }

  @Override
  public final void onResult(URI target, boolean success) {
    switch (kind) {
      case 0: {
        CallsDialerFragment fragment = (CallsDialerFragment) owner;
        URI to = (URI) uri;
        boolean videoCall = flag;
        String contactId = (String) extra;
        // Kind 0 passes 1 to CallStartRunnable and kind 1 passes 0, so the two dialer kinds swap
        // that value.
        fragment.runOnUiThread(new CallStartRunnable(fragment, success, to, videoCall, contactId, 1));
        break;
      }
      case 1: {
        CallsDialerFragment fragment = (CallsDialerFragment) owner;
        URI to = (URI) uri;
        boolean videoCall = flag;
        String contactId = (String) extra;
        fragment.runOnUiThread(new CallStartRunnable(fragment, success, to, videoCall, contactId, 0));
        break;
      }
      default: {
        ContactProfileFragment fragment = (ContactProfileFragment) owner;
        Capability capability = (Capability) uri;
        ParameterItem item = (ParameterItem) extra;
        boolean register = flag;
        Capability[] capabilities = ContactProfileFragment.CONTACT_CAPABILITIES;
        Objects.requireNonNull(fragment);
        // A failed result does nothing in the profile case; only success posts the follow-up work.
        if (success) {
          fragment.runOnUiThread(new CallOperationRunnable(fragment, capability, item, register));
        }
        break;
      }
    }
  }
}
