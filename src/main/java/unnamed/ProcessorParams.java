package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Params class to provide details to processor.
 */
public class ProcessorParams {

    /**
     * List of data sources to be processed.
     */
    @NonNull
    public List<TransferDataSource> mUnprocessedResources;

    /**
     * Selected size category.
     */
    @NonNull
    public SizedTransformation.SizeCategory mSelectedSize;

    /**
     * Force the selected size category.
     */
    public boolean mForceSelectedSize;

    /**
     * Holds 0 unless assigned; toString leaves it out.
     */
    public int mSizeLimit;

    /**
     * Optionally holds the callback used to send the result.
     */
    @Nullable
    public CallbackRouter mSendResultCallback;

    /**
     * Listener notified of processor operation.
     */
    @NonNull
    public ChatComponent mProcessorListener;

    /**
     * Extra information to be used by the processor.
     */
    public String mExtraInfo = "";

    public ProcessorParams(ProcessorParamsBuilder builder) {}

    @Override
    public String toString() {
        // Lists the fields in declaration order; any null field prints as "null".
        return "ProcessorParams{" +
                "mUnprocessedResources=" + mUnprocessedResources +
                ", mSelectedSize=" + mSelectedSize +
                ", mForceSelectedSize=" + mForceSelectedSize +
                ", mSendResultCallback=" + mSendResultCallback +
                ", mProcessorListener=" + mProcessorListener +
                ", mExtraInfo=" + mExtraInfo + '}';
    }
}
