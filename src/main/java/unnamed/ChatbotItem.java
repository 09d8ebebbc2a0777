package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.store.ui.components.StoreImageView;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;
import sg.caltevia.tpg4gvoice.utils.IntentCreator;

/**
 * Generic chatbot item that has some chatbot specific methods
 */
public abstract class ChatbotItem<T extends StoreFragmentBase> extends BaseItemAdapter<T>{

    public ChatbotItem(T fragment) {
        super(fragment);
    }

    /**
     * Set this item's image
     *
     * @param item the chatbot item
     * @param imageView The image view that will hold this item's image
     */
    @UiThread
    public final void bindImage(@NonNull final StickerMessageItem item, @NonNull final StoreImageView imageView) {
        // The avatar placeholder is chosen from the service id derived from the item URI, not from
        // the contact name.
        final String serviceId = ChatbotsConverter.INSTANCE.uriToServiceId(item.itemUri);
        final AvatarConfig.Builder builder = new AvatarConfig.Builder();
        builder.shape = AvatarShape.fromMask(2130969237);
        builder.badgeCount = AvatarPlaceholderResolver.resolvePlaceholderId(serviceId);
        builder.label = item.contactName;
        builder.imageView = imageView;
        final AvatarConfig avatarConfig = builder.build();

        ((ChatbotAvatarController) AvatarProvider.get()).drawAvatar(avatarConfig);
    }

    /**
     * Set this item's subtitle
     *
     * @param item the chatbot item
     * @param subtitleTextView        The TextView that will hold this item's subtitle
     */
    @UiThread
    public final void bindSubtitle(@NonNull final StickerMessageItem item, @NonNull final FontTextView subtitleTextView) {
        final String phoneNumber = item.phoneNumber;
        // A null or empty number hides the subtitle instead of leaving a blank line, and the old
        // text is left in place.
        final boolean emptySubtitle = TextUtils.isEmpty(phoneNumber);
        subtitleTextView.setVisibility(emptySubtitle ? View.GONE : View.VISIBLE);
        if (!emptySubtitle) {
            subtitleTextView.setText(phoneNumber);
        }
    }

    /**
     * Set this item's title
     *
     * @param item the chatbot item
     * @param titleTextView       The TextView that will hold this item's title
     */
    @UiThread
    public final void bindTitle(@NonNull final StickerMessageItem item, @NonNull final FontTextView titleTextView) {
        titleTextView.setText(item.displayName);

        // The end drawable is set on both branches, so a view bound earlier to a muted item loses
        // the icon.
        if (item.isMuted) {
            final int drawableMuteChat = AttributeManager.INSTANCE.getResourceId(R.attr.icMute);
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableMuteChat, 0);
        }
        else {
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * This method should open a Chatbot Chat for the specified {@link URI}.
     *
     * @param item The item with the {@link URI} to be used
     * @param goToMessageTab True if should open the chat on the message tab otherwise false
     */
    @UiThread
    public void openChatbotChat(@NonNull StickerMessageItem item, boolean goToMessageTab) {
        final BaseActivity baseActivity = (BaseActivity)config.getActivity();

        // Without an activity no chat can be started, so this only logs and returns.
        if (baseActivity == null) {
            UiLog.error(tag, "openChatbotChat", "Activity not available.");
            return;
        }

        // Blacklisted chatbots get a not-available dialog instead of a chat, and no analytics
        // event is tracked for them.
        if (ChatbotUtils.isBlacklistedChatbotUri(item.itemId)) {
            ChatbotUtils.showNotAvailableDialog(baseActivity, ChatbotUtils.getChatbotName(item.itemId));
            return;
        }

        AnalyticsEvents.trackChatOpened(1, "bots");
        Objects.requireNonNull(AnalyticsManager.getInstance());

        Intent intent;
        final IntentCreator intentCreator = SharedHelperHolder.getHelper();
        // Tablets and phones use different chat intents.
        if (DeviceUtils.isTablet()) {
            intent = intentCreator.createChatIntent(baseActivity, item.itemUri, 0, null, false);
        }
        else {
            intent = intentCreator.createChatIntent(baseActivity, item.itemUri, 0, null, false);
        }

        if (goToMessageTab) {
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", true);
        }
        else {
            // When not going to the message tab, FLAG_ACTIVITY_CLEAR_TOP is removed, so activities
            // above an existing chat stay on the stack.
            intent.setFlags(intent.getFlags() & (~Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }

        baseActivity.startActivity(intent);
    }
}
