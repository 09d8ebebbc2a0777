/*
 * Holds a chatbot rich card parsed from JSON by Gson, which fills the private fields by their
 * serialized names. The getters return the parsed values as they stand, so an object or string is
 * null when its key is absent from the JSON. The nested layout schema carries the card's
 * orientation and image alignment strings.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * JSON of a chatbot's single rich card (the generalPurposeCard of a message): its layout and its
 * one content card.
 */
public final class CardData {

    @SerializedName("layout")
    private CardLayoutSchema layout;

    @SerializedName("content")
    private MessageCard content;

    @SerializedName("fullscreenCard")
    private boolean fullscreenCard;

    @Nullable
    public CardLayoutSchema getLayout() {
        return layout;
    }

    @Nullable
    public MessageCard getContent() {
        return content;
    }

    /**
     * Gson leaves this primitive at false when the key is missing.
     */
    public boolean isFullscreenCard() {
        return fullscreenCard;
    }

    public static final class CardLayoutSchema {

        @SerializedName("cardOrientation")
        private String cardOrientation;

        @SerializedName("imageAlignment")
        private String imageAlignment;

        @Nullable
        public String getCardOrientation() {
            return cardOrientation;
        }

        @Nullable
        public String getImageAlignment() {
            return imageAlignment;
        }
    }
}
