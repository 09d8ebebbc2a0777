/*
 * Screen for editing the user's own profile, built on MyProfileBaseFragment. Besides the base
 * class's data it keeps presenceSnapshot, the pending phone numbers, emails and organization,
 * which count as changed whenever they differ from PresenceManager's current copy. Text edits,
 * resumes and rebinds run updateView, which enables the save item and switches the back icon while
 * changes exist. Saving reports an analytics event, passes the snapshot to savePresence and
 * finishes. Leaving with changes opens a discard dialog whose positive answer finishes without
 * saving. initPresenceController must bind the toolbar before onActivityCreated and updateView use
 * it.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.api.report.ReportGenericData;

import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.presence.PresenceManager;

public class MyProfileFragment extends MyProfileBaseFragment implements Toolbar.OnMenuItemClickListener, TextWatcher
{
    public static final int DEFAULT_STATE;
    public AppBarLayout appBarLayout;
    /**
     * Pending additional data. It is read from PresenceManager on a fresh start and in resetState,
     * replaced by the result of request 79 and kept across recreation through the saved state
     * bundle. It is passed to savePresence only when it differs from the manager's copy.
     */
    public AdditionalPresenceData presenceSnapshot;
    public CustomToolbar toolbar;
    
    static {
        DEFAULT_STATE = 0;
    }
    
    public MyProfileFragment() {
        this.logTag = "MyProfileFragment";
    }
    
    @UiThread
    public final void showDiscardDialog() {
        // This dialog id must match the one checked in dispatchDialogAction, which finishes the
        // activity on the positive answer.
        final WmcDialog.DialogBuilders.Builder create = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.MY_PROFILE_DISCARD_CHANGES", 2131887664, 2131887663);
        final DialogAction.Companion.Builder negative = DialogAction.negative();
        negative.setTitleRes(2131886941);
        create.addAction(negative);
        final DialogAction.Companion.Builder positive = DialogAction.positive();
        positive.setTitleRes(2131886961);
        create.addAction(positive);
        WmcDialogHelper.showDialog(this, create.build());
    }
    
    public final void applyPresence(@NonNull final PresenceData presenceData) {
        this.bindPhotoView(this.getView(), presenceData);
        String text;
        // Text already typed in the name field wins over the stored name, so rebinding does not
        // wipe an edit in progress; only a null name text falls back to the presence name.
        if ((text = this.getNameText()) == null) {
            text = presenceData.getName();
        }
        this.showNameText(text);
        this.setAvailability(presenceData.getAvailability());
        this.hideAvailabilityViews(this.getView());
        this.bindSelectorClick(this.getView());
        this.hideStatusView(this.getView(), presenceData);
        this.initMoodInput(presenceData);
        // 8 is View.GONE, so this view takes no space.
        this.getView().findViewById(2131362547).setVisibility(8);
        this.updateView();
    }
    
    @Override
    public boolean dispatchDialogAction(@NonNull final String s, @NonNull final String s2, @NonNull final BundleParcel bundleParcel) {
        if ("sg.caltevia.tpg4gvoice.MY_PROFILE_DISCARD_CHANGES".equals(s)) {
            // Any other answer to the discard dialog returns false and leaves the screen open.
            if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(s2)) {
                this.getActivity().finish();
                return true;
            }
            return false;
        }
        else {
            // Dialogs with other ids go to the base class.
            if (super.dispatchDialogAction(s, s2, bundleParcel)) {
                return true;
            }
            return false;
        }
    }
    
    @NonNull
    @Override
    public List<String> getChangedEvents(@NonNull final PresenceData presenceData) {
        // The base list is extended in place, so it must be mutable. Example: if only the
        // organization differs from the manager's data, one EVENT_MY_PROFILE_ORGANIZATION_CHANGED
        // is added.
        final List<String> changedEvents = super.getChangedEvents(presenceData);
        final AdditionalPresenceData additionalPresenceData = PresenceManager.getInstance().getAdditionalPresenceData();
        // Equal data adds no events of its own.
        if (additionalPresenceData.equals(this.presenceSnapshot)) {
            return changedEvents;
        }
        if (!ImageCache2.samePhoneNumbers(additionalPresenceData.phoneNumbers, this.presenceSnapshot.phoneNumbers)) {
            changedEvents.add("EVENT_MY_PROFILE_PHONE_CHANGED");
        }
        if (!ImageCache2.sameEmails(additionalPresenceData.emails, this.presenceSnapshot.emails)) {
            changedEvents.add("EVENT_MY_PROFILE_EMAIL_CHANGED");
        }
        if (!Objects.equals(additionalPresenceData.organization, this.presenceSnapshot.organization)) {
            changedEvents.add("EVENT_MY_PROFILE_ORGANIZATION_CHANGED");
        }
        return changedEvents;
    }
    
    @Override
    public boolean hasContent() {
        this.isEditingAllowed(true);
        // Returns true only after opening the discard dialog, that is when unsaved changes exist.
        if (this.hasPresenceChanges()) {
            this.showDiscardDialog();
            return true;
        }
        return false;
    }
    
    /**
     * Returns true for any argument.
     */
    public boolean isEditingAllowed(final boolean b) {
        final boolean masterSwitchEnabled = ((ControlManagerImpl)ControlManager.getInstance()).masterSwitchEnabled;
        return true;
    }
    
    @Override
    public boolean hasPresenceChanges() {
        // Changes found by the base class and any difference in the additional data both count.
        // When the base already reports a change, the PresenceManager lookup is skipped.
        return super.hasPresenceChanges() || !PresenceManager.getInstance().getAdditionalPresenceData().equals(this.presenceSnapshot);
    }
    
    @NonNull
    @Override
    public List<WmcOverlayTile> getOnboardingPages() {
        // The tiles depend on whether a photo is set.
        return OverlaySheetUtils.getMyProfileTiles(this.getContext(), this.getPhotoBitmap() != null);
    }
    
    @Override
    public void initPresenceController() {
        // Binds the app bar, name input and toolbar that refresh, updateView and onActivityCreated
        // use.
        this.appBarLayout = (AppBarLayout)this.getView().findViewById(2131361924);
        this.setNameInput((EditText)this.getView().findViewById(2131362119));
        this.toolbar = (CustomToolbar)this.getView().findViewById(2131362994);
    }
    
    @Override
    public void refresh() {
        // Collapses the app bar with animation.
        this.appBarLayout.setExpanded(false, true);
    }
    
    @Override
    public void resetState(@NonNull final PresenceData presenceData) {
        super.resetState(presenceData);
        // Re-reads the additional data, dropping pending edits, before the views are rebound.
        this.presenceSnapshot = PresenceManager.getInstance().getAdditionalPresenceData();
        this.applyPresence(presenceData);
    }
    
    @Override
    public void updatePhotoView() {
        // Without a view there is nothing to update.
        if (this.getView() == null) {
            return;
        }
        final ImageView imageView = (ImageView)this.getView().findViewById(2131362423);
        if (this.getPhotoBitmap() != null) {
            imageView.setImageBitmap(this.getPhotoBitmap());
            return;
        }
        // With no photo, shows the image that the theme attribute resolves to.
        imageView.setImageResource(AttributeManager.INSTANCE.getResourceId(2130970574));
    }
    
    @Override
    public void afterTextChanged(final Editable editable) {
        // Each edit re-evaluates the changes so the save item and back icon follow the text.
        this.updateView();
    }
    
    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // After recreation the pending data comes back from the bundle written in
        // onSaveInstanceState; on a fresh start it is the manager's current copy.
        if (bundle != null) {
            this.presenceSnapshot = (AdditionalPresenceData)bundle.getParcelable("BUNDLE_KEY_CURRENT_ADDITIONAL_PRESENCE_DATA");
        }
        else {
            this.presenceSnapshot = PresenceManager.getInstance().getAdditionalPresenceData();
        }
        this.toolbar.setTitle(2131887490);
        this.toolbar.inflateMenu(2131623986);
        this.toolbar.setOnMenuItemClickListener(this);
        // The back icon is cleared here; updateView, reached through applyPresence, sets the one
        // matching the change state.
        this.toolbar.setBackActionIcon(0);
        this.toolbar.setNavigationOnClickListener(new ClickDispatcher2(this));
        this.applyPresence(PresenceManager.getInstance().getOwnPresenceData());
    }
    
    @Override
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        // -1 is Activity.RESULT_OK; cancelled results and results without data leave the snapshot
        // unchanged.
        if (n2 != -1 || intent == null) {
            return;
        }
        // Only request 79 carries edited additional data.
        if (n != 79) {
            UiLog.warn(this.logTag, "onActivityResult", "Unexpected request code=" + n);
            return;
        }
        // The returned data becomes the pending state, which the updateView in onResume then
        // compares with the manager's copy.
        this.presenceSnapshot = (AdditionalPresenceData)intent.getParcelableExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PRESENCE_ADDITIONAL_DATA");
    }
    
    @Override
    public View onCreateView(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(2131558751, viewGroup, false);
    }
    
    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        // A click that arrives after the fragment's view is gone is ignored.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(this.logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }
        // The save item, which updateView enables only while changes exist.
        if (menuItem.getItemId() == 2131361860) {
            this.isEditingAllowed(true);
            // Each flag becomes "yes" or "no" in the event payload, and the counts are sent as
            // text; for example, two pending phone numbers give "2".
            final boolean nonEmpty = !TextUtils.isEmpty(this.getNameText());
            final boolean b = !TextUtils.isEmpty(this.getMoodInput().getText().toString());
            final boolean hasLocation = this.getLocation().isValid();
            final boolean hasOrganization = !TextUtils.isEmpty(this.presenceSnapshot.organization);
            final boolean b2 = this.getPhotoBitmap() != null;
            final int size = this.presenceSnapshot.phoneNumbers.size();
            final int size2 = this.presenceSnapshot.emails.size();
            final ReportGenericData report = AnalyticsEvents.createEvent("ux-my-profile-info-set");
            report.addPayload("has-alias", nonEmpty ? "yes" : "no");
            report.addPayload("has-mood", b ? "yes" : "no");
            report.addPayload("has-location", hasLocation ? "yes" : "no");
            report.addPayload("has-organization", hasOrganization ? "yes" : "no");
            report.addPayload("phone-numbers-count", String.valueOf(size));
            report.addPayload("emails-count", String.valueOf(size2));
            report.addPayload("has-picture", b2 ? "yes" : "no");
            Objects.requireNonNull(AnalyticsManager.getInstance());
            AdditionalPresenceData presenceData;
            // Null tells savePresence that the additional data did not change.
            if (!PresenceManager.getInstance().getAdditionalPresenceData().equals(this.presenceSnapshot)) {
                presenceData = this.presenceSnapshot;
            }
            else {
                presenceData = null;
            }
            this.savePresence(presenceData, false);
            this.getActivity().finish();
            return true;
        }
        return false;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so each resume starts without a listener left
        // from the previous one.
        this.getNameInput().removeTextChangedListener(this);
        this.getMoodInput().removeTextChangedListener(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        this.updateView();
        // With the master switch on, edits are watched. With it off, the name and mood inputs, the
        // photo and three other views are disabled, and no listener is added.
        if (((ControlManagerImpl)ControlManager.getInstance()).masterSwitchEnabled) {
            this.getNameInput().addTextChangedListener(this);
            this.getMoodInput().addTextChangedListener(this);
            return;
        }
        this.getNameInput().setEnabled(false);
        this.getMoodInput().setEnabled(false);
        View view;
        if (this.getView() == null) {
            view = null;
        }
        else {
            view = this.getView().findViewById(2131362423);
        }
        view.setEnabled(false);
        this.getView().findViewById(2131362137).setEnabled(false);
        this.getView().findViewById(2131362763).setEnabled(false);
        this.getView().findViewById(2131362547).setEnabled(false);
    }
    
    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Written under the key that onActivityCreated reads back.
        bundle.putParcelable("BUNDLE_KEY_CURRENT_ADDITIONAL_PRESENCE_DATA", this.presenceSnapshot);
    }
    
    @Override
    public void onSizeChanged2(final int n, final int n2) {
    }
    
    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    @Override
    public void updateView() {
        // While changes exist, save is enabled and the back icon is switched. Otherwise save is
        // disabled and the other icon is shown.
        if (this.hasPresenceChanges()) {
            this.toolbar.setMenuItemEnabled(2131361860, true);
            this.toolbar.setBackActionIcon(AttributeManager.INSTANCE.getResourceId(2130968601));
            return;
        }
        this.toolbar.setMenuItemEnabled(2131361860, false);
        this.toolbar.setBackActionIcon(AttributeManager.INSTANCE.getResourceId(2130968595));
    }
}
