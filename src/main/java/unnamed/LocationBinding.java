/*
 * Binds the views of the location layout into one holder with a non-null field for each view.
 * inflate inflates the layout, finds each child by id through require, and passes all of them to
 * the private constructor. The toolbar and the bottom buttons are wrapped in their own nested
 * bindings. require throws as soon as any view is absent, so no binding is ever built with only
 * some of its views. getRoot hands back the RelativeLayout at the top of the layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.slidingpanel.SlidingPanel;

/**
 * View binding for the location screen (layout location): the map, its buttons, the search list,
 * the place picker slider, the send button and the bar shown when the map is not available.
 */
public final class LocationBinding implements ViewBinding {
    /**
     * The inflated top view, cast to RelativeLayout in inflate; getRoot returns it.
     */
    @NonNull
    public final RelativeLayout root;
    /**
     * Built by ToolbarLayoutBinding.bind from the toolbar_layout view found in this layout.
     */
    @NonNull
    public final ToolbarLayoutBinding toolbarLayout;
    @NonNull
    public final FrameLayout mapContainer;
    @NonNull
    public final RelativeLayout rlButtonsContainer;
    @NonNull
    public final ImageView ivButtonFavorites;
    @NonNull
    public final ImageView ivButtonLayers;
    @NonNull
    public final ImageView ivButtonNavigate;
    @NonNull
    public final ImageView ivButtonCurrentLocation;
    @NonNull
    public final RecyclerView locationList;
    @NonNull
    public final ScrollView scrollContainer;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final SlidingPanel locationPickerSlider;
    @NonNull
    public final FrameLayout fabContainer;
    @NonNull
    public final FloatingActionButton fab;
    /**
     * Built directly from the bottom_buttons container and two children looked up inside that
     * container, not in the whole layout.
     */
    @NonNull
    public final ButtonLayoutBinding bottomButtons;

    /**
     * Private, so only inflate creates a binding, and only after every required view was found.
     */
    private LocationBinding(@NonNull RelativeLayout root, @NonNull ToolbarLayoutBinding toolbarLayout,
                            @NonNull FrameLayout mapContainer, @NonNull RelativeLayout rlButtonsContainer,
                            @NonNull ImageView ivButtonFavorites, @NonNull ImageView ivButtonLayers,
                            @NonNull ImageView ivButtonNavigate, @NonNull ImageView ivButtonCurrentLocation,
                            @NonNull RecyclerView locationList, @NonNull ScrollView scrollContainer,
                            @NonNull ProgressBar progressBar, @NonNull SlidingPanel locationPickerSlider,
                            @NonNull FrameLayout fabContainer, @NonNull FloatingActionButton fab,
                            @NonNull ButtonLayoutBinding bottomButtons) {
        this.root = root;
        this.toolbarLayout = toolbarLayout;
        this.mapContainer = mapContainer;
        this.rlButtonsContainer = rlButtonsContainer;
        this.ivButtonFavorites = ivButtonFavorites;
        this.ivButtonLayers = ivButtonLayers;
        this.ivButtonNavigate = ivButtonNavigate;
        this.ivButtonCurrentLocation = ivButtonCurrentLocation;
        this.locationList = locationList;
        this.scrollContainer = scrollContainer;
        this.progressBar = progressBar;
        this.locationPickerSlider = locationPickerSlider;
        this.fabContainer = fabContainer;
        this.fab = fab;
        this.bottomButtons = bottomButtons;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * T is inferred from where the result is used, such as an ImageView constructor parameter, so
     * one helper serves every view type.
     */
    @NonNull
    private static <T extends View> T require(@NonNull View layout, int id) {
        // Searches the layout's child views for the id and yields null when none has it.
        T view = ViewBindings.findChildViewById(layout, id);
        if (view == null) {
            // getResourceName gives the "package:type/entry" form, so a missing fab reports its
            // package and "id/fab" rather than a bare number.
            throw new NullPointerException("Missing required view with ID: " + layout.getResources().getResourceName(id));
        }
        return view;
    }

    /**
     * Inflates the location layout, with no parent, and binds its views.
     */
    @NonNull
    public static LocationBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the view is returned unattached and the
        // caller decides where it goes.
        View layout = inflater.inflate(R.layout.location, null, false);
        // Looked up first because the nested button binding below searches inside this container.
        ConstraintLayout bottomButtons = require(layout, R.id.bottom_buttons);
        // Java evaluates the arguments left to right, so the first missing view throws before the
        // constructor runs.
        return new LocationBinding((RelativeLayout) layout,
                ToolbarLayoutBinding.bind(require(layout, R.id.toolbar_layout)),
                require(layout, R.id.mapContainer),
                require(layout, R.id.rl_buttons_container),
                require(layout, R.id.iv_button_favorites),
                require(layout, R.id.iv_button_layers),
                require(layout, R.id.iv_button_navigate),
                require(layout, R.id.iv_button_current_location),
                require(layout, R.id.location_list),
                require(layout, R.id.scroll_container),
                require(layout, R.id.progress_bar),
                require(layout, R.id.location_picker_slider),
                require(layout, R.id.fab_container),
                require(layout, R.id.fab),
                new ButtonLayoutBinding(bottomButtons, require(bottomButtons, R.id.button),
                        require(bottomButtons, R.id.bottom_buttons_text)));
    }
}
