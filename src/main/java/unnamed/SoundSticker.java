package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

/**
 * Sticker with an image file and an audio file.
 */
public final class SoundSticker extends Sticker {

    /**
     * Parcels are always rebuilt as SoundSticker, even though the creator is typed for Sticker.
     */
    public static final Parcelable.Creator< Sticker > CREATOR = new
            Parcelable.Creator< Sticker >() {

        @Override
        public Sticker createFromParcel(Parcel source) {
            return new SoundSticker(source);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new SoundSticker[size];
        }
    };

    public String mImageFilePath;

    public String mAudioFilePath;

    /**
     * Sticker constructor.
     *
     * @param packageId       The package id to which the new sticker belongs to.
     * @param stickerId       The sticker identifier.
     * @param previewFilePath The sticker preview image file path.
     * @param imageFilePath   The sticker image file path.
     * @param priority        Sticker priority.
     * @param textFallback    Sticker text fallback.
     * @param soundId         The sound id.
     */
    public SoundSticker(@Nullable String packageId, @NonNull String stickerId, @NonNull FileStorePath previewFilePath,
                        @NonNull FileStorePath imageFilePath, int priority, @Nullable String textFallback,
                        @Nullable Integer soundId) {
        // This constructor leaves both file path fields null.
        super(packageId, stickerId, previewFilePath, imageFilePath, priority, textFallback, soundId);
    }

    /**
     * Sticker constructor.
     *
     * @param packageId       The package id to which the new sticker belongs to.
     * @param stickerId       The sticker identifier.
     * @param previewFilePath The sticker preview image file path.
     * @param imageFilePath   The sticker image file path.
     * @param priority        Sticker priority.
     * @param textFallback    Sticker text fallback.
     * @param mImageFilePath  The sticker image file path.
     * @param mAudioFilePath  The sticker audio file path.
     * @param soundId         The sound id.
     */
    public SoundSticker(@Nullable String packageId, @NonNull String stickerId, @NonNull FileStorePath previewFilePath,
                        @NonNull FileStorePath imageFilePath, int priority, @Nullable String textFallback,
                        @Nullable String mImageFilePath, @Nullable String mAudioFilePath,
                        @Nullable Integer soundId) {
        // Two image paths are kept: the FileStorePath goes to the superclass, and the String
        // version is stored here.
        super(packageId, stickerId, previewFilePath, imageFilePath, priority, textFallback, soundId);
        this.mImageFilePath = mImageFilePath;
        this.mAudioFilePath = mAudioFilePath;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SoundSticker{mImageFilePath='");
        // Only the two path fields are printed; superclass fields do not appear.
        BuilderAppender.append(sb, mImageFilePath, '\'', ", mAudioFilePath='");
        sb.append(mAudioFilePath).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields are written first, then the image path, then the audio path.
        // SoundSticker(Parcel) must read them in exactly this order.
        super.writeToParcel(dest, flags);

        dest.writeString(this.mImageFilePath);
        dest.writeString(this.mAudioFilePath);
    }

    public SoundSticker(Parcel in) {
        super(in);

        // The read order mirrors writeToParcel. Changing one side without the other would shift
        // the values into the wrong fields.
        this.mImageFilePath = in.readString();
        this.mAudioFilePath = in.readString();
    }
}
