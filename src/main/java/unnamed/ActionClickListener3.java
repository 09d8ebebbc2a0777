/*
 * A single click listener whose behaviour is chosen by the constructor used: each constructor
 * stores its object in target and its int in variant1, and fixes variant. Variant 1 navigates up
 * from an activity. Variant 0 resends a chat message or offers a resend choice. Variant 2 starts a
 * conversation with a contact shown by a pager adapter. Variant 3, handled by the default branch,
 * adds a digit to a PIN entry. onClick casts target back to the type its constructor took, so
 * variant and target must stay paired.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public final class ActionClickListener3
  implements View.OnClickListener
{
  /**
   * The object the click acts on; its type depends on variant and is cast back in onClick.
   */
  public final Object target;
  /**
   * Selects the onClick branch: 0 for a message, 1 for an activity, 2 for a contact pager, 3 for a
   * PIN entry.
   */
  public final int variant;
  /**
   * The constructor's int, read as an up-navigation flag, a list position or a PIN digit depending
   * on variant.
   */
  public final int variant1;
  
  /**
   * With flag 2 a click only finishes the activity. With flag 1 it navigates up to the recent tab.
   * Any other value gives a plain up navigation.
   */
  public ActionClickListener3(final int flag, final Activity activity) {
    super();
    this.variant = 1;
    this.variant1 = flag;
    this.target = activity;
  }
  
  /** A tap on the chat message item at the position (a message that may be sent again: the resend choice). */
  public ActionClickListener3(final BaseMessageItem target, final int position) {
    super();
    this.variant = 0;
    this.target = target;
    this.variant1 = position;
  }

  /**
   * The int is the digit passed to addDigit on each click.
   */
  public ActionClickListener3(final PinEntryFragment target, final int n) {
    super();
    this.variant = 3;
    this.target = target;
    this.variant1 = n;
  }
  
  /**
   * The int is the contact's position in the discovery fragment's contact list.
   */
  public ActionClickListener3(final ContactPagerAdapter target, final int n) {
    super();
    this.variant = 2;
    this.target = target;
    this.variant1 = n;
  }
  
  @Override
  public final void onClick(final View view) {
    // Any variant other than 0, 1 or 2 falls into the PIN branch.
    switch (this.variant) {
      default: {
        final PinEntryFragment pinEntryFragment = (PinEntryFragment)this.target;
        final int digit = this.variant1;
        final int startIndex = PinEntryFragment.START_INDEX;
        pinEntryFragment.addDigit(digit);
        return;
      }
      case 1: {
        final int flag = this.variant1;
        final Activity activity = (Activity)this.target;
        final int defaultFlag = CustomToolbar.ANIMATION_MODE_SHOW;
        if (flag == 2) {
          activity.finish();
          return;
        }
        // An activity with no declared parent cannot navigate up, so it is finished instead.
        final Intent parentActivityIntent = NavUtils.getParentActivityIntent(activity);
        if (parentActivityIntent == null) {
          activity.finish();
          return;
        }
        if (flag == 1) {
          // Tags the parent intent with the recent-tab action and stamps it with the current time
          // as an extra.
          parentActivityIntent.setAction("sg.caltevia.tpg4gvoice.intent.action.ACTION_GO_RECENT_TAB");
          parentActivityIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.INTENT_TIMESTAMP", System.currentTimeMillis());
        }
        // If the activity was started in its own task and has something beneath it, navigateUpTo
        // returns to the existing parent. Otherwise a fresh back stack of the parent and its
        // ancestors is built and started: this covers an activity started from another task and
        // one that is the task root with nothing to return to.
        if (!NavUtils.shouldUpRecreateTask(activity, parentActivityIntent) && !activity.isTaskRoot()) {
          NavUtils.navigateUpTo(activity, parentActivityIntent);
          return;
        }
        TaskStackBuilder.create(activity).addNextIntentWithParentStack(parentActivityIntent).startActivities();
        return;
      }
      case 0: {
        final BaseMessageItem chatMessageItem = (BaseMessageItem)this.target;
        final BaseChatFragment chatContext = chatMessageItem.chatContext;
        // The tapped row's entry where the list holds it now: rows shift unbound when an entry above leaves
        final int position = chatContext.messageAdapter.findPosition(chatMessageItem.historyEntry);
        // A null item means the entry is no longer in the list, and the click does nothing.
        final BaseMessageItem item = chatContext.messageAdapter.getItem(position);
        if (item == null) {
          return;
        }
        final HistoryEntry historyEntry = item.historyEntry;
        ChatMessage chatMessage;
        if (historyEntry.isGC()) {
          chatMessage = (ChatMessage)((HistoryEntryData)historyEntry).getData();
        }
        else {
          chatMessage = (ChatMessage)((HistoryEntryData)historyEntry).getData();
        }
        ChatMessage.State state = chatMessage.getState();
        final URI peer = chatMessage.getPeer();
        UriUtils3.isMessagingUri(peer);
        // Group chat messages always resend directly. A one-to-one message gets the resend choice
        // dialog when it is failed, pending or not timed out, unless it is sent and its timeout
        // state is TIMEOUT or IGNORE. Example: FAILED with timeout IGNORE shows the dialog, while
        // SENT with TIMEOUT fails the first test and resends at once.
        if (!historyEntry.isGC() && (state == ChatMessage.State.STATE_FAILED || state == ChatMessage.State.STATE_PENDING || chatMessage.getTimeoutState() != ChatMessage.TimeoutState.TIMEOUT_STATE_TIMEOUT) && (state != ChatMessage.State.STATE_SENT || chatMessage.getTimeoutState() != ChatMessage.TimeoutState.TIMEOUT_STATE_TIMEOUT && chatMessage.getTimeoutState() != ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE)) {
          // Both options carry this one bundle, so either choice brings back the row's current
          // position.
          final BundleParcel empty = BundleParcel.createEmpty();
          empty.putSerializable("sg.caltevia.tpg4gvoice.POSITION", Integer.valueOf(position));
          final WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_RESEND_MESSAGE");
          builder.setTitle(2131886628);
          final DialogOption.Companion.Builder newBuilderWithId = DialogOption.createWithId("sg.caltevia.tpg4gvoice.RESEND_FILE_TRANSFER");
          newBuilderWithId.setTitleRes(2131886627);
          newBuilderWithId.setData(empty);
          builder.addOption(newBuilderWithId);
          final DialogOption.Companion.Builder newBuilderWithId2 = DialogOption.createWithId("sg.caltevia.tpg4gvoice.RESEND_FILE_TRANSFER_XMS");
          newBuilderWithId2.setTitleRes(2131886630);
          newBuilderWithId2.setData(empty);
          builder.addOption(newBuilderWithId2);
          WmcDialogHelper.showDialog(chatContext, builder.build());
          return;
        }
        chatContext.actionHandler.resend(historyEntry);
        return;
      }
      case 2: {
        final ContactPagerAdapter contactPagerAdapter = (ContactPagerAdapter)this.target;
        final int position = this.variant1;
        final ContactListener listener = contactPagerAdapter.listener;
        // Without a listener the tap is only logged.
        if (listener == null) {
          UiLog.warn("FastContactDiscoveryAdapter", "instantiateItem.setOnClickListener", "callback not defined");
          return;
        }
        // The listener is cast to the discovery fragment; any other implementation throws
        // ClassCastException here.
        final FastContactsDiscoveryFragment fastContactsDiscoveryFragment = (FastContactsDiscoveryFragment)listener;
        final Contact3 contact3 = fastContactsDiscoveryFragment.adapter.contacts.get(position);
        final ArrayList<PhoneNumber> validPhoneNumbers = (ArrayList<PhoneNumber>)ContactUtils.getValidPhoneNumbers(contact3);
        // Exactly one valid number starts the action at once. Zero or several numbers fall through
        // to the chooser dialog, which has no options when there are zero.
        if (validPhoneNumbers.size() == 1) {
          final URI uriForPhoneNumber = ContactsUriCache.INSTANCE.uriForPhoneNumber(validPhoneNumbers.get(0));
          // Throws NullPointerException if the cache yields no URI for the number.
          Objects.requireNonNull(uriForPhoneNumber);
          fastContactsDiscoveryFragment.handleContactAction(uriForPhoneNumber, false);
          return;
        }
        final WmcDialog.DialogBuilders.Builder builder2 = WmcDialog.builder("sg.caltevia.tpg4gvoice.CONTACT_START_CONVERSATION");
        builder2.setTitle(2131887530);
        final WmcDialog wmcDialog = builder2.build();
        // Each valid number becomes one option titled with the number, carrying its URI and a
        // chat-availability flag set to false.
        for (final PhoneNumber phoneNumber : (ArrayList<PhoneNumber>)ContactUtils.getValidPhoneNumbers(contact3)) {
          final URI uriForPhoneNumber2 = ContactsUriCache.INSTANCE.uriForPhoneNumber(phoneNumber);
          final BundleParcel empty2 = BundleParcel.createEmpty();
          Objects.requireNonNull(uriForPhoneNumber2);
          empty2.putSerializable("sg.caltevia.tpg4gvoice.URI", uriForPhoneNumber2);
          empty2.putSerializable("sg.caltevia.tpg4gvoice.IS_CHAT_AVAILABLE", Boolean.FALSE);
          final DialogOption.Companion.Builder builder3 = DialogOption.create();
          builder3.setTitle(phoneNumber.value);
          builder3.setData(empty2);
          wmcDialog.addOption(builder3);
        }
        WmcDialogHelper.showDialog(fastContactsDiscoveryFragment, wmcDialog);
      }
    }
  }
}
