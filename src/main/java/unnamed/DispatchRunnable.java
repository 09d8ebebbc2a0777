/*
 * Runs one of many UI or database jobs chosen by kind, which each constructor fixes from the type
 * of its argument, so one Runnable class can be posted for many targets. target holds that
 * argument, and run() casts it back to the type matching kind. arg and value are set only by the
 * MediaExchangeFragment and BaseChatFragment constructors and are read only for kinds 17 and 18.
 * Kind 16 has no case of its own and is handled by the default branch.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.UserInputInterface;

import java.util.List;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.appstate.AppStateManager;
import sg.caltevia.tpg4gvoice.appstate.AppStateManagerImpl;
import sg.caltevia.tpg4gvoice.db.WmcDatabase;
import sg.caltevia.tpg4gvoice.notifications.NotificationBroadcastReceiver;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;
import sg.caltevia.tpg4gvoice.presence.OwnPresenceHelper;
import sg.caltevia.tpg4gvoice.presence.PresenceManager;
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity;
import sg.caltevia.tpg4gvoice.store.ui.components.StoreStickerExtraMediaPlayerView;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.wizards.welcomewizard.pages.WelcomeWizardNabPageFragment;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch of run(); any kind without its own case falls to default, which casts
     * target to WelcomeWizardNabPageFragment.
     */
    public final int kind;
    /**
     * Typed as Object so every constructor can share it; its runtime type has to match kind.
     */
    public final Object target;
    /**
     * Left at 0 by every constructor except the two that take arg and value.
     */
    public int arg;
    public long value;

    public DispatchRunnable(CallHeadView callHeadView) {
        kind = 0;
        this.target = callHeadView;
    }

    public DispatchRunnable(StoreStickerExtraMediaPlayerView storeStickerExtraMediaPlayerView) {
        kind = 13;
        this.target = storeStickerExtraMediaPlayerView;
    }

    public DispatchRunnable(RelativeLayout relativeLayout) {
        kind = 1;
        this.target = relativeLayout;
    }

    public DispatchRunnable(BaseListFragment baseListFragment) {
        kind = 12;
        this.target = baseListFragment;
    }

    public DispatchRunnable(StickerShareFragment stickerShareFragment) {
        kind = 15;
        this.target = stickerShareFragment;
    }

    public DispatchRunnable(List list) {
        kind = 2;
        this.target = list;
    }

    public DispatchRunnable(PasscodeFragment passcodeFragment) {
        kind = 4;
        this.target = passcodeFragment;
    }

    public DispatchRunnable(OwnPresenceHelper ownPresenceHelper) {
        kind = 3;
        this.target = ownPresenceHelper;
    }

    public DispatchRunnable(UserInputNotificationController userInputNotificationController) {
        kind = 5;
        this.target = userInputNotificationController;
    }

    public DispatchRunnable(ProvisioningActivity provisioningActivity) {
        kind = 6;
        this.target = provisioningActivity;
    }

    public DispatchRunnable(CameraScannerFragment cameraScannerFragment) {
        kind = 7;
        this.target = cameraScannerFragment;
    }

    public DispatchRunnable(MyQrCodeFragment myQrCodeFragment) {
        kind = 8;
        this.target = myQrCodeFragment;
    }

    public DispatchRunnable(SketchFragment sketchFragment) {
        kind = 9;
        this.target = sketchFragment;
    }

    public DispatchRunnable(ImageCache imageCache) {
        kind = 10;
        this.target = imageCache;
    }

    public DispatchRunnable(String str) {
        kind = 11;
        this.target = str;
    }

    public DispatchRunnable(StickerStoreTabFragment stickerStoreTabFragment) {
        kind = 14;
        this.target = stickerStoreTabFragment;
    }

    public DispatchRunnable(WelcomeWizardNabPageFragment welcomeWizardNabPageFragment) {
        kind = 16;
        this.target = welcomeWizardNabPageFragment;
    }

    public DispatchRunnable(MediaExchangeFragment target, int arg, long value) {
        this.kind = 17;
        this.target = target;
        this.arg = arg;
        this.value = value;
    }

    public DispatchRunnable(BaseChatFragment target, int arg, long value) {
        this.kind = 18;
        this.target = target;
        this.arg = arg;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((CallHeadView) this.target).updateAvatar();
                return;
            case 1:
                ViewAnimations.animate((RelativeLayout) this.target, 375, true);
                return;
            case 2:
                // target is the list of peer settings to delete; the DAO is cast to its
                // implementation to reach deleteSettings.
                PeerSettingsDao addressDao = WmcDatabase.getInstance().getAddressDao();
                ((PeerSettingsDaoImpl) addressDao).deleteSettings((List) this.target);
                return;
            case 3:
                // Subscribes to presence for the user's own uri and also adds an own-presence
                // listener, each wrapping the same helper.
                OwnPresenceHelper ownPresenceHelper = (OwnPresenceHelper) this.target;
                ((PresenceManager2) PresenceManager.getInstance()).subscribePresence(AppUtils.getMyUri(), new OwnPresenceUpdateListener(ownPresenceHelper));
                ((PresenceManager2) PresenceManager.getInstance()).addOwnPresenceListener(new OwnPresenceUpdateListener2(ownPresenceHelper));
                return;
            case 4:
                ((PasscodeFragment) this.target).resetPasscode();
                return;
            case 5:
                ((UserInputNotificationController) this.target).timeoutScheduled = false;
                // With the app in the background or no current activity, the timeout is reported
                // as a notification; otherwise a non-cancelable dialog is shown on the current
                // activity.
                if (((AppStateManagerImpl) AppStateManager.getInstance()).mIsAppInBackground || BaseActivity.currentActivity == null) {
                    Intent createProvisioningMsisdnIntent = SharedHelperHolder.getHelper().createProvisioningMsisdnIntent(COMLibApp.getContext());
                    // The notification's tap intent is the provisioning intent, and its OK action
                    // sends a broadcast to NotificationBroadcastReceiver carrying the notification
                    // id, its type and a second provisioning intent.
                    ChatNotification chatNotification = new ChatNotification(26, 26, NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "GENERAL_NOTIFICATION_CHANNEL"));
                    chatNotification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(R.attr.ic_app_notification));
                    chatNotification.setTicker(((UserInputNotificationController) this.target).getOtpSmsTimeoutMessage());
                    chatNotification.setTitle(COMLibApp.getContext().getString(R.string.verification_failed));
                    chatNotification.setText(((UserInputNotificationController) this.target).getOtpSmsTimeoutMessage());
                    chatNotification.contentIntent = createProvisioningMsisdnIntent;
                    chatNotification.setAutoCancel(true);
                    Intent intent = new Intent(COMLibApp.getContext(), NotificationBroadcastReceiver.class);
                    intent.setAction("notification_dismiss_and_launch_activity");
                    intent.putExtra("notification_dismiss_id", chatNotification.getId());
                    intent.putExtra("notification_dismiss_id_status", chatNotification.getType());
                    intent.putExtra("notification_dismiss_extra_activity_intent", SharedHelperHolder.getHelper().createProvisioningMsisdnIntent(COMLibApp.getContext()));
                    int withDefaultFlags = CompatUtils.withDefaultFlags(134217728);
                    // The request code comes from the current time, so separately posted
                    // notifications get their own broadcast PendingIntent instead of sharing one.
                    PendingIntent broadcast = PendingIntent.getBroadcast(COMLibApp.getContext(), (int) System.currentTimeMillis(), intent, withDefaultFlags);
                    Context context = COMLibApp.getContext();
                    chatNotification.addAction(0, context.getString(R.string.wcp_ok), broadcast);
                    NotificationHelper.getController().createNotification(chatNotification);
                    // After posting, the OTP request is completed, the OTP notification dismissed
                    // and the wrong OTP broadcast sent; the dialog path below does none of these.
                    UserInputController.completeOtpRequest(true);
                    UserInputNotificationController.dismissOtpNotification();
                    UserInputNotificationController.broadcastWrongOtp(BaseActivity.currentActivity);
                    return;
                }
                WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.USER_INPUT_OTP_TIMEOUT_REACHED");
                builder.cancelable = false;
                builder.setTitle((int) R.string.verification_failed);
                builder.setMessage(((UserInputNotificationController) this.target).getOtpSmsTimeoutMessage());
                DialogAction.Companion.Builder newBuilder = DialogAction.neutral();
                newBuilder.setTitleRes(R.string.wcp_ok);
                builder.addAction(newBuilder);
                builder.show(BaseActivity.currentActivity);
                return;
            case 6:
                ProvisioningActivity provisioningActivity = (ProvisioningActivity) this.target;
                provisioningActivity.dismissVerificationFailDialog();
                UserInputInterface.OTPCallback otpCallback = UserInputController.otpCallback;
                // completeMsisdnRequest runs first on every call. If it returns true or no OTP
                // callback is pending, only the MSISDN state is cleared, and otpCallback and
                // otpRequestType stay as they are. Otherwise the pending OTP callback is failed
                // with an empty value before all state is cleared.
                if (UserInputController.completeMsisdnRequest(false, "") || otpCallback == null) {
                    UserInputController.pendingMsisdn = null;
                    UserInputController.possiblePrimaryMsisdnFallback = null;
                    UserInputController.selectedServiceProvider = null;
                    UserInputController.primaryIdentityCallback = null;
                    UserInputController.serviceProviders = null;
                    return;
                }
                otpCallback.doOTPCallback(false, "");
                UserInputController.otpCallback = null;
                UserInputController.otpRequestType = 0;
                UserInputController.pendingMsisdn = null;
                UserInputController.possiblePrimaryMsisdnFallback = null;
                UserInputController.selectedServiceProvider = null;
                UserInputController.primaryIdentityCallback = null;
                UserInputController.serviceProviders = null;
                return;
            case 7:
                CameraScannerFragment cameraScannerFragment = (CameraScannerFragment) this.target;
                // The fragment may be gone by the time this runs, so the barcode view is shown and
                // resumed only for a live fragment.
                if (!CompatUtils.isFragmentAlive(cameraScannerFragment)) {
                    UiLog.warn(cameraScannerFragment.logTag, "setUiComponents", "Not able to resume the barcode view!");
                    return;
                }
                UiLog.debug(cameraScannerFragment.logTag, "setUiComponents", "Resuming barcode view!");
                cameraScannerFragment.barcodeView.setVisibility(0);
                cameraScannerFragment.barcodeView.resume();
                return;
            case 8:
                MyQrCodeFragment myQrCodeFragment = (MyQrCodeFragment) this.target;
                myQrCodeFragment.requestQrCode(true);
                return;
            case 9:
                SketchFragment sketchFragment = (SketchFragment) this.target;
                // Shows a non-cancelable dialog whose bottom view is a progress text about
                // preparing the image.
                WmcDialog.DialogBuilders.Builder builder2 = WmcDialog.builder("sg.caltevia.tpg4gvoice.SKETCH_PREPARE_IMAGE_TO_SAVE");
                builder2.cancelable = false;
                ProgressTextBuilder textBuilder2 = new ProgressTextBuilder();
                textBuilder2.setTextRes(R.string.full_screen_player_download_preparing_image);
                builder2.setBottomViewType(textBuilder2);
                WmcDialogHelper.showDialog(sketchFragment, builder2.build());
                return;
            case 10:
                ImageCache imageCache = (ImageCache) this.target;
                imageCache.clearCache();
                return;
            case 11:
                String str = (String) this.target;
                StickerPackageDao peerDao = WmcDatabase.getInstance().stickerPackageDao();
                StickerPackageDaoImpl stickerPackageDaoImpl = (StickerPackageDaoImpl) peerDao;
                // The shared delete statement is acquired, bound, executed inside a transaction
                // and released in finally, so it is returned even when the update throws.
                stickerPackageDaoImpl.database.assertNotSuspendingTransaction();
                SupportSQLiteStatement acquire = stickerPackageDaoImpl.deleteByIdStatement.acquire();
                // A null id is bound as SQL NULL instead of being passed to bindString.
                if (str == null) {
                    acquire.bindNull(1);
                } else {
                    acquire.bindString(1, str);
                }
                stickerPackageDaoImpl.database.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    stickerPackageDaoImpl.database.setTransactionSuccessful();
                } finally {
                    stickerPackageDaoImpl.database.endTransaction();
                    stickerPackageDaoImpl.deleteByIdStatement.release(acquire);
                }
                UiLog.trace("StickerCache", "delete.runnable", "id = " + str + ". Operation completed");
                return;
            case 12:
                ((BaseListFragment) this.target).updateContentVisibility(false);
                return;
            case 13:
                StoreStickerExtraMediaPlayerView storeStickerExtraMediaPlayerView = (StoreStickerExtraMediaPlayerView) this.target;
                // Without a media player the view stops its extra media and shows nothing.
                if (storeStickerExtraMediaPlayerView.mediaPlayer == null) {
                    UiLog.warn("StoreFullScreenAnimationView", "startAnimationDecode.runnable.post", "showFullScreenAnimation. Invalid gif drawable");
                    storeStickerExtraMediaPlayerView.stopExtraMedia();
                    return;
                }
                storeStickerExtraMediaPlayerView.setImageDrawable(storeStickerExtraMediaPlayerView.mediaPlayer);
                // The click listener is attached only when autoPlay is set.
                if (storeStickerExtraMediaPlayerView.autoPlay) {
                    storeStickerExtraMediaPlayerView.setOnClickListener(new ClickHandler(storeStickerExtraMediaPlayerView));
                }
                storeStickerExtraMediaPlayerView.setVisibility(0);
                ViewAnimations.animate(storeStickerExtraMediaPlayerView, StoreStickerExtraMediaPlayerView.SHORT_ANIM_DURATION, true);
                // The view joins the player's attached views before playback starts, with the loop
                // count set to 1.
                storeStickerExtraMediaPlayerView.mediaPlayer.attachedViews.add(storeStickerExtraMediaPlayerView);
                storeStickerExtraMediaPlayerView.mediaPlayer.setLoopCount(1);
                storeStickerExtraMediaPlayerView.mediaPlayer.start();
                return;
            case 14:
                StickerStoreTabFragment stickerStoreTabFragment = (StickerStoreTabFragment) this.target;
                StoreUtils.showInstallationFailure(stickerStoreTabFragment);
                return;
            case 15:
                StickerShareFragment stickerShareFragment = (StickerShareFragment) this.target;
                stickerShareFragment.rebuildTabs();
                return;
            case 17:
                // arg and value are forwarded unchanged, and FragmentActions gives them their
                // meaning.
                FragmentActions.runForMediaFragment((MediaExchangeFragment) target, arg, value);
                return;
            case 18:
                FragmentActions.runForChatFragment((BaseChatFragment) target, arg, value);
                return;
            default:
                ((WelcomeWizardNabPageFragment) this.target).updateContactsUi();
                return;
        }
    }
}
