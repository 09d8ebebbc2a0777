/*
 * Shows an outgoing text message in the chat list, building on the link-preview handling of
 * MessageLinkPreviews. The constructor sets the log tag and starts loading links. bind renders the
 * link previews, then either fills the bubble with timestamp, status icons, read state and body,
 * or hides it when isAllLinksResolved is true. bindPayloads refreshes only the links, mask and
 * state icon, and only for payload 1. The view getters read the base class binding and return null
 * before one exists. createUri and hasContent unwrap the GroupChatMessage or ChatMessage behind
 * historyEntry according to isGC.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.Collections;
import java.util.List;

public final class OutgoingTextMessageItem extends MessageLinkPreviews
{
    public OutgoingTextMessageItem( final Context context, final BaseChatFragment fragment, final HistoryEntry entry )
    {
        super( context, fragment, entry );
        logTag = "ChatMessageTextOutgoing";
        loadLinks( context, false );
    }

    @Override
    public @Nullable
    ViewGroup getTouchTarget( @NonNull final MotionEvent event )
    {
        final ChatMessageTextOutgoingBinding b = ( ChatMessageTextOutgoingBinding ) this.binding;
        // hitTestLinks is called only when a binding exists. The button container is returned only
        // when the event hits a link; otherwise the result is null.
        return ( b != null && hitTestLinks( event ) ) ? b.buttonContainer : null;
    }

    @Override
    @MethodMarker8
    public int getLayoutResId()
    {
        // Layout type 1 selects the layout this item binds as ChatMessageTextOutgoingBinding.
        return 1;
    }

    @Override
    public @Nullable
    @MethodMarker8
    ImageView getLeftStatusIcon()
    {
        final ChatMessageTextOutgoingBinding b = ( ChatMessageTextOutgoingBinding ) this.binding;
        // downloadIcon is the view that bind passes to bindStatusIcon.
        return b == null ? null : b.downloadIcon;
    }

    @Override
    public @Nullable
    @MethodMarker8
    ImageView getRightStatusIcon()
    {
        final ChatMessageTextOutgoingBinding b = ( ChatMessageTextOutgoingBinding ) this.binding;
        // lottieView is the view that bind passes to bindInstantMessageState.
        return b == null ? null : b.lottieView;
    }

    @Override
    public @Nullable
    @MethodMarker8
    TextView getTimeLabel()
    {
        final ChatMessageTextOutgoingBinding b = ( ChatMessageTextOutgoingBinding ) this.binding;
        // The time label is nameText, which bind fills with the formatted message timestamp while
        // timeText stays hidden.
        return b == null ? null : b.nameText;
    }

    @Override
    public void bind( final @NonNull ViewDataBinding dataBinding, final int position )
    {
        // Any binding that is not a ChatMessageTextOutgoingBinding throws ClassCastException here.
        final ChatMessageTextOutgoingBinding b = ( ChatMessageTextOutgoingBinding ) dataBinding;
        super.bind( b, position );

        final ChatMessage message = getChatMessage();

        bindTapToPreview( b.infoBlock.balloon, b.infoBlock.imageView, b.infoBlock.messageText, b.sizeText );

        resetView( b.statusContainer );
        // A full bind renders links with an empty payload list, whereas bindPayloads passes its
        // real payloads.
        renderLinks( b.buttonContainer, b.contentLayout, position, Collections.EMPTY_LIST );
        applyTopPadding( b.statusContainer );

        applyMaskIdAlt( b.progressWheel );
        bindSenderLabel( b.progressWheel );

        // While isAllLinksResolved is false, the root layout and status text are shown and filled.
        // When it is true, both are set to GONE and nothing else in the bubble is bound.
        if ( !isAllLinksResolved() )
        {
            b.rootLayout.setVisibility( View.VISIBLE );
            b.statusText.setVisibility( View.VISIBLE );

            applyHighlightMask( b.progressWheel, position );

            final FontTextView nameText = b.nameText;
            final TextView timeText = b.timeText;
            final String userAlias = formatMessageTimestamp( message );
            final long time = historyEntry == null ? -1 : historyEntry.getHistoryTimestamp().getTime();

            timeText.setVisibility( View.GONE );
            bindPlainText( nameText, userAlias );

            final URI uri = message.getPeer();
            // isActive combines the peer with the mapped state reason and is shared by the status
            // icon and the state animation.
            final boolean isActive = isDisplayableGroupTarget( uri, MessageTypeUtils.mapStateReason( message.getStateReason() ) );

            bindStatusIcon( b.downloadIcon, uri, isActive );
            bindInstantMessageState( b.lottieView, resolveMessageType( message ), uri, isActive );
            bindPinIcon( b.thumbnail );
            bindGestureDetector( b.progressWheel );
            bindMessageReadStatus( message, b.statusText );
            final TextView bodyView = b.sizeText;
            // The body comes from the history entry and is formatted without highlight, then
            // passed through applyHighlight. The view gets ClickSpanMovementMethod before
            // requestLinkObjects runs on it.
            final CharSequence content = HistoryEntryUtils.getDisplayContent( this.historyEntry, message );
            final CharSequence text = formatMessageText( bodyView.getContext(), content, message.getIncoming(), message.getTech(),
                                                         message.getContenttype(), false );
            bodyView.setText( applyHighlight( text ) );
            bodyView.setMovementMethod( ClickSpanMovementMethod.getInstance() );
            requestLinkObjects( bodyView );
        }
        else
        {
            b.rootLayout.setVisibility( View.GONE );
            b.statusText.setVisibility( View.GONE );
        }

    }

    @Override
    public boolean bindPayloads( final @NonNull ViewDataBinding dataBinding, final int position, final @NonNull List payloads )
    {
        final ChatMessageTextOutgoingBinding b = ( ChatMessageTextOutgoingBinding ) dataBinding;
        // Only a payload list containing 1 is handled. For example, [1, 2] updates the views and
        // returns true, while [2] returns false with no view touched.
        if ( !payloads.contains( 1 ) )
        {
            return false;
        }

        final ChatMessage message = getChatMessage();

        renderLinks( b.buttonContainer, b.contentLayout, position, payloads );

        applyMaskIdAlt( b.progressWheel );
        bindSenderLabel( b.progressWheel );

        // Uses the same test as bind: the mask and state animation are refreshed only while
        // isAllLinksResolved is false. Visibility is left as the last full bind set it.
        if ( !isAllLinksResolved() )
        {
            final boolean isActive = isDisplayableGroupTarget( message.getPeer(), MessageTypeUtils.mapStateReason( message.getStateReason() ) );
            applyHighlightMask( b.progressWheel, position );

            bindInstantMessageState( b.lottieView, resolveMessageType( message ), message.getPeer(), isActive );
        }

        return true;
    }

    @Override
    public @NonNull
    URI createUri()
    {
        // Group chats use the sender address and one-to-one chats use the peer. The historyEntry must be
        // HistoryEntryData holding the matching message type, or the cast throws.
        if ( historyEntry.isGC() )
        {
            return ( ( GroupChatMessage ) ( ( HistoryEntryData ) historyEntry ).getData() ).getFrom();
        }
        else
        {
            return ( ( ChatMessage ) ( ( HistoryEntryData ) historyEntry ).getData() ).getPeer();
        }
    }

    @Override
    public @Nullable
    View getTouchTargetView( @NonNull final MotionEvent event )
    {
        final ChatMessageTextOutgoingBinding b = ( ChatMessageTextOutgoingBinding ) this.binding;
        // progressWheel is also the view that bind hands to bindGestureDetector.
        return b == null ? null : b.progressWheel;
    }

    @Override
    public boolean hasContent()
    {
        // Uses the same casts as createUri, so historyEntry must be HistoryEntryData. The result
        // is whether the message tech passes TechUtils.isValidTech.
        if ( historyEntry.isGC() )
        {
            return TechUtils.isValidTech( ( ( GroupChatMessage ) ( ( HistoryEntryData ) historyEntry ).getData() ).getTech() );
        }
        return TechUtils.isValidTech( ( ( ChatMessage ) ( ( HistoryEntryData ) historyEntry ).getData() ).getTech() );
    }

    @Override
    public int getItemType()
    {
        return resolveMessageType( getChatMessage() );
    }

    @Override
    public @Nullable
    TextView getMessageTextView()
    {
        final ChatMessageTextOutgoingBinding b = ( ChatMessageTextOutgoingBinding ) this.binding;
        // sizeText is the view that bind fills with the formatted message body.
        return b == null ? null : b.sizeText;
    }

    public final int resolveMessageType( final @NonNull ChatMessage message )
    {
        // Group messages use the group mapping and all others the one-to-one mapping. getItemType
        // returns this same value.
        if ( message instanceof GroupChatMessage )
        {
            return MessageTypeUtils.getGroupMessageType( ( GroupChatMessage ) message );
        }
        else
        {
            return MessageTypeUtils.getMessageType( message );
        }
    }

    @Override
    public @NonNull
    CharSequence formatText( @NonNull final CharSequence text, final boolean incoming, final int tech, final boolean highlight )
    {
        // Returns the text unchanged whatever the flags.
        return text;
    }

}
