/*
 * Maps this module's layout resources to their data-binding classes and back. A static table turns
 * each R.layout id into a dense internal id from 1 to 109. getDataBinder reads the root view's
 * tag, picks a switch by splitting internal ids into groups of fifty, and builds the binding whose
 * expected tag string matches exactly; ids above 100 go to getDataBinderForInternalId. getLayoutId
 * runs the other way, from a tag string back to a layout id through InnerLayoutIdLookup, and
 * convertBrIdToString names binding variables through InnerBrLookup. The three static tables are
 * filled once at class load, and the methods here only read them.
 */
package sg.caltevia.tpg4gvoice;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ChatItemBinding;
import unnamed.ChatMessageBalloonBinding;
import unnamed.ChatMessageMmsPartTextNoSubjectOutgoingBindingImpl;
import unnamed.ChatbotMessageCardTextWitBindingImpl;
import unnamed.ChatMessageBinding;
import unnamed.ChatMessageBindingImpl;
import unnamed.PageIndicatorBinding;
import unnamed.ChatMessageEmojisOutgoingBindingImpl;
import unnamed.TextViewBinding;
import unnamed.LinearTextBinding;
import unnamed.EnrichedCallViewBinding;
import unnamed.ChatMessageMmsOutgoingBinding;
import unnamed.ChatMessageMmsPartTextOutgoingBinding;
import unnamed.LottieRowBinding;
import unnamed.ChatMessageYoutubeIncomingBinding;
import unnamed.ChatMessageLinkPreviewOutgoingBinding;
import unnamed.ChatMessageMmsPartAudioIncomingBinding;
import unnamed.ChatMessageMmsPartVcardIncomingBinding;
import unnamed.ChatbotMessageCardYoutubeBindingImpl;
import unnamed.CallLogEntryLoadMoreBinding;
import unnamed.ChatBalloonLayoutBinding;
import unnamed.MediaExchangeGridListBinding;
import unnamed.FontTextBinding;
import unnamed.ChatMessageMmsPartAudioOutgoingBinding;
import unnamed.ChatMessageMmsPartVcardOutgoingBinding;
import unnamed.ChatbotMessageCardYoutubeWitBindingImpl;
import unnamed.OverlayAppGuideScreenBinding;
import unnamed.ChatHeaderBinding;
import unnamed.ToolbarBinding;
import unnamed.ChatBalloonBinding;
import unnamed.ChatMessageYoutubeOutgoingBinding;
import unnamed.CoordinatorLayoutBinding;
import unnamed.SingleLayoutBinding;
import unnamed.SpacerDataBinding;
import unnamed.BalloonBinding;
import unnamed.ChatbotGeneralCardBinding;
import unnamed.OverlayConferenceParticipantsDisplayBinding;
import unnamed.CustomActionBarActionBinding;
import unnamed.ChatMessageAudioIncomingBinding;
import unnamed.TabContainerBinding;
import unnamed.ChatMessageFileTransferIncomingBindingImpl;
import unnamed.ChatMessageMmsPartFileIncomingBinding;
import unnamed.IndicatorPageBinding;
import unnamed.CallDisplayLayoutBinding;
import unnamed.ProgressWheelBinding;
import unnamed.ChatMessagePostCallAudioIncomingBindingImpl;
import unnamed.LottieTextBinding;
import unnamed.SketchLayoutBinding;
import unnamed.ChatMessageAudioOutgoingBinding;
import unnamed.ChatMessageMmsPartFileOutgoingBindingImpl;
import unnamed.ChatCallMessageBinding;
import unnamed.OverlayFlowActionBinding;
import unnamed.SettingsListNavFragmentBinding;
import unnamed.ChatMessageFileTransferOutgoingBindingImpl;
import unnamed.ContactRowBinding;
import unnamed.ChatListEntryGroupChatBinding;
import unnamed.ChatMessageMmsPartHtmlBinding;
import unnamed.ChatMessagePostCallAudioOutgoingBindingImpl;
import unnamed.ChatMessageStickerIncomingBindingImpl;
import unnamed.ChatMessageVcardChatbotContactIncomingBindingImpl;
import unnamed.FlowLayoutDataBinding;
import unnamed.ProgressLayoutBinding;
import unnamed.FontTextLayoutBindingImpl;
import unnamed.VcardListRowBindingImpl;
import unnamed.OverlayFlowActionsLandBinding;
import unnamed.ChatMessageCallComposerIncomingBinding;
import unnamed.TextImageBinding;
import unnamed.ChatMessageMmsPartImageBindingImpl;
import unnamed.ChatMessageRowBinding;
import unnamed.SketchListToolboxBinding;
import unnamed.ChatMessageLocationIncomingBindingImpl;
import unnamed.ChatBalloonLottieBinding;
import unnamed.ChatMessageStickerOutgoingBinding;
import unnamed.ChatbotChatChipListBindingImpl;
import unnamed.ProgressDialogBinding;
import unnamed.ChatListEntryLoadMoreBindingImpl;
import unnamed.ChatMessageCallComposerOutgoingBinding;
import unnamed.ChatMessageMmsPartLinkBindingImpl;
import unnamed.ChatMessageVcardIncomingBindingImpl;
import unnamed.ChatbotOverlayBinding;
import unnamed.ChatbotMessageCardMediaBindingImpl;
import unnamed.GridLayoutBinding;
import unnamed.ViewBindingImpl;
import unnamed.ChatMessageTapToPreviewBindingImpl;
import unnamed.SearchListBinding;
import unnamed.TextBinding;
import unnamed.ColorPickerBinding;
import unnamed.SketchBinding;
import unnamed.MessageBubbleBinding;
import unnamed.ImageBubbleBinding;
import unnamed.ChatMessagePostCallTextOutgoingBindingImpl;
import unnamed.ChatMessageVcardOutgoingBindingImpl;
import unnamed.ChatbotMessageCardMediaWitBindingImpl;
import unnamed.SquareLayoutBindingImpl;
import unnamed.ChatListEntrySingleChatBindingImpl;
import unnamed.ChatMessageCallSeparatorBinding;
import unnamed.ChatMessageIsTypingBinding;
import unnamed.ChatbotChatChipListItemBindingImpl;
import unnamed.ChatMessageMmsPartTextIncomingBindingImpl;
import unnamed.ChatMessageRowVcardBindingImpl;
import unnamed.EnrichedCallDisplayViewBindingImpl;
import unnamed.ChatMessageTextIncomingBindingImpl;
import unnamed.ChatbotMessageCardSuggestionItemBindingImpl;
import unnamed.OnboardingDefaultFragmentBinding;
import unnamed.OverlayStickerMediaBinding;
import unnamed.EnrichedCallDisplayViewBindingSw10000dpImpl;
import unnamed.ChatMessageVvmIncomingBinding;
import unnamed.ImageTextBinding;
import unnamed.ChatMessageEmojisIncomingBinding;
import unnamed.ChatMessageMmsPartTextNoSubjectIncomingBindingImpl;
import unnamed.ImageLayoutBinding;
import unnamed.ChatbotMessageCardSuggestionWitItemBindingImpl;

/**
 * Implements the androidx DataBinderMapper contract. Given a layout id and an inflated view, it
 * returns a matching ViewDataBinding, or null when the layout is not registered here. Each binding
 * is a new object built from the DataBindingComponent and view passed in, and nothing is cached
 * between calls. The class holds no instance fields, so every instance behaves the same and all of
 * them share the static tables declared below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Internal ids run from 1 to 109 with no gaps, in layout-name order except font_text_layout,
     * which takes the last slot. Zero is never assigned, because SparseIntArray.get returns 0 for
     * a key it does not hold and getDataBinder treats 0 as "not handled here". The value also
     * picks the dispatch group, (id - 1) / 50, so renumbering a constant can move its case into a
     * different switch.
     */
    private static final int LAYOUT_CALLLOGENTRYCALL = 1;
    private static final int LAYOUT_CALLLOGENTRYLOADMORE = 2;
    private static final int LAYOUT_CHATLISTENTRYGROUPCHAT = 3;
    private static final int LAYOUT_CHATLISTENTRYLOADMORE = 4;
    private static final int LAYOUT_CHATLISTENTRYSINGLECHAT = 5;
    /**
     * Example of the id chain: R.layout.chat_message_action is stored with value 6, and (6 - 1) /
     * 50 = 0 sends it to the first switch in getDataBinder. The case there must use this same
     * constant, or the lookup and the switch disagree.
     */
    private static final int LAYOUT_CHATMESSAGEACTION = 6;
    private static final int LAYOUT_CHATMESSAGEAUDIOINCOMING = 7;
    private static final int LAYOUT_CHATMESSAGEAUDIOOUTGOING = 8;
    private static final int LAYOUT_CHATMESSAGECALLCOMPOSERINCOMING = 9;
    private static final int LAYOUT_CHATMESSAGECALLCOMPOSEROUTGOING = 10;
    private static final int LAYOUT_CHATMESSAGECALLSEPARATOR = 11;
    private static final int LAYOUT_CHATMESSAGEEMOJISINCOMING = 12;
    private static final int LAYOUT_CHATMESSAGEEMOJISOUTGOING = 13;
    private static final int LAYOUT_CHATMESSAGEFILETRANSFERINCOMING = 14;
    private static final int LAYOUT_CHATMESSAGEFILETRANSFEROUTGOING = 15;
    private static final int LAYOUT_CHATMESSAGEGROUPCHATINFO = 16;
    private static final int LAYOUT_CHATMESSAGEGROUPCHATINVITATION = 17;
    private static final int LAYOUT_CHATMESSAGEISTYPING = 18;
    private static final int LAYOUT_CHATMESSAGELINKPREVIEWINCOMING = 19;
    private static final int LAYOUT_CHATMESSAGELINKPREVIEWOUTGOING = 20;
    private static final int LAYOUT_CHATMESSAGELINKS = 21;
    private static final int LAYOUT_CHATMESSAGELOADMORE = 22;
    private static final int LAYOUT_CHATMESSAGELOCATIONINCOMING = 23;
    private static final int LAYOUT_CHATMESSAGELOCATIONOUTGOING = 24;
    private static final int LAYOUT_CHATMESSAGEMMSINCOMING = 25;
    private static final int LAYOUT_CHATMESSAGEMMSOUTGOING = 26;
    private static final int LAYOUT_CHATMESSAGEMMSPARTAUDIOINCOMING = 27;
    private static final int LAYOUT_CHATMESSAGEMMSPARTAUDIOOUTGOING = 28;
    private static final int LAYOUT_CHATMESSAGEMMSPARTDIVIDER = 29;
    private static final int LAYOUT_CHATMESSAGEMMSPARTFILEINCOMING = 30;
    private static final int LAYOUT_CHATMESSAGEMMSPARTFILEOUTGOING = 31;
    private static final int LAYOUT_CHATMESSAGEMMSPARTHTML = 32;
    private static final int LAYOUT_CHATMESSAGEMMSPARTIMAGE = 33;
    private static final int LAYOUT_CHATMESSAGEMMSPARTLINK = 34;
    private static final int LAYOUT_CHATMESSAGEMMSPARTLOADING = 35;
    private static final int LAYOUT_CHATMESSAGEMMSPARTTEXTINCOMING = 36;
    private static final int LAYOUT_CHATMESSAGEMMSPARTTEXTNOSUBJECTINCOMING = 37;
    private static final int LAYOUT_CHATMESSAGEMMSPARTTEXTNOSUBJECTOUTGOING = 38;
    private static final int LAYOUT_CHATMESSAGEMMSPARTTEXTOUTGOING = 39;
    private static final int LAYOUT_CHATMESSAGEMMSPARTVCARDINCOMING = 40;
    private static final int LAYOUT_CHATMESSAGEMMSPARTVCARDOUTGOING = 41;
    private static final int LAYOUT_CHATMESSAGEMMSPARTVIDEO = 42;
    private static final int LAYOUT_CHATMESSAGEPOSTCALLAUDIOINCOMING = 43;
    private static final int LAYOUT_CHATMESSAGEPOSTCALLAUDIOOUTGOING = 44;
    private static final int LAYOUT_CHATMESSAGEPOSTCALLTEXTINCOMING = 45;
    private static final int LAYOUT_CHATMESSAGEPOSTCALLTEXTOUTGOING = 46;
    private static final int LAYOUT_CHATMESSAGEROWVCARD = 47;
    private static final int LAYOUT_CHATMESSAGEROWVCARDCHATBOTCONTACT = 48;
    private static final int LAYOUT_CHATMESSAGESEPARATOR = 49;
    /**
     * Id 50 is the last id of dispatch group 0, because (50 - 1) / 50 = 0. Its case must therefore
     * sit in the first switch inside getDataBinder.
     */
    private static final int LAYOUT_CHATMESSAGESHAREDSKETCHANDMAPINCOMING = 50;
    /**
     * Id 51 opens dispatch group 1, because (51 - 1) / 50 = 1. Its case sits at the top of the
     * second switch. If the case were moved into the first switch, getDataBinder would never reach
     * it and would return null for this layout.
     */
    private static final int LAYOUT_CHATMESSAGESHAREDSKETCHANDMAPOUTGOING = 51;
    private static final int LAYOUT_CHATMESSAGESTICKERINCOMING = 52;
    private static final int LAYOUT_CHATMESSAGESTICKEROUTGOING = 53;
    private static final int LAYOUT_CHATMESSAGETAPTOPREVIEW = 54;
    private static final int LAYOUT_CHATMESSAGETEXTINCOMING = 55;
    private static final int LAYOUT_CHATMESSAGETEXTOUTGOING = 56;
    private static final int LAYOUT_CHATMESSAGEUNREADMESSAGESSEPARATOR = 57;
    private static final int LAYOUT_CHATMESSAGEVCARDCHATBOTCONTACTINCOMING = 58;
    private static final int LAYOUT_CHATMESSAGEVCARDCHATBOTCONTACTOUTGOING = 59;
    private static final int LAYOUT_CHATMESSAGEVCARDINCOMING = 60;
    private static final int LAYOUT_CHATMESSAGEVCARDOUTGOING = 61;
    private static final int LAYOUT_CHATMESSAGEVVMINCOMING = 62;
    private static final int LAYOUT_CHATMESSAGEVVMOUTGOING = 63;
    private static final int LAYOUT_CHATMESSAGEYOUTUBEINCOMING = 64;
    private static final int LAYOUT_CHATMESSAGEYOUTUBEOUTGOING = 65;
    private static final int LAYOUT_CHATBOTCHATCHIPLIST = 66;
    private static final int LAYOUT_CHATBOTCHATCHIPLISTITEM = 67;
    private static final int LAYOUT_CHATBOTDETAILSHEADER = 68;
    private static final int LAYOUT_CHATBOTMESSAGECARDMEDIA = 69;
    private static final int LAYOUT_CHATBOTMESSAGECARDMEDIAWIT = 70;
    private static final int LAYOUT_CHATBOTMESSAGECARDSUGGESTIONITEM = 71;
    private static final int LAYOUT_CHATBOTMESSAGECARDSUGGESTIONWITITEM = 72;
    private static final int LAYOUT_CHATBOTMESSAGECARDTEXT = 73;
    private static final int LAYOUT_CHATBOTMESSAGECARDTEXTWIT = 74;
    private static final int LAYOUT_CHATBOTMESSAGECARDYOUTUBE = 75;
    private static final int LAYOUT_CHATBOTMESSAGECARDYOUTUBEWIT = 76;
    private static final int LAYOUT_CHATBOTMESSAGEGENERALCARD = 77;
    private static final int LAYOUT_CHATBOTMESSAGEGENERALCARDWIT = 78;
    private static final int LAYOUT_CHATBOTMESSAGEHEADER = 79;
    private static final int LAYOUT_CHATBOTPERSISTENTMENUITEM = 80;
    private static final int LAYOUT_CONTACTSROWSEPARATOR = 81;
    private static final int LAYOUT_CUSTOMACTIONBARACTION = 82;
    private static final int LAYOUT_ENRICHEDCALLDISPLAYVIEW = 83;
    private static final int LAYOUT_ENRICHEDCALLFRAGMENT = 84;
    private static final int LAYOUT_ENRICHEDCALLMESSAGES = 85;
    private static final int LAYOUT_LISTEMPTYSTATE = 86;
    private static final int LAYOUT_MEDIAEXCHANGEGRIDLIST = 87;
    private static final int LAYOUT_ONBOARDINGDEFAULTFRAGMENT = 88;
    private static final int LAYOUT_ONBOARDINGDEFAULTPAGER = 89;
    private static final int LAYOUT_OVERLAYAPPGUIDESCREEN = 90;
    private static final int LAYOUT_OVERLAYCONFERENCEPARTICIPANTSDISPLAY = 91;
    private static final int LAYOUT_OVERLAYENRICHEDCALLDISPLAY = 92;
    private static final int LAYOUT_OVERLAYFLOWACTION = 93;
    private static final int LAYOUT_OVERLAYFLOWACTIONS = 94;
    private static final int LAYOUT_OVERLAYSHEET = 95;
    private static final int LAYOUT_OVERLAYSHEETTILE = 96;
    private static final int LAYOUT_OVERLAYSTICKERMEDIA = 97;
    private static final int LAYOUT_PROVIDERSPINNERLISTITEM = 98;
    private static final int LAYOUT_PROVISIONINGACTIVITY = 99;
    /**
     * Id 100 is the last id of group 1, since (100 - 1) / 50 = 1 still holds. Id 101 computes to
     * 2.
     */
    private static final int LAYOUT_PROVISIONINGLOGINACSACTIVITY = 100;
    /**
     * From here on, ids fall in group 2, since (101 - 1) / 50 = 2. getDataBinder forwards these to
     * getDataBinderForInternalId, whose switch lists ids 101 to 109 and no others.
     */
    private static final int LAYOUT_SETTINGSLISTNAVFRAGMENT = 101;
    private static final int LAYOUT_SKETCHBRUSHESTOOLBOX = 102;
    private static final int LAYOUT_SKETCHFRAGMENT = 103;
    private static final int LAYOUT_SKETCHLISTTOOLBOX = 104;
    private static final int LAYOUT_SKETCHSELFIESTICKERFRAGMENT = 105;
    private static final int LAYOUT_TABCONTAINER = 106;
    private static final int LAYOUT_TOOLBAR = 107;
    private static final int LAYOUT_VCARDLISTROW = 108;
    /**
     * Giving this layout 109 keeps the ids dense even though its name breaks the alphabetical
     * order. (109 - 1) / 50 = 2 sends it to getDataBinderForInternalId, where its case must
     * appear. A layout added after it would take 110, which also computes to group 2.
     */
    private static final int LAYOUT_FONTTEXTLAYOUT = 109;

    /**
     * Keys are R.layout resource ids and values are the internal ids above. The constructor
     * argument only sizes the initial storage, and SparseIntArray grows on put. A layout id that
     * was never put reads back as 0 through get, which is how getDataBinder turns away layouts it
     * does not handle.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(108);

    static {
        // This block runs once, when the class is first initialized, so the table is full before
        // any method can read it. Each line links one layout resource to its internal id. A layout
        // missing here is never dispatched by getDataBinder, even if a switch case exists for its
        // id.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.call_log_entry_call, LAYOUT_CALLLOGENTRYCALL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.call_log_entry_load_more, LAYOUT_CALLLOGENTRYLOADMORE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_list_entry_group_chat, LAYOUT_CHATLISTENTRYGROUPCHAT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_list_entry_load_more, LAYOUT_CHATLISTENTRYLOADMORE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_list_entry_single_chat, LAYOUT_CHATLISTENTRYSINGLECHAT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_action, LAYOUT_CHATMESSAGEACTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_audio_incoming, LAYOUT_CHATMESSAGEAUDIOINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_audio_outgoing, LAYOUT_CHATMESSAGEAUDIOOUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_call_composer_incoming, LAYOUT_CHATMESSAGECALLCOMPOSERINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_call_composer_outgoing, LAYOUT_CHATMESSAGECALLCOMPOSEROUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_call_separator, LAYOUT_CHATMESSAGECALLSEPARATOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_emojis_incoming, LAYOUT_CHATMESSAGEEMOJISINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_emojis_outgoing, LAYOUT_CHATMESSAGEEMOJISOUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_file_transfer_incoming, LAYOUT_CHATMESSAGEFILETRANSFERINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_file_transfer_outgoing, LAYOUT_CHATMESSAGEFILETRANSFEROUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_group_chat_info, LAYOUT_CHATMESSAGEGROUPCHATINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_group_chat_invitation, LAYOUT_CHATMESSAGEGROUPCHATINVITATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_is_typing, LAYOUT_CHATMESSAGEISTYPING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_link_preview_incoming, LAYOUT_CHATMESSAGELINKPREVIEWINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_link_preview_outgoing, LAYOUT_CHATMESSAGELINKPREVIEWOUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_links, LAYOUT_CHATMESSAGELINKS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_load_more, LAYOUT_CHATMESSAGELOADMORE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_location_incoming, LAYOUT_CHATMESSAGELOCATIONINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_location_outgoing, LAYOUT_CHATMESSAGELOCATIONOUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_mms_incoming, LAYOUT_CHATMESSAGEMMSINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_mms_outgoing, LAYOUT_CHATMESSAGEMMSOUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_mms_part_audio_incoming, LAYOUT_CHATMESSAGEMMSPARTAUDIOINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_mms_part_audio_outgoing, LAYOUT_CHATMESSAGEMMSPARTAUDIOOUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_mms_part_divider, LAYOUT_CHATMESSAGEMMSPARTDIVIDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_mms_part_file_incoming, LAYOUT_CHATMESSAGEMMSPARTFILEINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_mms_part_file_outgoing, LAYOUT_CHATMESSAGEMMSPARTFILEOUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_mms_part_html, LAYOUT_CHATMESSAGEMMSPARTHTML);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_mms_part_image, LAYOUT_CHATMESSAGEMMSPARTIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_mms_part_link, LAYOUT_CHATMESSAGEMMSPARTLINK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_mms_part_loading, LAYOUT_CHATMESSAGEMMSPARTLOADING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_mms_part_text_incoming, LAYOUT_CHATMESSAGEMMSPARTTEXTINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_mms_part_text_no_subject_incoming, LAYOUT_CHATMESSAGEMMSPARTTEXTNOSUBJECTINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_mms_part_text_no_subject_outgoing, LAYOUT_CHATMESSAGEMMSPARTTEXTNOSUBJECTOUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_mms_part_text_outgoing, LAYOUT_CHATMESSAGEMMSPARTTEXTOUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_mms_part_vcard_incoming, LAYOUT_CHATMESSAGEMMSPARTVCARDINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_mms_part_vcard_outgoing, LAYOUT_CHATMESSAGEMMSPARTVCARDOUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_mms_part_video, LAYOUT_CHATMESSAGEMMSPARTVIDEO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_post_call_audio_incoming, LAYOUT_CHATMESSAGEPOSTCALLAUDIOINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_post_call_audio_outgoing, LAYOUT_CHATMESSAGEPOSTCALLAUDIOOUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_post_call_text_incoming, LAYOUT_CHATMESSAGEPOSTCALLTEXTINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_post_call_text_outgoing, LAYOUT_CHATMESSAGEPOSTCALLTEXTOUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_row_vcard, LAYOUT_CHATMESSAGEROWVCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_row_vcard_chatbot_contact, LAYOUT_CHATMESSAGEROWVCARDCHATBOTCONTACT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_separator, LAYOUT_CHATMESSAGESEPARATOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_shared_sketch_and_map_incoming, LAYOUT_CHATMESSAGESHAREDSKETCHANDMAPINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_shared_sketch_and_map_outgoing, LAYOUT_CHATMESSAGESHAREDSKETCHANDMAPOUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_sticker_incoming, LAYOUT_CHATMESSAGESTICKERINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_sticker_outgoing, LAYOUT_CHATMESSAGESTICKEROUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_tap_to_preview, LAYOUT_CHATMESSAGETAPTOPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_text_incoming, LAYOUT_CHATMESSAGETEXTINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_text_outgoing, LAYOUT_CHATMESSAGETEXTOUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_unread_messages_separator, LAYOUT_CHATMESSAGEUNREADMESSAGESSEPARATOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_vcard_chatbot_contact_incoming, LAYOUT_CHATMESSAGEVCARDCHATBOTCONTACTINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_vcard_chatbot_contact_outgoing, LAYOUT_CHATMESSAGEVCARDCHATBOTCONTACTOUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_vcard_incoming, LAYOUT_CHATMESSAGEVCARDINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_vcard_outgoing, LAYOUT_CHATMESSAGEVCARDOUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_vvm_incoming, LAYOUT_CHATMESSAGEVVMINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_vvm_outgoing, LAYOUT_CHATMESSAGEVVMOUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_youtube_incoming, LAYOUT_CHATMESSAGEYOUTUBEINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_youtube_outgoing, LAYOUT_CHATMESSAGEYOUTUBEOUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chatbot_chat_chip_list, LAYOUT_CHATBOTCHATCHIPLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chatbot_chat_chip_list_item, LAYOUT_CHATBOTCHATCHIPLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chatbot_details_header, LAYOUT_CHATBOTDETAILSHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chatbot_message_card_media, LAYOUT_CHATBOTMESSAGECARDMEDIA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chatbot_message_card_media_wit, LAYOUT_CHATBOTMESSAGECARDMEDIAWIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chatbot_message_card_suggestion_item, LAYOUT_CHATBOTMESSAGECARDSUGGESTIONITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chatbot_message_card_suggestion_wit_item, LAYOUT_CHATBOTMESSAGECARDSUGGESTIONWITITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chatbot_message_card_text, LAYOUT_CHATBOTMESSAGECARDTEXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chatbot_message_card_text_wit, LAYOUT_CHATBOTMESSAGECARDTEXTWIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chatbot_message_card_youtube, LAYOUT_CHATBOTMESSAGECARDYOUTUBE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chatbot_message_card_youtube_wit, LAYOUT_CHATBOTMESSAGECARDYOUTUBEWIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chatbot_message_general_card, LAYOUT_CHATBOTMESSAGEGENERALCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chatbot_message_general_card_wit, LAYOUT_CHATBOTMESSAGEGENERALCARDWIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chatbot_message_header, LAYOUT_CHATBOTMESSAGEHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chatbot_persistent_menu_item, LAYOUT_CHATBOTPERSISTENTMENUITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contacts_row_separator, LAYOUT_CONTACTSROWSEPARATOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_action_bar_action, LAYOUT_CUSTOMACTIONBARACTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.enriched_call_display_view, LAYOUT_ENRICHEDCALLDISPLAYVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.enriched_call_fragment, LAYOUT_ENRICHEDCALLFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.enriched_call_messages, LAYOUT_ENRICHEDCALLMESSAGES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_empty_state, LAYOUT_LISTEMPTYSTATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_exchange_grid_list, LAYOUT_MEDIAEXCHANGEGRIDLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_default_fragment, LAYOUT_ONBOARDINGDEFAULTFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_default_pager, LAYOUT_ONBOARDINGDEFAULTPAGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overlay_app_guide_screen, LAYOUT_OVERLAYAPPGUIDESCREEN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overlay_conference_participants_display, LAYOUT_OVERLAYCONFERENCEPARTICIPANTSDISPLAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overlay_enriched_call_display, LAYOUT_OVERLAYENRICHEDCALLDISPLAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overlay_flow_action, LAYOUT_OVERLAYFLOWACTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overlay_flow_actions, LAYOUT_OVERLAYFLOWACTIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overlay_sheet, LAYOUT_OVERLAYSHEET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overlay_sheet_tile, LAYOUT_OVERLAYSHEETTILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overlay_sticker_media, LAYOUT_OVERLAYSTICKERMEDIA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.provider_spinner_list_item, LAYOUT_PROVIDERSPINNERLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.provisioning_activity, LAYOUT_PROVISIONINGACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.provisioning_login_acs_activity, LAYOUT_PROVISIONINGLOGINACSACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_list_nav_fragment, LAYOUT_SETTINGSLISTNAVFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sketch_brushes_toolbox, LAYOUT_SKETCHBRUSHESTOOLBOX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sketch_fragment, LAYOUT_SKETCHFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sketch_list_toolbox, LAYOUT_SKETCHLISTTOOLBOX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sketch_selfie_sticker_fragment, LAYOUT_SKETCHSELFIESTICKERFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tab_container, LAYOUT_TABCONTAINER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar, LAYOUT_TOOLBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vcard_list_row, LAYOUT_VCARDLISTROW);
        // Each layout resource appears once as a key. SparseIntArray.put replaces the value of an
        // existing key, so a repeated key would keep only the later internal id.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.font_text_layout, LAYOUT_FONTTEXTLAYOUT);
    }

    /**
     * Handles dispatch group 2, internal ids 101 to 109, for getDataBinder, which has already
     * converted the layout id and checked that the tag is present. For each id the tag must equal
     * a listed string exactly: a match builds a new binding, and a mismatch throws
     * IllegalArgumentException naming the layout and the tag received. An id with no case here,
     * such as 5, returns null. A null tag does not break the equals calls, because the string
     * literal is the receiver; the tag just fails every comparison and ends in the exception.
     */
    public final ViewDataBinding getDataBinderForInternalId(DataBindingComponent component, View view, int internalId, Object tag) {
        switch(internalId) {
            case  LAYOUT_SETTINGSLISTNAVFRAGMENT: {
                // Example: a view whose tag is "layout/settings_list_nav_fragment_0" passes this
                // test and gets a binding. Any other string fails, including a tag from a
                // different layout, and falls through to the exception below.
                if ("layout/settings_list_nav_fragment_0".equals(tag)) {
                    return new SettingsListNavFragmentBinding(component, view);
                }
                // Throwing instead of returning null means a mismatched view is never passed over
                // silently. The message reports which layout was asked for and the tag the view
                // actually had.
                throw new IllegalArgumentException("The tag for settings_list_nav_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_SKETCHBRUSHESTOOLBOX: {
                if ("layout/sketch_brushes_toolbox_0".equals(tag)) {
                    // The class built here does not share the layout's name, and this case is the
                    // only place that links sketch_brushes_toolbox to ColorPickerBinding. Renaming
                    // the layout therefore means editing this tag string, the exception text,
                    // INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup together.
                    return new ColorPickerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for sketch_brushes_toolbox is invalid. Received: " + tag);
            }
            case  LAYOUT_SKETCHFRAGMENT: {
                if ("layout/sketch_fragment_0".equals(tag)) {
                    // Reached for internal id 103, since (103 - 1) / 50 = 2. getDataBinder
                    // delegates here rather than searching its own two switches.
                    return new SketchLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for sketch_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_SKETCHLISTTOOLBOX: {
                if ("layout/sketch_list_toolbox_0".equals(tag)) {
                    return new SketchListToolboxBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for sketch_list_toolbox is invalid. Received: " + tag);
            }
            case  LAYOUT_SKETCHSELFIESTICKERFRAGMENT: {
                if ("layout/sketch_selfie_sticker_fragment_0".equals(tag)) {
                    // As in every case, a new binding object is created on each call from the
                    // component and view that getDataBinder received. Nothing here reuses an
                    // earlier binding for the same view.
                    return new SketchBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for sketch_selfie_sticker_fragment is invalid. Received: " + tag);
            }
            // Two tags are accepted here, one for each resource-folder prefix. Both map back to
            // R.layout.tab_container in InnerLayoutIdLookup, yet each builds a different binding
            // class.
            case  LAYOUT_TABCONTAINER: {
                if ("layout/tab_container_0".equals(tag)) {
                    // The default layout folder's tag builds CoordinatorLayoutBinding. The order
                    // of the two tests makes no difference, since one tag cannot equal both
                    // strings.
                    return new CoordinatorLayoutBinding(component, view);
                }
                // A tag with the layout-sw10000dp prefix builds TabContainerBinding instead. The
                // prefix decides the class, so callers can get either binding type for the same
                // layout id, and code that casts the result must allow for both.
                if ("layout-sw10000dp/tab_container_0".equals(tag)) {
                    return new TabContainerBinding(component, view);
                }
                // Reached when the tag matches neither listed variant, for example a tag from
                // another layout or a layout-land tag, which this case does not list.
                throw new IllegalArgumentException("The tag for tab_container is invalid. Received: " + tag);
            }
            case  LAYOUT_TOOLBAR: {
                if ("layout/toolbar_0".equals(tag)) {
                    return new ToolbarBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
            }
            // Internal id 108 also lands in group 2, since (108 - 1) / 50 = 2.
            case  LAYOUT_VCARDLISTROW: {
                if ("layout/vcard_list_row_0".equals(tag)) {
                    return new VcardListRowBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for vcard_list_row is invalid. Received: " + tag);
            }
            // Id 109 is the largest in use. Its case has to stay in this method, because the two
            // switches inside getDataBinder cover ids up to 100 only.
            case  LAYOUT_FONTTEXTLAYOUT: {
                if ("layout/font_text_layout_0".equals(tag)) {
                    return new FontTextLayoutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for font_text_layout is invalid. Received: " + tag);
            }
            // Ids 1 to 100, 0, and anything above 109 land here and return null. getDataBinder
            // only calls this method for group 2, but this method is public, and any caller that
            // passes such an id gets null rather than an exception.
            default:
                return null;
        }
    }

    /**
     * Main lookup. It turns the layout resource id into an internal id, requires the view to carry
     * a tag, selects a switch by grouping internal ids in fifties, and builds the binding whose
     * expected tag matches. It returns null when the layout is not in INTERNAL_LAYOUT_ID_LOOKUP.
     * It throws RuntimeException when the view has no tag, and IllegalArgumentException when the
     * tag belongs to another layout or to an unlisted folder variant. Only the passed view's own
     * tag is read, so it has to be the view that carries the layout's tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get yields 0 for an unknown key. A layout id from another module, or any
        // unregistered resource id, becomes 0 here instead of failing.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Zero means the layout is not handled by this mapper. In that case the whole block is
        // skipped and the method returns null at its end.
        if(localizedLayoutId > 0) {
            // The tag is read only after the layout is known to be registered here. Views from
            // unrelated layouts are never checked for a tag, so they cannot fail this test.
            final Object tag = view.getTag();
            if(tag == null) {
                // A missing tag is a different failure from a wrong tag. A missing tag throws
                // RuntimeException before any group is chosen, whereas a non-null tag that matches
                // no expected string reaches a case and throws IllegalArgumentException there.
                throw new RuntimeException("view must have a tag");
            }
            // layouts are dispatched in groups of 50 internal ids
            int methodIndex = (localizedLayoutId - 1) / 50;
            // Worked values: id 1 gives (1 - 1) / 50 = 0; id 50 gives 49 / 50 = 0; id 51 gives 50
            // / 50 = 1; id 100 gives 99 / 50 = 1; id 101 gives 100 / 50 = 2. Integer division
            // truncates, so each group covers fifty consecutive ids starting at 1, 51 and 101.
            if(methodIndex == 0) {
                switch(localizedLayoutId) {
                    // Internal id 1, the smallest, stands for call_log_entry_call. The binding it
                    // builds has a name that does not echo the layout, so find a layout's binding
                    // class through this switch, not by matching names.
                    case  LAYOUT_CALLLOGENTRYCALL: {
                        if ("layout/call_log_entry_call_0".equals(tag)) {
                            return new LottieRowBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for call_log_entry_call is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CALLLOGENTRYLOADMORE: {
                        if ("layout/call_log_entry_load_more_0".equals(tag)) {
                            return new CallLogEntryLoadMoreBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for call_log_entry_load_more is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATLISTENTRYGROUPCHAT: {
                        if ("layout/chat_list_entry_group_chat_0".equals(tag)) {
                            return new ChatListEntryGroupChatBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_list_entry_group_chat is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATLISTENTRYLOADMORE: {
                        if ("layout/chat_list_entry_load_more_0".equals(tag)) {
                            return new ChatListEntryLoadMoreBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_list_entry_load_more is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATLISTENTRYSINGLECHAT: {
                        if ("layout/chat_list_entry_single_chat_0".equals(tag)) {
                            return new ChatListEntrySingleChatBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_list_entry_single_chat is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEACTION: {
                        // Several cases in this group build classes named after generic widgets
                        // rather than their layout. Renaming a binding class only touches its new
                        // expression here. Renaming a layout touches the tag string, the exception
                        // text and both lookup tables.
                        if ("layout/chat_message_action_0".equals(tag)) {
                            return new FontTextBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_action is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEAUDIOINCOMING: {
                        // Full trace: R.layout.chat_message_audio_incoming is stored as 7 in
                        // INTERNAL_LAYOUT_ID_LOOKUP. (7 - 1) / 50 = 0 selects this switch, and the
                        // tag "layout/chat_message_audio_incoming_0" then matches, so a
                        // ChatMessageAudioIncomingBinding is returned for the view.
                        if ("layout/chat_message_audio_incoming_0".equals(tag)) {
                            return new ChatMessageAudioIncomingBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_audio_incoming is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEAUDIOOUTGOING: {
                        if ("layout/chat_message_audio_outgoing_0".equals(tag)) {
                            return new ChatMessageAudioOutgoingBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_audio_outgoing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGECALLCOMPOSERINCOMING: {
                        if ("layout/chat_message_call_composer_incoming_0".equals(tag)) {
                            return new ChatMessageCallComposerIncomingBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_call_composer_incoming is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGECALLCOMPOSEROUTGOING: {
                        if ("layout/chat_message_call_composer_outgoing_0".equals(tag)) {
                            return new ChatMessageCallComposerOutgoingBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_call_composer_outgoing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGECALLSEPARATOR: {
                        if ("layout/chat_message_call_separator_0".equals(tag)) {
                            return new ChatMessageCallSeparatorBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_call_separator is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEEMOJISINCOMING: {
                        if ("layout/chat_message_emojis_incoming_0".equals(tag)) {
                            return new ChatMessageEmojisIncomingBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_emojis_incoming is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEEMOJISOUTGOING: {
                        // String.equals is case-sensitive and ignores nothing. A tag differing
                        // only in letter case or in a trailing character, such as "_1" in place of
                        // "_0", fails and ends in the exception below.
                        if ("layout/chat_message_emojis_outgoing_0".equals(tag)) {
                            return new ChatMessageEmojisOutgoingBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_emojis_outgoing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEFILETRANSFERINCOMING: {
                        // Incoming and outgoing layouts have separate ids and tags. If an outgoing
                        // view is passed with the incoming layout id, this case throws; it does
                        // not fall back to the outgoing binding.
                        if ("layout/chat_message_file_transfer_incoming_0".equals(tag)) {
                            return new ChatMessageFileTransferIncomingBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_file_transfer_incoming is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEFILETRANSFEROUTGOING: {
                        if ("layout/chat_message_file_transfer_outgoing_0".equals(tag)) {
                            return new ChatMessageFileTransferOutgoingBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_file_transfer_outgoing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEGROUPCHATINFO: {
                        if ("layout/chat_message_group_chat_info_0".equals(tag)) {
                            return new TextImageBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_group_chat_info is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEGROUPCHATINVITATION: {
                        if ("layout/chat_message_group_chat_invitation_0".equals(tag)) {
                            return new ViewBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_group_chat_invitation is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEISTYPING: {
                        if ("layout/chat_message_is_typing_0".equals(tag)) {
                            return new ChatMessageIsTypingBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_is_typing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGELINKPREVIEWINCOMING: {
                        if ("layout/chat_message_link_preview_incoming_0".equals(tag)) {
                            // Internal id 19 routes here through (19 - 1) / 50 = 0. The
                            // link-preview incoming layout builds EnrichedCallViewBinding, while
                            // its outgoing counterpart two cases later builds a class of its own.
                            return new EnrichedCallViewBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_link_preview_incoming is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGELINKPREVIEWOUTGOING: {
                        if ("layout/chat_message_link_preview_outgoing_0".equals(tag)) {
                            return new ChatMessageLinkPreviewOutgoingBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_link_preview_outgoing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGELINKS: {
                        if ("layout/chat_message_links_0".equals(tag)) {
                            return new SingleLayoutBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_links is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGELOADMORE: {
                        if ("layout/chat_message_load_more_0".equals(tag)) {
                            return new ProgressWheelBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_load_more is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGELOCATIONINCOMING: {
                        if ("layout/chat_message_location_incoming_0".equals(tag)) {
                            return new ChatMessageLocationIncomingBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_location_incoming is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGELOCATIONOUTGOING: {
                        if ("layout/chat_message_location_outgoing_0".equals(tag)) {
                            return new MessageBubbleBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_location_outgoing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEMMSINCOMING: {
                        if ("layout/chat_message_mms_incoming_0".equals(tag)) {
                            // The incoming MMS layout builds ChatItemBinding, and the outgoing one
                            // just below builds ChatMessageMmsOutgoingBinding. The two directions
                            // do not share a binding type, so code handling both must accept
                            // different classes.
                            return new ChatItemBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_mms_incoming is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEMMSOUTGOING: {
                        if ("layout/chat_message_mms_outgoing_0".equals(tag)) {
                            return new ChatMessageMmsOutgoingBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_mms_outgoing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEMMSPARTAUDIOINCOMING: {
                        if ("layout/chat_message_mms_part_audio_incoming_0".equals(tag)) {
                            return new ChatMessageMmsPartAudioIncomingBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_mms_part_audio_incoming is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEMMSPARTAUDIOOUTGOING: {
                        if ("layout/chat_message_mms_part_audio_outgoing_0".equals(tag)) {
                            return new ChatMessageMmsPartAudioOutgoingBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_mms_part_audio_outgoing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEMMSPARTDIVIDER: {
                        if ("layout/chat_message_mms_part_divider_0".equals(tag)) {
                            // The MMS part divider builds SpacerDataBinding. As elsewhere, the tag
                            // test keeps a view inflated from any other layout from being wrapped
                            // in this class.
                            return new SpacerDataBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_mms_part_divider is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEMMSPARTFILEINCOMING: {
                        if ("layout/chat_message_mms_part_file_incoming_0".equals(tag)) {
                            return new ChatMessageMmsPartFileIncomingBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_mms_part_file_incoming is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEMMSPARTFILEOUTGOING: {
                        if ("layout/chat_message_mms_part_file_outgoing_0".equals(tag)) {
                            return new ChatMessageMmsPartFileOutgoingBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_mms_part_file_outgoing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEMMSPARTHTML: {
                        if ("layout/chat_message_mms_part_html_0".equals(tag)) {
                            return new ChatMessageMmsPartHtmlBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_mms_part_html is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEMMSPARTIMAGE: {
                        if ("layout/chat_message_mms_part_image_0".equals(tag)) {
                            return new ChatMessageMmsPartImageBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_mms_part_image is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEMMSPARTLINK: {
                        if ("layout/chat_message_mms_part_link_0".equals(tag)) {
                            return new ChatMessageMmsPartLinkBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_mms_part_link is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEMMSPARTLOADING: {
                        if ("layout/chat_message_mms_part_loading_0".equals(tag)) {
                            // The MMS part loading layout maps to ImageBubbleBinding. Its tag
                            // string and internal id 35 must stay paired with
                            // R.layout.chat_message_mms_part_loading in both static tables.
                            return new ImageBubbleBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_mms_part_loading is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEMMSPARTTEXTINCOMING: {
                        if ("layout/chat_message_mms_part_text_incoming_0".equals(tag)) {
                            return new ChatMessageMmsPartTextIncomingBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_mms_part_text_incoming is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEMMSPARTTEXTNOSUBJECTINCOMING: {
                        if ("layout/chat_message_mms_part_text_no_subject_incoming_0".equals(tag)) {
                            return new ChatMessageMmsPartTextNoSubjectIncomingBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_mms_part_text_no_subject_incoming is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEMMSPARTTEXTNOSUBJECTOUTGOING: {
                        if ("layout/chat_message_mms_part_text_no_subject_outgoing_0".equals(tag)) {
                            return new ChatMessageMmsPartTextNoSubjectOutgoingBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_mms_part_text_no_subject_outgoing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEMMSPARTTEXTOUTGOING: {
                        if ("layout/chat_message_mms_part_text_outgoing_0".equals(tag)) {
                            return new ChatMessageMmsPartTextOutgoingBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_mms_part_text_outgoing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEMMSPARTVCARDINCOMING: {
                        if ("layout/chat_message_mms_part_vcard_incoming_0".equals(tag)) {
                            return new ChatMessageMmsPartVcardIncomingBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_mms_part_vcard_incoming is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEMMSPARTVCARDOUTGOING: {
                        if ("layout/chat_message_mms_part_vcard_outgoing_0".equals(tag)) {
                            return new ChatMessageMmsPartVcardOutgoingBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_mms_part_vcard_outgoing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEMMSPARTVIDEO: {
                        if ("layout/chat_message_mms_part_video_0".equals(tag)) {
                            // Internal id 42, (42 - 1) / 50 = 0, builds BalloonBinding for the MMS
                            // video part. The image part at id 33 uses a different class.
                            return new BalloonBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_mms_part_video is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEPOSTCALLAUDIOINCOMING: {
                        if ("layout/chat_message_post_call_audio_incoming_0".equals(tag)) {
                            return new ChatMessagePostCallAudioIncomingBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_post_call_audio_incoming is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEPOSTCALLAUDIOOUTGOING: {
                        if ("layout/chat_message_post_call_audio_outgoing_0".equals(tag)) {
                            return new ChatMessagePostCallAudioOutgoingBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_post_call_audio_outgoing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEPOSTCALLTEXTINCOMING: {
                        if ("layout/chat_message_post_call_text_incoming_0".equals(tag)) {
                            // Post-call text incoming builds ChatBalloonLottieBinding, while
                            // post-call text outgoing, the next case, builds
                            // ChatMessagePostCallTextOutgoingBindingImpl. Pairs of layouts do not
                            // necessarily use matching class families.
                            return new ChatBalloonLottieBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_post_call_text_incoming is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEPOSTCALLTEXTOUTGOING: {
                        if ("layout/chat_message_post_call_text_outgoing_0".equals(tag)) {
                            return new ChatMessagePostCallTextOutgoingBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_post_call_text_outgoing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEROWVCARD: {
                        if ("layout/chat_message_row_vcard_0".equals(tag)) {
                            return new ChatMessageRowVcardBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_row_vcard is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEROWVCARDCHATBOTCONTACT: {
                        if ("layout/chat_message_row_vcard_chatbot_contact_0".equals(tag)) {
                            return new ImageLayoutBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_row_vcard_chatbot_contact is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGESEPARATOR: {
                        if ("layout/chat_message_separator_0".equals(tag)) {
                            return new TextViewBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_separator is invalid. Received: " + tag);
                    }
                    // Id 50 closes group 0. If a new constant were inserted before it, this layout
                    // would shift to 51, and its case would have to move to the group 1 switch.
                    case  LAYOUT_CHATMESSAGESHAREDSKETCHANDMAPINCOMING: {
                        if ("layout/chat_message_shared_sketch_and_map_incoming_0".equals(tag)) {
                            return new ChatBalloonLayoutBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_shared_sketch_and_map_incoming is invalid. Received: " + tag);
                    }
                }
                // Returns null when no case in this switch matches. Every case that does match
                // either returns or throws, so control never goes on to the group 1 test below.
                return null;
            }
            // Group 1 holds internal ids 51 to 100. Its switch mirrors the first one: one case per
            // id, an exact tag check, and an exception on mismatch.
            if(methodIndex == 1) {
                switch(localizedLayoutId) {
                    // Id 51 is the first id of this group, since (51 - 1) / 50 = 1. The
                    // sketch-and-map outgoing layout builds ChatBalloonBinding, unlike its
                    // incoming counterpart at id 50.
                    case  LAYOUT_CHATMESSAGESHAREDSKETCHANDMAPOUTGOING: {
                        if ("layout/chat_message_shared_sketch_and_map_outgoing_0".equals(tag)) {
                            return new ChatBalloonBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_shared_sketch_and_map_outgoing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGESTICKERINCOMING: {
                        if ("layout/chat_message_sticker_incoming_0".equals(tag)) {
                            return new ChatMessageStickerIncomingBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_sticker_incoming is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGESTICKEROUTGOING: {
                        if ("layout/chat_message_sticker_outgoing_0".equals(tag)) {
                            return new ChatMessageStickerOutgoingBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_sticker_outgoing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGETAPTOPREVIEW: {
                        if ("layout/chat_message_tap_to_preview_0".equals(tag)) {
                            return new ChatMessageTapToPreviewBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_tap_to_preview is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGETEXTINCOMING: {
                        if ("layout/chat_message_text_incoming_0".equals(tag)) {
                            return new ChatMessageTextIncomingBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_text_incoming is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGETEXTOUTGOING: {
                        if ("layout/chat_message_text_outgoing_0".equals(tag)) {
                            // Plain text outgoing builds ChatMessageBalloonBinding, while text
                            // incoming, the case above, builds ChatMessageTextIncomingBindingImpl.
                            // Both tags use the default layout folder only.
                            return new ChatMessageBalloonBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_text_outgoing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEUNREADMESSAGESSEPARATOR: {
                        if ("layout/chat_message_unread_messages_separator_0".equals(tag)) {
                            return new LinearTextBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_unread_messages_separator is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEVCARDCHATBOTCONTACTINCOMING: {
                        if ("layout/chat_message_vcard_chatbot_contact_incoming_0".equals(tag)) {
                            return new ChatMessageVcardChatbotContactIncomingBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_vcard_chatbot_contact_incoming is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEVCARDCHATBOTCONTACTOUTGOING: {
                        if ("layout/chat_message_vcard_chatbot_contact_outgoing_0".equals(tag)) {
                            return new ChatMessageRowBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_vcard_chatbot_contact_outgoing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEVCARDINCOMING: {
                        if ("layout/chat_message_vcard_incoming_0".equals(tag)) {
                            return new ChatMessageVcardIncomingBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_vcard_incoming is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEVCARDOUTGOING: {
                        if ("layout/chat_message_vcard_outgoing_0".equals(tag)) {
                            return new ChatMessageVcardOutgoingBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_vcard_outgoing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEVVMINCOMING: {
                        if ("layout/chat_message_vvm_incoming_0".equals(tag)) {
                            return new ChatMessageVvmIncomingBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_vvm_incoming is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEVVMOUTGOING: {
                        if ("layout/chat_message_vvm_outgoing_0".equals(tag)) {
                            // The outgoing vvm layout builds ChatMessageBinding. The chatbot card
                            // text layout further down builds ChatMessageBindingImpl, a different
                            // class, so the similar names must not be taken as the same binding.
                            return new ChatMessageBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_vvm_outgoing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEYOUTUBEINCOMING: {
                        if ("layout/chat_message_youtube_incoming_0".equals(tag)) {
                            return new ChatMessageYoutubeIncomingBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_youtube_incoming is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATMESSAGEYOUTUBEOUTGOING: {
                        if ("layout/chat_message_youtube_outgoing_0".equals(tag)) {
                            return new ChatMessageYoutubeOutgoingBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chat_message_youtube_outgoing is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATBOTCHATCHIPLIST: {
                        // Internal id 66 gives (66 - 1) / 50 = 1, which is why the chatbot chip
                        // list is handled in this second switch.
                        if ("layout/chatbot_chat_chip_list_0".equals(tag)) {
                            return new ChatbotChatChipListBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chatbot_chat_chip_list is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATBOTCHATCHIPLISTITEM: {
                        if ("layout/chatbot_chat_chip_list_item_0".equals(tag)) {
                            return new ChatbotChatChipListItemBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chatbot_chat_chip_list_item is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATBOTDETAILSHEADER: {
                        if ("layout/chatbot_details_header_0".equals(tag)) {
                            return new ChatbotOverlayBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chatbot_details_header is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATBOTMESSAGECARDMEDIA: {
                        if ("layout/chatbot_message_card_media_0".equals(tag)) {
                            return new ChatbotMessageCardMediaBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chatbot_message_card_media is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATBOTMESSAGECARDMEDIAWIT: {
                        if ("layout/chatbot_message_card_media_wit_0".equals(tag)) {
                            return new ChatbotMessageCardMediaWitBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chatbot_message_card_media_wit is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATBOTMESSAGECARDSUGGESTIONITEM: {
                        if ("layout/chatbot_message_card_suggestion_item_0".equals(tag)) {
                            return new ChatbotMessageCardSuggestionItemBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chatbot_message_card_suggestion_item is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATBOTMESSAGECARDSUGGESTIONWITITEM: {
                        if ("layout/chatbot_message_card_suggestion_wit_item_0".equals(tag)) {
                            return new ChatbotMessageCardSuggestionWitItemBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chatbot_message_card_suggestion_wit_item is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATBOTMESSAGECARDTEXT: {
                        if ("layout/chatbot_message_card_text_0".equals(tag)) {
                            // chatbot_message_card_text builds ChatMessageBindingImpl, while its
                            // wit variant in the next case builds
                            // ChatbotMessageCardTextWitBindingImpl. Each layout keeps its own tag
                            // and id.
                            return new ChatMessageBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chatbot_message_card_text is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATBOTMESSAGECARDTEXTWIT: {
                        if ("layout/chatbot_message_card_text_wit_0".equals(tag)) {
                            return new ChatbotMessageCardTextWitBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chatbot_message_card_text_wit is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATBOTMESSAGECARDYOUTUBE: {
                        if ("layout/chatbot_message_card_youtube_0".equals(tag)) {
                            return new ChatbotMessageCardYoutubeBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chatbot_message_card_youtube is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATBOTMESSAGECARDYOUTUBEWIT: {
                        if ("layout/chatbot_message_card_youtube_wit_0".equals(tag)) {
                            return new ChatbotMessageCardYoutubeWitBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chatbot_message_card_youtube_wit is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATBOTMESSAGEGENERALCARD: {
                        if ("layout/chatbot_message_general_card_0".equals(tag)) {
                            return new ChatbotGeneralCardBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chatbot_message_general_card is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATBOTMESSAGEGENERALCARDWIT: {
                        if ("layout/chatbot_message_general_card_wit_0".equals(tag)) {
                            // The general card wit layout builds IndicatorPageBinding, while the
                            // plain general card above builds ChatbotGeneralCardBinding.
                            return new IndicatorPageBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chatbot_message_general_card_wit is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATBOTMESSAGEHEADER: {
                        if ("layout/chatbot_message_header_0".equals(tag)) {
                            // chatbot_message_header builds ContactRowBinding. Only the tag string
                            // in this case ties that header layout to this class.
                            return new ContactRowBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chatbot_message_header is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CHATBOTPERSISTENTMENUITEM: {
                        if ("layout/chatbot_persistent_menu_item_0".equals(tag)) {
                            return new ImageTextBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for chatbot_persistent_menu_item is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CONTACTSROWSEPARATOR: {
                        if ("layout/contacts_row_separator_0".equals(tag)) {
                            return new TextBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for contacts_row_separator is invalid. Received: " + tag);
                    }
                    case  LAYOUT_CUSTOMACTIONBARACTION: {
                        if ("layout/custom_action_bar_action_0".equals(tag)) {
                            return new CustomActionBarActionBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for custom_action_bar_action is invalid. Received: " + tag);
                    }
                    // This is one of three layouts that accept a folder-variant tag. Both tags
                    // below map to R.layout.enriched_call_display_view in InnerLayoutIdLookup, and
                    // the prefix decides which binding class is built.
                    case  LAYOUT_ENRICHEDCALLDISPLAYVIEW: {
                        if ("layout/enriched_call_display_view_0".equals(tag)) {
                            return new EnrichedCallDisplayViewBindingImpl(component, view);
                        }
                        // The layout-sw10000dp tag builds
                        // EnrichedCallDisplayViewBindingSw10000dpImpl. Callers holding the result
                        // should treat it through a type that both variants share, since either
                        // class can come back for this one layout id.
                        if ("layout-sw10000dp/enriched_call_display_view_0".equals(tag)) {
                            return new EnrichedCallDisplayViewBindingSw10000dpImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for enriched_call_display_view is invalid. Received: " + tag);
                    }
                    case  LAYOUT_ENRICHEDCALLFRAGMENT: {
                        if ("layout/enriched_call_fragment_0".equals(tag)) {
                            // enriched_call_fragment builds ChatCallMessageBinding. The id is 84,
                            // so (84 - 1) / 50 = 1 keeps it in this switch.
                            return new ChatCallMessageBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for enriched_call_fragment is invalid. Received: " + tag);
                    }
                    case  LAYOUT_ENRICHEDCALLMESSAGES: {
                        if ("layout/enriched_call_messages_0".equals(tag)) {
                            return new SearchListBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for enriched_call_messages is invalid. Received: " + tag);
                    }
                    case  LAYOUT_LISTEMPTYSTATE: {
                        if ("layout/list_empty_state_0".equals(tag)) {
                            return new LottieTextBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for list_empty_state is invalid. Received: " + tag);
                    }
                    case  LAYOUT_MEDIAEXCHANGEGRIDLIST: {
                        if ("layout/media_exchange_grid_list_0".equals(tag)) {
                            return new MediaExchangeGridListBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for media_exchange_grid_list is invalid. Received: " + tag);
                    }
                    case  LAYOUT_ONBOARDINGDEFAULTFRAGMENT: {
                        if ("layout/onboarding_default_fragment_0".equals(tag)) {
                            return new OnboardingDefaultFragmentBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for onboarding_default_fragment is invalid. Received: " + tag);
                    }
                    case  LAYOUT_ONBOARDINGDEFAULTPAGER: {
                        if ("layout/onboarding_default_pager_0".equals(tag)) {
                            return new PageIndicatorBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for onboarding_default_pager is invalid. Received: " + tag);
                    }
                    case  LAYOUT_OVERLAYAPPGUIDESCREEN: {
                        if ("layout/overlay_app_guide_screen_0".equals(tag)) {
                            return new OverlayAppGuideScreenBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for overlay_app_guide_screen is invalid. Received: " + tag);
                    }
                    case  LAYOUT_OVERLAYCONFERENCEPARTICIPANTSDISPLAY: {
                        if ("layout/overlay_conference_participants_display_0".equals(tag)) {
                            return new OverlayConferenceParticipantsDisplayBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for overlay_conference_participants_display is invalid. Received: " + tag);
                    }
                    case  LAYOUT_OVERLAYENRICHEDCALLDISPLAY: {
                        if ("layout/overlay_enriched_call_display_0".equals(tag)) {
                            return new CallDisplayLayoutBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for overlay_enriched_call_display is invalid. Received: " + tag);
                    }
                    case  LAYOUT_OVERLAYFLOWACTION: {
                        if ("layout/overlay_flow_action_0".equals(tag)) {
                            return new OverlayFlowActionBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for overlay_flow_action is invalid. Received: " + tag);
                    }
                    // overlay_flow_actions accepts a default tag and a landscape tag. The default
                    // tag builds FlowLayoutDataBinding.
                    case  LAYOUT_OVERLAYFLOWACTIONS: {
                        if ("layout/overlay_flow_actions_0".equals(tag)) {
                            return new FlowLayoutDataBinding(component, view);
                        }
                        // The layout-land tag builds OverlayFlowActionsLandBinding. A view
                        // inflated from the landscape folder therefore gets a different class from
                        // a portrait view of the same layout.
                        if ("layout-land/overlay_flow_actions_0".equals(tag)) {
                            return new OverlayFlowActionsLandBinding(component, view);
                        }
                        // Only the default and layout-land tags are listed for this layout. Any
                        // other folder prefix ends here with the exception.
                        throw new IllegalArgumentException("The tag for overlay_flow_actions is invalid. Received: " + tag);
                    }
                    case  LAYOUT_OVERLAYSHEET: {
                        if ("layout/overlay_sheet_0".equals(tag)) {
                            // overlay_sheet builds GridLayoutBinding, and the tile layout in the
                            // next case builds SquareLayoutBindingImpl. The sheet and its tiles
                            // use separate bindings.
                            return new GridLayoutBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for overlay_sheet is invalid. Received: " + tag);
                    }
                    case  LAYOUT_OVERLAYSHEETTILE: {
                        if ("layout/overlay_sheet_tile_0".equals(tag)) {
                            return new SquareLayoutBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for overlay_sheet_tile is invalid. Received: " + tag);
                    }
                    case  LAYOUT_OVERLAYSTICKERMEDIA: {
                        if ("layout/overlay_sticker_media_0".equals(tag)) {
                            return new OverlayStickerMediaBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for overlay_sticker_media is invalid. Received: " + tag);
                    }
                    case  LAYOUT_PROVIDERSPINNERLISTITEM: {
                        if ("layout/provider_spinner_list_item_0".equals(tag)) {
                            // provider_spinner_list_item builds ChatHeaderBinding. As with the
                            // other cases whose names differ, this switch is the place to change
                            // if the class is replaced.
                            return new ChatHeaderBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for provider_spinner_list_item is invalid. Received: " + tag);
                    }
                    case  LAYOUT_PROVISIONINGACTIVITY: {
                        if ("layout/provisioning_activity_0".equals(tag)) {
                            // provisioning_activity builds ProgressLayoutBinding, and the login
                            // activity in the next case builds ProgressDialogBinding.
                            return new ProgressLayoutBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for provisioning_activity is invalid. Received: " + tag);
                    }
                    // Id 100 closes group 1, since (100 - 1) / 50 = 1. Any constant added after it
                    // here would move to 101 and belong in getDataBinderForInternalId.
                    case  LAYOUT_PROVISIONINGLOGINACSACTIVITY: {
                        if ("layout/provisioning_login_acs_activity_0".equals(tag)) {
                            return new ProgressDialogBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for provisioning_login_acs_activity is invalid. Received: " + tag);
                    }
                }
                // Returns null if this switch has no case for the id. A matched case has already
                // returned or thrown.
                return null;
            }
            // Group 2 is handed off with the tag already known to be non-null.
            // getDataBinderForInternalId applies the same exact-match rule to ids 101 to 109.
            if(methodIndex == 2) {
                return getDataBinderForInternalId(component, view, localizedLayoutId, tag);
            }
        }
        // Reached for unregistered layouts, whose internal id is 0. With ids at most 109, (109 -
        // 1) / 50 = 2 is the highest group, so no index beyond 2 arises from the current table.
        return null;
    }

    /**
     * Variant for a layout whose bindable content is spread over several views. It returns null in
     * every case that does not throw. Its only check, on a registered layout, is that the first
     * view has a tag, failing with RuntimeException otherwise.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is never read
        // from an empty array.
        if(views == null || views.length == 0) {
            return null;
        }
        // The same SparseIntArray lookup as the single-view method. An unregistered layout yields
        // 0, and the block is skipped.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked; the remaining views in the array are not
            // inspected.
            final Object tag = views[0].getTag();
            if(tag == null) {
                // Thrown with the same message as in the single-view method, so a missing tag
                // looks alike on both paths.
                throw new RuntimeException("view must have a tag");
            }
        }
        // No switch follows the tag check, so a tagged first view of a registered layout also ends
        // here with null.
        return null;
    }

    /**
     * Reverse lookup from a view tag string to its R.layout id through InnerLayoutIdLookup. Folder
     * variants resolve to the same id as the default tag. Example:
     * "layout-land/overlay_flow_actions_0" and "layout/overlay_flow_actions_0" both return
     * R.layout.overlay_flow_actions. Unknown or null tags give 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // HashMap accepts a null key, so this early return is what makes a null tag give 0
        // directly, without a map lookup.
        if (tag == null) {
            return 0;
        }
        // get returns null for any tag not in the table, and that null becomes 0 below instead of
        // being unboxed, which would throw NullPointerException.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Gives the name of a binding variable id from InnerBrLookup. Example: 3 returns
     * "fileBalloonSize" and 0 returns "_all". An id outside 0 to 5 returns null, since
     * SparseArray.get yields null for a missing key.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // The result is returned as is, including null, so callers must handle a missing name
        // themselves.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Lists the other mappers this module relies on: the data binding library's base adapters
     * mapper and two module mappers named by their fully qualified class names. Each call builds
     * new mapper instances and a new list; nothing is kept between calls.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 3 matches the three adds below; adding a dependency only needs another
        // add line, since ArrayList grows on its own.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        // The base adapters mapper comes first, and the two module mappers follow in the order
        // they are added.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.calmetra.wmc.coreutils.DataBinderMapperImpl());
        result.add(new com.calmetra.wmc.dialogs.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holds the names of binding variable ids, read by convertBrIdToString. It is filled once by
     * its static initializer, the first time the nested class is used.
     */
    public static class InnerBrLookup {
        /**
         * Keys 0 to 5 are dense. Id 0 is "_all", and ids 1 to 5 are the variable names in
         * alphabetical order; a new variable added to this table needs a key that matches its
         * binding id.
         */
        public static final SparseArray<String> sKeys = new SparseArray<String>(6);

        static {
            // Id 0 is reserved for "_all" and is never given to one of this module's variables.
            sKeys.put(0, "_all");
            sKeys.put(1, "cardContent");
            sKeys.put(2, "cardWidth");
            sKeys.put(3, "fileBalloonSize");
            sKeys.put(4, "isCallABot");
            sKeys.put(5, "matchParentWidth");
        }
    }

    /**
     * Holds the table from tag strings to layout ids, used by getLayoutId. It is the reverse of
     * the tag checks in the switches, and every tag those switches accept has an entry here.
     */
    public static class InnerLayoutIdLookup {
        /**
         * Keys are full tag strings, including the folder prefix, and values are R.layout ids. The
         * table has 112 entries: one default tag for each of the 109 layouts plus three folder
         * variants, each sharing its value with the default tag of the same layout.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(111);

        static {
            // Entries follow the same order as INTERNAL_LAYOUT_ID_LOOKUP, which makes it easier to
            // check that each layout has both a forward and a reverse entry.
            sKeys.put("layout/call_log_entry_call_0", R.layout.call_log_entry_call);
            sKeys.put("layout/call_log_entry_load_more_0", R.layout.call_log_entry_load_more);
            sKeys.put("layout/chat_list_entry_group_chat_0", R.layout.chat_list_entry_group_chat);
            sKeys.put("layout/chat_list_entry_load_more_0", R.layout.chat_list_entry_load_more);
            sKeys.put("layout/chat_list_entry_single_chat_0", R.layout.chat_list_entry_single_chat);
            sKeys.put("layout/chat_message_action_0", R.layout.chat_message_action);
            sKeys.put("layout/chat_message_audio_incoming_0", R.layout.chat_message_audio_incoming);
            sKeys.put("layout/chat_message_audio_outgoing_0", R.layout.chat_message_audio_outgoing);
            sKeys.put("layout/chat_message_call_composer_incoming_0", R.layout.chat_message_call_composer_incoming);
            sKeys.put("layout/chat_message_call_composer_outgoing_0", R.layout.chat_message_call_composer_outgoing);
            sKeys.put("layout/chat_message_call_separator_0", R.layout.chat_message_call_separator);
            sKeys.put("layout/chat_message_emojis_incoming_0", R.layout.chat_message_emojis_incoming);
            sKeys.put("layout/chat_message_emojis_outgoing_0", R.layout.chat_message_emojis_outgoing);
            sKeys.put("layout/chat_message_file_transfer_incoming_0", R.layout.chat_message_file_transfer_incoming);
            sKeys.put("layout/chat_message_file_transfer_outgoing_0", R.layout.chat_message_file_transfer_outgoing);
            sKeys.put("layout/chat_message_group_chat_info_0", R.layout.chat_message_group_chat_info);
            sKeys.put("layout/chat_message_group_chat_invitation_0", R.layout.chat_message_group_chat_invitation);
            sKeys.put("layout/chat_message_is_typing_0", R.layout.chat_message_is_typing);
            sKeys.put("layout/chat_message_link_preview_incoming_0", R.layout.chat_message_link_preview_incoming);
            sKeys.put("layout/chat_message_link_preview_outgoing_0", R.layout.chat_message_link_preview_outgoing);
            sKeys.put("layout/chat_message_links_0", R.layout.chat_message_links);
            sKeys.put("layout/chat_message_load_more_0", R.layout.chat_message_load_more);
            sKeys.put("layout/chat_message_location_incoming_0", R.layout.chat_message_location_incoming);
            sKeys.put("layout/chat_message_location_outgoing_0", R.layout.chat_message_location_outgoing);
            sKeys.put("layout/chat_message_mms_incoming_0", R.layout.chat_message_mms_incoming);
            sKeys.put("layout/chat_message_mms_outgoing_0", R.layout.chat_message_mms_outgoing);
            sKeys.put("layout/chat_message_mms_part_audio_incoming_0", R.layout.chat_message_mms_part_audio_incoming);
            sKeys.put("layout/chat_message_mms_part_audio_outgoing_0", R.layout.chat_message_mms_part_audio_outgoing);
            sKeys.put("layout/chat_message_mms_part_divider_0", R.layout.chat_message_mms_part_divider);
            sKeys.put("layout/chat_message_mms_part_file_incoming_0", R.layout.chat_message_mms_part_file_incoming);
            sKeys.put("layout/chat_message_mms_part_file_outgoing_0", R.layout.chat_message_mms_part_file_outgoing);
            sKeys.put("layout/chat_message_mms_part_html_0", R.layout.chat_message_mms_part_html);
            sKeys.put("layout/chat_message_mms_part_image_0", R.layout.chat_message_mms_part_image);
            sKeys.put("layout/chat_message_mms_part_link_0", R.layout.chat_message_mms_part_link);
            sKeys.put("layout/chat_message_mms_part_loading_0", R.layout.chat_message_mms_part_loading);
            sKeys.put("layout/chat_message_mms_part_text_incoming_0", R.layout.chat_message_mms_part_text_incoming);
            sKeys.put("layout/chat_message_mms_part_text_no_subject_incoming_0", R.layout.chat_message_mms_part_text_no_subject_incoming);
            sKeys.put("layout/chat_message_mms_part_text_no_subject_outgoing_0", R.layout.chat_message_mms_part_text_no_subject_outgoing);
            sKeys.put("layout/chat_message_mms_part_text_outgoing_0", R.layout.chat_message_mms_part_text_outgoing);
            sKeys.put("layout/chat_message_mms_part_vcard_incoming_0", R.layout.chat_message_mms_part_vcard_incoming);
            sKeys.put("layout/chat_message_mms_part_vcard_outgoing_0", R.layout.chat_message_mms_part_vcard_outgoing);
            sKeys.put("layout/chat_message_mms_part_video_0", R.layout.chat_message_mms_part_video);
            sKeys.put("layout/chat_message_post_call_audio_incoming_0", R.layout.chat_message_post_call_audio_incoming);
            sKeys.put("layout/chat_message_post_call_audio_outgoing_0", R.layout.chat_message_post_call_audio_outgoing);
            sKeys.put("layout/chat_message_post_call_text_incoming_0", R.layout.chat_message_post_call_text_incoming);
            sKeys.put("layout/chat_message_post_call_text_outgoing_0", R.layout.chat_message_post_call_text_outgoing);
            sKeys.put("layout/chat_message_row_vcard_0", R.layout.chat_message_row_vcard);
            sKeys.put("layout/chat_message_row_vcard_chatbot_contact_0", R.layout.chat_message_row_vcard_chatbot_contact);
            sKeys.put("layout/chat_message_separator_0", R.layout.chat_message_separator);
            sKeys.put("layout/chat_message_shared_sketch_and_map_incoming_0", R.layout.chat_message_shared_sketch_and_map_incoming);
            sKeys.put("layout/chat_message_shared_sketch_and_map_outgoing_0", R.layout.chat_message_shared_sketch_and_map_outgoing);
            sKeys.put("layout/chat_message_sticker_incoming_0", R.layout.chat_message_sticker_incoming);
            sKeys.put("layout/chat_message_sticker_outgoing_0", R.layout.chat_message_sticker_outgoing);
            sKeys.put("layout/chat_message_tap_to_preview_0", R.layout.chat_message_tap_to_preview);
            sKeys.put("layout/chat_message_text_incoming_0", R.layout.chat_message_text_incoming);
            sKeys.put("layout/chat_message_text_outgoing_0", R.layout.chat_message_text_outgoing);
            sKeys.put("layout/chat_message_unread_messages_separator_0", R.layout.chat_message_unread_messages_separator);
            sKeys.put("layout/chat_message_vcard_chatbot_contact_incoming_0", R.layout.chat_message_vcard_chatbot_contact_incoming);
            sKeys.put("layout/chat_message_vcard_chatbot_contact_outgoing_0", R.layout.chat_message_vcard_chatbot_contact_outgoing);
            sKeys.put("layout/chat_message_vcard_incoming_0", R.layout.chat_message_vcard_incoming);
            sKeys.put("layout/chat_message_vcard_outgoing_0", R.layout.chat_message_vcard_outgoing);
            sKeys.put("layout/chat_message_vvm_incoming_0", R.layout.chat_message_vvm_incoming);
            sKeys.put("layout/chat_message_vvm_outgoing_0", R.layout.chat_message_vvm_outgoing);
            sKeys.put("layout/chat_message_youtube_incoming_0", R.layout.chat_message_youtube_incoming);
            sKeys.put("layout/chat_message_youtube_outgoing_0", R.layout.chat_message_youtube_outgoing);
            sKeys.put("layout/chatbot_chat_chip_list_0", R.layout.chatbot_chat_chip_list);
            sKeys.put("layout/chatbot_chat_chip_list_item_0", R.layout.chatbot_chat_chip_list_item);
            sKeys.put("layout/chatbot_details_header_0", R.layout.chatbot_details_header);
            sKeys.put("layout/chatbot_message_card_media_0", R.layout.chatbot_message_card_media);
            sKeys.put("layout/chatbot_message_card_media_wit_0", R.layout.chatbot_message_card_media_wit);
            sKeys.put("layout/chatbot_message_card_suggestion_item_0", R.layout.chatbot_message_card_suggestion_item);
            sKeys.put("layout/chatbot_message_card_suggestion_wit_item_0", R.layout.chatbot_message_card_suggestion_wit_item);
            sKeys.put("layout/chatbot_message_card_text_0", R.layout.chatbot_message_card_text);
            sKeys.put("layout/chatbot_message_card_text_wit_0", R.layout.chatbot_message_card_text_wit);
            sKeys.put("layout/chatbot_message_card_youtube_0", R.layout.chatbot_message_card_youtube);
            sKeys.put("layout/chatbot_message_card_youtube_wit_0", R.layout.chatbot_message_card_youtube_wit);
            sKeys.put("layout/chatbot_message_general_card_0", R.layout.chatbot_message_general_card);
            sKeys.put("layout/chatbot_message_general_card_wit_0", R.layout.chatbot_message_general_card_wit);
            sKeys.put("layout/chatbot_message_header_0", R.layout.chatbot_message_header);
            sKeys.put("layout/chatbot_persistent_menu_item_0", R.layout.chatbot_persistent_menu_item);
            sKeys.put("layout/contacts_row_separator_0", R.layout.contacts_row_separator);
            sKeys.put("layout/custom_action_bar_action_0", R.layout.custom_action_bar_action);
            sKeys.put("layout/enriched_call_display_view_0", R.layout.enriched_call_display_view);
            // This sw10000dp variant tag shares the layout id of the line above, so getLayoutId
            // cannot tell the two folders apart; getDataBinder does, by comparing the tag itself.
            sKeys.put("layout-sw10000dp/enriched_call_display_view_0", R.layout.enriched_call_display_view);
            sKeys.put("layout/enriched_call_fragment_0", R.layout.enriched_call_fragment);
            sKeys.put("layout/enriched_call_messages_0", R.layout.enriched_call_messages);
            sKeys.put("layout/list_empty_state_0", R.layout.list_empty_state);
            sKeys.put("layout/media_exchange_grid_list_0", R.layout.media_exchange_grid_list);
            sKeys.put("layout/onboarding_default_fragment_0", R.layout.onboarding_default_fragment);
            sKeys.put("layout/onboarding_default_pager_0", R.layout.onboarding_default_pager);
            sKeys.put("layout/overlay_app_guide_screen_0", R.layout.overlay_app_guide_screen);
            sKeys.put("layout/overlay_conference_participants_display_0", R.layout.overlay_conference_participants_display);
            sKeys.put("layout/overlay_enriched_call_display_0", R.layout.overlay_enriched_call_display);
            sKeys.put("layout/overlay_flow_action_0", R.layout.overlay_flow_action);
            sKeys.put("layout/overlay_flow_actions_0", R.layout.overlay_flow_actions);
            // The landscape tag maps to the same layout id as the portrait tag above, matching the
            // two-way test in the overlay_flow_actions case.
            sKeys.put("layout-land/overlay_flow_actions_0", R.layout.overlay_flow_actions);
            sKeys.put("layout/overlay_sheet_0", R.layout.overlay_sheet);
            sKeys.put("layout/overlay_sheet_tile_0", R.layout.overlay_sheet_tile);
            sKeys.put("layout/overlay_sticker_media_0", R.layout.overlay_sticker_media);
            sKeys.put("layout/provider_spinner_list_item_0", R.layout.provider_spinner_list_item);
            sKeys.put("layout/provisioning_activity_0", R.layout.provisioning_activity);
            sKeys.put("layout/provisioning_login_acs_activity_0", R.layout.provisioning_login_acs_activity);
            sKeys.put("layout/settings_list_nav_fragment_0", R.layout.settings_list_nav_fragment);
            sKeys.put("layout/sketch_brushes_toolbox_0", R.layout.sketch_brushes_toolbox);
            sKeys.put("layout/sketch_fragment_0", R.layout.sketch_fragment);
            sKeys.put("layout/sketch_list_toolbox_0", R.layout.sketch_list_toolbox);
            sKeys.put("layout/sketch_selfie_sticker_fragment_0", R.layout.sketch_selfie_sticker_fragment);
            sKeys.put("layout/tab_container_0", R.layout.tab_container);
            // This second tab_container tag mirrors the sw10000dp branch of
            // getDataBinderForInternalId, and both tags resolve to R.layout.tab_container.
            sKeys.put("layout-sw10000dp/tab_container_0", R.layout.tab_container);
            sKeys.put("layout/toolbar_0", R.layout.toolbar);
            sKeys.put("layout/vcard_list_row_0", R.layout.vcard_list_row);
            // The last entry matches internal id 109. A new layout needs an entry here as well as
            // in INTERNAL_LAYOUT_ID_LOOKUP and a case in the switch for its dispatch group.
            sKeys.put("layout/font_text_layout_0", R.layout.font_text_layout);
        }
    }
}
