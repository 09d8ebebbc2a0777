/*
 * Base fragment for a dialpad, in which hardware keys and on-screen key views both feed key codes
 * into a DigitsEditText. setEditMode finds the edit text and twelve key views in the fragment's
 * view. bindKeyButton labels each key view and attaches a ClickTask carrying the fragment, the
 * label resource and its text. handleKeyButton types the mapped code and then calls
 * onDigitsChanged. Subclasses supply setupView, which runs after the activity is created and again
 * after each configuration change.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import sg.caltevia.tpg4gvoice.components.digits.DigitsEditText;

public abstract class BaseKeypadFragment extends BaseFragment implements View.OnKeyListener {

    public static final int IDLE_KEY_CODE = 0;

    /**
     * Must be set before onKey, handleKeyButton, setNumberText or onConfigurationChanged run,
     * because they use it without a null check. Only getDialedNumber tolerates null, and it
     * returns an empty string in that case.
     */
    public DigitsEditText digitsEditText;

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return digitsEditText.handleKeyCode(keyCode);
    }

    /**
     * Applies the mapped key code to the edit text first, then passes the key's text to the
     * subclass.
     */
    public final void handleKeyButton(int dialChar, String nbrCaller) {
        digitsEditText.handleKeyCode(key2editkey(dialChar));
        onDigitsChanged(nbrCaller);
    }

    // Maps a key's label resource to the KeyEvent key code it types
    private int key2editkey(int dialChar) {
        // The return values are Android KeyEvent codes: 7 to 16 are KEYCODE_0 to KEYCODE_9, 17 is
        // KEYCODE_STAR, 18 is KEYCODE_POUND and 81 is KEYCODE_PLUS. An unknown resource yields 7.
        switch (dialChar) {
            case 2131886396:
                return 8;
            case 2131886406:
                return 9;
            case 2131886404:
                return 10;
            case 2131886390:
                return 11;
            case 2131886388:
                return 12;
            case 2131886400:
                return 13;
            case 2131886398:
                return 14;
            case 2131886386:
                return 15;
            case 2131886394:
                return 16;
            case 2131886402:
                return 17;
            case 2131886408:
                break;
            case 2131886392:
                return 18;
            case 2131886409:
                return 81;
            default:
                return 7;
        }

        return 7;
    }

    public abstract void setupView();

    public abstract void onDigitsChanged(String nbrCallerNew);

    @NonNull
    public String getDialedNumber() {
        return digitsEditText != null ? digitsEditText.getText().toString() : "";
    }

    /**
     * Clears any text first, then sets the number and moves the cursor to the end, so typing
     * continues after the restored digits.
     */
    public void setNumberText(String number) {
        if (digitsEditText.length() != 0)
            digitsEditText.setText("");
        digitsEditText.setText(number);
        digitsEditText.setSelection(digitsEditText.length());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UiLog.info(logTag, "onActivityCreated", "Entered onActivityCreated");
        setupView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        String number = getDialedNumber();
        super.onConfigurationChanged(newConfig);
        setupView();
        setNumberText(number);
    }

    /**
     * Returns early until the fragment has a view. Each call looks up the edit text again,
     * replaces digitsEditText and rebinds all twelve keys.
     */
    public void setEditMode(boolean isEditMode) {
        if (getView() == null)
            return;
        digitsEditText = getView().findViewById(2131362430);
        digitsEditText.editMode = isEditMode;

        if (digitsEditText.showDigits = !!digitsEditText.showDigits) {
            digitsEditText.getText().clear();
            digitsEditText.addTextChangedListener(digitsEditText.digitsWatcher);
        } else {
            digitsEditText.removeTextChangedListener(digitsEditText.digitsWatcher);
        }

        // In edit mode the cursor always shows; otherwise it shows only while the digits are
        // hidden.
        if (digitsEditText.editMode) {
            digitsEditText.setCursorVisible(true);
        } else {
            digitsEditText.setCursorVisible(!digitsEditText.showDigits);
        }

        digitsEditText.applyDisplayState(digitsEditText.showDigits, true);

        digitsEditText.setVisibility(digitsEditText.showDigits ? View.VISIBLE : View.GONE);

        bindKeyButton(getView().findViewById(2131362384), 2131886396);
        bindKeyButton(getView().findViewById(2131362389), 2131886406);
        bindKeyButton(getView().findViewById(2131362388), 2131886404);
        bindKeyButton(getView().findViewById(2131362381), 2131886390);
        bindKeyButton(getView().findViewById(2131362380), 2131886388);
        bindKeyButton(getView().findViewById(2131362386), 2131886400);
        bindKeyButton(getView().findViewById(2131362385), 2131886398);
        bindKeyButton(getView().findViewById(2131362379), 2131886386);
        bindKeyButton(getView().findViewById(2131362383), 2131886394);
        bindKeyButton(getView().findViewById(2131362390), 2131886408);
        bindKeyButton(getView().findViewById(2131362387), 2131886402);
        bindKeyButton(getView().findViewById(2131362382), 2131886392);

    }

    /**
     * Takes the key's text and a matching description string from a fixed table, with a fallback
     * for labels outside it, and sets them into the key's two TextViews when present. Only the key
     * labelled 2131886408 also gets a long-click handler, which receives the description text.
     */
    public final void bindKeyButton(View keyView, int dialChar) {
        String nbrCaller = getString(dialChar);
        String descriptionText = getString(dialChar == 2131886396 ? 2131886397
                : dialChar == 2131886406 ? 2131886407
                : dialChar == 2131886404 ? 2131886405
                : dialChar == 2131886390 ? 2131886391
                : dialChar == 2131886388 ? 2131886389
                : dialChar == 2131886400 ? 2131886401
                : dialChar == 2131886398 ? 2131886399
                : dialChar == 2131886386 ? 2131886387
                : dialChar == 2131886394 ? 2131886395
                : dialChar == 2131886402 ? 2131886403
                : dialChar == 2131886408 ? 2131886409
                : dialChar == 2131886392 ? 2131886393 : 2131887107);

        TextView dialCharTv = keyView.findViewById(2131363140);
        if (dialCharTv != null)
            dialCharTv.setText(dialChar);

        TextView dialCharSubTv = keyView.findViewById(2131363139);
        if (dialCharSubTv != null)
            dialCharSubTv.setText(descriptionText);

        keyView.setOnClickListener(new ClickTask(this, dialChar, nbrCaller));

        if (dialChar == 2131886408)
            keyView.setOnLongClickListener(new LongClickHandler(this, descriptionText));
    }
}
