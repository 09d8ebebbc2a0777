/*
 * Runnable that carries one of two deferred actions, chosen by the constructor used and recorded
 * in mode. Mode 0 continues a share into a chat from the share activity. Mode 1 applies a picked
 * background image in a sketch editor. The target and payload fields are typed as Object, and run
 * casts them and reads index according to mode.
 */
package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.imagelibrary.transformations.ui.WMCLayerImageView;

import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity;

public final class ShareWithRunnable implements Runnable {

    public final int index;

    public final Object target;

    public final Object payload;
    
    /**
     * Set only by the constructors: 0 for the activity and URI form, 1 for the image callback
     * form. run treats any value other than 0 like 1.
     */
    public final int mode;

    public ShareWithRunnable(final ShareWithActionActivity target, final int index, final URI payload){
        mode = 0;
        this.target = target;
        this.index = index;
        this.payload = payload;
    }

    public ShareWithRunnable(final ImageUriCallback target, final SimpleResourceObject payload, final int index){
        mode = 1;
        this.target = target;
        this.payload = payload;
        this.index = index;
    }



    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ShareWithActionActivity activity = (ShareWithActionActivity)this.target;
                int chatType = this.index;
                URI uri = (URI)this.payload;
                int defaultCode = ShareWithActionActivity.DEFAULT_STATE;

                // When ChatFileTransferUtils.isBusy() returns true, the activity redirects to the
                // chat. Otherwise a dialog with a neutral action is shown, and the URI and chat
                // type go into one bundle that serves as both the action data and the cancel data.
                if (ChatFileTransferUtils.isBusy()) {
                    activity.redirectToChat(chatType, uri);
                } else {
                    UiLog.debug(activity.tag, "showFileTransferDeliveryNotAvailableDialog", "delivery is not available for chatType=" + chatType + " uri=" + uri);
                    BundleParcel data = BundleParcel.createEmpty();
                    data.putSerializable("sg.caltevia.tpg4gvoice.URI", uri);
                    data.putSerializable("sg.caltevia.tpg4gvoice.CHAT_TYPE", chatType);
                    WmcDialog.DialogBuilders.Builder dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoiceCHAT_FILE_TRANSFER_DELIVERY_NOT_AVAILABLE");
                    dialogBuilder.setTitle(2131886613);
                    dialogBuilder.setMessage(2131886612);
                    DialogAction.Companion.Builder actionBuilder = DialogAction.neutral();
                    actionBuilder.setTitleRes(2131887009);
                    actionBuilder.setData(data);
                    dialogBuilder.addAction(actionBuilder);
                    dialogBuilder.setCancelData(data);
                    WmcDialogHelper.showDialog(activity, dialogBuilder.build());
                }

                return;
            default:
                ImageUriCallback callback = (ImageUriCallback)this.target;
                SimpleResourceObject resourceObject = (SimpleResourceObject)this.payload;
                int filterIndex = this.index;
                SketchFragment fragment = callback.activity;
                String path = resourceObject.mResource;

                // An empty or null path only logs a warning and leaves the editor state untouched.
                if (TextUtils.isEmpty(path)) {
                    UiLog.warn(fragment.logTag, "onBackgroundImagePicked", "Invalid photo file path!");
                } else {
                    ImageEditState editState = fragment.sketchController;
                    editState.selectedColor = 0;
                    editState.label = path;
                    // For -1 no filter is selected; all transformations on the image view are
                    // cleared instead.
                    if (filterIndex != -1) {
                        fragment.selectFilter(filterIndex, false);
                    } else {
                        WMCLayerImageView imageView = fragment.binding.imageView;
                        imageView.clearTransformations(imageView.getClearAllTransformationsType());
                    }

                    fragment.applyInitialImage();
                    fragment.binding.backgroundColorPicker.setSelectedImage(fragment.defaultImageRes);
                }

                return;
        }
    }

}
