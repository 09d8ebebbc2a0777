/*
 * Single click listener class serving two buttons of OngoingCallActionsFragment: action 0 starts
 * sketch-and-map sharing and any other value starts a new call.
 */
package unnamed;

import android.view.View;

// Click listener dispatching to one of two call actions of the fragment.
public final class OngoingCallActionsClickHandler implements android.view.View.OnClickListener {

    public final OngoingCallActionsFragment owner;

    /**
     * Fixed at construction; only 0 is singled out.
     */
    public final int action;

    public OngoingCallActionsClickHandler(OngoingCallActionsFragment o, int action) {
        this.action = action;
        this.owner = o;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                owner.startShareSketchAndMap();
                return;
            default:
                owner.startNewCall();
                return;
        }


    }
}
