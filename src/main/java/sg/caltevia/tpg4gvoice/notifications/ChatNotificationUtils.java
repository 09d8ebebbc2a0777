/*
 * Static helpers for chat notifications. They check outgoing message sizes, decorate notifications
 * with actions and styles, queue background work, read quick-reply text, and open chat screens. A
 * notification is typically built by a caller, passed to addNotificationActions for buttons and
 * expanded styles, then handed to NotificationHelper through postNotification, as
 * showChatMessageNotification does in that order. Each button is a broadcast PendingIntent aimed
 * at NotificationBroadcastReceiver, tagged with an action string and extras that the receiving
 * side must read back under the same keys. The schedule methods queue work on ThreadManager at
 * maximum thread priority. The class has no fields; everything it reads comes from app singletons
 * and the COMLib core.
 */
package sg.caltevia.tpg4gvoice.notifications;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.vcard.VCard;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.privacy.AppPrivacyManager;
import sg.caltevia.tpg4gvoice.provisioning.ProvisioningManager;
import sg.caltevia.tpg4gvoice.stickers.StickerManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

import unnamed.ChatMessageHistoryItem;
import unnamed.RunnableDispatcher;
import unnamed.NotificationContentBuilder;
import unnamed.HistoryEntryFlags;
import unnamed.ProvisioningHelper;
import unnamed.UiLog;
import unnamed.SmsSegments;
import unnamed.AppPrivacyManagerImpl;
import unnamed.NotificationUtils;
import unnamed.GroupChatInfoCache;
import unnamed.GroupChatInfoWrapper;
import unnamed.FileCharsetDetector;
import unnamed.ThreadManager;
import unnamed.FileTransferErrorNotification;
import unnamed.StickerManagerImpl;
import unnamed.ChatUtils2;
import unnamed.CompatUtils;
import unnamed.WmcTask;
import unnamed.MediaTypes;
import unnamed.MimeType;
import unnamed.ChatbotMessageNotification;
import unnamed.Sticker;
import unnamed.ChatNotification;
import unnamed.BaseNotification;
import unnamed.ChatMuteManager;
import unnamed.GroupChatNotification2;
import unnamed.NotificationValidator;
import unnamed.BaseChatNotification2;
import unnamed.FileTransferNotification;
import unnamed.ChatbotMessageNotification2;
import unnamed.StickerUtils;
import unnamed.GroupChatInfoCallback2;
import unnamed.VCardLoaderProvider;
import unnamed.SharedHelperHolder;
import unnamed.CapabilitiesRunnable2;
import unnamed.FileTransferHistoryItem;
import unnamed.MmsUtils;
import unnamed.VCardManager;
import unnamed.GlideUtils;
import unnamed.ContactDisplayNameFormatter;
import unnamed.SinglePeerChatNotification;
import unnamed.CoreUtils;
import unnamed.ProvisioningManagerImpl;
import unnamed.UriUtils3;
import unnamed.CollectionUtils2;
import unnamed.EmojiProcessor;

public class ChatNotificationUtils {

    /**
     * Check if an outgoing message is over the size limit for its route.
     *
     * @param text the message to be sent
     * @param responseTo the URI of the intended destination
     * @return {@code true} if the message exceeds the size limit, {@code false} otherwise
     */
    public static boolean exceedsMessageSizeLimit(@NonNull String text, @NonNull URI responseTo, boolean sendAsMms) {
        // Group chat status is computed once and feeds both branches: MMS routing for group chats,
        // and the choice between the 1-to-M and 1-to-1 configured limits.
        boolean groupChatURI = GroupChatUtils.isGroupChatURI(responseTo);
        if (sendAsMms) {
            // Group chat and mailto destinations are limited by the maximum MMS size,
            // other destinations by the SMS segment limit
            boolean mailToUri = UriUtils3.isMailtoUri(responseTo);
            if (groupChatURI || mailToUri) {
                // The MMS ceiling is compared with the byte length, not the character count, so
                // multi-byte characters use up the limit faster.
                int maxSize = MmsUtils.Companion.getMaxMmsSize(COMLibApp.getContext());
                return FileCharsetDetector.byteLength(text) > maxSize;
            } else {
                // The SMS check asks whether the text still fits the allowed segment count, so the
                // result is the negation of that check.
                return !SmsSegments.fitsSmsSegmentLimit(text);
            }
        } else {
            // Otherwise the limit comes from the current configuration (1-to-M or 1-to-1 chat)
            ConfigurationCache cache = ConfigurationCache.INSTANCE;
            // Example: if getMaxSize1To1 returns 1000 for a 1-to-1 URI, a text of 1000 bytes
            // passes and one of 1001 bytes is reported as too large, because the comparison is
            // strictly greater-than.
            int maxSize = groupChatURI ? cache.getMaxSize1ToM() : cache.getMaxSize1To1();

            return FileCharsetDetector.byteLength(text) > maxSize;
        }
    }

    /**
     * Display a general error notification containing the given message.
     */
    public static void showGeneralNotification(final @NonNull String message) {
        // Returns without posting anything unless the current provisioning state counts as a
        // provisioning error according to ProvisioningHelper.
        if (!ProvisioningHelper.isProvisioningError(
                ((ProvisioningManagerImpl) ProvisioningManager.getInstance()).provisioningState)) {
            return;
        }
        // Uses a fixed notification id, so every call posts under the same id. The channel is
        // resolved from the general notification channel key.
        ChatNotification notification = new ChatNotification(0, -1092727544,
                NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "GENERAL_NOTIFICATION_CHANNEL"));
        notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(R.attr.notificationChatMsgSmallIcon));
        notification.setTicker(COMLibApp.getContext().getString(R.string.notification_error_title));
        notification.setTitle(COMLibApp.getContext().getString(R.string.notification_error_title));
        notification.setText(COMLibApp.getContext().getString(R.string.chat_send_error_notification_message, message));
        // The sound behaviour comes from the shared notification settings rather than being fixed
        // here.
        notification.soundMode = NotificationUtils.getSoundBehavior();
        notification.setAutoCancel(true);

        NotificationHelper.getController().createNotification(notification);
    }

    /**
     * Add appropriate actions and styles to a chat notification to be displayed, such as:
     * <ul>
     *     <li>Accept action for file transfer notifications that were not accepted yet</li>
     *     <li>Retry and cancel actions for file transfer error notifications</li>
     *     <li>Big picture preview for image, video, sticker and vCard transfers</li>
     *     <li>Quick reply or reply action</li>
     *     <li>Mark as read action when there are unread messages</li>
     *     <li>Mute action when the chat is not muted yet</li>
     * </ul>
     */
    @SuppressLint("SwitchIntDef")
    public static void addNotificationActions(@NonNull final BaseChatNotification2 notification) {
        // The early return keeps any other notification type free of actions, styles and
        // display-name refreshes.
        int type = notification.getType();
        // Actions are only added for notification types 5 and 27
        if (type != 5 && type != 27) {
            return;
        }

        // The branch order matters: the first matching subtype wins. The
        // FileTransferErrorNotification and BaseNotification checks only run when the earlier
        // file-transfer types do not match.
        if (notification instanceof FileTransferNotification) {
            FileTransferNotification transferChatNotification =
                    (FileTransferNotification) notification;

            final MediaType fileInfoType = transferChatNotification.info.getFileType();

            // An unfinished transfer gets an Accept button only while it is still pending. It also
            // gets a text-only expanded style, because applyBigPictureStyle is called with false.
            if (!transferChatNotification.isDone) {
                if (!transferChatNotification.isNotPending) {
                    Intent acceptIntent = createFileAcceptIntent(
                        transferChatNotification.historyId,
                        transferChatNotification.info.getFileSize(), true,
                        transferChatNotification.uri, transferChatNotification.isImage);
                    // Marks the accept broadcast as coming from a one-to-one transfer; the group
                    // branch below sets the same key to true.
                    acceptIntent.putExtra("notification_is_group_chat", false);

                    int flags = CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT);
                    // The current time, truncated to int, is used as the request code. This keeps
                    // PendingIntents for different notifications from sharing a slot, so
                    // FLAG_UPDATE_CURRENT does not overwrite another notification's extras.
                    PendingIntent acceptPendingIntent = PendingIntent.getBroadcast(
                            COMLibApp.getContext(), (int) System.currentTimeMillis(), acceptIntent, flags);

                    // Use descriptive name for accept action based on media type
                    boolean isMms = MediaTypes.isMmsType(fileInfoType);
                    final String acceptText = COMLibApp.getContext()
                            .getString(
                                    isMms ? R.string.notification_media_accept :
                                            R.string.chat_file_transfer_accept);
                    notification.addAction(
                            AttributeManager.INSTANCE.getResourceId(R.attr.notificationMediaAcceptIcon),
                            acceptText, acceptPendingIntent);
                }
                // Runs whether or not the Accept button was added, so pending and already-accepted
                // unfinished transfers both get the summary text style.
                applyBigPictureStyle(transferChatNotification, false);
                // Check if we can display a big picture
            } else if (transferChatNotification.isTransferred
                    && !TextUtils.isEmpty(transferChatNotification.filePath)
                    && NotificationUtils.isMapPreviewEnabled()) {
                // If a sticker, retrieve it to display on notification
                if (MediaTypes.isStickerType(fileInfoType)) {
                    try {
                        // Sticker lookup is by the transfer's file name. Whether the local sticker
                        // is treated as a GIF decides which extractor turns it into a still
                        // bitmap.
                        final Sticker sticker = ((StickerManagerImpl) StickerManager.getInstance())
                                .findSticker(transferChatNotification.fileName, 1);
                        final String stickerLocalPath = StickerUtils.getStickerPath(transferChatNotification.info, sticker);
                        Bitmap stickerImage = null;
                        if (StickerUtils.isStickerTransfer(transferChatNotification.info, stickerLocalPath)) {
                            // Get static image from gif sticker if exists
                            stickerImage = StickerUtils.getGifStickerImageForNotification(stickerLocalPath);
                        } else {
                            // Get image from sticker if exists
                            stickerImage = StickerUtils.getStickerImageForNotification(stickerLocalPath);
                        }
                        if (stickerImage != null) {
                            notification.setBigPictureStyle(stickerImage);
                            // applyBigPictureStyle is called with true only after a bitmap was
                            // stored. This way it builds a BigPictureStyle instead of being
                            // skipped.
                            applyBigPictureStyle(notification, true);
                        }
                    } catch (final OutOfMemoryError error) {
                        // Out-of-memory while decoding is only logged. The notification is still
                        // shown, without a picture.
                        UiLog.e("ChatNotificationUtils", "setFileTransferNotificationActions",
                                "Error creating bigStyle bitmap");
                    }
                    // If it's a generic photo content, show it as Big Picture
                } else if (MediaTypes.isImageFile(transferChatNotification.fileName)
                        || MediaTypes.isImageType(fileInfoType)) {
                    try {
                        final int maxImageWidth =
                                (int) AppUtils.dpToPx(300.0F);
                        // The preview box keeps a 1.79:1 ratio. For example, if dpToPx(300) yields
                        // 900 pixels, the height is (int)(900 / 1.79) = 502 pixels.
                        final int maxImageHeight =
                                (int) (maxImageWidth / 1.79F);

                        Bitmap transferImage = null;
                        // GIFs are detected from the file path and reduced to their first frame,
                        // since a notification picture is a single still bitmap.
                        if (MediaTypes.isGifFile(transferChatNotification.filePath)) {
                            transferImage = GlideUtils.decodeFirstGifFrame(transferChatNotification.filePath,
                                    maxImageWidth, maxImageHeight);
                        } else {
                            transferImage = GlideUtils.decodeBitmap(transferChatNotification.filePath,
                                    maxImageWidth, maxImageHeight);
                        }

                        if (transferImage != null) {
                            notification.setBigPictureStyle(transferImage);
                            applyBigPictureStyle(notification, true);
                        }
                    } catch (final OutOfMemoryError error) {
                        UiLog.e("ChatNotificationUtils", "setFileTransferNotificationActions",
                                "Error creating bigStyle bitmap");
                    }
                } else if (MediaTypes.isVideoFile(transferChatNotification.fileName)
                        || MediaTypes.isVideoType(fileInfoType)) {
                    try {
                        final Bitmap videoThumbnail =
                                GlideUtils.decodeThumbnail(transferChatNotification.filePath);
                        if (videoThumbnail != null) {
                            notification.setBigPictureStyle(videoThumbnail);
                            applyBigPictureStyle(notification, true);
                        }
                    } catch (final OutOfMemoryError error) {
                        UiLog.e("ChatNotificationUtils", "setFileTransferNotificationActions",
                                "Error creating bigStyle bitmap from video");
                    }
                } else if (MediaTypes.isVcardType(fileInfoType)
                        || MediaTypes.isVcardFile(transferChatNotification.fileName)) {

                    // Same 1.79:1 box as for images, passed to the vCard photo loader as the
                    // maximum size.
                    final int maxImageWidth = (int) AppUtils.dpToPx(300.0F);
                    final int maxImageHeight = (int) (maxImageWidth / 1.79F);

                    try {
                        Bitmap image = loadVCardBitmap(transferChatNotification.filePath, maxImageWidth, maxImageHeight);
                        if (image != null) {
                            // Unlike the other previews, this branch builds the BigPictureStyle
                            // itself, with the notification's plain text as summary. So no emoji
                            // replacement or display-name header from applyBigPictureStyle is
                            // applied here.
                            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                            style.setSummaryText(transferChatNotification.getText());
                            style.bigPicture(image);

                            notification.setBigPictureStyle(image);
                            notification.setStyle(style);
                        }
                    } catch (final OutOfMemoryError error) {
                        UiLog.e("ChatNotificationUtils", "setFileTransferNotificationActions",
                                "Error creating bigStyle bitmap");
                    }
                }
            }

            // If it's a MMS, apply specific styling on text on notifications to make it larger and expandable
            if (MediaTypes.isMmsType(fileInfoType)) {
                // This runs after the preview handling, so for MMS types with non-empty big text
                // this BigTextStyle is the style set last. With empty big text the earlier style
                // is left as it was.
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                if (!TextUtils.isEmpty(notification.getBigText())) {
                    style.bigText(notification.getBigText());
                    notification.setStyle(style);
                }
            }
        } else if (notification instanceof FileTransferHistoryItem) {
            // Group transfer items share the same flow as one-to-one transfers but read their
            // state from different fields: canOpen, isReady, isComplete and localPath.
            FileTransferHistoryItem fileTransferHistoryItem = (FileTransferHistoryItem) notification;

            // Make sure the displayName is up to date before we show Notifications
            refreshGroupChatLabel(fileTransferHistoryItem);

            if (!fileTransferHistoryItem.canOpen) {
                if (!fileTransferHistoryItem.isReady) {
                    // Group accepts target the group's URI. The MMS flag is derived from the
                    // file's media type.
                    Intent acceptIntent = createFileAcceptIntent(
                            fileTransferHistoryItem.getFileId(),
                            fileTransferHistoryItem.info.getFileSize(), true,
                            fileTransferHistoryItem.groupInfo.uri,
                            MediaTypes.isMmsType(fileTransferHistoryItem.info.getFileType()));
                    acceptIntent.putExtra("notification_is_group_chat", true);

                    int flags = CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT);
                    PendingIntent acceptPendingIntent = PendingIntent.getBroadcast(
                            COMLibApp.getContext(), (int) System.currentTimeMillis(), acceptIntent, flags);

                    notification.addAction(
                            AttributeManager.INSTANCE.getResourceId(R.attr.notificationMediaAcceptIcon),
                            COMLibApp.getContext().getString(R.string.chat_file_transfer_accept),
                            acceptPendingIntent);
                }
                // Like the one-to-one branch, an unopened group transfer gets a text-only expanded
                // style, whether or not it is still waiting to be accepted.
                applyBigPictureStyle(fileTransferHistoryItem, false);
            } else if (fileTransferHistoryItem.isComplete && !TextUtils.isEmpty(fileTransferHistoryItem.localPath)
                    && NotificationUtils.isMapPreviewEnabled()) {

                final String theFileName = fileTransferHistoryItem.getFileName();

                if (MediaTypes.isImageFile(theFileName)) {
                    try {
                        final int maxImageWidth =
                                (int) AppUtils.dpToPx(300.0F);
                        final int maxImageHeight =
                                (int) (maxImageWidth / 1.79F);

                        Bitmap transferImage = null;
                        // GIF detection here parses the MIME type from the local path, instead of
                        // checking the file name as the one-to-one branch does.
                        MimeType fileMimeType = MediaTypes.parseMimeType(fileTransferHistoryItem.localPath);
                        if (MediaTypes.isGifMime(fileMimeType)) {
                            transferImage = GlideUtils.decodeFirstGifFrame(fileTransferHistoryItem.localPath,
                                    maxImageWidth, maxImageHeight);
                        } else {
                            transferImage = GlideUtils.decodeBitmap(fileTransferHistoryItem.localPath,
                                    maxImageWidth, maxImageHeight);
                        }

                        if (transferImage != null) {
                            notification.setBigPictureStyle(transferImage);
                            applyBigPictureStyle(notification, true);
                        }
                    } catch (final OutOfMemoryError error) {
                        UiLog.e("ChatNotificationUtils", "setGroupFileTransferNotificationActions",
                                "Error creating bigStyle bitmap");
                    }
                } else if (MediaTypes.isVideoFile(theFileName)) {
                    try {
                        final Bitmap videoThumbnail =
                                GlideUtils.decodeThumbnail(fileTransferHistoryItem.localPath);
                        if (videoThumbnail != null) {
                            notification.setBigPictureStyle(videoThumbnail);
                            applyBigPictureStyle(notification, true);
                        }
                    } catch (final OutOfMemoryError error) {
                        UiLog.e("ChatNotificationUtils", "setGroupFileTransferNotificationActions",
                                "Error creating bigStyle bitmap from video");
                    }
                } else if (MediaTypes.isStickerType(fileTransferHistoryItem.info.getFileType())) {
                    try {
                        final Sticker sticker = ((StickerManagerImpl) StickerManager.getInstance())
                                .findSticker(fileTransferHistoryItem.getFileName(), 1);
                        final String stickerLocalPath = StickerUtils.getStickerPath(fileTransferHistoryItem.info, sticker);
                        Bitmap stickerImage = null;
                        if (StickerUtils.isStickerTransfer(fileTransferHistoryItem.info, stickerLocalPath)) {
                            // Get static image from gif sticker if exists
                            stickerImage = StickerUtils.getGifStickerImageForNotification(stickerLocalPath);
                        } else {
                            // Get image from sticker if exists
                            stickerImage = StickerUtils.getStickerImageForNotification(stickerLocalPath);
                        }
                        if (stickerImage != null) {
                            notification.setBigPictureStyle(stickerImage);
                            applyBigPictureStyle(notification, true);
                        }
                    } catch (final OutOfMemoryError error) {
                        UiLog.e("ChatNotificationUtils", "setGroupFileTransferNotificationActions",
                                "Error creating bigStyle bitmap from sticker");
                    }
                } else if (MediaTypes.isVcardType(fileTransferHistoryItem.info.getFileType())
                            || MediaTypes.isVcardFile(fileTransferHistoryItem.getFileName())) {

                    final int maxImageWidth = (int) AppUtils.dpToPx(300.0F);
                    final int maxImageHeight = (int) (maxImageWidth / 1.79F);

                    try {
                        // Unlike the one-to-one vCard branch, the photo is stored on the
                        // notification and styled through applyBigPictureStyle, so it gets the
                        // display-name summary.
                        Bitmap image = loadVCardBitmap(fileTransferHistoryItem.localPath, maxImageWidth, maxImageHeight);
                        if (image != null) {
                            notification.setBigPictureStyle(image);
                            applyBigPictureStyle(notification, true);
                        }
                    } catch (final OutOfMemoryError error) {
                        UiLog.e("ChatNotificationUtils", "setGroupFileTransferNotificationActions",
                                "Error creating bigStyle bitmap from vCard photo");
                    }
                }
            }
        } else if (notification instanceof FileTransferErrorNotification) {
            Context context = COMLibApp.getContext();
            // Retry and Cancel are plain broadcasts without extras. The receiver only has the
            // action string to tell which button was pressed.
            Intent retryIntent = new Intent(context, NotificationBroadcastReceiver.class);
            retryIntent.setAction("notification_ft_retry");
            int flags = CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT);
            // Retry and Cancel may get the same time-based request code within one millisecond.
            // They still stay separate PendingIntents because their actions differ, and Intent
            // equality includes the action.
            PendingIntent retryPendingIntent = PendingIntent.getBroadcast(
                    COMLibApp.getContext(), (int) System.currentTimeMillis(), retryIntent, flags);

            notification.addAction(
                    AttributeManager.INSTANCE.getResourceId(R.attr.notificationMediaAcceptIcon),
                    COMLibApp.getContext().getString(R.string.file_transfer_error_retry),
                    retryPendingIntent);

            Intent cancelIntent = new Intent(context, NotificationBroadcastReceiver.class);
            cancelIntent.setAction("notification_ft_cancel");
            int flags2 = CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(
                    COMLibApp.getContext(), (int) System.currentTimeMillis(), cancelIntent, flags2);

            notification.addAction(
                    AttributeManager.INSTANCE.getResourceId(R.attr.notificationMediaAcceptIcon),
                    COMLibApp.getContext().getString(R.string.notification_media_cancel),
                    cancelPendingIntent);
        } else if (notification instanceof BaseNotification) {
            // Make sure the displayName is up to date before we show Notifications
            refreshGroupChatLabel((BaseNotification) notification);

            // A bitmap set earlier by the caller is honoured here; without one, hasBigPicture=true
            // makes applyBigPictureStyle skip styling entirely.
            applyBigPictureStyle(notification, true);
        } else {
            applyBigPictureStyle(notification, true);
        }

        // *************** Quick Reply and Reply ***************
        HistoryID historyID = notification.getHistoryId();
        URI notificationUri = getNotificationUri(notification);
        // Group URIs are checked through the group's send state, and any other URI through
        // ChatUtils2.isFailedResult. The reply actions below are added only when this check
        // returns true.
        boolean isErrorSendingSMS = GroupChatUtils.isGroupChatURI(notificationUri) ?
                ChatUtils2.isGroupSendError(((BaseNotification) notification).groupInfo) :
                ChatUtils2.isFailedResult(notificationUri);
        if (isErrorSendingSMS) {
            final URI notificationUriFinal = getNotificationUri(notification);

            // Add Reply and Quick Reply actions for Android N
            if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.N)
                    && !((AppPrivacyManagerImpl) AppPrivacyManager.getInstance()).locked) {
                // The notification's lines become fixed reply choices. When there are none,
                // system-generated replies are allowed instead.
                List<String> choices = notification.lines;
                URI destinationUri = notificationUriFinal;
                // The destination defaults to the notification URI. Chatbot notifications redirect
                // it to the bot URI, and other BaseNotifications to their conversation URI.
                if (notification instanceof ChatbotMessageNotification) {
                    destinationUri = ((ChatbotMessageNotification) notification).chatbotMessage.getBotUri();
                } else if (notification instanceof ChatbotMessageNotification2) {
                    destinationUri = ((ChatbotMessageNotification2) notification).chatbotMessage.getBotUri();
                } else if (notification instanceof BaseNotification) {
                    destinationUri = ((BaseNotification) notification).conversationUri;
                }

                // Add quick reply action
                // quick reply intent
                Context context = COMLibApp.getContext();
                Intent quickReplyIntent = new Intent(context, NotificationBroadcastReceiver.class);
                quickReplyIntent.setAction("notification_quick_reply");
                quickReplyIntent.putExtra("notification_quick_reply_uri", notificationUriFinal);
                // Without a history id, the entry id, entry type and destination URI extras are
                // all left out, and only the notification URI extra is sent.
                if (historyID != null) {
                    quickReplyIntent.putExtra("notification_quick_reply_entry_id", historyID.getEntryId());
                    quickReplyIntent.putExtra("notification_quick_reply_entry_type", historyID.getEntryType());
                    quickReplyIntent.putExtra("notification_quick_reply_to_uri", destinationUri);
                }
                // The result key must match the key getQuickReplyText reads, or the typed reply is
                // lost.
                RemoteInput remoteInput = new RemoteInput.Builder("sg.caltevia.tpg4gvoice.intent.result.RESULT_KEY_QUICK_REPLY")
                        .setLabel(COMLibApp.getContext().getString(R.string.notification_quick_reply_hint))
                        .setChoices(choices.toArray(new String[0]))
                        .build();
                // Built with applyFlags(..., true) rather than withDefaultFlags, like the other
                // broadcasts. The system adds the typed reply to this intent when it is sent,
                // which Android only allows for a mutable PendingIntent.
                int flags = CompatUtils.applyFlags(PendingIntent.FLAG_UPDATE_CURRENT, true);
                PendingIntent quickReplyPendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), quickReplyIntent, flags);

                NotificationCompat.Action quickReplyAction = new NotificationCompat.Action.Builder(AttributeManager.INSTANCE.getResourceId(R.attr.notificationChatReplyIcon),
                        COMLibApp.getContext().getString(R.string.notification_quick_reply_hint),
                        quickReplyPendingIntent)
                        .addRemoteInput(remoteInput)
                        .setAllowGeneratedReplies(choices.isEmpty())
                        .setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_REPLY)
                        .build();

                notification.actions.add(quickReplyAction);
            } else {
                // Otherwise, add only a reply action that starts the chat activity
                Intent replyIntent = notification.contentIntent;
                // The keyboard flag is put on the notification's own content intent before
                // copying. So tapping the notification body also opens the keyboard, while only
                // the copy carries the reply-action flag.
                replyIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_SHOW_KEYBOARD", true);
                replyIntent = new Intent(replyIntent);
                replyIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_NOTIFICATION_IS_REPLY_ACTION", true);
                PendingIntent replyPendingIntent =
                        NotificationUtils.createPendingActivityIntent(replyIntent, true);
                notification.addAction(
                        AttributeManager.INSTANCE.getResourceId(R.attr.notificationChatReplyIcon),
                        COMLibApp.getContext().getString(R.string.notification_quick_reply_hint),
                        replyPendingIntent);
            }
        }

        // *******************************************
        // ********** NOTIFICATION ACTIONS **********
        if (!notification.silent2) {
            // Mark as read only if there are unread messages
            URI notificationURI = getNotificationUri(notification);
            if (notificationURI != null) {
                // Only entry types in the incoming send mask, minus those removed by the 0xd00f8
                // mask, are counted. markAllDisplayed uses the same filter, so the count matches
                // what that method clears.
                int types = HistoryEntryFlags.getSendMask(false) & ~0xd00f8;
                int unreadCount = COMLibApp.comLibCoreInstance()
                        .apis()
                        .history().getURIEntryTypeUnreadCount(notificationURI, types);

                // Queried synchronously from the history API on each call. With zero unread
                // entries, no Mark-as-read button is added.
                if (unreadCount != 0) {
                    // Add mark as read action
                    Context context = COMLibApp.getContext();
                    Intent markAsReadIntent = new Intent(context, NotificationBroadcastReceiver.class);
                    markAsReadIntent.setAction("notification_mark_as_read");
                    markAsReadIntent.putExtra("notification_mark_as_read_uri", notificationURI);
                    int flags = CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT);
                    PendingIntent markAsReadPendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), (int) System.currentTimeMillis(),
                            markAsReadIntent, flags);
                    // Icon id 0 means the button has no icon. The semantic action lets the system
                    // present the button as mark-as-read.
                    NotificationCompat.Action markAsReadAction = new NotificationCompat.Action.Builder(0,
                            COMLibApp.getContext().getString(R.string.notification_mark_as_read),
                            markAsReadPendingIntent)
                            .setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_MARK_AS_READ)
                            .build();
                    notification.actions.add(markAsReadAction);
                }
            }
        }

        // ********** Mute action **********
        // Retrieve the conversation URI of the notification, null if it is not tied to a conversation
        URI notificationURI = getNotificationUri(notification);
        // Notifications that getNotificationUri cannot map to a conversation get no mute button.
        if (notificationURI != null) {
            // We don't add the "Mute" action if:
            // - It is a group chat invitation
            // - The chat is already muted
            if ((!(notification instanceof BaseNotification) || ((BaseNotification) notification).groupInfo.state != GroupChatInfo.GroupChatState.GC_STATE_INVITED) &&
                    !ChatMuteManager.getInstance().isChatMuted(notificationURI)) {

                // Display the mute options only if available (retrieve from the mute manager)
                List<MuteValue> muteValues = ChatMuteManager.getInstance().getMuteModes();
                // An empty or absent list of mute modes means no mute button. Otherwise only the
                // first mode is offered, and its value travels in the intent for the receiver.
                if (!CollectionUtils2.isEmptyCollection(muteValues)) {
                    // Use the first available mute value
                    MuteValue muteValue = muteValues.get(0);

                    // Build the text for the "Mute" action
                    String muteText = ChatUtils2.getMuteLabel(muteValue);

                    // MUTE INTENT
                    Context context = COMLibApp.getContext();
                    Intent muteIntent = new Intent(context, NotificationBroadcastReceiver.class);
                    muteIntent.setAction("notification_mute");
                    muteIntent.putExtra("notification_mute_uri", notificationURI);
                    muteIntent.putExtra("notification_mute_value", muteValue);

                    int flags = CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT);
                    PendingIntent pendingCancelIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), (int) System.currentTimeMillis(),
                            muteIntent, flags);
                    // Add mute action
                    NotificationCompat.Action muteAction = new NotificationCompat.Action.Builder(0,
                            COMLibApp.getContext().getString(R.string.notification_mute_action, muteText),
                            pendingCancelIntent)
                            .setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_MUTE)
                            .build();
                    notification.actions.add(muteAction);
                }
            }
        }
    }

    /**
     * Request to mark as read all messages of the specified conversation in a background thread.
     *
     * @param conversationUri the URI of a group chat or 1to1 conversation
     */
    public static void scheduleMarkAsRead(@NonNull final URI conversationUri) {
        // The job name only labels the task. The work itself is CapabilitiesRunnable2 with the URI
        // and mode 1.
        final String jobName = "ChatNotificationUtils" + ".doMarkAsReadAction";
        WmcTask.Builder builder = new WmcTask.Builder(jobName);
        builder.priority = Thread.MAX_PRIORITY;
        builder.setRunnable(new CapabilitiesRunnable2(conversationUri, 1));
        // This method wraps the builder with new WmcTask(builder), while the other schedule
        // methods call builder.build().
        ThreadManager.execute(new WmcTask(builder));
    }

    /**
     * Request to mute a given chat in a background thread.
     *
     * @param uri the URI of a group chat or 1to1 conversation
     * @param muteValue the duration during which the conversation must be muted
     */
    public static void scheduleMute(@NonNull final URI uri, @Nullable final MuteValue muteValue) {
        final String jobName = "ChatNotificationUtils" + ".doMuteAction";
        WmcTask.Builder builder = new WmcTask.Builder(jobName);
        builder.priority = Thread.MAX_PRIORITY;
        // The mute value may be null and is passed on to RunnableDispatcher unchanged.
        builder.setRunnable(new RunnableDispatcher(uri, muteValue));
        ThreadManager.execute(builder.build());
    }

    /**
     * Queues a quick reply to responseTo. A null or empty text is logged and dropped without
     * queueing a task.
     */
    public static void scheduleQuickReply(@NonNull final URI responseTo,
                                   final @Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            UiLog.w("ChatNotificationUtils", "doQuickReplyAction", "Quick Reply message is empty");
            return;
        }
        final String jobName = "ChatNotificationUtils" + ".doQuickReplyAction";
        WmcTask.Builder builder = new WmcTask.Builder(jobName);
        builder.priority = Thread.MAX_PRIORITY;
        // Same dispatcher type as scheduleMute, chosen here by passing the reply text instead of a
        // mute value.
        builder.setRunnable(new RunnableDispatcher(responseTo, text));
        ThreadManager.execute(builder.build());
    }

    /**
     * Builds the broadcast behind the Accept button. Every parameter is copied into an extra under
     * a notification_ft_* key that the receiver reads, and the return value is never null.
     */
    @NonNull
    public static Intent createFileAcceptIntent(int fileId, long size, boolean isWhiteListed, @NonNull URI fileAcceptUri, boolean isMms) {
        Context context = COMLibApp.getContext();
        Intent acceptIntent = new Intent(context, NotificationBroadcastReceiver.class);
        acceptIntent.setAction("notification_ft_accept");
        acceptIntent.putExtra("notification_ft_id", fileId);
        acceptIntent.putExtra("notification_ft_size", size);
        // Both callers in this class pass true for the whitelist flag.
        acceptIntent.putExtra("notification_ft_is_whitelisted", isWhiteListed);
        acceptIntent.putExtra("notification_ft_accept_uri", fileAcceptUri);
        acceptIntent.putExtra("notification_ft_is_mms", isMms);
        return acceptIntent;
    }

    /**
     * Extracts the quick reply text from the given intent.
     *
     * @param intent received by the notification handler
     * @return the quick reply text from the received intent
     */
    @Nullable
    public static String getQuickReplyText(@NonNull Intent intent) {
        // Returns null when the intent carries no RemoteInput results or has no value under the
        // quick-reply key. Otherwise the text is returned after CoreUtils.trimWhitespace.
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        String quickReplyText = null;
        if (remoteInput != null) {
            quickReplyText = remoteInput.getString("sg.caltevia.tpg4gvoice.intent.result.RESULT_KEY_QUICK_REPLY");
        }
        return quickReplyText != null ? CoreUtils.trimWhitespace(quickReplyText) : null;
    }

    /**
     * Retrieve the conversation URI of a given chat notification.
     * Note that the conversation URI can be a group chat URI or a 1to1 conversation URI.
     *
     * @param notification the chat notification
     * @return a group chat conversation URI or a 1to1 conversation URI, or null if the notification
     * is not tied to a conversation
     */
    @Nullable
    public static URI getNotificationUri(@NonNull ChatNotification notification) {
        // Only two subtypes are mapped: single-peer notifications give their peer URI, and
        // BaseNotifications their group URI. Any other type returns null, which disables the
        // mark-as-read and mute actions.
        URI notificationUri = null;

        if (notification instanceof SinglePeerChatNotification) {
            notificationUri = ((SinglePeerChatNotification) notification).uri;
        } else if (notification instanceof BaseNotification) {
            notificationUri = ((BaseNotification) notification).groupInfo.uri;
        }

        return notificationUri;
    }

    /**
     * Load a bitmap to display on a chat notification, containing the vCard thumbnail image
     * corresponding to the given file.
     *
     * @param filePath the path of the vCard file
     *
     * @return {@code null} in case no thumbnail image was loaded, the bitmap otherwise
     */
    @Nullable
    public static Bitmap loadVCardBitmap(@NonNull String filePath, final int maxWidth, final int maxHeight) {
        Bitmap vCardImage = null;

        // Get the list of vCards from the given file
        List<VCard> vCards = ((VCardManager) VCardLoaderProvider.getInstance()).getVCards(filePath);

        // Stops at the first card that has a photo. For example, with three cards where only the
        // second has one, index 0 returns null, index 1 returns the bitmap, and index 2 is never
        // read. An empty list returns null.
        for (int vCardIndex = 0; vCardIndex < vCards.size() && vCardImage == null; vCardIndex++) {
            // Try to load the thumbnail image of the vCard based on the max width and max height passed as arguments
            vCardImage = ((VCardManager) VCardLoaderProvider.getInstance()).getPhoto(filePath, vCardIndex, maxWidth, maxHeight, false);
        }

        return vCardImage;
    }

    /**
     * Marks every non-hidden entry of the given types for the URI as displayed, through the
     * history API. The callback may be null.
     */
    public static void markAllDisplayed(@NonNull URI from, @Nullable HistoryAPI.MarkAllDisplayedCallback callback) {
        // Exclude the entry types masked by 0xd00f8
        int filterTypes = HistoryEntryFlags.getSendMask(false) & ~0xd00f8;
        HistoryFilter historyFilter = new HistoryFilter();
        historyFilter.setTypes(filterTypes);
        historyFilter.setHiddenFilter(HistoryFilter.HiddenFilterType.NON_HIDDEN);
        COMLibApp.comLibCoreInstance()
                .apis().history()
                .markAllAsDisplayedForUri(callback, historyFilter, from);
    }

    public static void postNotification(@NonNull URI responseTo, @NonNull ChatNotification notification) {
        // The validator receives the notification, the reply target and a fixed 0, and
        // NotificationHelper posts the notification together with history.
        NotificationHelper.notifyWithHistory(notification, new NotificationValidator(notification, responseTo, 0));
    }

    /**
     * Opens the group chat screen for the given group info, optionally prefilled with text.
     */
    public static void startChatActivity(@NonNull Context context,
                                         @NonNull GroupChatInfoWrapper groupInfo, @Nullable String text) {
        Intent chatIntent = SharedHelperHolder.getHelper().getGroupChatIntent(
                context, groupInfo, 0, null, text, false);
        // Needed because the context may not be an Activity, and Android requires a new task when
        // starting an activity from such a context.
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chatIntent);
    }

    /**
     * Opens the one-to-one conversation with the peer, optionally prefilled with text and showing
     * the keyboard. The fixed 0, null, -1 and false arguments are passed through unchanged.
     */
    public static void startConversationActivity(@NonNull Context context, @NonNull URI from,
                                                 @Nullable String text, boolean showKeyboard) {
        Intent conversationIntent = SharedHelperHolder.getHelper().getConversationIntent(
            context, from, 0, null, showKeyboard, text, -1, false);
        conversationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(conversationIntent);
    }

    /**
     * Styling runs only when previews are enabled, and then either when a bitmap is already stored
     * or when hasBigPicture is false. With hasBigPicture=true and no bitmap, the notification is
     * left untouched.
     */
    public static void applyBigPictureStyle(@NonNull NotificationContentBuilder builderDelegate,
                                            boolean hasBigPicture) {
        if (NotificationUtils.isMapPreviewEnabled() &&
            (builderDelegate.getBigPictureStyle() != null || !hasBigPicture)) {
            // Alternate emoji codes in the text are replaced first, so the summary and the style
            // show the converted text.
            CharSequence summary = EmojiProcessor.replaceAlternateCodes(builderDelegate.getText());
            String displayNameHeader = null;

            if (builderDelegate instanceof BaseNotification) {
                displayNameHeader = ((BaseNotification) builderDelegate).displayName;
            } else if (builderDelegate instanceof GroupChatNotification2) {
                displayNameHeader = ((GroupChatNotification2) builderDelegate).getDisplayName();
            }

            // When a display name exists, the summary becomes the notification_title_text string
            // formatted with the name and the converted text. An empty name leaves the text alone.
            if (!TextUtils.isEmpty(displayNameHeader)) {
                summary = COMLibApp.getContext().getResources().getString(R.string.notification_title_text, displayNameHeader, summary);
            }

            builderDelegate.setSummaryText(summary);

            // The stored bitmap picks the style: none means a BigTextStyle with only the summary
            // set, present means a BigPictureStyle showing that bitmap.
            if (builderDelegate.getBigPictureStyle() == null) {
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.setSummaryText(summary);

                builderDelegate.setStyle(style);
            } else {
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.setSummaryText(summary);
                style.bigPicture(builderDelegate.getBigPictureStyle());

                builderDelegate.setStyle(style);
            }
        }
    }

    /**
     * Update the group chat display name
     *
     * @param notification The incoming chat notification
     */
    public static void refreshGroupChatLabel(@NonNull final BaseNotification notification) {
        // Notifications without a conversation URI keep their current name.
        URI uri = notification.conversationUri;

        if (uri == null) {
            return;
        }

        ContactDisplayNameFormatter.DisplayNameParams displayNameParams = new ContactDisplayNameFormatter.DisplayNameParams();
        displayNameParams.peer = uri;
        // The name is resolved by using the conversation URI as the peer.
        CharSequence displayName = ContactDisplayNameFormatter.formatDisplayName(displayNameParams);

        // The stored name and updateDisplayName are changed only when the formatted name differs,
        // so a name that is already current triggers no update.
        if (!TextUtils.equals(displayName.toString(), notification.displayName)) {
            notification.displayName = displayName.toString();
            notification.updateDisplayName(notification.displayName);
        }
    }

    /**
     * Send inline group chat reply from notification.
     *
     * @param replyMessage Group chat message to reply to.
     * @param replyText Text replied to group chat from notification.
     */
    public static void scheduleGroupChatReply(@NonNull final GroupChatMessage replyMessage, @NonNull final String replyText) {
        // The reply is not sent here. The group info is fetched from the cache, and
        // GroupChatInfoCallback2 gets the message and text once the info is available.
        GroupChatInfoCache.getInstance().getGroupChatInfo2(replyMessage.getGroupChatURI(),
                new GroupChatInfoCallback2(replyMessage, replyText));
    }

    /**
     * Show a chat notification for the given message.
     *
     * @param chatMessage the one-to-one message that has been received
     * @param message chat message formatted to display in the notification
     */
    public static void showChatMessageNotification(@NonNull ChatMessage chatMessage, @NonNull String message) {
        // Show pager message notification
        Intent pagerIntent = NotificationUtils.createChatIntent(
                chatMessage.getPeer(),
                1,
                chatMessage.getId());

        // Type 5 lets addNotificationActions process it. The id is derived from the peer URI hash,
        // so messages from the same peer get the same id.
        ChatMessageHistoryItem pagerNotification = new ChatMessageHistoryItem(5, NotificationUtils.getUriHash(chatMessage.getPeer()), chatMessage);
        pagerNotification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(R.attr.notificationChatMsgSmallIcon));
        pagerNotification.setText(message);
        pagerNotification.contentIntent = pagerIntent;
        // Muted sound plus silent2 = true. The silent flag makes addNotificationActions skip the
        // mark-as-read button, while reply and mute buttons can still be added.
        pagerNotification.soundMode = ChatNotification.SoundMode.MUTE;
        pagerNotification.silent2 = true;
        // Actions must be added before posting, since postNotification hands the finished
        // notification to NotificationHelper.
        ChatNotificationUtils.addNotificationActions(pagerNotification);
        ChatNotificationUtils.postNotification(chatMessage.getPeer(), pagerNotification);
    }
}
