package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

/**
 * A file of a send request after the size step: the stored file to send, its MIME type and the
 * source label the send was started with (e.g. CAMERA, AUDIO, SKETCH).
 */
public class ProcessedResource {

    @NonNull
    public final FileStorePath filePath;

    @NonNull
    public final MimeType mimeType;

    @Nullable
    public String source;

    public ProcessedResource(@NonNull FileStorePath filePath, @NonNull MimeType mimeType) {
        this.filePath = filePath;
        this.mimeType = mimeType;
    }

    public ProcessedResource(@NonNull FileStorePath filePath, @NonNull String mimeType) {
        this(filePath, new MimeType(mimeType));
    }

    @NonNull
    @Override
    public String toString() {
        return "ProcessedResource{mFilePath=" + filePath + ", mMimeType=" + mimeType + ", mSource=" + source + '}';
    }
}
