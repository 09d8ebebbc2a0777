package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * This class is used to parse a JSON element that holds a content card
 *
 */
public final class MessageCard {
    /**
     * Each field is read from the JSON member named in its JsonKey. None has an initializer, so a
     * field the parser doesn't set stays null.
     */
    @JsonKey("media")
    private Media media;
    @JsonKey("title")
    private String title;
    @JsonKey("description")
    private String description;
    @JsonKey("suggestions")
    private List<BotResponse> suggestions;

    @Nullable
    public Media getMedia() {
        return media;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    /**
     * May be null rather than an empty list.
     */
    @Nullable
    public List<BotResponse> getSuggestions() {
        return suggestions;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public static final class Media {
        @JsonKey("mediaUrl")
        private String mediaUrl;
        @JsonKey("mediaContentType")
        private String mediaContentType;
        /**
         * Sizes and height are kept as the strings read and must be converted before any
         * arithmetic.
         */
        @JsonKey("mediaFileSize")
        private String mediaFileSize;
        @JsonKey("thumbnailUrl")
        private String thumbnailUrl;
        @JsonKey("thumbnailContentType")
        private String thumbnailContentType;
        @JsonKey("thumbnailFileSize")
        private String thumbnailFileSize;
        @JsonKey("height")
        private String height;
        @JsonKey("contentDescription")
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
