/*
 * Builds and posts a group chat notification for a file transfer once the group chat info has been
 * looked up. The constructor captures the transfer, the recipient lines, the ticker, the text, the
 * silent flag and the completion handler. onGroupChatInfo then picks one of three item types from
 * notificationType: 0 gives a file item, 1 a vCard item, and any other value a sticker item. The
 * three paths run the same steps apart from the item class, the log tags and the file path's
 * optional thumbnail. Each ends by handing the item to FileTransferManager.postNotification, and a
 * null group chat info is logged while nothing is posted.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.sdk.filestore.FileStore;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils;

/** This is a file transfer notifier for group chats. */
public final class FileTransferNotifier implements GroupChatInfoListener {

  /**
   * Any value other than 0 or 1, including negatives, falls to the sticker branch.
   */
  public final int notificationType;

  public final FileTransferInfo transferInfo;

  /**
   * Assigned unchanged as the notification's lines in every branch.
   */
  public final List recipients;

  /**
   * Must be non-null, because each branch calls isEmpty on it.
   */
  public final String ticker;

  /**
   * Has the same non-null requirement as the ticker, and the text and ticker are only ever applied
   * together.
   */
  public final String text;

  public final boolean isSilent;

  public final NotificationContext completionHandler;

  /**
   * Constructor.
   *
   * @param fileTransferInfoParam File transfer info instance.
   * @param recipientsParam List set as the notification lines.
   * @param tickerParam Tick text to be used on the notification.
   * @param textParam Text to be displayed on the notification.
   * @param isSilentParam Silent flag passed on when posting the notification.
   * @param completionHandlerParam - Handler passed on when posting the notification.
   * @param notificationType Selects the file, vCard or sticker notification.
   */
  public FileTransferNotifier(
      FileTransferInfo fileTransferInfoParam,
      List recipientsParam,
      String tickerParam,
      String textParam,
      boolean isSilentParam,
      NotificationContext completionHandlerParam, int notificationType) {
    this.notificationType = notificationType;
    this.transferInfo = fileTransferInfoParam;
    this.recipients = recipientsParam;
    this.ticker = tickerParam;
    this.text = textParam;
    this.isSilent = isSilentParam;
    this.completionHandler = completionHandlerParam;
  }

  @Override
  public final void onGroupChatInfo(GroupChatInfoWrapper groupChatInfo) {
    switch (this.notificationType) {
      case 0:
        {
          FileTransferInfo fileTransferInfo = this.transferInfo;
          List conversationRecipients = this.recipients;
          String localTicker = this.ticker;
          String localText = this.text;
          boolean localIsSilent = this.isSilent;
          NotificationContext localCompletionHandler = this.completionHandler;
          FileTransferService fileTransferService = FileTransferManager.componentFileTransferManager;
          // Without group chat info no conversation intent can be built, so the notification is
          // dropped after logging.
          if (groupChatInfo == null) {
            UiLog.error(
                "FileTransferManager",
                "showFileTransferNotification.getGroupChatInfo",
                "Invalid group chat info!");
          } else {
            // The file branch logs only the sender, while the other branches log the whole
            // transfer description.
            UiLog.debug(
                "FileTransferManager",
                "showGroupChatFileTransferNotification",
                "from=" + fileTransferInfo.getFrom());
            // The intent is derived from the group chat info and the transfer id, and it becomes
            // the item's content intent below.
            Intent conversationIntent =
                NotificationUtils.createConversationIntent(
                    groupChatInfo, 2, fileTransferInfo.getId());
            // Takes a hash of the transfer's peer URI, while the uri field below is set to the
            // sender from getFrom.
            FileTransferHistoryItem callNotification =
                new FileTransferHistoryItem(5,
                    NotificationUtils.getUriHash(fileTransferInfo.getPeer()),
                    groupChatInfo,
                    fileTransferInfo);
            // Text and ticker are replaced only when both are non-empty. If either is empty the
            // item keeps what its constructor set; for example, ticker "x" with empty text changes
            // neither.
            if (!localTicker.isEmpty() && !localText.isEmpty()) {
              callNotification.setText(localText);
              callNotification.setTicker(localTicker);
            }
            callNotification.uri = fileTransferInfo.getFrom();
            AttributeManager attributeManager = AttributeManager.INSTANCE;
            callNotification.setSmallIconID(attributeManager.getResourceId(2130968705));
            callNotification.contentIntent = conversationIntent;
            callNotification.soundMode = NotificationUtils.getSoundBehavior();
            callNotification.lines = conversationRecipients;
            // A thumbnail is attached as a big picture only in the file branch and only when this
            // setting is on.
            if (NotificationUtils.isMapPreviewEnabled()) {
              String thumbnailPath = FileStore.fullpath(fileTransferInfo.getThumbnailPath());
              Bitmap thumbnail;
              // fullpath may return null, and decodeFile returns null for a file it cannot decode;
              // in either case the notification is posted without the picture.
              if (thumbnailPath != null) {
                thumbnail = BitmapFactory.decodeFile(thumbnailPath);
              } else {
                thumbnail = null;
              }

              if (thumbnail != null) {
                callNotification.setBigPictureStyle(thumbnail);
              }
            }
            ChatNotificationUtils.addNotificationActions(callNotification);
            // Posting uses the silent flag and the completion handler captured at construction.
            FileTransferManager.postNotification(fileTransferInfo, callNotification, localIsSilent, localCompletionHandler);
          }
          break;
        }
      case 1:
        {
          FileTransferInfo fileTransferInfo = this.transferInfo;
          List conversationRecipients = this.recipients;
          String localTicker = this.ticker;
          String localText = this.text;
          boolean localIsSilent = this.isSilent;
          NotificationContext localCompletionHandler = this.completionHandler;
          FileTransferService fileTransferService = FileTransferManager.componentFileTransferManager;
          // Handles a null group chat info the same way as the file branch, under a vCard log
          // location.
          if (groupChatInfo == null) {
            UiLog.error(
                "FileTransferManager",
                "showVcardNotification.getGroupChatInfo",
                "Invalid group chat info!");
          } else {
            UiLog.debug(
                "FileTransferManager",
                "showVcardGroupChatNotification",
                ToStringUtils.describeFileTransferInfo(fileTransferInfo));
            Intent conversationIntent =
                NotificationUtils.createConversationIntent(
                    groupChatInfo, 2, fileTransferInfo.getId());
            // Differs from the file branch only in the item class and the absence of a thumbnail.
            GroupVcardMessageItem notification =
                new GroupVcardMessageItem(5,
                    NotificationUtils.getUriHash(fileTransferInfo.getPeer()),
                    groupChatInfo,
                    fileTransferInfo);
            if (!localTicker.isEmpty() && !localText.isEmpty()) {
              notification.setText(localText);
              notification.setTicker(localTicker);
            }
            notification.uri = fileTransferInfo.getFrom();
            AttributeManager attributeManager = AttributeManager.INSTANCE;
            notification.setSmallIconID(attributeManager.getResourceId(2130968705));
            notification.contentIntent = conversationIntent;
            notification.soundMode = NotificationUtils.getSoundBehavior();
            notification.lines = conversationRecipients;
            ChatNotificationUtils.addNotificationActions(notification);
            FileTransferManager.postNotification(fileTransferInfo, notification, localIsSilent, localCompletionHandler);
          }
          break;
        }
      // Reached for every notificationType other than 0 and 1, and builds a sticker item the same
      // way as the vCard branch.
      default:
        {
          FileTransferInfo fileTransferInfo = this.transferInfo;
          List conversationRecipients = this.recipients;
          String localTicker = this.ticker;
          String localText = this.text;
          boolean localIsSilent = this.isSilent;
          NotificationContext localCompletionHandler = this.completionHandler;
          FileTransferService fileTransferService = FileTransferManager.componentFileTransferManager;
          if (groupChatInfo == null) {
            UiLog.error(
                "FileTransferManager",
                "showStickerNotification.getGroupChatInfo",
                "Invalid group chat info!");
          } else {
            UiLog.debug(
                "FileTransferManager",
                "showStickerGroupChatNotification",
                ToStringUtils.describeFileTransferInfo(fileTransferInfo));
            Intent conversationIntent =
                NotificationUtils.createConversationIntent(
                    groupChatInfo, 2, fileTransferInfo.getId());
            FileTransferTicket callNotification =
                new FileTransferTicket(5, NotificationUtils.getUriHash(fileTransferInfo.getPeer()), groupChatInfo, fileTransferInfo);
            if (!localTicker.isEmpty() && !localText.isEmpty()) {
              callNotification.setText(localText);
              callNotification.setTicker(localTicker);
            }
            callNotification.uri = fileTransferInfo.getFrom();
            AttributeManager attributeManager = AttributeManager.INSTANCE;
            callNotification.setSmallIconID(attributeManager.getResourceId(2130968705));
            callNotification.contentIntent = conversationIntent;
            callNotification.soundMode = NotificationUtils.getSoundBehavior();
            callNotification.lines = conversationRecipients;
            ChatNotificationUtils.addNotificationActions(callNotification);
            FileTransferManager.postNotification(fileTransferInfo, callNotification, localIsSilent, localCompletionHandler);
          }
          break;
        }
    }
  }
}
