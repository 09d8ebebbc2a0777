package unnamed;

/**
 * Told by a SlidingPanel where its panel is: while it is dragged, and where it came to rest.
 */
public interface SliderUpdateListener {

    /** The panel's current scroll position while it moves. */
    void onSliderPositionChanged(float position);

    /** The panel settled at the bottom, moving from startPosition to endPosition. */
    void onSliderSettledAtBottom(float startPosition, float endPosition);

    /** The panel settled away from the bottom, moving from startPosition to endPosition. */
    void onSliderSettledAwayFromBottom(float startPosition, float endPosition);
}
