/*
 * Holds one composer recipient's number, international number and peer URI, and shows either a
 * formatted contact name or the raw number in its name TextView. setNumber stores the fields and
 * then redraws the text. setValid and setRCS only change their flags and refresh the drawable
 * state, which onCreateDrawableState turns into custom states for styling. The text is redrawn
 * only from setNumber, so a call to setValid takes effect on the label only at the next setNumber
 * call.
 */
package sg.caltevia.tpg4gvoice.components.composer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.uicomponents.ProgressWheel;

import sg.caltevia.tpg4gvoice.R;

import unnamed.ContactDisplayNameFormatter;

public class ComposerRecipientChip extends LinearLayout {

    /**
     * Custom drawable states that onCreateDrawableState adds to the chip's state set, one for a
     * valid recipient and one for an RCS-enabled one.
     */
    public static final int[] validDrawableState = new int[]{2130971096};
    public static final int[] rcsDrawableState = new int[]{2130971095};
    public String number;
    public String internationalNumber;
    public URI peer;
    public boolean valid;
    public boolean rcsEnabled;

    public ComposerRecipientChip(Context context) {
        super(context);
    }

    public ComposerRecipientChip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComposerRecipientChip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getInternationalNumber() {
        return internationalNumber;
    }

    public void setNumber(String number, String internationalNumber, URI peer) {
        this.number = number;
        this.internationalNumber = internationalNumber;
        this.peer = peer;
        updateDisplayText();
    }

    public String getNumber() {
        return number;
    }

    /**
     * Uses the same string as both the local and the international number and clears any peer, so
     * a valid chip set this way formats its name from a null peer.
     */
    public void setNumber(String number) {
        setNumber(number, number, null);
    }

    public URI getPeer() {
        return peer;
    }

    public void setLoading(boolean loading) {
        ((ProgressWheel) findViewById(R.id.composer_recipient_chip_loading)).setVisibility(loading ? VISIBLE : GONE);
    }

    public void setRCS(boolean rcs) {
        rcsEnabled = rcs;
        refreshDrawableState();
    }

    public void setValid(boolean valid) {
        this.valid = valid;
        refreshDrawableState();
    }

    /**
     * Reads the current valid flag. A valid chip builds display-name parameters from the peer URI
     * alone, and any other chip shows the plain number field.
     */
    public void updateDisplayText() {
        TextView textView = findViewById(R.id.composer_recipient_chip_name);
        // display contact name when user is valid
        if (valid) {
            ContactDisplayNameFormatter.DisplayNameParams builder = new ContactDisplayNameFormatter.DisplayNameParams();
            builder.peer = peer;
            textView.setText(ContactDisplayNameFormatter.formatDisplayName(builder));
        }
        // default to showing number
        else {
            textView.setText(number);
        }
    }

    // --- Drawable State

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // allocate enough space for any drawable state
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        // Both states can apply at once, which is why two extra slots are requested from the
        // superclass.
        if (rcsEnabled) {
            mergeDrawableStates(drawableState, rcsDrawableState);
        }
        if (valid) {
            mergeDrawableStates(drawableState, validDrawableState);
        }
        return drawableState;
    }

}
