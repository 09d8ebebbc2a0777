package unnamed;

import android.view.View;

/**
 * The next button of the what's-new pages: moves to the next enabled page, or finishes the wizard
 * after the last one (WelcomeFragment.advanceToNextPage).
 */
public final class DispatchAllAdvertisingHandler implements View.OnClickListener {

    public final WelcomeFragment fragment;

    public DispatchAllAdvertisingHandler(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.advanceToNextPage();
    }
}
