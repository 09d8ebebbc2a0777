/*
 * Inflates a page layout that holds an action button and, after the inherited Lottie setup has
 * run, styles that button as an OK button with colors resolved from the current theme attributes.
 * Clicks on the button go to a ClickDispatcher5 that holds this fragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calmetra.wmc.uicomponents.font.FontButton;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

public class ActionButtonFragment extends LottieFragment {

    public static final int INVALID_ID = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_page_with_action_button, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The superclass call runs first, so the page animation starts before the button is
        // styled.
        super.onActivityCreated(savedInstanceState);
        // getView() returns the layout inflated in onCreateView, so the button lookup has a view
        // to search.
        final FontButton button = getView().findViewById(R.id.activity_page_main_action_button);
        button.setText(R.string.action_ok);
        button.setTextColor(ContextCompat.getColor(
                getContext(), AttributeManager.INSTANCE.getResourceId(R.attr.textColorPrimaryInverted)));
        // The text color and the background both come from theme attributes through
        // AttributeManager, so the button follows whichever theme is active.
        button.setBackgroundResource(AttributeManager.INSTANCE.getResourceId(R.attr.button_round_green));
        button.setOnClickListener(new ClickDispatcher5(this));
    }
}
