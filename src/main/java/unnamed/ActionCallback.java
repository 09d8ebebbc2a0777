/*
 * Turns one PeerOperationListener result into an action on one of several screens. Each
 * constructor records a receiver, an argument and a kind code. onResult switches on that code,
 * casts the receiver and argument back to the types that constructor took, and acts. Kinds 0, 3, 4
 * and 5 post work to the UI thread, kind 2 resends a history entry only on success, kind 8 opens a
 * chat or gives up, and kind 7 checks the URI against a peer before posting. Any code without its
 * own case falls to the share branch.
 */
package unnamed;

import android.content.Intent;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment;
import sg.caltevia.tpg4gvoice.components.composer.ComposerRecipientChip;
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment;
import sg.caltevia.tpg4gvoice.external.ExternalIntentReceiverActivity;

/**
 * This is a generic callback handler wrapper
 */
public final class ActionCallback implements PeerOperationListener {

  /**
   * Each constructor pairs this code with fixed receiver and argument types, and onResult depends
   * on that pairing to cast both fields back.
   */
  public final int kind;
  /**
   * Typed as Object so one class can carry a fragment, an activity or a controller; the kind
   * decides the real type.
   */
  public final Object receiver;
  public final Object argument;

  // callback 0
  public ActionCallback(final EnrichedCallFragment receiver, final Runnable argument) {
    this.kind = 0;
    this.receiver = receiver;
    this.argument = argument;
  }

  // callback 8
  public ActionCallback(final ExternalIntentReceiverActivity receiver, final Intent argument) {
    this.kind = 8;
    this.receiver = receiver;
    this.argument = argument;
  }

  // callback 3
  public ActionCallback(final ShareWithComposerFragment receiver, final URI argument) {
    this.kind = 3;
    this.receiver = receiver;
    this.argument = argument;
  }

  // callback 4
  public ActionCallback(final ShareWithComposerFragment receiver, final ComposerRecipientChip argument) {
    this.kind = 4;
    this.receiver = receiver;
    this.argument = argument;
  }

  // callback 5
  public ActionCallback(final SingleChatComposerFragment receiver, final ComposerRecipientChip argument) {
    this.kind = 5;
    this.receiver = receiver;
    this.argument = argument;
  }

  // callback 9
  public ActionCallback(final ShareWithFragment receiver, final ChatListEntryBase argument) {
    this.kind = 9;
    this.receiver = receiver;
    this.argument = argument;
  }

  // callback 2
  public ActionCallback(final ChatActionsController receiver, final HistoryEntry argument) {
    this.kind = 2;
    this.receiver = receiver;
    this.argument = argument;
  }

  @Override
  public void onResult(final URI uri, final boolean result) {
    // The result flag is checked in some branches and only passed along in others, so success and
    // failure handling differ by kind.
    switch (kind) {
      case 0: {
        EnrichedCallFragment fragment = (EnrichedCallFragment) this.receiver;
        Runnable action = (Runnable) this.argument;
        // The flag is not checked here; it goes into DeferredAction2 together with the runnable,
        // to be run on the UI thread.
        fragment.runOnUiThread(new DeferredAction2(result, action));
        break;
      }
      case 2: {
        ChatActionsController controller = (ChatActionsController) this.receiver;
        HistoryEntry entry = (HistoryEntry) this.argument;
        // Only a successful result triggers the resend; a failed one does nothing for this kind.
        if (result) {
          controller.resend(entry);
        }
        break;
      }
      case 3: {
        ShareWithComposerFragment fragment = (ShareWithComposerFragment) this.receiver;
        URI target = (URI) this.argument;
        // Cases 3, 4 and 5 use the same DispatchRunnable12 name, with the constructor chosen by
        // the receiver type and the argument type (URI or chip).
        fragment.runOnUiThread(new DispatchRunnable12(fragment, result, target));
        break;
      }
      case 4: {
        ShareWithComposerFragment fragment = (ShareWithComposerFragment) this.receiver;
        ComposerRecipientChip chip = (ComposerRecipientChip) this.argument;
        fragment.runOnUiThread(new DispatchRunnable12(fragment, result, chip));
        break;
      }
      case 5: {
        SingleChatComposerFragment fragment = (SingleChatComposerFragment) this.receiver;
        ComposerRecipientChip chip = (ComposerRecipientChip) this.argument;
        fragment.runOnUiThread(new DispatchRunnable12(fragment, result, chip));
        break;
      }
      case 7: {
        ContactProfileFragment fragment = (ContactProfileFragment) this.receiver;
        Peer peer = (Peer) this.argument;
        if (result) {
          // On success the URI's username must equal the peer's; a mismatch is logged as an
          // exception and the profile is not updated. A failed result does nothing.
          if (!uri.getUsername().equals(peer.username)) {
            UiLog.exception(new RuntimeException("block operation invalid uri"));
          } else {
            fragment.runOnUiThread(new DispatchingRunnable(fragment, peer, uri));
          }
        }
        break;
      }
      case 8: {
        ExternalIntentReceiverActivity activity = (ExternalIntentReceiverActivity) this.receiver;
        Intent intent = (Intent) this.argument;
        // Both outcomes finish the activity, and only success starts the single chat first, so the
        // activity never stays open after this callback.
        if (!result) {
          UiLog.debug(activity.logTag, "processStartSingleChatIntent", "unblock rejected");
          activity.finish();
        } else {
          activity.startSingleChat(intent);
          activity.finish();
        }
        break;
      }
      // Reached by kind 9 and by any other kind that has no case of its own.
      default:
        ((ShareWithFragment) this.receiver)
            .shareWithConversation((ChatListEntryBase) this.argument);
        break;
    }
  }
}
