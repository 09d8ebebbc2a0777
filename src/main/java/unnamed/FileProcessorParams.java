/*
 * Holds the settings for one file-processing operation: an Android context, a
 * FileOperationCallback listener, an int of allowed output data types, a connection timeout, a
 * user-prompt flag, a not-whitelisted-dialog flag and a list of resource data. Every field is
 * public and mutable, and toString renders all of them.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

public class FileProcessorParams {

    @NonNull
    public Context mContext;

    @NonNull
    public FileOperationCallback mListener;

    public int mOutputDataTypesAllowed;

    public int mConnectionTimeout;

    public boolean mShouldPromptUser;

    public List<Typed> mResourcesData;

    public boolean mShouldShowNotWhitelistedDialog;

    public FileProcessorParams(FileProcessorParamsBuilder builder) {
    }

    /**
     * Lists the fields in declaration order as name=value pairs after the text
     * FileProcessorParams{; object fields are rendered through StringBuilder.append, so a null
     * field shows as the text null rather than throwing.
     */
    @Override
    @NonNull
    public String toString() {
        // The last field and the closing brace are passed to ToStringHelper.finish rather than
        // appended here.
        return ToStringHelper.finish(StringBuilderUtils.builderOf("FileProcessorParams{mContext=").append(mContext)
                                                                                .append(", mListener=")
                                                                                .append(mListener)
                                                                                .append(", mOutputDataTypesAllowed=")
                                                                                .append(mOutputDataTypesAllowed)
                                                                                .append(", mConnectionTimeout=")
                                                                                .append(
                                                                                        mConnectionTimeout)
                                                                                .append(", mShouldPromptUser=")
                                                                                .append(
                                                                                        mShouldPromptUser)
                                                                                .append(", mResourcesData=")
                                                                                .append(mResourcesData)
                                                                                .append(", mShouldShowNotWhitelistedDialog="),
                                           mShouldShowNotWhitelistedDialog,
                                           "}");
    }
}
