/*
 * Holds the five views of the terms and conditions screen: a LinearLayout root, a toolbar, a list
 * and reject and accept buttons. inflate builds the layout, looks up each child by id and passes
 * all five to the constructor. getRoot then returns the root for the caller to show.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calmetra.wmc.uicomponents.font.FontButton;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * The views of fragment_terms_and_conditions.
 */
public final class FragmentTermsAndConditionsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final CustomToolbar toolbar;
    @NonNull
    public final ListRecyclerView list;
    @NonNull
    public final FontButton rejectButton;
    @NonNull
    public final FontButton acceptButton;

    public FragmentTermsAndConditionsBinding(@NonNull LinearLayout root, @NonNull CustomToolbar toolbar,
                                             @NonNull ListRecyclerView list, @NonNull FontButton rejectButton,
                                             @NonNull FontButton acceptButton) {
        this.root = root;
        this.toolbar = toolbar;
        this.list = list;
        this.rejectButton = rejectButton;
        this.acceptButton = acceptButton;
    }

    @NonNull
    public static FragmentTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Passing false gives the view layout parameters from parent without adding it there, so
        // the caller decides where the view goes.
        View view = inflater.inflate(R.layout.fragment_terms_and_conditions, parent, false);
        // The top view is cast to LinearLayout, so the layout's root must be one. The list is
        // found under the id myListView.
        return new FragmentTermsAndConditionsBinding((LinearLayout) view, view.findViewById(R.id.toolbar),
                view.findViewById(R.id.myListView), view.findViewById(R.id.reject_button),
                view.findViewById(R.id.accept_button));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
