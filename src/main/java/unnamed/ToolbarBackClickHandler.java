package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The toolbar back action of a list screen: the screen's activity is finished. The fragment must
 * still be attached, or requireActivity throws.
 */
public final class ToolbarBackClickHandler implements View.OnClickListener {
    public final Fragment fragment;

    public ToolbarBackClickHandler(SearchableListFragment<?> fragment) {
        this.fragment = fragment;
    }

    public ToolbarBackClickHandler(StickerPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requireActivity().finish();
    }
}
