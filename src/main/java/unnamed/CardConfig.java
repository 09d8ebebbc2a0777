/*
 * Gson model holding an optional general-purpose card and card carousel; each getter returns null
 * when its JSON key was absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class CardConfig {

  @SerializedName("generalPurposeCard")
  private CardData generalPurposeCard;

  @SerializedName("generalPurposeCardCarousel")
  private GeneralPurposeCarouselModel generalPurposeCardCarousel;

  @Nullable
  public CardData getGeneralPurposeCard() {
    return generalPurposeCard;
  }

  @Nullable
  public GeneralPurposeCarouselModel getGeneralPurposeCardCarousel() {
    return generalPurposeCardCarousel;
  }
}
