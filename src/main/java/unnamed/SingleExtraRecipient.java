package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

import java.util.List;

/**
 * Single recipient that also carries a list of extra URIs.
 */
public class SingleExtraRecipient extends SingleRecipient {

    public List<URI> extraUris;

    /**
     * Creates the recipient.
     */
    public SingleExtraRecipient(@NonNull URI uri, int chatType, int tech, @Nullable List<URI> extraUris) {
        super(uri, chatType, tech);
        // May be null, as the constructor allows.
        this.extraUris = extraUris;
    }

    @Override
    public int getRecipientCount() {
        // Returns 0 when the recipient was built with null extraUris.
        return extraUris == null ? 0 : extraUris.size();
    }

    @Override
    public String toString() {
        // The primary URI is not part of this text.
        final StringBuilder sb = new StringBuilder("SingleExtraRecipient{");
        sb.append("mChatType=").append(chatType);
        sb.append(", mTech=").append(tech);
        sb.append(", mExtraUris=").append(extraUris);
        sb.append('}');
        return sb.toString();
    }

}
