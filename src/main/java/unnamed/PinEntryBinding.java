/*
 * Holds the views of the PIN screen's layout as final fields that are set once by the constructor
 * and never reassigned. getRoot hands back the outer LinearLayout, which is the view the binding
 * stands for.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * View binding of pin_fragment: the digit pad, the done button, the toolbar and the switcher of
 * the entered digits' indicators. PinEntryFragment builds it when it inflates the layout.
 */
public final class PinEntryBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;
    /**
     * The ten digit keys are declared in the same mixed order the constructor takes them in, not
     * from 0 to 9.
     */
    @NonNull
    public final FontTextView pinBtn8;
    @NonNull
    public final FontTextView pinBtn5;
    @NonNull
    public final FontTextView pinBtn4;
    @NonNull
    public final FontTextView pinBtn9;
    @NonNull
    public final FontTextView pinBtn1;
    @NonNull
    public final FontTextView pinBtn7;
    @NonNull
    public final FontTextView pinBtn6;
    @NonNull
    public final FontTextView pinBtn3;
    @NonNull
    public final FontTextView pinBtn2;
    @NonNull
    public final FontTextView pinBtn0;
    /**
     * The done key is an ImageView, unlike the digit keys, so it shows an image rather than text.
     */
    @NonNull
    public final ImageView pinBtnDone;
    @NonNull
    public final CustomToolbar toolbar;
    @NonNull
    public final ViewSwitcher pinSwitcher;

    /**
     * The ten digit parameters are all FontTextView and come in the order 8, 5, 4, 9, 1, 7, 6, 3,
     * 2, 0. Two digits passed in swapped places still compile and wire the wrong key, so call
     * sites must keep exactly this order.
     */
    public PinEntryBinding(@NonNull LinearLayout rootView, @NonNull FontTextView pinBtn8, @NonNull FontTextView pinBtn5,
            @NonNull FontTextView pinBtn4, @NonNull FontTextView pinBtn9, @NonNull FontTextView pinBtn1,
            @NonNull FontTextView pinBtn7, @NonNull FontTextView pinBtn6, @NonNull FontTextView pinBtn3,
            @NonNull FontTextView pinBtn2, @NonNull FontTextView pinBtn0, @NonNull ImageView pinBtnDone,
            @NonNull CustomToolbar toolbar, @NonNull ViewSwitcher pinSwitcher) {
        this.rootView = rootView;
        this.pinBtn8 = pinBtn8;
        this.pinBtn5 = pinBtn5;
        this.pinBtn4 = pinBtn4;
        this.pinBtn9 = pinBtn9;
        this.pinBtn1 = pinBtn1;
        this.pinBtn7 = pinBtn7;
        this.pinBtn6 = pinBtn6;
        this.pinBtn3 = pinBtn3;
        this.pinBtn2 = pinBtn2;
        this.pinBtn0 = pinBtn0;
        this.pinBtnDone = pinBtnDone;
        this.toolbar = toolbar;
        this.pinSwitcher = pinSwitcher;
    }

    /**
     * Required by ViewBinding; it returns the same rootView on every call.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
