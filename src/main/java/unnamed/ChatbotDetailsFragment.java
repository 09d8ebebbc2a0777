/*
 * Shows a chatbot's details screen: header text, avatar, toolbar logo and a list of setting rows
 * built from the chatbot record. onActivityCreated loads the chatbot from the service ID in the
 * fragment arguments. onResume reloads it, registers for chatbot, block and mute events, and calls
 * populateViews. onPause removes those registrations. Callbacks that arrive off the UI thread
 * check the service ID first and then refresh through runOnUiThread: either the toolbar title and
 * logo, the settings list, or the whole screen. Dialog results are routed in dispatchDialogAction,
 * which turns confirmations into chatbot manager calls.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.R;
import com.google.android.gms.maps.model.LatLng;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;
import sg.caltevia.tpg4gvoice.chatbots.components.ChatbotFontTextView;
import sg.caltevia.tpg4gvoice.components.OverlayImageView;
import sg.caltevia.tpg4gvoice.components.toolbar.AnimatedToolbar;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public class ChatbotDetailsFragment extends ChatBaseFragment implements
        ChatbotStateCallback,
        PeerBlockedCallback,
        PeerCallback,
        ContextActionListener
{
    /**
     * Returned by getLogoResId when no blocked or muted icon applies; updateToolbarDrawable also
     * passes 0 to the toolbar as "no drawable".
     */
    public static final int NO_FLAGS = 0;

    /**
     * First set in onActivityCreated, fetched again in onResume, and replaced in onResult when a
     * changed record with the same service ID arrives. Most methods dereference it without a null
     * check, so it must be set before the views are populated.
     */
    public Chatbot chatbot;

    public ChatbotFontTextView nameView;
    public FontTextView numberText;
    public FontTextView websiteText;
    public FontTextView emailText;
    public FontTextView locationText;
    public FontTextView serviceIdText;
    public FontTextView categoriesText;
    /**
     * Derived once from the service ID in onActivityCreated and not recomputed later, even when
     * chatbot is refetched. Used as the key for block, mute, token and settings calls.
     */
    public URI chatbotUri;
    public OverlayImageView avatarView;
    public ImageView logoView;

    /**
     * Derived from chatbotUri in onActivityCreated; getConversationId returns it as is.
     */
    public ConversationId conversationId;

    /**
     * Needs bindViews to have run and chatbot to be set, because every view field and chatbot are
     * dereferenced here without checks.
     */
    @UiThread
    public final void populateViews()
    {
        // The theme is applied first so the toolbar is styled before its title and logo are bound
        // at the end of this method.
        applyToolbarTheme();

        // Rebuild the settings list
        onToolbarInfoVisibilityChanged( false );

        // Passing false picks the non-app-bar variant of the blocked or muted icon.
        ChatbotMessageHelper.bindNameAndIcon( nameView, chatbot, getLogoResId( false ) );
        ChatbotMessageHelper.bindSubtitle( numberText, chatbot );
        ChatbotMessageHelper.bindSubtext( websiteText, chatbot );
        ChatbotMessageHelper.bindDescription( emailText, chatbot );
        ChatbotMessageHelper.bindTitle( locationText, chatbot );

        final TextView serviceId = serviceIdText;
        final Chatbot data = chatbot;
        // The service ID row is hidden when the ID is empty or null. Otherwise the ID is inserted
        // into a format string resource.
        if ( TextUtils.isEmpty( data.getServiceId() ) )
        {
            serviceId.setVisibility( View.GONE );
        }
        else
        {
            serviceId.setText( serviceId.getContext()
                    .getString( 2131886752, data.getServiceId() ) );
            serviceId.setVisibility( View.VISIBLE );
        }

        final TextView categories = categoriesText;
        if ( CollectionUtils2.isEmptyCollection( data.getCategoriesList() ) )
        {
            categories.setVisibility( View.GONE );
        }
        else
        {
            // Join the non-empty categories with "; "
            final List<String> categoryList = data.getCategoriesList();
            final String joinedCategories;
            // The joining loop skips empty or null entries and appends "; " after each one, then
            // trims the final separator. For ["news", "", "sport"] it builds "news; sport; " and
            // removing the last two characters gives "news; sport". If every entry is empty, the
            // builder stays empty, nothing is trimmed, and an empty string is formatted.
            if ( categoryList.isEmpty() )
            {
                joinedCategories = "";
            }
            else
            {
                StringBuilder builder = new StringBuilder();
                for ( String category : categoryList )
                {
                    if ( TextUtils.isEmpty( category ) )
                        continue;
                    builder.append( category );
                    builder.append( "; " );
                }
                // Only trims when something was appended, so an empty builder never gets a
                // negative start index for delete.
                if ( builder.length() > 0 )
                    builder.delete( builder.length() - 2, builder.length() );
                joinedCategories = builder.toString();
            }
            categories.setText( categories.getContext()
                    .getString( 2131886751, joinedCategories ) );
            categories.setVisibility( View.VISIBLE );
        }

        final OverlayImageView avatar = avatarView;
        final Chatbot entry = chatbot;
        // When the short message value is present, it is loaded as an image URL into the avatar
        // with a placeholder and the overlay shown. When it is absent, the view is emptied and any
        // pending request on it is cleared, so a previous image cannot arrive late.
        if ( !TextUtils.isEmpty( entry.getShortMessage() ) )
        {
            avatar.setOverlayVisibility( true );
            GlideOptions2 options = new GlideOptions2()
                    .placeholder( AttributeManager.INSTANCE.getResourceId( 2130971175 ) )
                    .override( Integer.MIN_VALUE, ( int ) getResources().getDimension( 2131166044 ) );
            GlideRequestManager.with( avatar.getContext() )
                    .load( entry.getShortMessage() )
                    .apply( options )
                    .into( avatar );
        }
        else
        {
            avatar.setImageDrawable(null);
            GlideRequestManager.with( avatar ).clear( avatar );
            avatar.setOverlayVisibility( false );
        }

        int avatarSize = getResources().getDimensionPixelSize( 2131166042 );
        // One builder serves two avatar requests. Shape, badge count and label are shared. Each
        // build() is called before frame and overlay are reassigned, so the first request keeps
        // its own size and target.
        AvatarConfig.Builder builder = new AvatarConfig.Builder();
        builder.shape = AvatarShape.fromMask( 2130969237 );
        builder.badgeCount = AvatarPlaceholderResolver.resolvePlaceholderId( chatbot.getServiceId() );
        builder.label = chatbot.getIcon();
        builder.frame = new ImageSize( avatarSize, avatarSize );
        builder.overlay = new ImageDrawableTarget( this );
        AvatarProvider.get().getAvatar( builder.build() );

        // logo avatar
        builder.frame = new ImageSize( toolbar.getLogoSize(), toolbar.getLogoSize() );
        builder.overlay = new ToolbarLogoCallback( this );
        AvatarProvider.get().getAvatar( builder.build() );

        // The display name is the chatbot name when it is non-empty. Otherwise it falls back to
        // the display name lookup and then to the user part of the URI derived from the service
        // ID. It stays "" when there is no chatbot or no URI.
        String displayName = "";
        if ( chatbot != null && !TextUtils.isEmpty( chatbot.getName() ) )
        {
            displayName = chatbot.getName();
        }
        else
        {
            URI uri;
            if ( chatbot != null )
                uri = ChatbotsConverter.INSTANCE.serviceIdToUri( chatbot.getServiceId() );
            else
                uri = null;

            if ( uri != null )
            {
                displayName = ChatUtils2.getDisplayName( null );
                if ( displayName.isEmpty() )
                    displayName = UriUtils3.getUserPart( uri );
            }
        }

        // The listener is replaced on every populate, so it always carries the display name just
        // computed.
        this.nameView.setListener( new PipInsetsCallback( this, displayName ) );
        refreshIfReady();
    }

    /**
     * Safe to call from callbacks that can fire before bindViews or onActivityCreated: it does
     * nothing until both the name view and chatbot exist.
     */
    @UiThread public void refreshIfReady()
    {
        if ( nameView == null || chatbot == null )
            return;

        ChatbotMessageHelper.bindNameAndIcon(nameView, chatbot, getLogoResId( false ) );
        // Calls the base title update directly and then the drawable, which is the same work as
        // this class's own updateToolbarTitle override.
        super.updateToolbarTitle();
        updateToolbarDrawable();
    }

    /**
     * Update toolbar title avatar logo.
     */
    @UiThread
    public final void updateToolbarDrawable()
    {
        int resId = 0;

        // Only verified chatbots get a title drawable. Every other chatbot passes 0, which removes
        // any drawable set earlier.
        if (chatbot.isVerified())
        {
            resId = AttributeManager.INSTANCE.getResourceId( 2130969177 );
        }

        toolbar.setDrawable(resId, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchDialogAction(@NonNull final String dialogId,
                                        @NonNull final String action,
                                        @NonNull final BundleParcel arguments)
    {
        // Set to true when this fragment handles the dialog result. When it stays false, the
        // result is passed to the base class at the end.
        boolean result = false;
        final ChatbotsManagerImpl manager;

        switch ( dialogId )
        {
            // Confirming the identity dialog opens the link-messages dialog next, so the two
            // dialogs run as a chain.
            case "sg.caltevia.tpg4gvoice.CHATBOT_SHARE_IDENTITY":
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(action))
                {
                    result = true;
                    ChatbotUtils.showLinkMessagesDialog(this);
                }
                break;
            // Positive links the token for this chatbot. Negative sets anonymization mode 0
            // instead. Both count as handled.
            case "sg.caltevia.tpg4gvoice.CHATBOT_LINK_MESSAGES":
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(action))
                {
                    result = true;
                    manager = (ChatbotsManagerImpl) ChatbotsManager.getInstance();
                    manager.linkToken(chatbotUri, true);
                }
                else if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE".equals(action))
                {
                    result = true;
                    manager = (ChatbotsManagerImpl) ChatbotsManager.getInstance();
                    manager.setAnonymizationMode(chatbotUri, 0, true);
                }
                break;
            case "sg.caltevia.tpg4gvoice.CHATBOT_REFRESH_TOKEN":
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(action))
                {
                    result = true;
                    manager = (ChatbotsManagerImpl) ChatbotsManager.getInstance();
                    // Nothing happens while anonymization is disabled on the manager, but the
                    // action is still reported as handled.
                    if (!manager.anonymizationModeDisabled)
                    {
                        final String serviceId = ChatbotsConverter.INSTANCE.uriToServiceId(chatbotUri);
                        // The service ID set works as an in-progress guard. If add returns false,
                        // a token change for this ID is already running, and the request is only
                        // logged so the token is not deleted twice.
                        if (!manager.anonymizationChangeServiceIds.add(serviceId))
                        {
                            UiLog.debug("ChatbotsManagerImpl", "resetToken", "Token already being changed. ServiceId: " + serviceId);
                        }
                        else
                        {
                            UiLog.debug("ChatbotsManagerImpl", "resetToken",
                                    "Changing used toke for ANONYMOUS mode. ServiceId: " + serviceId);
                            final int mode = manager.getAnonymizationModeByServiceId(serviceId);
                            // Listeners are notified with the current mode before the asynchronous
                            // deleteToken call. ForwardEntriesCallback receives the manager,
                            // service ID and mode to finish the change.
                            manager.notifyAnonymizationChanged(serviceId, mode, true, true);
                            COMLibApp.comLibInstance().apis().chatbot()
                                    .deleteToken(new ForwardEntriesCallback(manager, serviceId, mode), chatbotUri);
                        }
                    }
                }
                break;
            // After a mute or unmute dialog closes, the header and toolbar are refreshed so the
            // muted icon matches the new state.
            case "sg.caltevia.tpg4gvoice.CHAT_UNMUTE_PEERS":
                if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS".equals(action))
                {
                    result = true;
                    refreshIfReady();
                }
                break;
            case "sg.caltevia.tpg4gvoice.CHAT_MUTE_PEERS":
                if ("com.calmetra.wmc.dialogs.WMCDialog.CANCEL".equals(action))
                {
                    result = true;
                    refreshIfReady();
                }
                break;
            // Dismissing the download failure dialog is only consumed; there is no further action.
            case "sg.caltevia.tpg4gvoice.CHATBOT_DOWNLOAD_FAILED":
                if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS".equals(action))
                {
                    result = true;
                }
                break;
            case "sg.caltevia.tpg4gvoice.CHATBOT_UNSUBSCRIBE_CONFIRMATION":
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(action))
                {
                    // A positive answer counts as handled even when the service ID argument is
                    // missing; in that case nothing is unsubscribed.
                    if (arguments.containsKey("sg.caltevia.tpg4gvoice.CHAT_BOT_SERVICE_ID"))
                    {
                        final String serviceId = (String) arguments.getSerializable(
                                "sg.caltevia.tpg4gvoice.CHAT_BOT_SERVICE_ID" );
                        ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).unsubscribeChatbot(serviceId, true);
                    }
                    result = true;
                }
                break;
        }

        // Unhandled dialog IDs and actions fall through to the base class.
        return result || super.dispatchDialogAction(dialogId, action, arguments);
    }

    /**
     * Builds the full settings list for the chatbot. With refresh true, the items go through
     * updateAdapterItems. Otherwise the adapter gets the list and a full data-set change. Each
     * optional row is added only when its source value is present, and skipped rows are logged at
     * trace level.
     */
    @Override
    @UiThread
    public void onToolbarInfoVisibilityChanged(final boolean refresh)
    {
        final ArrayList <BaseSetting> items = new ArrayList <> ();

        // Both flags are read once and gate several sections below: actionAllowed hides the terms,
        // location-sharing header and stop rows, and restricted hides the block and report
        // section.
        final boolean actionAllowed = ChatbotUtils.isChatbotActionAllowed(chatbot);
        final boolean restricted = ChatbotUtils.isChatbotRestricted(chatbot);
        final String chatbotServiceId = chatbot.getServiceId();
        ChatbotUtils.isCriticalChatbot2(ChatbotsConverter.INSTANCE.serviceIdToUri(chatbotServiceId));

        /*
		 * Chatbot features
		 */
        addFeatureHeader(items);

        /*
         * Chatbot info
         */
        addFeatureHeader(items);

        UiLog.trace(logTag, "addShareChatbotContactSetting", "Share chatbot contact feature not enabled");

        // The phone row uses the phone number both as its description and as the number
        // PhoneNumberAction dials.
        final String phoneNumber = chatbot.getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber))
        {
            UiLog.trace(logTag, "addNumberSetting", "Chatbot number is not valid");
        }
        else
        {
            BaseSetting setting = new ActionHost("peer_number");
            setting.description = phoneNumber;
            setting.behavior = new PhoneNumberAction(phoneNumber);
            setting.iconRes = 2130969093;
            items.add(setting);
        }

        // The SMS row reads its value from getVersion. Every "sms:" occurrence is stripped, so
        // "sms:12345" becomes "12345".
        final String smsNumber = chatbot.getVersion();
        if (TextUtils.isEmpty(smsNumber))
        {
            UiLog.trace(logTag, "addSmsNumberSetting", "Chatbot SMS number is not valid");
        }
        else
        {
            final String number = smsNumber.replaceAll("sms:", "");
            BaseSetting setting = new ActionHost("chatbot_sms_number");
            setting.description = number;
            setting.behavior = new UriAction(number);
            setting.iconRes = 2130969797;
            items.add(setting);
        }

        // The row keyed "peer_website" takes its value from getEmailAddress and opens it through
        // WebPageAction.
        if (TextUtils.isEmpty(chatbot.getEmailAddress()))
        {
            UiLog.trace(logTag, "addWebsiteSetting", "Chatbot website is not valid");
        }
        else
        {
            final String website = chatbot.getEmailAddress();
            BaseSetting setting = new ActionHost("peer_website");
            setting.description = website;
            setting.behavior = new WebPageAction(website);
            setting.iconRes = 2130969097;
            items.add(setting);
        }

        if (TextUtils.isEmpty(chatbot.getType()))
        {
            UiLog.trace(logTag, "addEmailSetting", "Chatbot email is not valid");
        }
        else
        {
            String email = chatbot.getType();
            if (!TextUtils.isEmpty(email) && email.startsWith("mailto:"))
            {
                email = email.replaceFirst("mailto:", "");
            }
            BaseSetting setting = new ActionHost("peer_email");
            setting.description = email;
            setting.behavior = new StartActivityAction(email);
            setting.iconRes = 2130969089;
            items.add(setting);
        }

        // Coordinates are given as "latitude,longitude"
        final String geoLocation = chatbot.getAddressCoordinates();
        LatLng position = null;
        if (!TextUtils.isEmpty(geoLocation))
        {
            // Only an exact "latitude,longitude" pair is used. Any other number of parts, or a
            // non-numeric part, leaves position null.
            final String[] parts = geoLocation.split(",");
            if (parts.length == 2)
            {
                try
                {
                    // Double.valueOf ignores leading and trailing whitespace, so "1.29, 103.85"
                    // parses. If the pair fails the coordinate check, position stays null with no
                    // log.
                    final double latitude = Double.valueOf(parts[0]);
                    final double longitude = Double.valueOf(parts[1]);
                    if (LocationUtils.isValidCoordinate(latitude, longitude))
                    {
                        position = new LatLng(latitude, longitude);
                    }
                }
                catch (NumberFormatException e)
                {
                    UiLog.trace(logTag, "addLocationSetting", "Chatbot coordinates are not numeric");
                }
            }
        }

        // The location row is added when either valid coordinates or an address exist. When only
        // the address exists, both coordinates get the same fixed value instead of parsed ones.
        if (position == null && TextUtils.isEmpty(chatbot.getAddress()))
        {
            UiLog.trace(logTag, "addLocationSetting", "Chatbot location and address are not valid");
        }
        else
        {
            final String address = chatbot.getAddress();
            final double latitude;
            final double longitude;
            if (position != null)
            {
                latitude = position.latitude;
                longitude = position.longitude;
            }
            else
            {
                latitude = 2.147483647E09;
                longitude = 2.147483647E09;
            }
            BaseSetting setting = new ActionHost("peer_location");
            setting.behavior = new LocationShareAction(address, latitude, longitude, chatbotUri);
            setting.iconRes = 2130969090;
            items.add(setting);
        }

        /*
         * Chatbot terms and conditions
         */
        if (!actionAllowed && !ChatbotUtils.isChatbotActionAllowed(chatbot))
        {
            final String termsUrl = chatbot.getTermsUrl();
            if (!TextUtils.isEmpty(termsUrl))
            {
                BaseSetting setting = new ActionHost("peer_terms_and_conditions");
                setting.behavior = new ExternalLinkAction(termsUrl);
                setting.titleRes = 2131888300;
                setting.iconRes = 2130969095;
                items.add(setting);
            }
        }

        /*
         * Chatbot settings
         */
        addFeatureHeader(items);

        // Send read notification if visible
        final ConfigurationCache cache = ConfigurationCache.INSTANCE;
        // The read-notification row needs the full configuration and a visible settings entry; the
        // tones and mute rows after it are added every time.
        if (cache.hasFullConfig) {
            final SettingsManagerImpl sm = (SettingsManagerImpl) SettingsManager.getInstance();
            if (sm.isSettingVisible(sm.getFirstSetting("setting_chatbot_send_read_notification"), false))
                items.add(ChatDetailsSettingsBuilder.createNotificationsItem(chatbotUri));
        }

        // Tones
        items.add( ChatDetailsSettingsBuilder.createTonesItem( chatbotUri ) );

        // Mute peer
        items.add( ChatDetailsSettingsBuilder.createMuteItem( chatbotUri, true ) );

        if (!actionAllowed)
        {
            /*
             * Share my location - hide
             */
            addFeatureHeader(items);

            UiLog.trace(logTag, "addShareMyLocationSetting", "Share my location is not available");

            /*
             * Share my device info - hide
             */
            UiLog.trace(logTag, "addShareMyDeviceInfo", "Share my device info is not available");
        }

        addFeatureHeader(items);

        /*
         * Media Exchange feature
         */
        int[] mediaExchangeFlags = ChatUtils2.cachedIntArray;
        UiLog.trace(logTag, "addMediaExchangeSetting", "Media exchange is not available");

        // Auto-downloads
        disableAutoSaveMedia(items, chatbotUri);

        /*
         * Wallpaper feature
         */
        addFeatureHeader(items);
        items.add(ChatDetailsSettingsBuilder.createBackgroundItem(new CallbackRouter(this)));

        /*
         * Sharing chatbot feature
         */
        addFeatureHeader(items);

        // The add-to-contacts row is skipped only when the getType value is empty and the phone
        // number is also rejected as a chatbot URI. Either one alone is enough to show it.
        if (TextUtils.isEmpty(chatbot.getType())
                && ChatbotUtils.isInvalidChatbotUri(chatbot.getPhoneNumber()))
        {
            UiLog.trace(logTag, "addAddToContactsSetting", "Chatbot email and phone number are not valid");
        }
        else
        {
            BaseSetting setting = new ActionHost("chatbot_add_to_contacts");
            setting.behavior = new AddToContactsAction(chatbot);
            items.add(setting);
        }

        /*
         * Chatbot actions
         */
        if (!actionAllowed)
        {
            addFeatureHeader(items);

            BaseSetting setting = new ActionHost("chatbot_stop");
            setting.behavior = new ChatbotActionItem(chatbot);
            items.add(setting);
        }

        /*
		 * Block
		 */
        if (!restricted)
        {
            addFeatureHeader(items);

            if (UriUtils3.isAnonymousUri(chatbotUri))
            {
                UiLog.trace(logTag, "addBlockSetting", "Chatbot has an anonymous uri: " + chatbotUri);
            }
            else if (ChatbotUtils.isCriticalChatbot2(chatbotUri))
            {
                UiLog.trace(logTag, "addBlockSetting", "Chatbot is critical: " + chatbotUri);
            }
            else
            {
                BaseSetting setting = new ActionHost("block_peer");
                setting.behavior = new ConversationBlockItem(chatbotUri, chatbot);
                items.add(setting);
            }

            /*
             * Report spam
             */
            if (!cache.hasFullConfig)
            {
                UiLog.trace(logTag, "addReportSetting", "Config is not available.");
            }
            else if (!ContactUtils.isReportContactAvailableForUri(chatbotUri))
            {
                UiLog.trace(logTag, "addReportSetting", "Report is not available for chatbot uri: " + chatbotUri);
            }
            else
            {
                BaseSetting setting = new ActionHost("report");
                setting.behavior = new UriOpenAction(chatbotUri);
                setting.titleRes = 2131887737;
                items.add(setting);
            }
        }

        addFeatureHeader(items);

        // Filtering runs on the complete list, after every header and row has been added, before
        // it reaches the adapter.
        filterItems(items);

        if (refresh)
        {
            updateAdapterItems(items);
        }
        else
        {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getToolbarHalfHeight()
    {
        // Resolves the theme's action bar size attribute to a resource ID and returns that
        // dimension truncated to whole pixels.
        return (int) getResources().getDimension( AttributeManager.INSTANCE.getResourceId( R.attr.actionBarSize ) );
    }

    @Override
    public float getCollapseThreshold()
    {
        return 0.65f;
    }

    /**
     * May be called off the UI thread, so only a log call happens here and the refresh is posted
     * to the UI thread.
     */
    @Override
    public void onPeerStateChanged( final URI peerUri,
                                    final boolean data)
    {
        UiLog.debug(logTag, "onChatMuteStateChanged", "peer: " + peerUri);
        runOnUiThread(this::refreshIfReady);
    }

    @Override
    public boolean isRefreshEnabled()
    {
        return true;
    }

    @Override
    public void onDisconnected()
    {
    }

    @NonNull
    @Override
    public ConversationId getConversationId()
    {
        return conversationId;
    }

    @Override
    public void onError(@NonNull final String serviceId,
                        final boolean data)
    {
        // Only events with the flag set and this chatbot's service ID cause a refresh; all others
        // are ignored.
        if (!data) return;

        if (!serviceId.equals(chatbot.getServiceId()))
            return;

        runOnUiThread(() -> refreshIfReady());
    }

    @Nullable
    @Override
    public SwipeRefreshLayout.OnRefreshListener getRefreshListener()
    {
        return new SwipeRefreshHandler(this);
    }

    @NonNull
    @Override
    public CharSequence getSubtitle()
    {
        return ChatbotUtils.getChatbotTitle(requireContext(), chatbot);
    }

    @NonNull
    @Override
    public CharSequence getTitle()
    {
        return nameView == null ? "" : nameView.getText();
    }

    /**
     * Checks run in a fixed order: no URI or a blacklisted chatbot gives NO_FLAGS, then blocked
     * wins over muted. A chatbot that is both blocked and muted shows the blocked icon. appBar
     * picks between two attribute variants of each icon.
     */
    @Override
    @DrawableRes
    public int getLogoResId( final boolean appBar )
    {
        if (chatbotUri == null) return NO_FLAGS;
        if ( ChatbotUtils.isBlacklistedChatbot2( chatbotUri ) )
            return NO_FLAGS;

        if ( ((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked( chatbotUri ) )
        {
            return AttributeManager.INSTANCE.getResourceId( appBar ? 2130971853 : 2130970519 );
        }

        if ( ((ChatMuteManagerImpl) ChatMuteManager.getInstance()).isChatMuted( chatbotUri ) )
        {
            return AttributeManager.INSTANCE.getResourceId( appBar ? 2130971854 : 2130970573 );
        }

        return NO_FLAGS;
    }

    @Override
    @WorkerThread
    public void onChatThemeChanged(@NonNull final ChatTheme data)
    {
        // The theme is stored on the calling worker thread and only applied to the toolbar on the
        // UI thread.
        chatTheme = data;
        runOnUiThread(this::applyToolbarTheme);
    }

    @NonNull
    @Override
    public URI getChatUri()
    {
        return chatbotUri;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState)
    {
        // Requires the service ID extra. Without it the fragment cannot build its chatbot or URI,
        // so it fails fast with IllegalArgumentException.
        final Bundle arguments = getArguments();
        if ( arguments == null || !arguments.containsKey( "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CHATBOT_SERVICE_ID" ) )
            throw new IllegalArgumentException( "Failed to open chatbot details: The bundle is empty or is not complete" );

        final String serviceProvider = arguments.getString( "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CHATBOT_SERVICE_ID" );
        chatbot = ChatbotUtils.fetchChatbot( serviceProvider, true );
        chatbotUri = ChatbotsConverter.INSTANCE.serviceIdToUri( serviceProvider );
        conversationId = UriConversationUtils.toConversationId( chatbotUri );
        // The chatbot, URI and conversation ID are set before the base call, so base setup that
        // asks for getChatUri or getConversationId already sees them.
        super.onActivityCreated( savedInstanceState );
    }

    @Override
    public void onPause()
    {
        // Removes every registration made in onResume, so a paused fragment gets no chatbot,
        // block, mute or event callbacks.
        super.onPause();
        ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.removeChatbotStateListener(this);
        final BlackListManagerImpl blackListManager = (BlackListManagerImpl) BlackListManager.getInstance();
        // Drops this fragment from both the per-peer map and the observers set.
        blackListManager.removeEntriesFor(this);
        ((ChatMuteManagerImpl) ChatMuteManager.getInstance()).unsubscribeChatMuteStateChanged(this);
        final ChatbotsManagerImpl chatbotsManager = (ChatbotsManagerImpl) ChatbotsManager.getInstance();
        // The listener is removed from both the service ID map and the listener collection that
        // addEventListener may have filled.
        chatbotsManager.eventListenerServiceIds.remove(this);
        chatbotsManager.eventListeners.remove(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The chatbot is refetched on each resume so the screen reflects changes made while it was
        // paused.
        chatbot = ChatbotUtils.getChatbotWithFlag( chatbotUri, true );
        ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.addChatbotStateListener(this);
        ((BlackListManagerImpl) BlackListManager.getInstance()).addBlockedPeer( chatbotUri, this );
        ((ChatMuteManagerImpl) ChatMuteManager.getInstance()).subscribeChatMuteStateChanged( this );

        // Views are populated after the state, block and mute listeners are registered but before
        // the event listener is added.
        populateViews();

        ((ChatbotsManagerImpl) ChatbotsManager.getInstance())
                .addEventListener( ChatbotsConverter.INSTANCE.uriToServiceId( chatbotUri ), this );
    }

    @Override
    public void refreshTitleOnly()
    {
        // The title and subtitle share one visibility, which follows toolbarInfoVisible. The logo
        // uses the app-bar variant of the icon.
        final int visibility = toolbarInfoVisible ? View.VISIBLE : View.GONE;
        toolbar.setTitleWithDrawable( getTitle(), getLogoResId( true ), true, visibility );
        toolbar.setSubtitle( getSubtitle(), visibility );
        updateToolbarDrawable();
    }

    @Override
    public void updateToolbarTitle()
    {
        // Besides the base title update, the verified drawable is reapplied, because the base
        // update knows nothing about it.
        super.updateToolbarTitle();

        updateToolbarDrawable();
    }

    @Override
    public void onResult( @NonNull final Chatbot result )
    {
        // Updates for another service ID, and updates equal to the current record, are dropped so
        // the toolbar is not refreshed needlessly.
        if ( !result.getServiceId().equals( chatbot.getServiceId() ))
        {
            UiLog.debug(logTag, "onChatbotChanged", "Not the same serviceId, discard event.");

            return;
        }

        if ( this.chatbot.equals( result ) )
        {
            UiLog.debug(logTag, "onChatbotChanged", "Chatbot has not changed, discard event.");

            return;
        }

        // The field is replaced on the calling thread. Only the toolbar title and drawable are
        // refreshed on the UI thread, not the whole screen.
        this.chatbot = result;

        runOnUiThread(() -> refreshFromSuper(this));
    }

    @Override
    @WorkerThread
    public void onUriAction(@NonNull URI uri, boolean enabled) {

        // Cached capabilities for this chatbot are invalidated before the title refresh is posted
        // to the UI thread.
        CapabilitiesManager.getInstance().invalidate(chatbotUri);
        runOnUiThread( this::updateToolbarTitle);

    }

    /**
     * Calls the chatbot (DeferredActionRunnable2 kind 15): the dialer opens with its phone number, as
     * the phone number row does (PhoneNumberAction). A chatbot without a number has nothing to call.
     */
    @UiThread
    public void call() {
        final String phoneNumber = chatbot != null ? chatbot.getPhoneNumber() : null;
        if (TextUtils.isEmpty(phoneNumber)) {
            UiLog.warn(logTag, "call", "Chatbot has no phone number");
            return;
        }
        // Uses the same action as the phone number row, with no extra arguments.
        new PhoneNumberAction(phoneNumber).performAction(this, null);
    }

    /**
     * Calls {@link #updateToolbarTitle()} from {@link ChatBaseFragment} and updates the toolbar drawable.
     */
    public static void refreshFromSuper( ChatbotDetailsFragment fragment )
    {
        // A static method cannot use super, so it goes through the private bridge to reach the
        // base title update.
        fragment.superUpdateToolbarTitle();
        fragment.updateToolbarDrawable();
    }

    /**
     * This method doesn't include any actionbar specific configuration in it. Add only necessary
     * View binding actions.
     */
    @Override
    public void bindViews(@Nullable Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);

        // Each lookup assumes the fragment view exists; these fields must be bound before
        // populateViews or refreshIfReady touch them.
        this.avatarView = (OverlayImageView) getView().findViewById(2131362807);
        this.logoView = (ImageView) getView().findViewById(2131362288);
        this.nameView = (ChatbotFontTextView) getView().findViewById(2131363058);
        this.numberText = (FontTextView) getView().findViewById(2131363059);
        this.websiteText = (FontTextView) getView().findViewById(2131363062);
        this.emailText = (FontTextView) getView().findViewById(2131363061);
        this.locationText = (FontTextView) getView().findViewById(2131363057);
        this.serviceIdText = (FontTextView) getView().findViewById(2131363060);
        this.categoriesText = (FontTextView) getView().findViewById(2131363056);
    }

    @Override
    public void onResult(@NonNull String serviceId, int result, boolean log)
    {
        // Events for this chatbot repopulate the whole screen on the UI thread, including the
        // settings list and both avatars.
        if (!serviceId.equals(chatbot.getServiceId()))
            return;

        runOnUiThread(this::populateViews);
    }

    @Override
    public void onStatusChanged(@NonNull String serviceId, int result, boolean log)
    {
        if (!serviceId.equals(chatbot.getServiceId()))
        {
            UiLog.debug(logTag, "onChatbotDownloadFailed", "Not the same serviceId, discard event.");

            return;
        }

        // A status of 3 only refreshes the header and toolbar. Other statuses rebuild the settings
        // list in place, but only when the flag argument is set.
        if ( result == 3 )
        {
            runOnUiThread(this::refreshIfReady);
            return;
        }

        if ( log )
        {
            runOnUiThread(() -> this.onToolbarInfoVisibilityChanged(true));
        }
    }

    @Override
    public void initEmptyStub(ViewStub stub)
    {
        // A null stub is ignored. ViewStub can only be inflated once, so this must not run twice
        // for the same stub.
        if (stub == null) return;

        stub.setLayoutResource(2131558586);

        stub.inflate();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        AnimatedToolbar toolbar = this.toolbar;
        ClickDispatcher2 listener = new ClickDispatcher2(this);
        // Icon 0 is passed as the back action icon, and navigation clicks go to ClickDispatcher2
        // for this fragment.
        toolbar.setBackActionIcon(0);
        toolbar.setNavigationOnClickListener(listener);
    }

    /**
     * Lets the static refreshFromSuper reach the base class title update without the drawable step
     * of this class's override.
     */
    private void superUpdateToolbarTitle()
    {
        super.updateToolbarTitle();
    }
}
