/*
 * Builds the plain-text lines of a saved chat transcript: a header naming the peer or the group's
 * participants, one line per message from the local user or another sender, a description for
 * transferred files, and a footer with the time it is built. Both kinds of message line pass
 * through formatLine, which puts a formatted timestamp first, and every line ends in CRLF. Sender
 * and participant names come from formatUri.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.ISaveHistoryTemplate;
import com.dortatra.wcl.URI;

import java.util.Calendar;
import java.util.Date;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.datetime.DateTimeFormatter;

public class ChatHistoryTemplate implements ISaveHistoryTemplate {

    public URI uri;

    public ChatHistoryTemplate(URI uri) {
        this.uri = uri;
    }

    /**
     * Formats the same date twice through the shared formatter, with different format arguments
     * and flags, and fills both results into one two-argument string resource. The formatter
     * instance must be a DateTimeFormatterImpl or the cast throws ClassCastException.
     */
    @NonNull
    public final String formatTimestamp(@NonNull Date date) {
        boolean debugMode = WmcApplication.debugMode;
        return COMLibApp.getContext()
                .getString(2131887260,
                        ((DateTimeFormatterImpl) DateTimeFormatter.getInstance()).formatDatetime(date,
                                2130969715, false),
                        ((DateTimeFormatterImpl) DateTimeFormatter.getInstance()).formatDatetime(date,
                                2130969718, true)
                );
    }

    /**
     * For timestamp T, resource text R, contact "Bob" and text "hi" the result is "T R Bob: hi"
     * followed by CRLF.
     */
    public final String formatLine(Date date, String text, String contact) {
        String timestamp = formatTimestamp(date);
        boolean debugMode = WmcApplication.debugMode;
        return timestamp
                + ' '
                + COMLibApp.getContext().getString(2131888160)
                + ' '
                + contact
                + ": "
                + text
                + "\r\n";
    }

    @Override
    public String getRecipientLine(Date date, String message, URI sender) {
        // The false flag leaves out the user part in angle brackets, so only the display name
        // appears.
        String contact = formatUri(sender, false);
        return formatLine(date, message, contact);
    }

    @Override
    public String getMeLine(Date date, String message) {
        boolean debugMode = WmcApplication.debugMode;
        String userName = COMLibApp.getContext().getString(2131888155);
        return formatLine(date, message, userName);
    }

    @Override
    public String getHeaderLine() {
        URI uri = this.uri;
        StringBuilder sb = new StringBuilder();
        // A one-to-one chat names a single peer and falls back to the raw user part when the
        // formatted name is empty.
        if (!GroupChatUtils.isGroupChatURI(uri)) {
            String name = formatUri(uri, true);
            sb.append(
                    TextUtils.isEmpty(name)
                            ? UriUtils3.getUserPart(uri)
                            : name);
        } else {
            GroupChatInfoWrapper groupChat = GroupChatInfoCache.getInstance().getCachedInfo(uri);
            // With no cached entry, or with no participants, the header names nobody.
            if (groupChat != null && !CollectionUtils2.isEmptyCollection(groupChat.participants)) {
                int i = 0;
                for (WmcGroupChatParticipant groupChatParticipant : groupChat.participants) {
                    if (groupChatParticipant == null) {
                        continue;
                    }

                    // i counts only the participants that were appended, so a null entry leaves no
                    // doubled comma: [A, null, B] gives "A, B".
                    if (i > 0) {
                        sb.append(", ");
                    }

                    sb.append(formatUri(groupChatParticipant.getUri(), true));
                    ++i;
                }
            }
        }
        String participantsString = sb.toString();
        boolean debugMode = WmcApplication.debugMode;
        // The two CRLFs leave a blank line before the first message line.
        return COMLibApp.getContext().getString(2131887136) +
                " " +
                participantsString +
                "\r\n" +
                "\r\n";
    }

    @Override
    public String getFooterLine() {
        // Stamped with the current time, not with the date of the last message.
        String formattedDate = formatTimestamp(Calendar.getInstance().getTime());
        boolean debugMode = WmcApplication.debugMode;
        return "\r\n" +
                COMLibApp.getContext().getString(2131887137) +
                " " +
                formattedDate +
                "\r\n";
    }

    @Override
    public String getFileText(FileTransferInfo fileTransferInfo) {
        // A file counts as described when it has a name or a type. Stickers get a fixed string;
        // any other described file returns its file name when it has one.
        if (fileTransferInfo != null && (!TextUtils.isEmpty(fileTransferInfo.getFileName())
                || fileTransferInfo.getFileType() != null)) {
            if (MediaTypes.isStickerType(fileTransferInfo.getFileType())) {
                boolean debugMode = WmcApplication.debugMode;
                return COMLibApp.getContext()
                        .getString(2131888153);
            }
            if (!TextUtils.isEmpty(fileTransferInfo.getFileName())) {
                return fileTransferInfo.getFileName();
            }
        }
        // Reached for a null info, for one with neither name nor type, and for a non-sticker file
        // that has a type but no name; all of them share one generic string resource.
        boolean debugMode = WmcApplication.debugMode;
        return COMLibApp.getContext()
                .getString(2131888154);
    }

    /**
     * With groupParticipants true, display name "Ann" and user part "ann" this gives "Ann <ann>";
     * with the flag false, or with an empty user part, only the display name is returned.
     */
    public final String formatUri(URI uri, boolean groupParticipants) {
        ContactDisplayNameFormatter.DisplayNameParams params = new ContactDisplayNameFormatter.DisplayNameParams();
        params.peer = uri;
        params.shouldUseMaybeString = false;
        String name = ContactDisplayNameFormatter.formatDisplayName(params).toString();
        String userPart = UriUtils3.getUserPart(uri);
        return !groupParticipants || TextUtils.isEmpty(userPart)
                ? name
                : name + " <" + userPart + ">";
    }
}
