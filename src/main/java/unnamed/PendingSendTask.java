/*
 * Captures the arguments of one sendMessageInternal call so the call can run later, when execute
 * is invoked through OperationCallback. Each of the three constructors fixes kind and target for
 * one receiver type and stores the same seven arguments in final fields. execute then passes those
 * arguments unchanged to the matching receiver.
 */
package unnamed;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

import java.util.List;

public final class PendingSendTask implements ChatUtils2.OperationCallback {

    public final int kind;
    public final Object target;

    @Override
    public final void execute() {
        // kind is set only by the constructor: 0 for SmsBroadcastPresenter, 1 for
        // GroupChatConversation, 2 for GroupChatSendPresenter. target always matches kind, so each
        // cast holds.
        switch (kind) {
            case 0:
                ((SmsBroadcastPresenter) target).sendMessageInternal(uri, text, flag, mediaType, index, uris, callback);
                break;
            case 1:
                ((GroupChatConversation) target).sendMessageInternal(uri, text, flag, mediaType, index, uris, callback);
                break;
            // Kind 2 takes this default branch.
            default:
                ((GroupChatSendPresenter) target).sendMessageInternal(uri, text, flag, mediaType, index, uris, callback);
        }
    }
    /**
     * Arguments are stored as given and passed in the same order to sendMessageInternal.
     */
    public final URI uri;
    public final String text;
    public final boolean flag;
    public final MediaType mediaType;
    public final int index;
    /**
     * The raw List is kept by reference, not copied, so changes the caller makes before execute
     * are seen by the call.
     */
    public final List uris;
    public final MessageSendCallback callback;

    public PendingSendTask(
            GroupChatConversation target2, URI uri2, String text2, boolean flag2,
            MediaType mediaType2, int index2, List uris2, MessageSendCallback callback2) {
        this.kind = 1;
        this.target = target2;
        this.uri = uri2;
        this.text = text2;
        this.flag = flag2;
        this.mediaType = mediaType2;
        this.index = index2;
        this.uris = uris2;
        this.callback = callback2;
    }

    public PendingSendTask(SmsBroadcastPresenter presenter, URI uri, String text, boolean flag, MediaType mediaType, int i, List list, MessageSendCallback sendCallback) {
        this.kind = 0;
        this.target = presenter;
        this.uri = uri;
        this.text = text;
        this.flag = flag;
        this.mediaType = mediaType;
        this.index = i;
        this.uris = list;
        this.callback = sendCallback;
    }

    public PendingSendTask(GroupChatSendPresenter presenter, URI uri, String text, boolean flag, MediaType mediaType, int i, List list, MessageSendCallback sendCallback) {
        this.kind = 2;
        this.target = presenter;
        this.uri = uri;
        this.text = text;
        this.flag = flag;
        this.mediaType = mediaType;
        this.index = i;
        this.uris = list;
        this.callback = sendCallback;
    }

}
