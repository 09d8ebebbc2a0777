package sg.caltevia.tpg4gvoice.wizards.welcomewizard.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.contacts.ContactStore;
import sg.caltevia.tpg4gvoice.wizards.onboarding.cb.IOnboardingPage;

import unnamed.ActionRunnable3;
import unnamed.CallTypeChangeListener;
import unnamed.CallbackAdapter2;
import unnamed.CompatUtils;
import unnamed.ContactSyncListener;
import unnamed.ContactSyncHelper;
import unnamed.DispatchRunnable;
import unnamed.PageFragment;
import unnamed.ParcelableStyle;
import unnamed.ProgressStatus;
import unnamed.UiLog;

/**
 * Welcome wizard page of the network address book (NAB): the first time it is shown it asks for
 * the remote contacts (ContactSyncHelper.requestContacts, answered through CallbackAdapter2), and
 * shows the progress of the contacts load, then the number of contacts. The title and text come
 * from the page data (see {@link PageFragment}). The page never holds the wizard back.
 */
@Keep
public class WelcomeWizardNabPageFragment extends PageFragment implements IOnboardingPage,
        CallTypeChangeListener, ContactSyncListener {

    /** Set once the remote contacts were asked for, so that showing the page again does not repeat it */
    public boolean contactsRequested;

    public WelcomeWizardNabPageFragment() {
        super();
        logTag = "WelcomeWizardNabPageFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.welcome_wizard_nab_page, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ContactStore contactManager = ContactManager.getInstance();
        contactManager.registerObserver(this);
        contactManager.registerSyncListener(this);
        updateContactsUi();
    }

    @Override
    public void onPause() {
        ContactStore contactManager = ContactManager.getInstance();
        contactManager.unregisterObserver(this);
        contactManager.unregisterSyncListener(this);
        super.onPause();
    }

    /**
     * The contacts cache finished a load (worker thread).
     */
    @Override
    public void onCacheLoaded() {
        runOnUiThread(new ActionRunnable3(this));
    }

    /**
     * A sync of the network address book finished (worker thread).
     */
    @Override
    public void onFinished() {
        runOnUiThread(new DispatchRunnable(this));
    }

    /**
     * Shows the progress while the contacts load, then the number of contacts.
     */
    @UiThread
    public void updateContactsUi() {
        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }
        ContactStore contactManager = ContactManager.getInstance();
        ProgressStatus status = contactManager.getProgressStatus();
        boolean loading = status != null && status.isBusy();
        UiLog.debug(logTag, "updateContactsUi", "status=" + status + " | loaded=" + contactManager.isLoaded());

        View progress = getView().findViewById(R.id.nab_contacts_progress);
        TextView count = getView().findViewById(R.id.nab_contacts_count);
        if (loading || !contactManager.isLoaded()) {
            progress.setVisibility(View.VISIBLE);
            count.setVisibility(View.GONE);
        } else {
            int contacts = contactManager.getCount();
            progress.setVisibility(View.GONE);
            count.setVisibility(View.VISIBLE);
            count.setText(getResources().getQuantityString(R.plurals.contact_count, contacts, contacts));
        }
    }

    @Override
    public void showPage(ParcelableStyle currentPage, boolean wentBack, int lastProgress) {
        if (!contactsRequested) {
            contactsRequested = true;
            UiLog.debug(logTag, "showPage", "Requesting the remote contacts");
            ContactSyncHelper.INSTANCE.requestContacts(new CallbackAdapter2(this), true);
        }
        updateContactsUi();
    }

    @UiThread
    @Override
    public void setProgress(int progress) {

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
        updateContactsUi();
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void execute() {

    }

    @UiThread
    @Override
    public void showMessage(@NonNull String message) {

    }
}
