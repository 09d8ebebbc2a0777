/*
 * Works out the sizes and styling of chatbot card content. The width helpers combine the screen
 * width, cached dimension resources and the card orientation; the two that switch on orientation
 * accept only 0 or 1 and throw on anything else. buildCardText joins a title and body into one
 * styled spannable. calculateTextHeightLines measures such text in an off-screen FontTextView and
 * packs a height and a line count into one long. Several helpers read through the static
 * dimenCache, and a static initializer registers a theme listener that empties that cache and
 * re-applies the font to textPaint.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatbotMessage;
import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.font.FontUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.themes.ThemesManager;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public final class ChatbotCardLayout {
    public static final AtomicInteger sharedCounter = new AtomicInteger();
    /**
     * Scratch buffer shared by every buildCardText call and reset at its start, so those calls
     * must not run at the same time on different threads.
     */
    public static final StringBuilder textBuilder = new StringBuilder();
    /**
     * Keyed by resource id, this one map holds pixel sizes from getCachedDimension and resolved
     * colors from buildCardText. A stored 0 reads as a miss, so a resource whose value is 0 is
     * fetched again on every call.
     */
    public static final SparseIntArray dimenCache = new SparseIntArray();
    /**
     * Receives its font from FontUtils once when the class loads and again after each theme
     * change.
     */
    public static final TextPaint textPaint = new TextPaint();

    static {
        // Runs once when the class loads, so COMLibApp must already hold a context by then.
        FontUtils.applyPaintFont(
                ChatbotCardLayout.textPaint,
                COMLibApp.getContext(),
                2);

        ThemeResProvider resourceProvider = ThemesManager.getInstance();
        // ThemesManager.getInstance must be an ApplicationThemesManager, or this cast makes class
        // initialization fail.
        ApplicationThemesManager themesManager = (ApplicationThemesManager) resourceProvider;
        ThemeChangeListener variableRefresher = new ThemeChangeListener() {
            @Override
            public void refresh() {
                UiLog.debug("ChatbotCardContentHelper", "onThemeChanged", "New theme detected. Clearing cache...");
                // Clearing drops cached sizes and cached colors alike, so later reads fetch values
                // for the new theme.
                ChatbotCardLayout.dimenCache.clear();
                FontUtils.applyPaintFont(
                        ChatbotCardLayout.textPaint,
                        COMLibApp.getContext(),
                        2);
            }
        };
        ThemeChangeListener observer = variableRefresher;
        themesManager.addThemeListener(observer);
    }

    /**
     * For orientation 0 the result is the larger of contentWidth and either the padded media width
     * (when cardTextWidth is 0) or cardTextWidth. For orientation 1 it is the larger of
     * contentWidth and cardTextWidth plus the padded media width.
     */
    @Dimension
    public static int calculateCarouselCardMediaWidth(
            @NonNull Context context,
            int orientation,
            @Dimension int contentWidth,
            @Dimension int cardTextWidth,
            @Dimension int mediaContentWidth,
            @Dimension int cardMediaWidth) {
        // Padding is added only when there is some media. A nonzero mediaContentWidth adds itself
        // plus one margin, and two side dimensions are always added. Example with a margin of 8
        // and sides of 4: media 100 and card 50 give 50 + 108 + 8 = 166.
        if (mediaContentWidth != 0 || cardMediaWidth != 0) {
            int mediaContentMargins = 0;
            if (mediaContentWidth != 0) {
                mediaContentMargins = mediaContentWidth + getCachedDimension(context, 2131165500);
            }
            cardMediaWidth += mediaContentMargins + 2 * getCachedDimension(context, 2131165498);
        }

        switch(orientation) {
            case 0:
                // When text is present, orientation 0 ignores the padded media width computed
                // above.
                if (cardTextWidth == 0) {
                    cardMediaWidth = Math.max(contentWidth, cardMediaWidth);
                } else {
                    cardMediaWidth = Math.max(contentWidth, cardTextWidth);
                }
                break;
            case 1:
                // Example: text 120 plus media 166 gives 286, which is returned unless
                // contentWidth is larger.
                cardTextWidth += cardMediaWidth;

                cardMediaWidth = Math.max(contentWidth, cardTextWidth);
                break;
            default:
                throw new IllegalArgumentException("calculateCarouselCardMediaWidth. Invalid general card media width");
        }

        return cardMediaWidth;
    }

    /**
     * Returns Bits.pack(height, lines). Both stay 0 when there is no room, when the content has
     * neither title nor description, or when a single line overflows or no line fits. The
     * emptiness test reads content, while the measured text is cardContentText.
     */
    public static long calculateTextHeightLines(
            @NonNull Context context,
            @NonNull ContentMetadata content,
            @NonNull CharSequence cardContentText,
            int orientation,
            @Dimension int cardContentWidth,
            @Dimension int cardContentAvailableHeight) {
        // Return these values by default
        long result = Bits.pack(0, 0);

        // No available height left for card contents
        if (cardContentAvailableHeight <= 0) {
            return result;
        }

        // Nothing to measure when both texts are empty
        boolean isParamInvalid = TextUtils.isEmpty(content.getTitle());
        boolean isBodyInvalid = TextUtils.isEmpty(content.getDescription());
        if (isParamInvalid && isBodyInvalid) {
            return result;
        }

        // Pre-calculate measure specs for later use
        int cardWidthSpec = View.MeasureSpec.makeMeasureSpec(cardContentWidth, View.MeasureSpec.EXACTLY);
        // The width is fixed to the card width and the height is left unbounded, so the view
        // reports the full wrapped height of the text.
        int cardHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // Card contents measurement
        // Create text view for measurement
        FontTextView cardContentTextView = new FontTextView(context, false);
        // Set text view text content
        cardContentTextView.setText(cardContentText, TextView.BufferType.SPANNABLE);
        // Measure text view
        cardContentTextView.measure(cardWidthSpec, cardHeightSpec);
        // Card contents measured height
        int measuredTextViewHeight = cardContentTextView.getMeasuredHeight();

        // Text height is less than card content available height
        if (measuredTextViewHeight < cardContentAvailableHeight) {
            int totalLines = cardContentTextView.getLineCount();
            // When the text fits, the measured height is packed, except that a card with a
            // description in orientation 0 takes the whole available height. Example: measured 60
            // of 100 available packs (100, lines) with a body in orientation 0, and (60, lines)
            // otherwise.
            if (!hasBody(content) || orientation != 0) {
                result = Bits.pack(Math.min(measuredTextViewHeight, cardContentAvailableHeight), totalLines);
            } else {
                result = Bits.pack(cardContentAvailableHeight, totalLines);
            }
        }
        // Text height is at least the card content available height and text has more than one line
        else if (cardContentTextView.getLineCount() != 1) {
            Rect spaceRect = new Rect();
            int usedHeight = 0;
            int lineIndex;
            // Count the lines that fit in the available height
            for(lineIndex = 0; lineIndex < cardContentTextView.getLineCount(); ++lineIndex) {
                cardContentTextView.getLineBounds(lineIndex, spaceRect);
                usedHeight += spaceRect.bottom - spaceRect.top;
                if (usedHeight > cardContentAvailableHeight) {
                    break;
                }
            }

            if (lineIndex == 0) {
                // No line fits the available height: keep the empty result
            } else {
                // Resize height to effectively have "trimmed" text
                result = Bits.pack(cardContentAvailableHeight, lineIndex);
            }
        }

        return result;
    }

    /**
     * Keeps as many leading items as whole card heights fit in availableHeight, using integer
     * division. Example: 500 available and 160 per card keep the first 3. A non-positive height
     * returns a new empty list, and an empty input is returned as the same instance. A trimmed
     * result is a subList view backed by the input list.
     */
    @NonNull
    public static List<PriorityProvider> limitCarouselItems(
            @NonNull Context context,
            @NonNull List<PriorityProvider> cardContentHelpers,
            @Dimension int availableHeight) {
        if (availableHeight <= 0) {
            return new ArrayList<>(0);
        }
        if (cardContentHelpers.isEmpty()) {
            return cardContentHelpers;
        }

        int maxCardsCount = availableHeight / getCachedDimension(context, 2131165496);
        return cardContentHelpers.size() <= maxCardsCount ?
                cardContentHelpers :
                cardContentHelpers.subList(0, maxCardsCount);
    }

    /**
     * Joins the title and text with two newlines. The title gets its own color and size, the
     * second newline gets a separate size, and the text gets its own color and size. With both
     * strings empty it returns an empty spannable.
     */
    @NonNull
    public static CharSequence buildCardText(@NonNull Context context, @Nullable String title, @Nullable String text) {
        boolean titleInvalid = TextUtils.isEmpty(title);
        boolean textInvalid = TextUtils.isEmpty(text);
        if (titleInvalid && textInvalid) {
            return new SpannableString("");
        }

        StringBuilder contentBuilder = textBuilder;
        // The builder is static and still holds the previous call's text, so it is cleared first.
        contentBuilder.setLength(0);
        int lineBrakeOffset = 0;

        if (!titleInvalid) {
            contentBuilder.append(title);
        }

        if (!textInvalid) {
            if (!titleInvalid) {
                contentBuilder.append('\n').append('\n');
            }

            contentBuilder.append(text);
        }

        SpannableString spannableContent = new SpannableString(contentBuilder);

        if (!titleInvalid) {
            // The resolved color is cached in dimenCache under the color resource id. A color that
            // resolves to 0 is never a cache hit and is fetched each time.
            @ColorRes int colorRes = AttributeManager.INSTANCE.getResourceId(2130971521);
            int textColor = dimenCache.get(colorRes);
            if (textColor == 0) {
                textColor = ContextCompat.getColor(context, colorRes);
                dimenCache.put(colorRes, textColor);
            }
            // Unlike the other sizes, the title size is read from resources on every call and is
            // not cached.
            int textSize = Math.round(context.getResources().getDimension(2131165502));
            spannableContent.setSpan(
                    new ColoredAbsoluteSizeSpan(textColor, textSize),
                    0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!textInvalid) {
            // Without a title the body span starts at lineBrakeOffset, which is 0.
            int secondIndex = lineBrakeOffset;
            if (!titleInvalid) {
                int lineBreakSize = getCachedDimension(context, 2131165501);
                // Example: title "Hi" (length 2) puts the newlines at indices 2 and 3. The size
                // span covers only index 3, the second newline, and the body starts at 4.
                int start = title.length() + 1;
                int end = start + 1;
                spannableContent.setSpan(new AbsoluteSizeSpan(lineBreakSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                secondIndex = end;
            }

            @ColorRes int colorRes = AttributeManager.INSTANCE.getResourceId(2130971520);
            int textColor = dimenCache.get(colorRes);
            if (textColor == 0) {
                textColor = ContextCompat.getColor(context, colorRes);
                dimenCache.put(colorRes, textColor);
            }
            int textSize = Math.round(context.getResources().getDimension(2131165486));
            spannableContent.setSpan(
                    new ColoredAbsoluteSizeSpan(textColor, textSize),
                    secondIndex, secondIndex + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableContent;
    }

    /**
     * True only for a non-null, non-empty description.
     */
    public static boolean hasBody(@NonNull ContentMetadata content) {
        return content.getDescription() != null && content.getDescription().length() > 0;
    }

    /**
     * Takes the screen content width, subtracts two side margins and, when
     * ChatbotUtils.isBotNotPeer holds, an avatar width, then caps the result at maxCardWidth.
     * Example: 1080 - 2*16 - 40 = 1008, then the smaller of that and the cap.
     */
    @Dimension
    public static int calculateMaxCardWidth(@NonNull Context context, @NonNull ChatbotMessage chatMessage, @Dimension int maxCardWidth, boolean isTablet) {
        int cardWidth = getScreenContentWidth(context, isTablet);
        int avatarViewWidth = ChatbotUtils.isBotNotPeer(chatMessage) ? getCachedDimension(context, 2131165458) : 0;
        int fromMessageSidesMargins = 2 * getCachedDimension(context, 2131165492);
        return Math.min(cardWidth - fromMessageSidesMargins - avatarViewWidth, maxCardWidth);
    }

    /**
     * Orientation 0 subtracts the media width as well as two paddings, and orientation 1 subtracts
     * only the paddings. Example: max 600, media 200 and padding 12 give 376 and 576.
     */
    @Dimension
    public static int calculateCardTextWidth(@NonNull Context context, int cardOrientation, @Dimension int maxCardWidth, @Dimension int cardMediaWidth) {
        int startEndPadding = 2 * getCachedDimension(context, 2131165499);
        switch(cardOrientation) {
            case 0:
                maxCardWidth -= cardMediaWidth;
                return maxCardWidth - startEndPadding;
            case 1:
                return maxCardWidth - startEndPadding;
            default:
                throw new IllegalArgumentException("calculateCardTextWidth. Unsupported card orientation");
        }
    }

    /**
     * Screen content width minus two margins, but no wider than a cached limit dimension.
     */
    @Dimension
    public static int calculateCarouselWidth(@NonNull Context context, boolean isTablet){
        int displayWidth = getScreenContentWidth(context, isTablet);
        int restrictedWidth = getCachedDimension(context, 2131165506);
        int fromMessageSidesMargins = 2 * getCachedDimension(context, 2131165507);
        return Math.min(displayWidth - fromMessageSidesMargins, restrictedWidth);
    }


    /**
     * Returns the full display width unless DeviceUtils reports a tablet and isTablet is also
     * true. In that case the width is scaled by the second weight's share. Example: 2000 with
     * weights 1 and 3 gives 2000 / 4 * 3 = 1500.
     */
    @Dimension
    public static int getScreenContentWidth(@NonNull Context context, boolean isTablet) {
        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (DeviceUtils.isTablet() && isTablet) {
            TypedValue value = new TypedValue();
            // One TypedValue is reused for both reads; the first float is copied out before the
            // second getValue overwrites it.
            context.getResources().getValue(2131427374, value, true);
            float firstWeight = value.getFloat();
            context.getResources().getValue(2131427373, value, true);
            float secondWeight = value.getFloat();
            // Share of the display width given by the second weight
            return (int) (displayWidth / (firstWeight + secondWeight) * secondWeight);
        }
        return displayWidth;
    }

    /**
     * On a miss the pixel size is read from resources and stored. A dimension of 0 pixels is never
     * a hit, so it is re-read each time.
     */
    @Dimension
    public static int getCachedDimension(@NonNull Context context, @DimenRes int dimetion) {
        SparseIntArray cache = dimenCache;
        int currVal = cache.get(dimetion);
        if(currVal == 0) {
            currVal = context.getResources().getDimensionPixelSize(dimetion);
            cache.put(dimetion, currVal);
        }

        return currVal;
    }
}
