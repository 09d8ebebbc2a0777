package unnamed;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.UUID;

/**
 * An attachment of a message being composed: its type, its file (a file store path or a full
 * path; for a location the map URL) and MIME type, with an optional caption and alternate text.
 */
public class MmsAttachment implements Parcelable {

    /**
     * 1 image, 2 video, 3 audio, 4 location, 5 vCard, 6 any other file; 7 to 10 the other kinds
     * the composer shows.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({1, 2, 3, 4, 5, 6, 7, 8, 9, 10})
    public @interface AttachmentType {}

    @AttachmentType
    public final int type;

    @NonNull
    public String filePath;

    @NonNull
    public MimeType mimeType;

    @Nullable
    public String caption;

    @Nullable
    public String altString;

    /**
     * A full path that stands for the file while filePath is not in the file store.
     */
    @Nullable
    public String fallbackPath;

    /**
     * New for each attachment, so that a thumbnail loaded for an earlier one is not reused.
     */
    @NonNull
    public String cacheKey = UUID.randomUUID().toString();

    public MmsAttachment(@AttachmentType int type, @NonNull String filePath, @NonNull MimeType mimeType) {
        this(type, filePath, mimeType, null, null);
    }

    public MmsAttachment(@AttachmentType int type, @NonNull String filePath, @NonNull MimeType mimeType, @Nullable String caption) {
        this(type, filePath, mimeType, caption, null);
    }

    public MmsAttachment(@AttachmentType int type, @NonNull String filePath, @NonNull MimeType mimeType,
                         @Nullable String caption, @Nullable String altString) {
        this.type = type;
        this.filePath = filePath;
        this.mimeType = mimeType;
        this.caption = caption;
        this.altString = altString;
    }

    /**
     * Images and videos: their thumbnails may be kept.
     */
    public boolean isCacheable() {
        return type == 1 || type == 2 || type == 9;
    }

    @NonNull
    public String getFileName() {
        return new File(filePath).getName();
    }

    /**
     * @param root the file store root filePath is relative to, null for the default one
     * @return the full path of the file
     */
    @NonNull
    public String resolveFilePath(@Nullable String root) {
        if (new File(filePath).isAbsolute()) {
            return filePath;
        }
        return FileStore.fullpath(root == null ? new FileStorePath(filePath) : new FileStorePath(filePath, root));
    }

    /**
     * @return the size of the file in bytes, 0 when there is none (a location)
     */
    public long getSize() {
        return type == 4 ? 0 : new File(resolveFilePath(null)).length();
    }

    /**
     * Whether the file was written for this message only (into the private temporary folder), so
     * that it is deleted once the message is composed.
     */
    public boolean isTemp() {
        File tempFolder = new File(Environment.getExternalStorageDirectory(), "TPG 4G voice/.temp/private");
        return new File(filePath).getAbsolutePath().startsWith(tempFolder.getAbsolutePath() + File.separator);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(filePath);
        dest.writeParcelable(mimeType, flags);
        dest.writeString(caption);
        dest.writeString(altString);
        dest.writeString(fallbackPath);
        dest.writeString(cacheKey);
    }

    public static final Parcelable.Creator<MmsAttachment> CREATOR = new Parcelable.Creator<MmsAttachment>() {
        @Override
        public MmsAttachment createFromParcel(Parcel in) {
            MmsAttachment attachment = new MmsAttachment(in.readInt(), in.readString(),
                    in.readParcelable(MimeType.class.getClassLoader()), in.readString(), in.readString());
            attachment.fallbackPath = in.readString();
            attachment.cacheKey = in.readString();
            return attachment;
        }

        @Override
        public MmsAttachment[] newArray(int size) {
            return new MmsAttachment[size];
        }
    };
}
