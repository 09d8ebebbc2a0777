/*
 * Holds the views of the chat_backup_fragment layout for direct use by code. inflate builds the
 * view tree, finds each view by id and passes them in a fixed order to the constructor, which
 * copies them into public final fields. The constructor also takes five sub-text views that it
 * keeps no field for. getRoot hands back the top RelativeLayout, which the caller attaches or sets
 * as its content. The fields are only as complete as the layout: each lookup result is stored as
 * returned.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.calmetra.wmc.uicomponents.font.FontRadioButton;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public final class CallSettingsBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Top of the view tree, returned by getRoot.
     */
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final View dividerEnd;
    @NonNull
    public final View dividerLower;
    @NonNull
    public final View dividerMiddle;
    @NonNull
    public final View dividerTop;
    @NonNull
    public final FontTextView footerText;
    @NonNull
    public final FontTextView detailText;
    /**
     * Off and on choices of one radio group in the layout.
     */
    @NonNull
    public final FontRadioButton radioOff;
    @NonNull
    public final FontRadioButton radioOn;
    @NonNull
    public final RelativeLayout rowFifth;
    @NonNull
    public final RelativeLayout rowFirst;
    @NonNull
    public final RelativeLayout rowFourth;
    @NonNull
    public final RelativeLayout rowSecond;
    @NonNull
    public final RelativeLayout rowSixth;
    @NonNull
    public final RelativeLayout rowThird;
    /**
     * Toggle switches for the enabled, vibrate and preview settings.
     */
    @NonNull
    public final SwitchCompat switchEnabled;
    @NonNull
    public final SwitchCompat switchPreview;
    @NonNull
    public final SwitchCompat switchVibrate;
    @NonNull
    public final FontTextView summaryText;
    @NonNull
    public final CustomToolbar toolbar;
    @NonNull
    public final FontTextView titleText;

    /**
     * Arguments are positional: inflate must pass the views in exactly this order, or views land
     * in the wrong fields. The five sub-text parameters are accepted but not stored.
     */
    public CallSettingsBinding(@NonNull RelativeLayout relativeLayout, @NonNull SwitchCompat switchCompat, @NonNull SwitchCompat switchCompat2, @NonNull SwitchCompat switchCompat3, @NonNull FontRadioButton fontRadioButton, @NonNull FontRadioButton fontRadioButton2, @NonNull RelativeLayout relativeLayout2, @NonNull RelativeLayout relativeLayout3, @NonNull RelativeLayout relativeLayout4, @NonNull RelativeLayout relativeLayout5, @NonNull RelativeLayout relativeLayout6, @NonNull RelativeLayout relativeLayout7, @NonNull CustomToolbar customToolbar, @NonNull FontTextView fontTextView, @NonNull FontTextView titleSubText, @NonNull FontTextView fontTextView2, @NonNull FontTextView summarySubText, @NonNull FontTextView fontTextView3, @NonNull FontTextView detailSubText, @NonNull FontTextView detailExtraText, @NonNull FontTextView fontTextView4, @NonNull FontTextView footerSubText, @NonNull View view, @NonNull View view2, @NonNull View view3, @NonNull View view4, @NonNull View view5) {
        this.rootView = relativeLayout;
        this.switchEnabled = switchCompat;
        this.switchVibrate = switchCompat2;
        this.switchPreview = switchCompat3;
        this.radioOff = fontRadioButton;
        this.radioOn = fontRadioButton2;
        this.rowFirst = relativeLayout2;
        this.rowSecond = relativeLayout3;
        this.rowThird = relativeLayout4;
        this.rowFourth = relativeLayout5;
        this.rowFifth = relativeLayout6;
        this.rowSixth = relativeLayout7;
        this.toolbar = customToolbar;
        this.titleText = fontTextView;
        this.summaryText = fontTextView2;
        this.detailText = fontTextView3;
        this.footerText = fontTextView4;
        this.dividerTop = view;
        this.dividerMiddle = view2;
        this.dividerLower = view3;
        this.dividerBottom = view4;
        this.dividerEnd = view5;
    }

    /**
     * The views of chat_backup_fragment. The layout has none of the five sub texts that the
     * constructor takes and keeps no field of: null is passed for them.
     */
    @NonNull
    public static CallSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // attachToRoot is false, so the parent is used only for layout parameters and the caller
        // must add the root itself.
        View view = inflater.inflate(R.layout.chat_backup_fragment, parent, false);
        // The layout's root must be a RelativeLayout or this cast throws. Each findViewById result
        // is stored unchecked, so a missing id leaves its field null.
        return new CallSettingsBinding((RelativeLayout) view, view.findViewById(R.id.switch_enabled),
                view.findViewById(R.id.switch_vibrate), view.findViewById(R.id.switch_preview),
                view.findViewById(R.id.radio_off), view.findViewById(R.id.radio_on),
                view.findViewById(R.id.row_first), view.findViewById(R.id.row_second),
                view.findViewById(R.id.row_third), view.findViewById(R.id.row_fourth),
                view.findViewById(R.id.row_fifth), view.findViewById(R.id.row_sixth),
                view.findViewById(R.id.toolbar), view.findViewById(R.id.title_text), null,
                view.findViewById(R.id.summary_text), null, view.findViewById(R.id.detail_text), null, null,
                view.findViewById(R.id.footer_text), null, view.findViewById(R.id.divider_top),
                view.findViewById(R.id.divider_middle), view.findViewById(R.id.divider_lower),
                view.findViewById(R.id.divider_bottom), view.findViewById(R.id.divider_end));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        // The root is what a fragment returns from onCreateView or an activity sets as its
        // content.
        return rootView;
    }
}
