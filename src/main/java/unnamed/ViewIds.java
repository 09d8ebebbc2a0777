/*
 * Reserves view ids when the class loads. Each constant gets a distinct generated id, taken in the
 * order of the static block.
 */
package unnamed;

import android.view.View;

public final class ViewIds {

    /**
     * Declaration order does not matter here; values follow the call order in the static block.
     */
    public static final int ninthViewId;
    public static final int firstViewId;
    public static final int secondViewId;
    public static final int thirdViewId;
    public static final int fourthViewId;
    public static final int fifthViewId;
    public static final int sixthViewId;
    public static final int seventhViewId;
    public static final int eighthViewId;
    public static final int tenthViewId;

    static {
        firstViewId = View.generateViewId();
        secondViewId = View.generateViewId();
        thirdViewId = View.generateViewId();
        fourthViewId = View.generateViewId();
        fifthViewId = View.generateViewId();
        // These calls still use up ids, so each later field's value depends on how many calls come
        // before it. Removing or reordering any call changes every id after it.
        View.generateViewId();
        View.generateViewId();
        sixthViewId = View.generateViewId();
        seventhViewId = View.generateViewId();
        eighthViewId = View.generateViewId();
        ninthViewId = View.generateViewId();
        tenthViewId = View.generateViewId();
        View.generateViewId();
    }

    public ViewIds() {
    }
}
