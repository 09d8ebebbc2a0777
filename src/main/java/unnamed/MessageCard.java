/*
 * Gson target for a content card: a title, a description, optional media and a list of suggested
 * replies, each read from the JSON key named in its annotation. A field stays null when its key is
 * absent, so each getter may return null. The nested Media class carries the media and thumbnail
 * URLs, content types, file sizes, height and a content description, all kept as strings.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * This class is used to parse a JSON element that holds a content card
 *
 */
public final class MessageCard {
    @SerializedName("media")
    private Media media;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    /**
     * Each element is parsed as a BotResponse; a missing key leaves the list null, not empty.
     */
    @SerializedName("suggestions")
    private List<BotResponse> suggestions;

    @Nullable
    public Media getMedia() {
        return media;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public List<BotResponse> getSuggestions() {
        return suggestions;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public static final class Media {
        @SerializedName("mediaUrl")
        private String mediaUrl;
        @SerializedName("mediaContentType")
        private String mediaContentType;
        /**
         * Sizes and height are held as strings, so callers must parse them to get numbers.
         */
        @SerializedName("mediaFileSize")
        private String mediaFileSize;
        @SerializedName("thumbnailUrl")
        private String thumbnailUrl;
        @SerializedName("thumbnailContentType")
        private String thumbnailContentType;
        @SerializedName("thumbnailFileSize")
        private String thumbnailFileSize;
        @SerializedName("height")
        private String height;
        @SerializedName("contentDescription")
        private String contentDescription;

        @Nullable
        public String getContentDescription() {
            return contentDescription;
        }

        @NonNull
        public String getHeight() {
            return height;
        }

        @Nullable
        public String getMediaContentType() {
            return mediaContentType;
        }

        @Nullable
        public String getMediaFileSize() {
            return mediaFileSize;
        }

        @Nullable
        public String getMediaUrl() {
            return mediaUrl;
        }

        @Nullable
        public String getThumbnailContentType() {
            return thumbnailContentType;
        }

        @Nullable
        public String getThumbnailFileSize() {
            return thumbnailFileSize;
        }

        @Nullable
        public String getThumbnailUrl() {
            return thumbnailUrl;
        }
    }
}
