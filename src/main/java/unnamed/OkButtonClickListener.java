package unnamed;

import android.view.View;

import sg.caltevia.tpg4gvoice.R;

/**
 * The OK button under the shared map's colour picker: it closes the tools panel (the colour is
 * already taken when it is picked, SharedMapFragment.onColorSelected).
 */
public final class OkButtonClickListener implements View.OnClickListener {
    public final View okButton;

    public OkButtonClickListener(View okButton) {
        this.okButton = okButton;
    }

    @Override
    public void onClick(View v) {
        View toolsContainer = okButton.getRootView().findViewById(R.id.shared_map_tools_container);
        if (toolsContainer != null) {
            toolsContainer.setVisibility(View.GONE);
        }
    }
}
