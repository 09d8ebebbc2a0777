/*
 * Turns chat notifications of types 5, 6 and 27 into NotificationCompat builders, either one per
 * notification through getNotification or one summary for several through
 * getClusteredNotification. A single notification takes its channel, title, text and icons from
 * the ChatNotification, then a style chosen from its own style, the previous posting's style, or
 * its message actions depending on the SDK level, followed by progress and a count subtext. Both
 * paths finish with alert, action and content-intent setup through BaseNotificationHandler
 * helpers. The previous notification, when one is given, supplies carried-over style and progress
 * and is compared against the current one to decide whether an update may alert.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.libs.notifications.INotificationsHandler;
import com.calmetra.libs.notifications.SimpleNotification;

import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.utils.IntentCreator;

public class ChatNotificationsHandler extends BaseNotificationHandler implements INotificationsHandler {

    @Override
    public boolean canHandle( SimpleNotification simpleNotification) {
        // Only these three types are accepted; the default branch of getNotification returns a
        // builder with just the channel set for any other type.
        int type = simpleNotification.getType();
        return type == 5 ||
                type == 6 ||
                type == 27;
    }

    @Override
    public boolean isAlertAllowed(@NonNull ChatNotification currentNotification, @Nullable ChatNotification previousNotification) {
        // Returns false only when both notifications carry content and their action lists are
        // equal by List.equals, so a repost with unchanged messages is not allowed to alert; any
        // other pair, including a null previous notification, allows it.
        boolean hasUpdates = true;
        if (currentNotification instanceof NotificationContentBuilder
                && previousNotification instanceof NotificationContentBuilder) {
            NotificationContentBuilder currentContent = (NotificationContentBuilder) currentNotification;
            NotificationContentBuilder previousContent = (NotificationContentBuilder) previousNotification;
            hasUpdates = !currentContent.getActions().equals(previousContent.getActions());
        }
        return hasUpdates;
    }


    /**
     * Adds the peer as a contact person on the builder. SinglePeerChatNotification is checked
     * first, so its uri wins over a BaseNotification's conversationUri; with no URI nothing is
     * added, and a URI without a contact lookup URI is only logged.
     */
    public final void addPersonFromUri(@NonNull NotificationCompat.Builder builder,
                                  @NonNull ChatNotification currentNotification) {
        URI currentUri = null;
        if (currentNotification instanceof SinglePeerChatNotification) {
            currentUri = ((SinglePeerChatNotification) currentNotification).uri;
        } else if (currentNotification instanceof BaseNotification) {
            currentUri = ((BaseNotification) currentNotification).conversationUri;
        }
        if (currentUri != null) {
            String lookupUri = NotificationUtils.getContactLookupUri(currentUri);
            if (lookupUri == null) {
                UiLog.error("NotificationUtils", "addPerson", "Invalid lookupUri! peer=" + currentUri);
            } else {
                builder.addPerson(lookupUri);
            }
        }
    }

    @Override
    public NotificationCompat.Builder getClusteredNotification(List<SimpleNotification> notifications,
                                                                  SimpleNotification currentNotification,SimpleNotification oldChatNotification) {
        // notifications must be non-empty and its first element a ChatNotification; that element
        // supplies the channel id (text2), icons, clustered text, time and type for the whole
        // summary.
        ChatNotification firstChatNotification = (ChatNotification) notifications.get(0);
        boolean debugMode = WmcApplication.debugMode;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                COMLibApp.getContext(), firstChatNotification.text2);
        builder.setOngoing(false);
        builder.setLargeIcon(firstChatNotification.getBigIcon());
        builder.setSmallIcon(firstChatNotification.getSmallIconID());
        builder.setContentText(EmojiProcessor.replaceAlternateCodes(firstChatNotification.getClusteredString()));
        builder.setWhen(firstChatNotification.getTimeStamp());
        builder.setShowWhen(false);
        builder.setAutoCancel(true);
        builder.setColor(ContextCompat.getColor(COMLibApp.getContext(),
                AttributeManager.INSTANCE.getResourceId(2130970598)));

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        //Count messages per conversation
        int messagesCount = 0;
        int conversationsCount = notifications.size();
        boolean isInbox = (firstChatNotification.getType() == 5);
        int nrNewMessages = 0;
        //Set lines descriptions
        for (int i = 0; i < notifications.size(); i++) {
            SimpleNotification sn = notifications.get(i);
            // i <= 5 gives lines only to the first six notifications, indices 0 through 5, while
            // the counts still sum over all of them.
            if (i <= 5) {
                inboxStyle.addLine(EmojiProcessor.replaceAlternateCodes(sn.getClusteredString()));
            }
            nrNewMessages += sn.getNumber();
            // Action counts are summed only for type 5 and only for notifications that carry
            // content.
            if (isInbox && sn instanceof NotificationContentBuilder) {
                NotificationContentBuilder currentContent = (NotificationContentBuilder) sn;
                messagesCount += currentContent.getActions().size();
            }
        }
        // For type 5 with more than one conversation, the summed getNumber values are replaced by
        // the action count.
        if (isInbox && conversationsCount > 1) {
            // Example: two type-5 conversations with getNumber 3 and 2 but with 4 and 2 actions
            // give a count of 6 instead of 5. A single conversation keeps the summed getNumber
            // values.
            nrNewMessages = messagesCount;
        }
        String title = COMLibApp.getContext().getString(2131887600,
                String.valueOf(nrNewMessages));

        //Notify sound, icon and vibrate for the each message
        if (currentNotification != null) {
            // Alert setup runs only when a triggering notification is given; with a null current
            // notification the summary is built without calling configureAlert. Both casts assume
            // ChatNotification, and a null old notification is passed on as null.
            ChatNotification currentChatNotification = (ChatNotification) currentNotification;
            ChatNotification oldChatNotification1 = (ChatNotification) oldChatNotification;
            configureAlert(builder, currentChatNotification, oldChatNotification1, title);
        }
        builder.setNumber(nrNewMessages);
        builder.setContentTitle(title);

        if (isInbox) {
            UiLog.debug("ChatNotificationsHandler", "getNotificationSummaryText",
                    "messagesCount=" + messagesCount
                            + ", conversationsCount=" + conversationsCount);

            // Type 5 summaries expect at least two conversations; one or none only logs an
            // assertion exception, and the summary is built anyway.
            if (conversationsCount <= 1) {
                RuntimeException re = new IllegalArgumentException("Invalid conversations count! " +
                        "conversationsCount=" + conversationsCount + ", messagesCount=" + messagesCount);
                UiLog.logAssertException(re);
            }

            boolean summaryDebugMode = WmcApplication.debugMode;

            Resources res = COMLibApp.getContext().getResources();
            // With no counted actions the summary holds only the conversation count; otherwise a
            // plural message count, chosen by messagesCount, and the conversation count are
            // combined through one two-argument resource.
            String messagesSummary = messagesCount == 0 ? res.getString(2131886586,
                    conversationsCount)
                    : res.getString(2131886585,
                    res.getQuantityString(2131755012,
                            messagesCount, messagesCount),
                    res.getString(2131886586, conversationsCount));
            inboxStyle.setSummaryText(messagesSummary);
        }

        builder.setStyle(inboxStyle);

        // The person comes from the first notification only.
        addPersonFromUri(builder, firstChatNotification);

        Intent i;
        int notificationType = firstChatNotification.getType();
        switch (notificationType) {
            // Type 6 opens TabNavActivity with the ids and texts of every clustered notification,
            // held in two parallel arrays in the same order; CLEAR_TOP together with SINGLE_TOP
            // hands the intent to a TabNavActivity already in the task instead of creating another
            // one.
            case 6 -> {
                int[] messageIds = new int[conversationsCount];
                String[] messagesLines = new String[conversationsCount];
                for (int k = 0; k < conversationsCount; k++) {
                    messageIds[k] = notifications.get(k).getId();
                    messagesLines[k] = notifications.get(k).getText();
                }
                IntentCreator intentCreator = SharedHelperHolder.getHelper();
                Context context = COMLibApp.getContext();
                // A missing helper throws NullPointerException here, before any intent is built.
                Objects.requireNonNull(intentCreator);
                Intent resultIntent = new Intent(context, TabNavActivity.class);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                resultIntent.setAction("sg.caltevia.tpg4gvoice.intent.action.ACTION_OPEN_FLASH_MESSAGES_DIALOG");
                resultIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_MESSAGE_ID",  messageIds);
                resultIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_MESSAGE", messagesLines);
                intentCreator.putTimestamp(resultIntent);
                i = resultIntent;
            }
            default -> i = SharedHelperHolder.getHelper()
                    .createRecentTabIntent(COMLibApp.getContext());
        }

        applyContentIntent(firstChatNotification.getType(), builder, i);
        builder.setAutoCancel(true);
        return builder;

    }

    @SuppressLint("SwitchIntDef")
    @Override
    @NonNull
    public NotificationCompat.Builder getNotification(@NonNull final SimpleNotification currentNotification,
                                                         @Nullable final SimpleNotification previousNotification) {
        // Both casts assume ChatNotification; previousNotification may be null, and the cast then
        // yields null.
        final ChatNotification currentChatNotification = (ChatNotification) currentNotification;
        final ChatNotification previousChatNotification = (ChatNotification) previousNotification;

        // Runs before any getNumber read below, so whatever it changes is what the count and the
        // subtext show.
        mergeNumber(currentNotification, previousChatNotification);

        boolean debugMode = WmcApplication.debugMode;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(COMLibApp.getContext(), currentChatNotification.text2);

        int notificationType = currentChatNotification.getType();
        switch (notificationType) {
            // Types 5 and 6 get the full treatment: basic fields, person, number, style, progress
            // and a count subtext.
            case 5, 6 -> {
                builder = new NotificationCompat.Builder(COMLibApp.getContext(), currentChatNotification.text2);
                builder.setOngoing(false);
                builder.setLargeIcon(currentChatNotification.getBigIcon());
                builder.setSmallIcon(currentChatNotification.getSmallIconID());
                builder.setContentTitle(currentChatNotification.getTitle());
                builder.setContentText(EmojiProcessor.replaceAlternateCodes(currentChatNotification.getText()));
                builder.setColor(ContextCompat.getColor(COMLibApp.getContext(), AttributeManager.INSTANCE.getResourceId(2130970598)));
                builder.setWhen(currentChatNotification.getTimeStamp());
                addPersonFromUri(builder, currentChatNotification);
                // True only when the current notification is not a BaseChatNotification and the
                // previous one is; it gates both the style carry-over and the progress carry-over
                // below.
                boolean samePreviousNotification = !(currentChatNotification instanceof BaseChatNotification)
                        && previousChatNotification instanceof BaseChatNotification;
                builder.setNumber(currentChatNotification.getNumber());

                if (currentChatNotification instanceof NotificationContentBuilder) {
                    NotificationContentBuilder currentContent = (NotificationContentBuilder) currentChatNotification;

                    if (samePreviousNotification) {
                        BaseChatNotification previousContent = (BaseChatNotification) previousChatNotification;

                        // When the current content lacks a style, or a big-picture style, that the
                        // previous one had, the previous getStyle result is copied onto the
                        // current content, so an update without its own style keeps the earlier
                        // look.
                        if ((currentContent.getStyle() == null && previousContent.getStyle() != null)
                                || (currentContent.getBigPictureStyle() == null && previousContent.getBigPictureStyle() != null)) {
                            currentContent.setStyle(previousContent.getStyle());
                        }
                    }

                    // A ready-made style wins over building one from actions; a non-empty subtext
                    // then replaces the content text set above.
                    if (currentContent.getStyle() != null) {
                        builder.setStyle(currentContent.getStyle());

                        if (currentContent.getSubText().length() > 0) {
                            builder.setContentText(currentContent.getSubText());
                        }
                    } else {
                        NotificationContentBuilder previousContent = null;
                        if (previousChatNotification instanceof NotificationContentBuilder) {
                            previousContent = (NotificationContentBuilder) previousChatNotification;
                        }

                        Person person = currentContent.getPerson();

                        // Without a person no style is set. On SDK 23 or lower an InboxStyle is
                        // built by hand; on later levels a MessagingStyle is used, but only when
                        // the person has a name, and an unnamed person again leaves the builder
                        // without a style.
                        if (person == null) {
                            UiLog.warn("ChatNotificationsHandler", "setStyle", "Invalid person for notification = " + currentChatNotification);
                        } else if (CompatUtils.isSdkAtMost(23)) {
                            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

                            // Group conversations are a BaseNotification or a
                            // GroupChatNotification2; only their lines get a sender prefix.
                            final boolean isInbox = currentChatNotification instanceof BaseNotification
                                    || currentChatNotification instanceof GroupChatNotification2;

                            final int actionsSize = currentContent.getActions().size();

                            CharSequence lastLine = null;

                            // Only the last five actions are shown: with 8 actions the loop covers
                            // indices 3 through 7, and with 3 actions it covers 0 through 2.
                            for (int i = Math.max(0, actionsSize - 5); i < actionsSize; i++) {
                                NotificationMessage action = currentContent.getActions().get(i);

                                String text = action.getText();
                                SpannableString messageLine;
                                // An empty text is logged as an assertion exception and shown as
                                // an empty line, so the notification is still built.
                                if (TextUtils.isEmpty(text)) {
                                    RuntimeException e = new RuntimeException("Invalid text argument from NotificationMessage: " + action.toString());
                                    UiLog.logAssertException(e);
                                    text = "";
                                }

                                CharSequence processedText = EmojiProcessor.replaceAlternateCodes(text);

                                if (isInbox) {
                                    Person actionPerson = action.getPerson();
                                    // The sender name is set in bold, followed by a space, before
                                    // the text; for sender "Ann" and text "hi" the line is "Ann
                                    // hi" with "Ann " in bold. With no name the span covers zero
                                    // characters.
                                    String personName = actionPerson != null && actionPerson.getName() != null ? actionPerson.getName() + " " : "";
                                    String line = personName + processedText;
                                    messageLine = new SpannableString(line);
                                    messageLine.setSpan(new StyleSpan(Typeface.BOLD), 0, personName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } else {
                                    messageLine = new SpannableString(processedText);
                                }

                                inboxStyle.addLine(messageLine);

                                // The newest line also becomes the collapsed content text;
                                // lastLine stays null when there are no actions, which keeps the
                                // text set earlier.
                                if (i == actionsSize - 1) {
                                    lastLine = messageLine;
                                }
                            }

                            if (lastLine != null) {
                                builder.setContentText(lastLine);
                            }

                            builder.setStyle(inboxStyle);
                        } else if (TextUtils.isEmpty(person.getName())) {
                            UiLog.warn("ChatNotificationsHandler", "setStyle", "Empty or null person name for notification " + currentContent);
                        } else {
                            NotificationCompat.MessagingStyle mStyle
                                    = new NotificationCompat.MessagingStyle(person);

                            // Unlike the inbox path, every action is added here, not just the last
                            // five.
                            for (int i = 0; i < currentContent.getActions().size(); i++) {
                                NotificationMessage action = currentContent.getActions().get(i);
                                String currentMessageText = action.getText();

                                if (TextUtils.isEmpty(currentMessageText)) {
                                    RuntimeException e = new RuntimeException("Invalid text argument from NotificationMessage: " + action.toString());
                                    UiLog.logAssertException(e);
                                    currentMessageText = "";
                                }

                                String previousMessageText = null;
                                long previousMessageTimestamp = -1;

                                // Actions are matched to the previous notification's actions by
                                // index only, so a previous action exists only while i is below
                                // the size of the previous list.
                                if (previousContent != null && i < previousContent.getActions().size()) {
                                    NotificationMessage previousAction = previousContent.getActions().get(i);
                                    previousMessageText = previousAction.getText();
                                    previousMessageTimestamp = previousAction.getTimestamp();
                                }

                                // When the previous action at the same index has the same
                                // timestamp and text, the avatar version is added to the
                                // timestamp; for example timestamp 1000 with version 2 becomes
                                // 1002. Otherwise the timestamp is unchanged.
                                int timestampFix = previousMessageTimestamp == action.getTimestamp()
                                        && Objects.equals(previousMessageText, action.getText())
                                        ? action.getPersonAvatarVersion() : 0;

                                mStyle.addMessage(EmojiProcessor.replaceAlternateCodes(currentMessageText),
                                        action.getTimestamp() + timestampFix, action.getPerson());
                            }

                            // Group conversations get the notification title as the conversation
                            // title; one-to-one chats turn group mode off and set no title.
                            if (currentContent instanceof BaseNotification || currentContent instanceof GroupChatNotification2) {
                                mStyle.setGroupConversation(true).setConversationTitle(currentContent.getTitle());
                            } else {
                                mStyle.setGroupConversation(false);
                            }

                            builder.setStyle(mStyle);
                        }
                    }
                }

                if (currentChatNotification instanceof NotificationStateProvider) {
                    NotificationStateProvider currentProgressContent
                            = (NotificationStateProvider) currentChatNotification;

                    // Progress is carried over only under the same condition as the style:
                    // progress on the previous notification is copied onto the current one, and a
                    // previous notification without progress clears the current one's progress.
                    if (samePreviousNotification && previousChatNotification instanceof NotificationStateProvider) {
                        NotificationStateProvider previousContent
                                = (NotificationStateProvider) previousChatNotification;

                        if (previousContent.hasProgress()) {
                            currentProgressContent.setProgress(previousContent.getProgressMax(),
                                    previousContent.getProgress(), previousContent.isProgressIndeterminate());
                        } else {
                            currentProgressContent.clearProgress();
                        }
                    }

                    // The builder shows a progress bar only if the current notification still has
                    // progress after that carry-over.
                    if (currentProgressContent.hasProgress()) {
                        builder.setProgress(currentProgressContent.getProgressMax(),
                                currentProgressContent.getProgress(), currentProgressContent.isProgressIndeterminate());
                    }
                }

                int number = currentChatNotification.getNumber();
                // A count of 1 uses a fixed string resource; any other count is shown as its
                // number, so 3 gives "3".
                String subText = number == 1
                        ? COMLibApp.getContext().getString(2131887601)
                        : Integer.toString(number);
                // SDK 24 (N) and later use setSubText; older levels put the same text into
                // setContentInfo.
                if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
                    builder.setSubText(subText);
                } else {
                    builder.setContentInfo(subText);
                }
                break;
            }
            // Type 27 gets only title, text, icons and color, with no count, person, style or
            // progress, but it still shares the alert, action and intent setup below.
            case 27 -> {
                builder = new NotificationCompat.Builder(COMLibApp.getContext(), currentChatNotification.text2);
                builder.setOngoing(false);
                builder.setLargeIcon(currentChatNotification.getBigIcon());
                builder.setSmallIcon(currentChatNotification.getSmallIconID());
                builder.setContentTitle(currentChatNotification.getTitle());
                builder.setContentText(EmojiProcessor.replaceAlternateCodes(currentChatNotification.getText()));
                builder.setColor(ContextCompat.getColor(COMLibApp.getContext(), AttributeManager.INSTANCE.getResourceId(2130970598)));
            }
            default -> {
                // Unhandled types return before configureAlert, addActions and any content intent.
                return builder;
            }
        }

        configureAlert(builder, currentChatNotification, previousChatNotification, currentChatNotification.getTicker());
        addActions(builder, currentChatNotification);

        // With a null contentIntent no content intent is set. A BaseChatNotification posts its
        // intent as a broadcast through setBroadcastIntent; any other notification applies it by
        // type and takes its auto-cancel setting from the notification.
        Intent i = currentChatNotification.contentIntent;
        if (i != null) {
            if (currentChatNotification instanceof BaseChatNotification) {
                setBroadcastIntent(builder, i, false);
            } else {
                applyContentIntent(currentChatNotification.getType(), builder, i);
                builder.setAutoCancel(currentChatNotification.isAutoCancel());
            }
        }

        return builder;
    }
}
