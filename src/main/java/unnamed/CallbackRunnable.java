/*
 * Carries one deferred result, a success flag plus a payload, to one of seventeen target types and
 * applies it when run. Each constructor fixes kind to a number from 0 to 16 that matches its
 * target type and payload type. run() switches on kind, casts target and payload back to those
 * types and calls into the target. Kinds 0, 1, 3, 5, 7 and 8 show or clear a downloading dialog
 * through FileOperationHelper. Kind 2 forwards a file URI, kind 4 updates a premium item, kind 6
 * may advance provisioning, and kinds 9 to 16 push store items into a list and reset
 * pull-to-refresh.
 */
package unnamed;

import android.widget.Toast;

import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity;

/**
 * Runnable that delivers a result to one of several targets, selected by its kind.
 */
public final class CallbackRunnable implements Runnable {

    public final boolean success;
    /**
     * Stored as Object and cast back in run() to the type its constructor accepted, so each kind
     * always sees the payload type it expects.
     */
    public final Object payload;
    public final Object target;
    /**
     * Set only by the constructors. One target type can map to two kinds: ConnectionCallback is
     * kind 2 with a List payload and kind 3 with a DismissableAction, so overload resolution on
     * the payload type picks the branch in run().
     */
    public final int kind;

    public CallbackRunnable(ShareFilesCallback target, boolean success, DismissableAction payload) {
        this.kind = 0;
        this.target = target;
        this.success = success;
        this.payload = payload;
    }

    public CallbackRunnable(BaseFragment target, boolean success, DismissableAction payload) {
        this.kind = 1;
        this.target = target;
        this.success = success;
        this.payload = payload;
    }

    public CallbackRunnable(ConnectionCallback target, boolean success, List payload) {
        this.kind = 2;
        this.target = target;
        this.success = success;
        this.payload = payload;
    }

    public CallbackRunnable(ConnectionCallback target, boolean success, DismissableAction payload) {
        this.kind = 3;
        this.target = target;
        this.success = success;
        this.payload = payload;
    }

    public CallbackRunnable(PremiumServicesFragment target, boolean success, PremiumServiceItem payload) {
        this.kind = 4;
        this.target = target;
        this.success = success;
        this.payload = payload;
    }

    public CallbackRunnable(ReviewFragment target, boolean success, DismissableAction payload) {
        this.kind = 5;
        this.target = target;
        this.success = success;
        this.payload = payload;
    }

    /**
     * Unlike the constructors before it, this one takes the payload before the success flag. The
     * List constructors for kinds 9 to 16 use the same order.
     */
    public CallbackRunnable(ProvisioningManagerImpl target, String payload, boolean success) {
        this.kind = 6;
        this.target = target;
        this.payload = payload;
        this.success = success;
    }

    public CallbackRunnable(ShareWithActionActivity target, boolean success, DismissableAction payload) {
        this.kind = 7;
        this.target = target;
        this.success = success;
        this.payload = payload;
    }

    public CallbackRunnable(ImageUriCallback target, boolean success, DismissableAction payload) {
        this.kind = 8;
        this.target = target;
        this.success = success;
        this.payload = payload;
    }

    public CallbackRunnable(StoreListFragment target, List payload, boolean success) {
        this.kind = 9;
        this.target = target;
        this.payload = payload;
        this.success = success;
    }

    public CallbackRunnable(BaseStoreFragment target, List payload, boolean success) {
        this.kind = 10;
        this.target = target;
        this.payload = payload;
        this.success = success;
    }

    public CallbackRunnable(TopupPresenter target, List payload, boolean success) {
        this.kind = 11;
        this.target = target;
        this.payload = payload;
        this.success = success;
    }

    public CallbackRunnable(HistoryPresenter target, List payload, boolean success) {
        this.kind = 12;
        this.target = target;
         this.payload = payload;
        this.success = success;
    }

    public CallbackRunnable(DataPresenter target, List payload, boolean success) {
        this.kind = 13;
        this.target = target;
        this.payload = payload;
        this.success = success;
    }

    public CallbackRunnable(BaseToolbarFragment target, List payload, boolean success) {
        this.kind = 14;
        this.target = target;
        this.payload = payload;
        this.success = success;
    }

    public CallbackRunnable(ContractPresenter target, List payload, boolean success) {
        this.kind = 15;
        this.target = target;
        this.payload = payload;
        this.success = success;
    }

    public CallbackRunnable(AccountPresenter target, List payload, boolean success) {
        this.kind = 16;
        this.target = target;
        this.payload = payload;
        this.success = success;
    }

    @Override
    public final void run() {
        // Each case casts target to the exact type its constructor stored. kind is only ever set
        // to 0 to 16, so the default label shared with case 16 is reached only by kind 16.
        switch (this.kind) {
            case 0:
                ShareFilesCallback wizardController = (ShareFilesCallback) this.target;
                // A successful result opens the downloading dialog for the presenter with the
                // payload action. A failed one only clears the pending downloading callback, so no
                // dialog appears. Kinds 1, 3, 5, 7 and 8 follow the same pattern on their own
                // hosts.
                if(success){
                    FileOperationHelper.showDownloadingDialog(wizardController.presenter,(DismissableAction) payload);
                }
                else {
                    FileOperationHelper.clearDownloadingCallback(wizardController.presenter);
                }
                break;
            case 1:
                BaseFragment composerFrament = (BaseFragment)this.target;
                if (success){
                    FileOperationHelper.showDownloadingDialog(composerFrament, (DismissableAction) payload);

                 }
                else {
                    FileOperationHelper.clearDownloadingCallback(composerFrament);
                }
                break;
            case 2:
                ConnectionCallback connectionCallback = (ConnectionCallback)this.target;
                List<SimpleResourceObject> extensions = (List<SimpleResourceObject>)payload;
                // Failure and an empty list are handled alike, by passing two nulls. Otherwise
                // only the first entry is used: with three entries and success true, entry 0's
                // mResource and mType are passed on and entries 1 and 2 are ignored.
                if (!success || CollectionUtils2.isEmptyCollection(extensions)) {
                    connectionCallback.outer.shareFileUri( null,  null);
                }
                else {
                    SimpleResourceObject connectionInfo = extensions.get(0);
                    connectionCallback.outer.shareFileUri( connectionInfo.mResource,  connectionInfo.mType);
                }
                break;
            case 3:
                ConnectionCallback connectionCallbackHelper = (ConnectionCallback)this.target;
                if(success){
                    // The dialog and clear calls go to the callback's outer object, not to the
                    // callback itself.
                    FileOperationHelper.showDownloadingDialog(connectionCallbackHelper.outer,(DismissableAction) payload);
                }
                else {
                    FileOperationHelper.clearDownloadingCallback(connectionCallbackHelper.outer);
                }
                break;
            case 4:
                PremiumServicesFragment errorFragment = (PremiumServicesFragment) this.target;
                if(success){
                    Toast.makeText(errorFragment.getContext(), R.string.got_premiuim_success, Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(errorFragment.getContext(), R.string.got_premiuim_error, Toast.LENGTH_SHORT).show();
                }
                // Runs after either toast, so the adapter row is refreshed with the payload item
                // whether or not the request succeeded.
                errorFragment.premiumServicesAdapter.updateItem((PremiumServiceItem) payload);
                break;
            case 5:
                ReviewFragment genericFragment = (ReviewFragment) this.target;
                if(success){
                    FileOperationHelper.showDownloadingDialog(genericFragment,(DismissableAction) payload);
                }
                else {
                    FileOperationHelper.clearDownloadingCallback(genericFragment);
                }
                break;
            case 6:
                ProvisioningManagerImpl provisioningManager = (ProvisioningManagerImpl) this.target;
                String wizardId = (String) payload;
                StringBuilder builder = new StringBuilder();
                builder.append("wizardId=");
                builder.append(wizardId);
                String msg = builder.toString();
                UiLog.debug("ProvisioningManagerImpl", "onWizardChanged.post", msg);
                // Only provisioning states 7 to 10 react to the wizard change: they recompute the
                // state with calculateState() and pass it to processNewState with the success
                // flag. The other listed states ignore the change. Any value that is not listed
                // reaches default, which passes an IllegalArgumentException naming the value to
                // UiLog.logAssertException.
                switch (provisioningManager.provisioningState) {
                    case -4:
                    case -3:
                    case -2:
                    case -1:
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 6:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                        break;
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        provisioningManager.processNewState(provisioningManager.calculateState(), success);
                        break;
                    default:
                        UiLog.logAssertException(new IllegalArgumentException(new StringBuilder().append("Unexpected ProvisioningState value: ").append(provisioningManager.provisioningState).toString()));
                        break;
                }
                break;
            case 7:
                ShareWithActionActivity actionActivity = (ShareWithActionActivity)this.target;
                // The forward loading indicator is hidden first on both outcomes, before the
                // dialog is shown or the callback is cleared.
                actionActivity.hideForwardLoading();
                if(success){
                    FileOperationHelper.showDownloadingDialog(actionActivity,(DismissableAction) payload);
                }
                else {
                    FileOperationHelper.clearDownloadingCallback(actionActivity);
                }                break;
            case 8:
                ImageUriCallback chatController = (ImageUriCallback) this.target;
                if(success){
                    // The callback's activity field serves as the dialog host.
                    FileOperationHelper.showDownloadingDialog(chatController.activity,(DismissableAction) payload);
                }
                else {
                    FileOperationHelper.clearDownloadingCallback(chatController.activity);

                }
                break;

            case 9:
                StoreListFragment productlistPresenter = (StoreListFragment) this.target;
                List<Identifiable> storeItems = (List<Identifiable>) payload;
                // setStoreItems receives the success flag here. When it returns false, the
                // fragment applies the list itself through updateItems. Kinds 11, 12 and 15 use
                // the same sequence.
                if (!productlistPresenter.adapter.setStoreItems( storeItems,  success)) {
                    productlistPresenter.updateItems( productlistPresenter.adapter,  storeItems);
                }

                // The refresh indicator is always stopped. Pull-to-refresh then stays available
                // only after success, and the empty views are chosen from the same flag.
                productlistPresenter.refreshLayout.setRefreshing( false);

                productlistPresenter.refreshLayout.setEnabled( success);
                productlistPresenter.updateEmptyViews( success);
                break;
            case 10:
                BaseStoreFragment storeFragment = (BaseStoreFragment)this.target;
                List<Identifiable> storeItems19 = (List<Identifiable>)payload;
                // This kind passes false to setStoreItems whatever the outcome, and uses success
                // only for the empty views.
                if (storeFragment.adapter.setStoreItems( storeItems19,  false) == false) {
                    storeFragment.updateItems( storeFragment.adapter,  storeItems19);
                }

                storeFragment.refreshLayout.setRefreshing( false);

                // isEmpty() ^ true equals !isEmpty(), so refresh follows the adapter's content
                // after the update, not the success flag. A successful load that leaves zero items
                // disables it, and a failed load with a non-empty adapter leaves it enabled.
                storeFragment.refreshLayout.setEnabled( storeFragment.adapter.isEmpty() ^ true);
                storeFragment.updateEmptyViews( success);
                break;
            case 11:
                TopupPresenter topupPresenter = (TopupPresenter) this.target;
                List<Identifiable> storeItems2 = (List<Identifiable>) payload;
                if (!topupPresenter.adapter.setStoreItems( storeItems2,  success)) {
                    topupPresenter.updateItems( topupPresenter.adapter,  storeItems2);
                }

                topupPresenter.refreshLayout.setRefreshing( false);

                topupPresenter.refreshLayout.setEnabled( success);
                topupPresenter.updateEmptyViews( success);
                break;
            case 12:
                HistoryPresenter historyPresenter = (HistoryPresenter) this.target;
                List<Identifiable> storeItems3 = (List<Identifiable>) payload;
                if (!historyPresenter.adapter.setStoreItems( storeItems3,  success)) {
                    historyPresenter.updateItems( historyPresenter.adapter,  storeItems3);
                }

                historyPresenter.refreshLayout.setRefreshing( false);

                historyPresenter.refreshLayout.setEnabled( success);
                historyPresenter.updateEmptyViews( success);
                break;
            case 13:
                // The whole list update for DataPresenter is done by its static applyStoreItems
                // with the same three values.
                DataPresenter.applyStoreItems((DataPresenter) this.target, (List) payload, success);
                break;
            case 14:
                BaseToolbarFragment invoicePresenter = (BaseToolbarFragment) this.target;
                List<Identifiable> storeItems5 = (List<Identifiable>) payload;
                // Same as kind 10: false goes to setStoreItems, and refresh depends on whether the
                // adapter has items.
                if (!invoicePresenter.adapter.setStoreItems( storeItems5,  false)) {
                    invoicePresenter.updateItems( invoicePresenter.adapter,  storeItems5);
                }

                invoicePresenter.refreshLayout.setRefreshing( false);

                invoicePresenter.refreshLayout.setEnabled( invoicePresenter.adapter.isEmpty() ^ true);
                invoicePresenter.updateEmptyViews( success);
                break;
            case 15:
                ContractPresenter contractPresenter = (ContractPresenter) this.target;
                List<Identifiable> storeItems6 = (List<Identifiable>) payload;
                if (!contractPresenter.adapter.setStoreItems( storeItems6,  success)) {
                    contractPresenter.updateItems( contractPresenter.adapter,  storeItems6);
                }

                contractPresenter.refreshLayout.setRefreshing( false);

                contractPresenter.refreshLayout.setEnabled( success);
                contractPresenter.updateEmptyViews( success);
                break;
            case 16:
            default:
                AccountPresenter accountPresenter = (AccountPresenter) this.target;
                List<Identifiable> storeItems7 = (List<Identifiable>) payload;
                if (!accountPresenter.adapter.setStoreItems( storeItems7,  false)) {
                    accountPresenter.updateItems( accountPresenter.adapter,  storeItems7);
                }

                accountPresenter.refreshLayout.setRefreshing( false);

                // Refresh needs both a successful load and no active selection. With success true
                // but a selection active, it stays disabled.
                accountPresenter.refreshLayout.setEnabled( success && (accountPresenter.isSelectionActive() ^ true));
                accountPresenter.updateEmptyViews( success);
                break;
        }
    }
}
