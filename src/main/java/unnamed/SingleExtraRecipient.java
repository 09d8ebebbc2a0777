package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

import java.util.List;

/**
 * Single recipient that also carries a list of extra URIs.
 */
public class SingleExtraRecipient extends SingleRecipient {

    public List<URI> mExtraUris;

    /**
     * Creates the recipient.
     */
    public SingleExtraRecipient(@NonNull URI uri, int chatType, int tech, @Nullable List<URI> extraUris) {
        super(uri, chatType, tech);
        // May be null, as the constructor allows.
        mExtraUris = extraUris;
    }

    @Override
    public int getExtraUriCount() {
        // Throws NullPointerException when the recipient was built with null extraUris.
        return mExtraUris.size();
    }

    @Override
    public String toString() {
        // The primary URI is not part of this text.
        final StringBuilder sb = new StringBuilder("SingleExtraRecipient{");
        sb.append("mChatType=").append(mChatType);
        sb.append(", mTech=").append(mTech);
        sb.append(", mExtraUris=").append(mExtraUris);
        sb.append('}');
        return sb.toString();
    }

}
