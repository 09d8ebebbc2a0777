/*
 * Drives the user's QR code screen as a state machine over integer states 1 to 8. Manager
 * callbacks arrive on worker threads and post a state to the UI thread through postState. There,
 * setQrState adjusts the state with calculateNewState and redraws the image, status text, action
 * button and progress wheel. onResume binds the views, raises window brightness, subscribes to
 * session registration events and joins the shared QR manager's listeners; onPause undoes each of
 * these. The state survives recreation through the saved-instance bundle. Save and share menu
 * items run as background tasks.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SessionAPI;
import com.calmetra.wmc.uicomponents.ProgressWheel;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer;
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.presence.PresenceManager;
import sg.caltevia.tpg4gvoice.qrcode.management.DefaultQRCodeManager;
import sg.caltevia.tpg4gvoice.qrcode.management.QRCodeManager;
import sg.caltevia.tpg4gvoice.storage.StorageManager;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

public class MyQrCodeFragment extends BaseFragment
        implements ChatFileView, AppGuideCallback, MyQrCodeListener,
        SessionAPI.EventRegistrationCallback, Toolbar.OnMenuItemClickListener {
    /**
     * Null until setToolbar receives one, so setQrState touches the menu items only when it is
     * set.
     */
    public CustomToolbar toolbar;
    /**
     * Rebuilt on every resume; refreshPresenter resumes it only when the screen is marked resumed
     * and shows a code state.
     */
    public AppGuideController presenter;
    public ImageView qrImage;
    public ImageView actionButton;
    /**
     * 状态的文本
     */
    public TextView statusText;
    public TextView hintText;
    /**
     * Loading状态的进度
     */
    public ProgressWheel progressWheel;
    /**
     * qr code的文件路径，
     * qr code的日期
     */
    public String qrCodePath;
    public Date qrCodeDate;
    /**
     * When true, showQrPlaceholder keeps the current image instead of the placeholder, and
     * applyQrAlpha may dim it.
     */
    public boolean qrLoaded;


    /**
     * Read by refreshList, which clears it before showing the profile-not-found dialog, so the
     * dialog appears once per flag.
     */
    public boolean pendingDialog;
    /**
     * Starts at 1, drawn as a placeholder with a spinning wheel; onActivityCreated may replace it
     * with a saved value.
     */
    public int qrState = 1;
    /**
     * Written from onStateChanged and forced to true whenever state 6 is drawn.
     */
    public boolean needsRefresh;
    /**
     * Set by refreshList and cleared by showEmptyState; refreshPresenter does nothing while it is
     * false.
     */
    public boolean resumed;


    /**
     * Source-only annotation that tags ints holding a QR state; it adds no check at run time, so
     * any int can still be passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker {
    }

    public MyQrCodeFragment() {
        this.logTag = "MyQRCodeFragment";
    }

    @Override
    public boolean handleFileRequest(@NonNull String overlayId) {
        // Claims only the app-guide overlay id that getOverlayId also returns.
        return "sg.caltevia.tpg4gvoice.OVERLAY_ID_APP_GUIDE_MY_QR_CODE".equals(overlayId);
    }

    @Override
    public View getAppGuideView(AppGuideType type) {
        // Every guide type anchors on the QR image; getAppGuides lists just MY_QR_CODE.
        return this.qrImage;
    }

    @NonNull
    @Override
    public List<AppGuideType> getAppGuides() {
        return Collections.singletonList(AppGuideType.MY_QR_CODE);
    }


    @Override
    @WorkerThread
    public void onStateChanged(@Nullable String qrCodePath, @Nullable Date qrCodeDate, boolean needsRefresh) {
        // An empty path is only logged: the fields keep their old values, no state is posted, and
        // the screen stays as it is.
        if (TextUtils.isEmpty(qrCodePath)) {
            UiLog.warn(this.logTag, "onMyQRCodeReady", "Invalid qrCodeInfo!");
        } else {
            // The fields are written before posting, so the UI-thread redraw for state 5 loads
            // this path.
            this.qrCodePath = qrCodePath;
            this.qrCodeDate = qrCodeDate;
            this.needsRefresh = needsRefresh;
            postState(5);
        }
    }

    @Override
    public void clearSelection() {
    }

    @NonNull
    @Override
    public String getOverlayId() {
        return "sg.caltevia.tpg4gvoice.OVERLAY_ID_APP_GUIDE_MY_QR_CODE";
    }

    @Override
    public void showEmptyState() {
        // Clearing resumed stops refreshPresenter until refreshList runs again.
        this.resumed = false;
        WmcOverlayHelper.dismissOverlays(this, "sg.caltevia.tpg4gvoice.OVERLAY_ID_APP_GUIDE_MY_QR_CODE");
    }

    @Nullable
    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    @NonNull
    @Override
    public ImageActionListener getImageActionListener() {
        return this;
    }

    @Override
    @WorkerThread
    public void setLoading(boolean isLoading) {
        this.runOnUiThread(new SnackbarRunnable(this, isLoading, 1));
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @NonNull
    @Override
    public String getScreenName() {
        return MyQrCodeFragment.class.getName();
    }

    @Override
    public void setToolbar(@Nullable CustomToolbar toolbar) {
        this.toolbar = toolbar;
        if (toolbar == null) {
            UiLog.warn(this.logTag, "setupTabToolbar", "Invalid toolbar!");
        } else {
            this.toolbar.inflateMenu(2131623985);
            this.toolbar.setOnMenuItemClickListener(this);
            // Save and share are enabled here only for states 4 and 5. Every setQrState call
            // disables them first.
            this.setToolbarItemsEnabled(this.qrState == 4 || this.qrState == 5);
            this.toolbar.setTitle(2131887487);
        }
    }

    @Override
    public void setFabContainer(@Nullable CustomFabContainer customFabContainer) {
    }

    @Override
    public boolean dispatchDialogAction(@NonNull String requestFilter, @NonNull String actionId, @NonNull BundleParcel bundle) {
        Objects.requireNonNull(requestFilter);
        switch (requestFilter) {
            case "sg.caltevia.tpg4gvoice.QR_CODE_GENERATE_NEW_CODE":
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(actionId)) {
                    // A positive answer restarts generation without a presence update, which draws
                    // state 2.
                    this.requestQrCode(false);
                    return true;
                }
                break;
            case "sg.caltevia.tpg4gvoice.QR_CODE_PROFILE_NOT_FOUND":
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(actionId)) {
                    // A positive answer opens the profile screen. Other actions and unknown
                    // filters fall through to the base handler.
                    AnalyticsEvents.trackDialogAction("qr-code-error-dialog");
                    Objects.requireNonNull(AnalyticsManager.getInstance());
                    Intent intent = SharedHelperHolder.getHelper().createMyProfileIntent(this.getActivity());
                    this.startActivity(intent);
                    return true;
                }
                break;
        }

        return super.dispatchDialogAction(requestFilter, actionId, bundle);
    }

    @Override
    @WorkerThread
    public void onRefresh() {
        // Posts state 7; if the screen is in state 3 at that moment, calculateNewState turns it
        // into 6.
        this.postState(7);
    }

    @MainThread
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a bundle or key the state resets to 1. The restored value is drawn only later,
        // when onResume calls setQrState.
        this.qrState = savedInstanceState != null ? savedInstanceState.getInt("CURRENT_QR_CODE_STATE", 1) : 1;
    }

    @MainThread
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558753, container, false);
    }

    @Override
    public void onEventRegistration(Session.SessionState state, Session.SessionRegistrationError error, int code, int subCode) {
        // Only a screen sitting in state 6 reacts to the session becoming registered, and the
        // follow-up is posted to the UI thread.
        if (this.qrState == 6 && state == Session.SessionState.REG_STATE_REGISTERED) {
            this.runOnUiThread(new SwitchRunnable3(this));
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Clicks that arrive after the view is gone are dropped.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(this.logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }
        int id = item.getItemId();
        if (id == 2131361894) {
            // Save and share are queued as background tasks at priority 10 rather than run inside
            // the click. The method returns false for every item.
            WmcTask.Builder builder = new WmcTask.Builder(this.logTag.concat(".onMenuItemClick.save"));
            builder.priority = 10;
            builder.setRunnable(new ActionRunnable3(this));
            ThreadManager.execute2(builder.build());
            return false;
        }
        if (id == 2131361898) {
            WmcTask.Builder builder = new WmcTask.Builder(this.logTag.concat(".onStateChanged.share"));
            builder.priority = 10;
            builder.setRunnable(new DispatchRunnable6(this));
            ThreadManager.execute2(builder.build());
        }

        return false;
    }

    @MainThread
    @Override
    public void onPause() {
        super.onPause();
        // Full brightness set in onResume is handed back to the system setting here.
        Window pausedWindow = this.getActivity() != null ? this.getActivity().getWindow() : null;
        if (pausedWindow != null) {
            WindowManager.LayoutParams pausedParams = pausedWindow.getAttributes();
            pausedParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            pausedWindow.setAttributes(pausedParams);
        }
        this.showEmptyState();
        // These steps mirror the registrations in onResume, so no session or manager callbacks
        // reach the screen while it is paused.
        COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(this);
        DefaultQRCodeManager manager = (DefaultQRCodeManager) QRCodeManager.getInstance();
        Objects.requireNonNull(manager);
        manager.listeners.remove(this);
        // If this was the last listener, the manager's request is dropped and its queued handler
        // messages removed. The next resume then sees no request and starts a fresh fetch.
        if (manager.listeners.isEmpty()) {
            manager.request = null;
            Handler handler = manager.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                manager.handler = null;
            }
        }
    }

    @MainThread
    @Override
    public void onResume() {
        super.onResume();
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.debug(this.logTag, "setMaximumWindowBrightness", "Invalid fragment!");
        } else {
            Window window = this.getActivity().getWindow();
            if (window == null) {
                UiLog.debug(this.logTag, "setMaximumWindowBrightness", "Invalid window!");
            } else {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // 1.0 is full brightness for this window only; onPause restores the default.
                layoutParams.screenBrightness = 1.0F;
                window.setAttributes(layoutParams);
            }
        }

        // Views are looked up again on every resume. The click handler, presenter and the saved or
        // last state are applied to them afresh.
        if (CompatUtils.isFragmentAlive(this)) {
            ClickHandler2 clickHandler = new ClickHandler2(this);
            this.qrImage = (ImageView) this.getView().findViewById(2131362443);
            this.qrImage.setOnClickListener(clickHandler);
            this.actionButton = (ImageView) this.getView().findViewById(2131362330);
            this.actionButton.setOnClickListener(clickHandler);
            this.statusText = (TextView) this.getView().findViewById(2131363126);
            this.hintText = (TextView) this.getView().findViewById(2131363210);
            this.progressWheel = (ProgressWheel) this.getView().findViewById(2131362700);
            this.presenter = new AppGuideController(this, this.getView());
            this.setQrState(this.qrState);
        }

        COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this);
        DefaultQRCodeManager manager = (DefaultQRCodeManager) QRCodeManager.getInstance();
        Objects.requireNonNull(manager);
        manager.listeners.add(this);
        // A fetch starts only when the manager has no request, so a request started by another
        // listener is shared, not repeated.
        if (manager.request == null) {
            manager.fetch();
        }
        FragmentFinder.markAsCurrent(this, true);
    }

    @MainThread
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onActivityCreated reads back.
        outState.putInt("CURRENT_QR_CODE_STATE", this.qrState);
    }

    @Override
    @WorkerThread
    public void onCancel() {
        // Posts state 6, which setQrState handles by either retrying generation or just resuming
        // the guide.
        this.postState(6);
    }


    @Override
    public void refreshList() {
        this.resumed = true;
        this.refreshPresenter();
        // The flag is cleared before the dialog is shown, so a later refreshList does not show it
        // again.
        if (this.pendingDialog) {
            this.pendingDialog = false;
            this.showProfileNotFoundDialog();
        }

    }

    @MainThread
    public final void setQrState(@Marker int newQrState) {
        if (this.toolbar != null) {
            // Both items are disabled before any redraw. Only setToolbar turns them back on, for
            // states 4 and 5.
            this.setToolbarItemsEnabled(false);
        }

        int previousState = this.qrState;
        // The stored and drawn value is the adjusted one, not newQrState, and the log line shows
        // all three values.
        this.qrState = this.calculateNewState(newQrState);
        LogUtils.appendAndLog(StringConcatUtil.concatParts("previousState=", previousState, " newState=", newQrState, " calculatedNewState="),
                this.qrState, this.logTag, "setQRCodeState");
        switch (this.qrState) {
            case 1:
                // State 1 hides both texts, shows the placeholder at full opacity and spins the
                // wheel.
                this.statusText.setVisibility(View.INVISIBLE);
                this.hintText.setVisibility(View.INVISIBLE);
                this.showQrPlaceholder();
                this.applyQrAlpha(false);
                this.setProgressVisible(true);
                break;
            case 2:
            case 3:
                this.showLoading();
                break;
            case 4:
            case 5:
                // States 4 and 5 load qrCodePath into qrImage with Glide. An empty path leaves the
                // previous image and is only logged.
                if (TextUtils.isEmpty(qrCodePath)) {
                    UiLog.warn(this.logTag, "setQRCodeGeneratedUi", "Invalid qrCodeImageFilePath!");
                } else {
                    GlideRequestBuilder builder = GlideRequestManager.with(this.getContext()).load(this.qrCodePath).apply(new GlideOptions2());
                    QrImageRequestListener requestListener = new QrImageRequestListener(this);
                    builder.listener(requestListener);
                    builder.into(this.qrImage);
                }
                break;
            case 6:
                // State 6 dims a loaded code, shows the tappable action button and a status text,
                // and stops the wheel.
                this.needsRefresh = true;
                this.applyQrAlpha(true);
                this.showActionButton();
                this.statusText.setVisibility(View.VISIBLE);
                this.statusText.setText(2131887478);
                this.hintText.setVisibility(View.INVISIBLE);
                this.setProgressVisible(false);
                // Entering 6 from any state but 3 starts generation with a presence update, which
                // moves the screen to 3. Entering 6 from 3 only resumes the guide, so repeated 6
                // results do not chain new requests.
                if (previousState != 3) {
                    this.requestQrCode(true);
                } else {
                    this.refreshPresenter();
                }
                break;
            case 8:
                // State 8 shows loading while presence updates are pending; otherwise it falls
                // through and draws exactly like state 7.
                if (((PresenceManager2) PresenceManager.getInstance()).hasPendingUpdates()) {
                    this.showLoading();
                    break;
                }
                // 没有待更新的状态时按case 7处理
            case 7:
                this.showQrPlaceholder();
                this.applyQrAlpha(true);
                this.showActionButton();
                this.statusText.setVisibility(View.VISIBLE);
                this.statusText.setText(2131887488);
                // Unlike state 6, state 7 also makes the image tappable.
                this.qrImage.setClickable(true);
                this.actionButton.setClickable(true);
                this.hintText.setVisibility(View.INVISIBLE);
                this.setProgressVisible(false);
                break;
            default:
                break;
        }

    }

    @Marker
    private int calculateNewState(@Marker int newState) {
        int previousState = this.qrState;
        int calculatedNewState;
        if (previousState == 3 && newState != 8) {
            if (newState == 7) {
                calculatedNewState = 6;
            } else if (newState == 5) {
                calculatedNewState = 4;
            } else {
                UiLog.warn(this.logTag, "calculateNewState",
                        MessageFormatter.format("Unexpected QR code states! previousState= ", previousState, " newState=", newState));
                calculatedNewState = newState;
            }
        } else {
            calculatedNewState = newState;
        }

        return calculatedNewState;
    }

    @MainThread
    public final void setToolbarItemsEnabled(boolean enabled) {
        // Assumes toolbar is non-null; both callers ensure this.
        this.toolbar.setMenuItemEnabled(2131361894, enabled);
        this.toolbar.setMenuItemEnabled(2131361898, enabled);
    }

    @MainThread
    public final void refreshPresenter() {
        // The guide resumes only after refreshList marked the screen resumed and while a code or
        // state 6 is shown.
        if (this.resumed && null != this.presenter && (this.qrState == 4 || this.qrState == 5 || this.qrState == 6)) {
            this.presenter.resume();
        }

    }

    @WorkerThread
    public final void postState(@Marker int state) {
        // Lets worker-thread callbacks change state, since setQrState touches views and must run
        // on the UI thread.
        this.runOnUiThread(new ActionRunnable4(this, state));
    }

    @MainThread
    public final void showQrPlaceholder() {

        // A code that has already loaded is kept on screen; only an unloaded image is swapped for
        // the placeholder and made untappable.
        if (!this.qrLoaded) {
            this.qrImage.setImageResource(AttributeManager.INSTANCE.getResourceId(2130970580));
            this.qrImage.setClickable(false);
        }

    }


    @MainThread
    public final void setProgressVisible(boolean visible) {
        // Hiding also stops the indeterminate spin. Showing swaps the action button to a
        // different, untappable icon. Hiding leaves the button alone, so callers set it
        // afterwards.
        if (!visible) {
            this.progressWheel.setVisibility(View.INVISIBLE);
            this.progressWheel.setIndeterminate(false);
        } else {
            this.actionButton.setVisibility(View.VISIBLE);
            this.actionButton.setImageResource(AttributeManager.INSTANCE.getResourceId(2130970585));
            this.actionButton.setClickable(false);
            this.progressWheel.setVisibility(View.VISIBLE);
            this.progressWheel.setIndeterminate(true);
        }

    }

    @MainThread
    public final void applyQrAlpha(boolean animate) {
        if (animate && this.qrLoaded) {
            // 51 of 255 is about 20% opacity, applied only to a loaded code. Otherwise the image
            // is set back to fully opaque.
            this.qrImage.setImageAlpha(51);
        } else {
            this.qrImage.setImageAlpha(255);
        }

    }

    @MainThread
    public final void showActionButton() {
      actionButton.setVisibility(View.VISIBLE);
        // The icon and clickability here replace those set by setProgressVisible(true).
        this.actionButton.setImageResource(AttributeManager.INSTANCE.getResourceId(2130970586));
        this.actionButton.setClickable(true);
    }

    @MainThread
    public final void showLoading() {
        // Shows loading text over the placeholder, or over a dimmed loaded code, with the wheel
        // spinning.
        this.statusText.setVisibility(View.VISIBLE);
        this.statusText.setText(2131887481);
        this.hintText.setVisibility(View.INVISIBLE);
        this.showQrPlaceholder();
        this.applyQrAlpha(true);
        this.setProgressVisible(true);
    }

    @UiThread
    public final void showProfileNotFoundDialog() {
        // The filter id is the one dispatchDialogAction handles. The negative action has no branch
        // there and goes to the base handler.
        WmcDialog.DialogBuilders.Builder dialogBuilder = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.QR_CODE_PROFILE_NOT_FOUND", 2131887485, 2131887484);
        DialogAction.Companion.Builder action = DialogAction.negative();
        action.setTitleRes(2131886941);
        dialogBuilder.addAction(action);
        action = DialogAction.positive();
        action.setTitleRes(2131887483);
        dialogBuilder.addAction(action);
        WmcDialogHelper.showDialog(this, dialogBuilder.build());
    }

    /** A QR code image is stored (its file id is set), so it can be shared. */
    public final boolean isQrCodeReady() {
        return !TextUtils.isEmpty(QrCodeSettings.getCurrentQrCodeImageFileId());
    }

    @MainThread
    public final void requestQrCode(boolean shouldUpdatePresence) {
        AnalyticsEvents.trackQrRequest(shouldUpdatePresence);
        Objects.requireNonNull(AnalyticsManager.getInstance());
        // With a presence update the screen enters 3, otherwise 2. Both draw loading, but 3
        // changes how later states are adjusted in calculateNewState.
        this.setQrState(shouldUpdatePresence ? 3 : 2);
        ((DefaultQRCodeManager) QRCodeManager.getInstance()).generate();
    }

    @WorkerThread
    public final boolean saveQrCodeImage() {
        // Builds the image from the stored file id, not from qrCodePath.
        String currentQrCodeImageFileId = QrCodeSettings.getCurrentQrCodeImageFileId();
        boolean saved = false;
        if (TextUtils.isEmpty(currentQrCodeImageFileId)) {
            UiLog.error(this.logTag, "saveQRCodeImage", "Invalid QR Code path!");

            return false;
        }
        File source = ((FileManagerImpl) ChatbotProviderHolder.getInstance()).getFile(currentQrCodeImageFileId);
        if (source == null) {
            UiLog.debug(this.logTag, "saveQRCodeImage", "Failed to obtain file. fileId=" + currentQrCodeImageFileId);
            return false;
        }
        // Draws the QR bitmap onto a new bitmap of the same size and config, then centres the logo
        // on it.
        Bitmap qrLogoBitmap = BitmapFactory.decodeResource(this.getResources(), AttributeManager.INSTANCE.getResourceId(2130970578));
        Bitmap qrCodeBitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        Bitmap bitmap = Bitmap.createBitmap(qrCodeBitmap.getWidth(), qrCodeBitmap.getHeight(), qrCodeBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(qrCodeBitmap, new Matrix(), null);
        // Offsets use integer division. Example: a 512x512 code and a 100x100 logo put the logo at
        // (206, 206), since (512 - 100) / 2 = 206.
        canvas.drawBitmap(qrLogoBitmap, (qrCodeBitmap.getWidth() - qrLogoBitmap.getWidth()) / 2,
                (qrCodeBitmap.getHeight() - qrLogoBitmap.getHeight()) / 2, new Paint());
        MimeType mimeType = new MimeType("image/png");
        // The PNG goes under the storage manager's main folder as myQrCode.png in the media store.
        String relativePath = ((StoragePathProvider) StorageManager.getInstance()).getMainFolder();
        MediaStoreWriter mediaStore = MediaStoreWriter.create();
        String folder = mediaStore.getMediaFolder(mimeType, relativePath);
        if (folder == null) {
            UiLog.warn(mediaStore.tag, "storeBitmap", "Failed to fetch media folder. mimeType=" + mimeType + ", relativePath=" + relativePath);
        } else if (!mediaStore.createDirectory(folder)) {
            UiLog.warn(mediaStore.tag, "storeBitmap", "Failed to create dir. mimeType=" + mimeType + ", relativePath=" + relativePath);
        } else {
            // An existing entry with the same name is reused and overwritten; only when none
            // exists is a new one inserted.
            Uri uri = mediaStore.getMediaUri(relativePath, "myQrCode.png", mimeType, false);
            if (uri == null) {
                uri = mediaStore.insertMedia(relativePath, "myQrCode.png", "myQrCode.png", mimeType, System.currentTimeMillis(),
                        bitmap.getByteCount(), false);
            }
            if (uri == null) {
                UiLog.warn(mediaStore.tag, "storeBitmap",
                        MessageFormatter.format("Failed to obtain uri. relativePath=", relativePath, ", newFileName=", "myQrCode.png"));
            } else {
                // storeBitmapToFile writes JPEG for a non-zero format and PNG for 0.
                int format;
                if (MediaTypes.isJpegMime(mimeType)) {
                    format = 1;
                } else {
                    if (!MediaTypes.isPngMime(mimeType)) {
                        throw new IllegalStateException("Unsupported mimeType: " + mimeType);
                    }
                    // The MIME type is fixed to PNG above, so format is 0 here and the throw is
                    // never reached from this method.
                    format = 0;
                }
                // On success the written file's path is passed to a media scan. True is returned
                // even if no path pair is found.
                if (BitmapUtils.storeBitmapToFile(bitmap, uri, format, 100)) {
                    Pair pair = mediaStore.getFilePathValues(relativePath, "myQrCode.png", mimeType, false);
                    if (pair != null) {
                        mediaStore.scanFile((String) pair.second);
                    }
                    return true;
                }
            }
            // A failed write, a missing uri, or a folder that cannot be fetched or created all end
            // with false.
            saved = false;
        }
        return saved;
    }
}
