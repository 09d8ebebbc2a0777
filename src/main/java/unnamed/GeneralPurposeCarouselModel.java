/*
 * Gson fills each field from the key named in its annotation, and the getters hand back those
 * values as they are, so a key missing from the message JSON leaves its field null, or false for
 * fullscreenCard. The card width is not a top-level field: it sits one level down, inside the
 * layout object.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON of a chatbot's carousel of rich cards (the generalPurposeCardCarousel of a message): the
 * card width and the cards.
 */
public final class GeneralPurposeCarouselModel {

    /**
     * Null when the JSON has no layout object, and then there is no card width to read either.
     */
    @SerializedName("layout")
    private CarouselLayout layout;

    @SerializedName("content")
    private List<MessageCard> cards;

    @SerializedName("cardHeight")
    private String cardHeight;

    @SerializedName("fullscreenCard")
    private boolean fullscreenCard;

    @Nullable
    public CarouselLayout getLayout() {
        return layout;
    }

    @Nullable
    public List<MessageCard> getCards() {
        return cards;
    }

    @Nullable
    public String getCardHeight() {
        return cardHeight;
    }

    public boolean isFullscreenCard() {
        return fullscreenCard;
    }

    /**
     * Mapped from the JSON object under the layout key; its only field is the card width, kept as
     * text.
     */
    public static final class CarouselLayout {

        @SerializedName("cardWidth")
        private String cardWidth;

        @Nullable
        public String getCardWidth() {
            return cardWidth;
        }
    }
}
