package unnamed;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The stickers of a package as its information (and the package.json of its zip) lists them: the
 * normal, selfie, fullscreen and sound stickers, each with its id, content type, position and the
 * paths of its thumbnail and file inside the package.
 */
public class PackageSchema {

    @SerializedName("stickers")
    private StickerSet stickers;

    @Nullable
    public StickerSet getStickers() {
        return stickers;
    }

    public static class StickerSet {
        @SerializedName("normal")
        private List<StickerFiles> normalStickers;
        @SerializedName("selfie")
        private List<StickerFiles> selfieStickers;
        @SerializedName("fullscreen")
        private List<StickerFiles> fullscreenStickers;
        @SerializedName("sound")
        private List<StickerFiles> soundStickers;

        @Nullable
        public List<StickerFiles> getNormalStickers() {
            return normalStickers;
        }

        @Nullable
        public List<StickerFiles> getSelfieStickers() {
            return selfieStickers;
        }

        @Nullable
        public List<StickerFiles> getFullscreenStickers() {
            return fullscreenStickers;
        }

        @Nullable
        public List<StickerFiles> getSoundStickers() {
            return soundStickers;
        }
    }

    public static class StickerFiles {
        @SerializedName("id")
        private String stickerId;
        @SerializedName("thumbnail")
        private String thumbnailPath;
        @SerializedName("file")
        private String filePath;
        @SerializedName("contentType")
        private String contentType;
        @SerializedName("position")
        private Integer position;

        public String getStickerId() {
            return stickerId;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getContentType() {
            return contentType;
        }

        public Integer getPosition() {
            return position;
        }
    }
}
