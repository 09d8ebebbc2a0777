/*
 * Describes a file to be created: a suggested name, its MIME kind, integer purpose and hint codes,
 * whether the name must be used as given, and whether it was registered from the UI. Every field
 * is public and can be changed after construction. toString prints all fields except the kind.
 */
package unnamed;

import androidx.annotation.NonNull;

public class FileInfo {
    public String mSuggestedName;                  // Suggested file name
    public int mPurpose;
    public int mHints;
    public boolean mIsNameMandatory;               // Does the given file name is mandatory ?
    public MimeType mKind;
    public boolean mIsUiRegistry;                  // Is this object register from UI

    public FileInfo(String suggestedName, MimeType kind,  int purpose, int hints,
                    final boolean mandatoryName, final boolean uiRegistry, FileInfoFactory owner) {
        this.mSuggestedName = suggestedName;
        this.mKind = kind;
        this.mPurpose = purpose;
        this.mHints = hints;
        this.mIsNameMandatory = mandatoryName;
        this.mIsUiRegistry = uiRegistry;
    }

    @NonNull
    @Override
    public String toString() {
        // Produces text such as FileInfo [mSuggestedName=a.jpg, mPurpose=1, mHints=0,
        // mIsNameMandatory=false, mIsUiRegistry=true]; a null name prints as null.
        StringBuilder builder = new StringBuilder();
        builder.append("FileInfo [");
        builder.append("mSuggestedName=");
        builder.append(mSuggestedName);
        builder.append(", ");
        builder.append("mPurpose=");
        builder.append(mPurpose);
        builder.append(", ");
        builder.append("mHints=");
        builder.append(mHints);
        builder.append(", ");
        builder.append("mIsNameMandatory=");
        builder.append(mIsNameMandatory);
        builder.append(", ");
        builder.append("mIsUiRegistry=");
        builder.append(mIsUiRegistry);
        builder.append("]");
        return builder.toString();
    }
}
