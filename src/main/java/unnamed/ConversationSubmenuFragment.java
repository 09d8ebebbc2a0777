/*
 * Shows a conversation's settings submenu as a list. onActivityCreated reads the chat URI and
 * submenu type from the arguments and sets up the adapter, toolbar and theme. onResume registers
 * for configuration and contact changes and fills the list through showSubmenuItems. Change
 * callbacks post runnables to the UI thread instead of touching views on the caller's thread.
 * Ringtone choices travel through dialog actions, activity results for request codes 36 and 37,
 * and showRingtonePicker, which may ask for confirmation before it applies an alert sound.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class ConversationSubmenuFragment extends BaseFragment implements ConfigurationCache.ConfigChangeListener, ContactListener, CallTypeChangeListener, CallSwapListener {
    /**
     * Submenu type 0 lists the read and typing notification switches, and type 1 lists the call
     * ringtone entry.
     */
    public static final int DEFAULT_SUBMENU = 0;
    /**
     * Derived from chatUri in onActivityCreated and null until then.
     */
    public ConversationId conversationId;
    /**
     * Read from the fragment arguments. Every item builder and ringtone action uses it, so it must
     * be set before onResume.
     */
    public URI chatUri;
    /**
     * Created empty in onActivityCreated, and each showSubmenuItems call replaces all of its
     * contents.
     */
    public SettingsListAdapter adapter;
    /**
     * Taken from the arguments with a default of 0. Values other than 0 and 1 give an empty list
     * and leave the toolbar title unchanged.
     */
    @SubmenuAnnotation
    public int submenuType;

    /**
     * Source-only marker for the allowed submenu type ints; it adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SubmenuAnnotation {
    }

    /**
     * Empty, so a bulk contact change does not refresh this screen.
     */
    @Override // unnamed.ContactListener
    public void onContactsChanged() {
    }

    public ConversationSubmenuFragment() {
        this.logTag = "SubmenuFragment";
    }

    /**
     * May be called on a worker thread, so the contact ID goes to a UiTaskRunnable posted to the
     * UI thread.
     */
    @Override // unnamed.ContactListener
    @WorkerThread
    public void onContactUpdated(@NonNull String contactID) {
        runOnUiThread(new UiTaskRunnable(this, contactID));
    }

    // The contact changes and the contacts cache (re)load change what the items show, so each posts
    // the same refresh as a configuration change.
    @Override // unnamed.ContactListener
    public void onContactUpdated(long contactId, long previousId) {
        runOnUiThread(new TaskRunnable11(this));
    }

    @Override // unnamed.ContactListener
    public void onContactDeleted(long contactId) {
        runOnUiThread(new TaskRunnable11(this));
    }

    @Override // unnamed.CallSwapListener: the listener ContactManager's store takes
    public void onContactPhotoChanged(long contactId) {
        runOnUiThread(new TaskRunnable11(this));
    }

    /**
     * Posts DispatchRunnable13, as onCallTypeChanged does, not the TaskRunnable11 that
     * configuration and contact changes post.
     */
    @Override // unnamed.CallTypeChangeListener
    public void onCacheLoaded() {
        runOnUiThread(new DispatchRunnable13(this));
    }

    /**
     * Posting keeps the work on the UI thread, whatever thread ConfigurationCache notifies from.
     */
    @Override
    public void onConfigChanged(@NonNull Configuration configuration, boolean isFullConfig) {
        runOnUiThread(new TaskRunnable11(this));
    }

    /**
     * Returns true when the dialog result was handled here. Unhandled ids and actions go to the
     * base class, except standard WMC actions on item dialogs and unknown item keys, which return
     * false.
     */
    @SuppressLint("SwitchIntDef")
    @Override
    public boolean dispatchDialogAction(@NonNull String dialogId, @NonNull String action, @NonNull BundleParcel extras) {
        switch (dialogId) {
            case "sg.caltevia.tpg4gvoice.CONTACT_CHOOSE_ALERT_RINGTONE": {
                // Picking a file starts the system picker with request code 37, and
                // onActivityResult routes that result through showRingtonePicker.
                if ("sg.caltevia.tpg4gvoice.DISPLAY_RINGTONE_TITLE_PICK_FILE".equals(action)) {
                    Uri existingUri2 = (Uri) extras.getParcelable("sg.caltevia.tpg4gvoice.URI");
                    Intent intent2 = SharedHelperHolder.getHelper().createRingtonePickerIntent(2, existingUri2);
                    // When no app can take the intent, a log line and a snackbar replace the
                    // picker, and the action still counts as handled.
                    if (!AppUtils.safeStartFragmentActivityForResult(this, intent2, 37)) {
                        UiLog.warn(this.logTag, "processOnDialogResult", "No application to handle intent. " + intent2);
                        AppUtils.showSnackbar(getActivity(), 2131886111, 0);
                    }
                    return true;
                } else if ("sg.caltevia.tpg4gvoice.DISPLAY_RINGTONE_TITLE_SET_DEFAULT".equals(action)) {
                    // The target chat comes from the dialog extras rather than chatUri, and a null
                    // ringtone resets it to the default.
                    URI uri3 = (URI) extras.getSerializable("sg.caltevia.tpg4gvoice.URI");
                    // Passing null may open the change confirmation dialog instead of applying the
                    // change at once.
                    showRingtonePicker(getContext(), uri3, null);
                    AnalyticsEvents.trackNotificationRingtoneChanged("conversation-details");
                    // Throws if the analytics singleton is missing; the returned instance is not
                    // used.
                    Objects.requireNonNull(AnalyticsManager.getInstance());
                    runOnUiThread(new UiTaskRunnable(this, "alert_sound"));
                    return true;
                }
            }
            // other actions of the alert ringtone dialog are handled like the change confirmation
            case "sg.caltevia.tpg4gvoice.NOTIFICATION_CHANNEL_SUBMENU_RINGTONE_CHANGE_DIALOG": {
                // Only the positive action applies the change, and any other action falls through
                // to the base class.
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(action)) {
                    Uri uri = null;
                    // The URI key is absent when showRingtonePicker got a null ringtone, so uri
                    // stays null and the chat's alert sound resets to the default.
                    if (extras.containsKey("sg.caltevia.tpg4gvoice.NOTIFICATION_CHANNEL_RINGTONE_URI")) {
                        uri = (Uri) extras.getParcelable("sg.caltevia.tpg4gvoice.NOTIFICATION_CHANNEL_RINGTONE_URI");
                    }
                    // Uses this fragment's chatUri even when the flow began in the alert ringtone
                    // case, whose extras carried a chat URI of their own.
                    RingtonesUtils.setCustomNotificationRingtoneUri(getContext(), this.chatUri, uri);
                    runOnUiThread(new UiTaskRunnable(this, "alert_sound"));
                    return true;
                }
                break;
            }
            case "sg.caltevia.tpg4gvoice.CONTACT_CHOOSE_CALL_RINGTONE": {
                if ("sg.caltevia.tpg4gvoice.DISPLAY_RINGTONE_TITLE_PICK_FILE".equals(action)) {
                    Uri existingUri = (Uri) extras.getParcelable("sg.caltevia.tpg4gvoice.URI");
                    // onActivityResult matches request code 36 and stores the picked call ringtone
                    // for chatUri.
                    Intent intent = SharedHelperHolder.getHelper().createRingtonePickerIntent(1, existingUri);
                    if (!AppUtils.safeStartFragmentActivityForResult(this, intent, 36)) {
                        UiLog.warn(this.logTag, "processOnDialogResult", "No application to handle intent. " + intent);
                        AppUtils.showSnackbar(getActivity(), 2131886111, 0);
                    }
                    return true;
                } else if ("sg.caltevia.tpg4gvoice.DISPLAY_RINGTONE_TITLE_SET_DEFAULT".equals(action)) {
                    URI uri2 = (URI) extras.getSerializable("sg.caltevia.tpg4gvoice.URI");
                    // Call ringtones skip the confirmation step and reset directly for the URI
                    // taken from the extras.
                    RingtonesUtils.setCustomCallRingtoneUri(uri2, null);
                    AnalyticsEvents.trackCallRingtoneChanged("conversation-details");
                    Objects.requireNonNull(AnalyticsManager.getInstance());
                    runOnUiThread(new UiTaskRunnable(this, "call_ringtone"));
                    return true;
                }
                break;
            }
            default: {
                // Standard WMC dialog actions on item dialogs are left unhandled and are not
                // passed to the base class.
                if (WmcDialogHelper.isWmcActionId(action)) {
                    return false;
                }
                // The dialog id is used as a setting key, so it finds the list item that opened
                // the dialog; an unknown key returns false.
                SettingItem settingItem = this.adapter.findItemByKey(dialogId);
                if (settingItem == null) {
                    return false;
                }
                if (settingItem.getType() == SettingsItemType.LIST) {
                    // The chosen position is read from the extras as an Integer, and a missing
                    // entry throws NullPointerException on unboxing.
                    int index = ((Integer) extras.getSerializable("sg.caltevia.tpg4gvoice.INDEX")).intValue();
                    SectionListItem listItem = (SectionListItem) settingItem;
                    ((SectionListItem.ListItemBinder) listItem.behavior).bindItem(this, this.adapter, listItem, index);
                    return true;
                } else if (settingItem.getType() == SettingsItemType.TEXT) {
                    // The new text arrives under the WMC dialog's BOTTOM_SELECTED_TIME key.
                    String newValue = (String) extras.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_SELECTED_TIME");
                    TextSetting setting = (TextSetting) settingItem;
                    TextSetting.TextSettingAction behavior = (TextSetting.TextSettingAction) setting.behavior;
                    behavior.applyText(this, this.adapter, newValue);
                    // Listeners are told after the text is applied, and then a setting that became
                    // invisible is removed.
                    setting.notifyListeners(this);
                    if (!setting.visible2) {
                        behavior.removeSetting(setting);
                    }
                    return true;
                }
                break;
            }
        }
        return super.dispatchDialogAction(dialogId, action, extras);
    }

    @Override
    public void onCallTypeChanged() {
        runOnUiThread(new DispatchRunnable13(this));
    }

    public final void showSubmenuItems() {
        // A fresh list is built on each call, so an item whose condition no longer holds
        // disappears on the next resume.
        ArrayList<BaseSetting> contents = new ArrayList<>();
        switch (this.submenuType) {
            case DEFAULT_SUBMENU:
                // The read notification item is left out only when the configured switch value is
                // 1.
                if (ConfigurationCache.INSTANCE.getDisplayNotificationSwitch() != 1) {
                    ConversationId conversationId = UriConversationUtils.toConversationId(this.chatUri);
                    ArrayList childItems = new ArrayList<>();
                    // The child list passed to the factory is also set as the item's items.
                    SectionListItem readNotificationSetting2 = RequestFactory.create(0, childItems, 1, 2, "send_read_notification");
                    readNotificationSetting2.items = childItems;
                    readNotificationSetting2.behavior = new SendDisplayNotificationItem(conversationId, this.chatUri);
                    readNotificationSetting2.titleRes = 2131887879;
                    contents.add(readNotificationSetting2);
                }
                SettingsManagerImpl settingsManager = (SettingsManagerImpl) SettingsManager.getInstance();
                // The typing item appears only when the settings manager reports its first typing
                // setting as visible, with false as the second argument.
                if (settingsManager.isSettingVisible(settingsManager.getFirstSetting("setting_send_typing_notification"), false)) {
                    ConversationId conversationId2 = UriConversationUtils.toConversationId(this.chatUri);
                    ArrayList childItems2 = new ArrayList<>();
                    SectionListItem typingIndicatorSettingItem = RequestFactory.create(0, childItems2, 1, 2, "send_is_typing");
                    typingIndicatorSettingItem.items = childItems2;
                    typingIndicatorSettingItem.behavior = new TypingIndicatorSetting(conversationId2);
                    typingIndicatorSettingItem.titleRes = 2131888019;
                    contents.add(typingIndicatorSettingItem);
                    break;
                }
                break;
            case 1:
                // The call ringtone item depends on TypingNotificationUtils.isTypingAllowed for
                // this chat, and when that is false the submenu is empty.
                if (TypingNotificationUtils.isTypingAllowed(this.chatUri)) {
                    ActionHost callRingtoneItem = new ActionHost("call_ringtone");
                    callRingtoneItem.behavior = new CallRingtoneBehavior(this.chatUri);
                    callRingtoneItem.titleRes = 2131887931;
                    contents.add(callRingtoneItem);
                    break;
                }
                break;
        }
        // setItems replaces the adapter's contents, and the notify call then redraws the list.
        this.adapter.setItems(contents);
        this.adapter.safeNotifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments must be non-null. A missing chat URI leaves chatUri null, and the
        // conversation ID derived from it as well.
        this.chatUri = (URI) getArguments().getSerializable("sg.caltevia.tpg4gvoice.intent.extra.CHAT_URI");
        this.conversationId = UriConversationUtils.toConversationId(this.chatUri);
        this.submenuType = getArguments().getInt("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CHAT_DETAILS_SUBMENU", 0);
        // Starts empty, and onResume fills it after the listeners are registered.
        this.adapter = new SettingsListAdapter(this, Collections.emptyList(), null);
        ((ListRecyclerView)this.getView().findViewById(R.id.fragment_conversation_submenu_list)).setAdapter(this.adapter);
        CustomToolbar toolbar = getView().findViewById(R.id.fragment_conversation_submenu_toolbar);
        // Other submenu types keep the toolbar's existing title.
        switch (this.submenuType) {
            case DEFAULT_SUBMENU:
                toolbar.setTitle(2131886596);
                break;
            case 1:
                toolbar.setTitle(2131886597);
                break;
        }
        ClickDispatcher5 backListener = new ClickDispatcher5(this);
        toolbar.setBackActionIcon(0);
        toolbar.setNavigationOnClickListener(backListener);
        // The adapter gets the chat's theme for every chat, and only a custom theme also recolors
        // the toolbar.
        ChatTheme chatTheme = ChatThemeManager.INSTANCE.getChatTheme(this.conversationId);
        this.adapter.onChatThemeChanged(chatTheme);
        if (chatTheme.isCustomTheme()) {
            // The same boolean attribute goes to applyTheme, and when it is false the status bar
            // is also tinted with the theme's primary dark color.
            boolean isLollipop = AttributeManager.INSTANCE.getBoolean(2130971891);
            ((CustomToolbar)this.getView().findViewById(R.id.fragment_conversation_submenu_toolbar)).applyTheme(chatTheme, isLollipop);
            if (!isLollipop) {
                CompatUtils.setStatusBarColor(requireActivity(), chatTheme.getPrimaryDarkColor());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK (-1) results are handled. Canceled results are dropped without reaching
        // the base class.
        if (resultCode == -1) {
            switch (requestCode) {
                case 36:
                    // data is assumed non-null for an OK result. A null picked URI resets the call
                    // ringtone, as the set default action does.
                    Uri pickedUri = data.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI");
                    RingtonesUtils.setCustomCallRingtoneUri(this.chatUri, pickedUri);
                    AnalyticsEvents.trackCallRingtoneChanged("conversation-details");
                    Objects.requireNonNull(AnalyticsManager.getInstance());
                    return;
                case 37:
                    Uri newAlertRingtoneUri = data.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI");
                    // The alert sound goes through the confirmation check instead of being stored
                    // directly, using the application context.
                    showRingtonePicker(COMLibApp.getContext(), this.chatUri, newAlertRingtoneUri);
                    AnalyticsEvents.trackNotificationRingtoneChanged("conversation-details");
                    Objects.requireNonNull(AnalyticsManager.getInstance());
                    return;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
            }
        }
    }

    /**
     * Shows no picker itself. It either stores uri as the chat's alert sound at once or, when the
     * change would dismiss notifications, asks first through a dialog whose positive action
     * dispatchDialogAction handles.
     */
    public final void showRingtonePicker(@NonNull Context context, @NonNull URI mChatUri, @Nullable Uri uri) {
        if (NotificationChannelUtils.willRingtoneChangeDismissNotifications(context, mChatUri, uri)) {
             DialogAction.Companion.Builder positiveAction = DialogAction.positive();
             positiveAction.setTitleRes(2131887566);
             // The ringtone is put into the positive action's data only when it is non-null, so a
             // missing key later means a reset to the default.
             if (uri != null) {
                 BundleParcel extras = BundleParcel.createEmpty();
                 extras.putParcelable("sg.caltevia.tpg4gvoice.NOTIFICATION_CHANNEL_RINGTONE_URI", uri);
                 positiveAction.setData(extras);
             }
             WmcDialog.DialogBuilders.Builder mBuilder = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.NOTIFICATION_CHANNEL_SUBMENU_RINGTONE_CHANGE_DIALOG", 2131887568, 2131887567);
             mBuilder.cancelable = false;
            DialogAction.Companion.Builder negativeAction = DialogAction.negative();
            negativeAction.setTitleRes(2131887565);
            mBuilder.addAction(negativeAction);
            mBuilder.addAction(positiveAction);
             WmcDialogHelper.showDialog(this, mBuilder.build());
        }
        else {
            RingtonesUtils.setCustomNotificationRingtoneUri(context, mChatUri, uri);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558842, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The removals match the registrations in onResume, so callbacks are not received while
        // paused; onResume makes up for that by rebuilding the list.
        ConfigurationCache.INSTANCE.listeners.remove(this);
        ContactManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Items are rebuilt after registering, so changes made while the fragment was paused are
        // shown.
        ConfigurationCache.INSTANCE.listeners.add(this);
        ContactManager.getInstance().addListener(this);
        this.showSubmenuItems();
    }
}
