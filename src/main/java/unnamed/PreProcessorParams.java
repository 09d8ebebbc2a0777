/*
 * Parameter holder for pre-processing: a recipient listener, a non-null recipient list and an
 * optional preferred size category. toString prints all three under their m-prefixed labels.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class PreProcessorParams {
    @NonNull public RecipientStateListener listener;
    @NonNull public List<RecipientResult> recipients;
    @Nullable public SizedTransformation.SizeCategory preferredSize;

    public PreProcessorParams(PreProcessorParamsBuilder builder) {
    }

    @Override
    public String toString() {
        StringBuilder sb = StringBuilderUtils.builderOf("PreProcessorParams{mListener=").append(listener).append(", mRecipients=");
        sb.append(recipients).append(", mPreferredSize=").append(this.preferredSize);
        return sb.append('}').toString();
    }
}
