/*
 * Models a JSON message for Gson: a type string, a content object with image and audio strings,
 * and a properties object with a size and content type for each. Only the content and its two
 * strings have getters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class MessagePayload {


    @SerializedName(value = "type")
    private String type;

    @SerializedName(value = "content")
    private MediaContent content;

    @SerializedName(value = "properties")
    private MediaProperties properties;

    public MediaContent getContent() {
        return content;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing MessagePayload.
     */
    public class MediaProperties {
        @SerializedName(value = "audioSize")
        private int audioSize;
        @SerializedName(value = "imageSize")
        private int imageSize;
        @SerializedName(value = "audioContentType")
        private String audioContentType;
        @SerializedName(value = "imageContentType")
        private String imageContentType;
    }

    public class MediaContent {
        @SerializedName(value = "image")
        private String image;
        @SerializedName(value = "audio")
        private String audio;

        public String getAudio() {
            return audio;
        }

        public String getImage() {
            return image;
        }
    }
}
