package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.uicomponents.font.FontEditText;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.colorpicker.ColorPickerView;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.multiline.MultiLineManager;

/**
 * Fragment responsible to show the Edit Multi Line screen, with the information
 * about that Multi Line.
 */
public class EditMultiLineFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {

    //=====================================================================================
    // ATTRIBUTES
    //=====================================================================================

    public static final int UNSET = 0;

    // Shared item
    public SharedUriItem multiLineItem;

    // Edit text where the user can set the new name
    public FontEditText nameEditText;

    // Watcher used to be informed about updates on the name text
    public ToggleTextWatcher nameWatcher;

    // Second watcher attached to the name edit text
    public ToggleTextWatcher colorWatcher;

    // The new name provided by the user
    @Nullable
    public String newName;

    // The new color provided by the user
    @Nullable
    public String newColor;

    // The new active state provided by the user
    public boolean newActivated;

    // Custom Toolbar instance
    public CustomToolbar toolbar;

    //=====================================================================================
    // CONSTRUCTORS
    //=====================================================================================

    public EditMultiLineFragment() {
        logTag = "EditMultiLineFragment";
    }

    //=====================================================================================
    // METHODS : OVERRIDDEN FROM SUPERCLASS
    //=====================================================================================

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.edit_multi_line_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Retrieve info from arguments
        multiLineItem = getArguments().getParcelable("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_MULTI_LINE_ITEM");

        // On a fresh start the values come from the item, and type 1 means active. After
        // recreation, the user's unsaved edits come back from the bundle instead. Either way, the
        // arguments must carry the item under that key.
        if (savedInstanceState == null) {
            newName = multiLineItem.name;
            newColor = multiLineItem.label;
            newActivated = multiLineItem.type == 1;
        } else {
            newName = savedInstanceState.getString("BUNDLE_EXTRA_NEW_NAME");
            newColor = savedInstanceState.getString("BUNDLE_EXTRA_NEW_COLOR");
            newActivated = savedInstanceState.getBoolean("BUNDLE_EXTRA_NEW_ACTIVATED");
        }

        toolbar = getView().findViewById(R.id.customToolbar);

        // Set multi line name as title and up button as navigation icon
        String displayName = !TextUtils.isEmpty(multiLineItem.name) ? multiLineItem.name : multiLineItem.uri.getUsername();
        // Falls back to the URI username when the line has no name.
        toolbar.setTitle(getString(R.string.edit_multi_line_name, displayName));
        toolbar.setBackActionIcon(0);
        toolbar.setNavigationOnClickListener(new ClickDispatcher2(this));
        toolbar.setOnMenuItemClickListener(this);
        // Inflate menu items
        toolbar.inflateMenu(R.menu.edit_menu);

        // Must run after the values above are set, because initViews shows newName, newColor and
        // newActivated.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Watchers are attached only while resumed and are paired with removal in onPause.
        nameEditText.addTextChangedListener(nameWatcher);
        nameEditText.addTextChangedListener(colorWatcher);

        // Recomputed on every resume, since restored edits may already differ from the item.
        updateSaveMenuItem();
    }

    @Override
    public void onPause() {
        // Removed to match onResume. Without this, each resume would add another copy of both
        // watchers.
        nameEditText.removeTextChangedListener(nameWatcher);
        nameEditText.removeTextChangedListener(colorWatcher);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Keys must match the ones read back in onActivityCreated.
        outState.putString("BUNDLE_EXTRA_NEW_NAME", newName);
        outState.putString("BUNDLE_EXTRA_NEW_COLOR", newColor);
        outState.putBoolean("BUNDLE_EXTRA_NEW_ACTIVATED", newActivated);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Clicks can arrive after the view is gone. They are then ignored and reported as not
        // handled.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }

        if (item.getItemId() == R.id.action_item_save) {
            // save new info if any
            saveNewLineInfo();
        } else {
            UiLog.error(logTag, "onMenuItemClick", "Unexpected menu item click! Item title=" + item.getTitle());
            return false;
        }

        return true;
    }

    //=====================================================================================
    // METHODS
    //=====================================================================================

    private void initViews() {
        // initialize active/non active number section
        View activeSwitchContainer = getView().findViewById(R.id.edit_multi_line_active_section);
        TextView activeTextView = activeSwitchContainer.findViewById(R.id.text_view_option_title);
        activeTextView.setText(R.string.multi_line_status_section);

        TextView descriptionTextView = activeSwitchContainer.findViewById(R.id.text_view_option_description);
        descriptionTextView.setText(R.string.multi_line_status_description);

        SwitchCompat switchCompat = getView().findViewById(R.id.switch_option);
        // Shows the edited state rather than the stored one, so a restored toggle survives
        // recreation.
        switchCompat.setChecked(newActivated);
        switchCompat.setOnCheckedChangeListener(new OnCheckedChangeListener(this));

        // initialize watchers
        nameEditText = getView().findViewById(R.id.line_name);
        // Setting the text here runs before onResume attaches the watchers, so it does not count
        // as a user edit.
        nameEditText.setText(newName);

        nameWatcher = new MentionTextWatcher(EmojiProcessor.INSTANCE, new CallbackRouter(this));
        colorWatcher = new TextChangeWatcher(new StatusChangeListener(this));

        // set multi line number
        ((FontTextView) getView().findViewById(R.id.line_Number)).setText(multiLineItem.uri.getUsername());

        // initialize the color picker
        ColorPickerView colorPickerView = getView().findViewById(R.id.color_picker);
        if (newColor != null) {
            // newColor must be a string Color.parseColor accepts, such as "#FF0000"; otherwise
            // parseColor throws IllegalArgumentException.
            colorPickerView.setSelectedColor(Color.parseColor(newColor), 255);
        }
        colorPickerView.listener = new ColorListener(this);
    }

    /**
     * Verifies the values provided by the user and updates the save action item state.
     */
    public final void updateSaveMenuItem() {
        MenuItem saveItem = toolbar.findMenuItem(R.id.action_item_save);
        // True when the active state is unchanged from the item.
        boolean activated = newActivated == (multiLineItem.type == 1);

        // Save is enabled if the name changed, the active state was toggled, or the color changed.
        // For example, same name and state with a new color gives enabled, while nothing changed
        // gives disabled. Objects.equals treats two nulls as equal.
        boolean shouldEnableSave = !Objects.equals(newName, multiLineItem.name) ||
                (activated ? !Objects.equals(newColor, multiLineItem.label) : true);

        saveItem.setEnabled(shouldEnableSave);
    }

    /**
     * Leaves the editor (toolbar back, save); the hosting activity gets RESULT_OK when the line was
     * saved or deleted.
     */
    @UiThread
    public final void closeScreen(boolean saved, boolean deleted) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.setResult(saved || deleted ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        activity.finish();
    }

    /**
     * Logs the new Multi Line info provided by the user. Editing lines is not available.
     */
    private void saveNewLineInfo() {
        // The screen closes before the edit is logged. The fields are still read from this
        // instance afterwards.
        closeScreen(false, false);

        // set active/non active state
        int type = newActivated ? 1 : 2;

        // type uses 1 for active and 2 for inactive, matching the check against
        // multiLineItem.type.
        UiLog.debug(logTag, "saveNewLineInfo", "save info name=" + newName + " color=" + newColor + " active=" + type);
        URI uri = multiLineItem.uri;
        // The cast throws ClassCastException for any other manager implementation, and
        // requireNonNull throws on null.
        Objects.requireNonNull((DisabledMultiLineManager) MultiLineManager.getInstance());
        UiLog.debug("MultiLineManagerDisabledImpl", "editLine", "Not available");
    }
}
