/*
 * Layout and content model for one chatbot card. The constructors copy dimensions, list shape
 * values and the suggestion items into final fields and take the title from the given
 * ContentMetadata. The two longer constructors first delegate to the base one, then overwrite
 * either contentDescription or the primary and secondary texts. The non-final fields keep their
 * declared defaults until a caller assigns them after construction, so code reading them must
 * accept zero, empty or unlimited values.
 */
package unnamed;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class CardModel {

  public final int viewType;

  public final String title;

  public final String summary;

  public final String iconUrl;

  public final @Dimension int marginStart;

  public final @Dimension int marginTop;

  /** The bottom margin of the card's balloon (ChatbotMessageCardTextWitBindingImpl); 0 unless a card sets it. */
  @Dimension public int marginBottom;

  public final int maxItems;

  /** End and bottom paddings of the card's list (ChatbotMessageCardYoutubeBindingImpl); 0 unless a card sets them. */
  @Dimension public int paddingEnd;

  @Dimension public int paddingBottom;

  /** Most lines of the card's title; unlimited, as a TextView's own default, unless a card sets it. */
  public int titleLineCount = Integer.MAX_VALUE;

  @Dimension public final int spacing;

  public final @Dimension int paddingStart;

  public final @Dimension int paddingTop;

  public final int columnCount;

  public final @Dimension int itemWidth;

  public final @Dimension int itemHeight;

  public final int spanCount;

  /**
   * Kept by reference, not copied, so later changes to the caller's list show through this model.
   */
  public final List<PriorityProvider> items;

  /**
   * Empty unless the primary/secondary constructor sets it; that constructor stores its arguments
   * as given, so null can replace the empty default.
   */
  public CharSequence primaryText = "";

  public CharSequence secondaryText = "";

  /**
   * Empty unless set by the constructor that takes a content description.
   */
  public CharSequence contentDescription = "";

  @Dimension public final int padding;

  /**
   * Base constructor that the other two call first; it sets no text field, so those stay empty
   * here.
   */
  public CardModel(
      int viewType,
      @NonNull ContentMetadata contentMetadata,
      @Dimension int marginStart,
      @Dimension int marginTop,
      int maxItems,
      @Dimension int paddingStart,
      @Dimension int paddingTop,
      int columnCount,
      @Dimension int itemWidth,
      @Dimension int itemHeight,
      int spanCount,
      @NonNull List<PriorityProvider> items,
      @Dimension int spacing,
      @Dimension int padding) {
    this.viewType = viewType;
    this.title = contentMetadata.getTitle();
    this.summary = contentMetadata.getImageUrl();
    this.iconUrl = contentMetadata.getLinkText();
    contentMetadata.getImageUrl();
    this.marginStart = marginStart;
    this.marginTop = marginTop;
    this.maxItems = maxItems;
    this.paddingStart = paddingStart;
    this.paddingTop = paddingTop;
    this.columnCount = columnCount;
    this.itemWidth = itemWidth;
    this.itemHeight = itemHeight;
    this.spanCount = spanCount;
    this.items = items;
    this.spacing = spacing;
    this.padding = padding;
  }

  /**
   * Base constructor plus a content description, assigned after delegation because this(...) must
   * come first and leaves the empty default.
   */
  public CardModel(
      int viewType,
      @NonNull ContentMetadata contentMetadata,
      @Dimension int marginStart,
      @Dimension int marginTop,
      int maxItems,
      @Dimension int paddingStart,
      @Dimension int paddingTop,
      int columnCount,
      @NonNull CharSequence contentDescription,
      @Dimension int itemWidth,
      @Dimension int itemHeight,
      int spanCount,
      @NonNull List<PriorityProvider> items,
      @Dimension int spacing,
      @Dimension int padding) {
    this(
        viewType,
        contentMetadata,
        marginStart,
        marginTop,
        maxItems,
        paddingStart,
        paddingTop,
        columnCount,
        itemWidth,
        itemHeight,
        spanCount,
        items,
        spacing,
        padding);
    this.contentDescription = contentDescription;
  }

  /**
   * Base constructor plus primary and secondary texts, both nullable and assigned after delegation
   * over the empty defaults.
   */
  public CardModel(
      int viewType,
      @NonNull ContentMetadata contentMetadata,
      @Dimension int marginStart,
      @Dimension int marginTop,
      int maxItems,
      @Dimension int paddingStart,
      @Dimension int paddingTop,
      int columnCount,
      @Nullable CharSequence primaryText,
      @Nullable CharSequence secondaryText,
      @Dimension int itemWidth,
      @Dimension int itemHeight,
      int spanCount,
      @NonNull List<PriorityProvider> items,
      @Dimension int spacing,
      @Dimension int padding) {
    this(
        viewType,
        contentMetadata,
        marginStart,
        marginTop,
        maxItems,
        paddingStart,
        paddingTop,
        columnCount,
        itemWidth,
        itemHeight,
        spanCount,
        items,
        spacing,
        padding);
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }
}
