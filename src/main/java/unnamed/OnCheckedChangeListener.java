package unnamed;

import android.widget.CompoundButton;

/**
 * The active switch of the multi line editor (EditMultiLineFragment): the edited state follows
 * the switch, and the save action is checked again.
 */
public final class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final EditMultiLineFragment fragment;

    public OnCheckedChangeListener(EditMultiLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.newActivated = isChecked;
        fragment.updateSaveMenuItem();
    }
}
