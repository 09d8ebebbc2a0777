package sg.caltevia.tpg4gvoice.wizards.welcomewizard.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.dortatra.wcl.PresenceData;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.presence.PresenceManager;
import sg.caltevia.tpg4gvoice.wizards.onboarding.cb.IOnboardingPage;

import unnamed.MyProfileBaseFragment;
import unnamed.OverlaySheetUtils;
import unnamed.ParcelableStyle;
import unnamed.WmcOverlayTile;

/**
 * Welcome wizard page ("profile") where the user sets the own name, photo, mood and location, on
 * the views of the my profile screen (see MyProfileFragment), without its toolbar. Edits are saved
 * when the wizard runs its pages at the end ({@link #execute()}); each edit tells the wizard to
 * update its navigation (updateParentState). WelcomeWizardAccountFragment lets only this page
 * grant permissions.
 */
@Keep
public class WelcomeWizardMyProfilePageFragment extends MyProfileBaseFragment implements IOnboardingPage {

    public WelcomeWizardMyProfilePageFragment() {
        this.logTag = "WelcomeWizardMyProfilePageFragment";
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.my_profile_fragment, viewGroup, false);
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        applyPresence(PresenceManager.getInstance().getOwnPresenceData());
    }

    /**
     * Shows the own presence, keeping a name the user has already typed.
     */
    public final void applyPresence(@NonNull final PresenceData presenceData) {
        bindPhotoView(getView(), presenceData);
        String text = getNameText();
        if (text == null) {
            text = presenceData.getName();
        }
        setNameText(text);
        setAvailability(presenceData.getAvailability());
        hideAvailabilityViews(getView());
        bindSelectorClick(getView());
        hideStatusView(getView(), presenceData);
        initMoodInput(presenceData);
        updateView();
    }

    @Override
    public void resetState(@NonNull final PresenceData presenceData) {
        super.resetState(presenceData);
        applyPresence(presenceData);
    }

    @Override
    public void initPresenceController() {
        setNameInput((EditText) getView().findViewById(2131362119));
    }

    @Override
    public void updateView() {
        // The wizard reads the page state again and updates its navigation.
        updateParentState();
    }

    @Override
    public void updatePhotoView() {
        if (getView() == null) {
            return;
        }
        final ImageView imageView = (ImageView) getView().findViewById(2131362423);
        if (getPhotoBitmap() != null) {
            imageView.setImageBitmap(getPhotoBitmap());
            return;
        }
        imageView.setImageResource(AttributeManager.INSTANCE.getResourceId(2130970574));
    }

    @NonNull
    @Override
    public List<WmcOverlayTile> getOnboardingPages() {
        return OverlaySheetUtils.getMyProfileTiles(getContext(), getPhotoBitmap() != null);
    }

    /**
     * Saves the edits, if there are any, when the wizard ends.
     */
    @Override
    public void execute() {
        if (hasPresenceChanges()) {
            savePresence(null, false);
        }
    }

    @UiThread
    @Override
    public void setProgress(int progress) {

    }

    @Override
    public void showPage(ParcelableStyle currentPage, boolean wentBack, int lastProgress) {

    }

    @Override
    public void advance() {

    }

    @UiThread
    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public boolean handleResult(boolean isNext) {
        return true;
    }

    @UiThread
    @Override
    public void refresh3() {

    }

    @Override
    public boolean isReady() {
        return false;
    }

    @UiThread
    @Override
    public void showMessage(@NonNull String message) {

    }
}
