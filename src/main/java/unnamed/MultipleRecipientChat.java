/*
 * Chat recipient holding several URIs, with the count taken from the list size. The caller's list
 * is stored as is, not copied, so later changes to it show up in the count and in toString.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.List;

public class MultipleRecipientChat extends ChatRecipient {
    public List<URI> recipientUris;

    public MultipleRecipientChat(@NonNull List<URI> uris, int i, int i2) {
        super(i, i2, 1);
        this.recipientUris = uris;
    }

    @Override
    public int getRecipientCount() {
        return this.recipientUris.size();
    }

    @Override
    public String toString() {
        return "MultipleRecipient{mChatType=" + this.chatType +
                ", mTech=" + this.tech +
                ", mUris=" + this.recipientUris +
                '}';
    }

}
