package unnamed;

public class MessagePayload {


    @JsonName(value = "type")
    private String type;

    @JsonName(value = "content")
    private MediaContent content;

    @JsonName(value = "properties")
    private MediaProperties properties;

    public MediaContent getContent() {
        return content;
    }

    public class MediaProperties {
        @JsonName(value = "audioSize")
        private int audioSize;
        @JsonName(value = "imageSize")
        private int imageSize;
        @JsonName(value = "audioContentType")
        private String audioContentType;
        @JsonName(value = "imageContentType")
        private String imageContentType;
    }

    public class MediaContent {
        @JsonName(value = "image")
        private String image;
        @JsonName(value = "audio")
        private String audio;

        public String getAudio() {
            return audio;
        }

        public String getImage() {
            return image;
        }
    }
}
