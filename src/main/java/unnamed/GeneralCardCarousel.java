package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * A chatbot's carousel of cards, as ChatbotFactory parses it: the cards (the items), their width
 * (0 small, 1 medium) and the card height the message gives.
 */
public final class GeneralCardCarousel extends ItemListState {

    private int cardWidth;

    @Nullable
    private String cardHeight;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public GeneralCardCarousel() {
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    public int getCardWidth() {
        return cardWidth;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setCardWidth(int cardWidth) {
        this.cardWidth = cardWidth;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setCardHeight(@Nullable String cardHeight) {
        this.cardHeight = cardHeight;
    }
}
