/*
 * One Runnable that carries five untyped arguments and performs one of several actions chosen by
 * kind. Each constructor fixes kind and the argument order, and run casts the fields back
 * according to kind. Cases: 0 saves a chat history, 1 accepts a file transfer in a message item, 2
 * and 3 show a location with an address in incoming and outgoing enriched-call messages, 5
 * processes files shared from another app, 6 starts a chat with addresses, and any other kind
 * updates the profile address text.
 */
package unnamed;

import android.content.ClipData;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.Geolocation;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.uicomponents.ProgressWheel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.external.ExternalIntentReceiverActivity;
import sg.caltevia.tpg4gvoice.external.ExternalIntentReceiverActivity.ShareCallback;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

public final class TaskRunnable4
implements Runnable {
    /**
     * Selects the branch in run, so what first through fifth mean depends entirely on this value.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Fails fast with a NullPointerException before getChatUri is called on the
                // fragment.
                Objects.requireNonNull((ChatBaseFragment)this.first);
                // The two FileStorePaths are given both to the CallbackDispatcher5 callback and to
                // saveChat itself.
                COMLibApp.comLibCoreInstance().apis().history().saveChat(new CallbackDispatcher5((ChatBaseFragment)this.first, (FileStorePath)this.second, (FileStorePath)this.third), ((ChatBaseFragment)this.first).getChatUri(), (HistoryFilter)this.fourth, (FileStorePath)this.second, (FileStorePath)this.third, (ChatHistoryTemplate)this.fifth);
                return;
            }
            case 1: {
                int defaultFlags = BaseMessageItem.DEFAULT_FLAGS;
                ((BaseMessageItem)this.first).processAcceptFileTransfer((FileTransferInfo)this.second, (View)this.third, (ProgressWheel)this.fourth, (View)this.fifth);
                return;
            }
            case 2: {
                EnrichedCallIncomingMessage enrichedCallIncomingMessage = (EnrichedCallIncomingMessage)this.first;
                String address = (String)this.second;
                ImageView imageView = (ImageView)this.third;
                TextView textView = (TextView)this.fourth;
                GeoURI geoUri = (GeoURI)this.fifth;
                int defaultFlags = EnrichedCallIncomingMessage.DEFAULT_FLAGS;
                // The address is logged before display. The incoming constructor takes the address
                // second and the outgoing one takes it fifth, but both cases pass it last to
                // showLocation.
                UiLog.debug(enrichedCallIncomingMessage.logTag, "setLocationAddress.loadAddress.runOnUiThread", "Address: " + address);
                enrichedCallIncomingMessage.showLocation(imageView, textView, geoUri, address);
                return;
            }
            case 3: {
                EnrichedCallOutgoingMessage enrichedCallOutgoingMessage = (EnrichedCallOutgoingMessage)this.first;
                ImageView imageView = (ImageView)this.second;
                TextView textView = (TextView)this.third;
                GeoURI geoUri = (GeoURI)this.fourth;
                String address = (String)this.fifth;
                int defaultFlags = EnrichedCallOutgoingMessage.DEFAULT_FLAGS;
                enrichedCallOutgoingMessage.showLocation(imageView, textView, geoUri, address);
                return;
            }
            case 5: {
                // Shared-file pipeline: show a progress dialog, optionally copy resources to temp
                // files, fix MIME types when there is one resource, then dismiss the dialog. Empty
                // files are dropped before routing to vCard handling or handleSendStream.
                ShareCallback shareCallback = (ShareCallback)this.first;
                List resources = (List)this.second;
                ClipData clipData = (ClipData)this.third;
                String mimeType = (String)this.fourth;
                URI targetUri = (URI)this.fifth;
                ExternalIntentReceiverActivity activity = shareCallback.activity;
                String[] placeholderNames = ExternalIntentReceiverActivity.PLACEHOLDER_NAMES;
                Objects.requireNonNull(activity);
                WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.EXTERNAL_PROCESSING_FILES");
                builder.setTitle(2131886647);
                // The dialog can't be cancelled by the user. It closes through dismissDialogs with
                // the same tag once processing ends.
                builder.cancelable = false;
                builder.setBottomViewType(new ProgressTextBuilder());
                DialogAction.Companion.Builder builder2 = DialogAction.negative();
                builder2.setTitleRes(2131886941);
                builder.addAction(builder2);
                WmcDialogHelper.showDialog(activity, builder.build());
                ExternalIntentReceiverActivity receiverActivity = shareCallback.activity;
                Objects.requireNonNull(receiverActivity);
                // resources coming from a clip that mentions one of the known names get copied under a unique path
                boolean renameResources = false;
                // renameResources turns true when the clip's toString contains any of the
                // placeholder names. The loop stops at the first match.
                if (clipData != null && !TextUtils.isEmpty((CharSequence)clipData.toString())) {
                    String clipText = clipData.toString();
                    String[] names = ExternalIntentReceiverActivity.PLACEHOLDER_NAMES;
                    int count = names.length;
                    for (int i = 0; i < count; ++i) {
                        if (!clipText.contains(names[i])) continue;
                        renameResources = true;
                        break;
                    }
                }
                // A null or empty intent MIME type becomes "application/octet-stream". It is used
                // below as the replacement and last-resort type.
                String fallbackMimeType = TextUtils.isEmpty(mimeType) ? "application/octet-stream" : mimeType;
                // single is 1 only when exactly one resource was shared, and the MIME adjustment
                // below runs only in that case.
                int single = resources.size() == 1 ? 1 : 0;
                ArrayList<SimpleResourceObject> processed = new ArrayList<SimpleResourceObject>();
                for (SimpleResourceObject resource : (List<SimpleResourceObject>)resources) {
                    if (renameResources) {
                        String path = resource.mResource;
                        String fileName = resource.mResourceName;
                        // With no resource name, the file name is taken from the resource path.
                        if (TextUtils.isEmpty((CharSequence)fileName)) {
                            fileName = FileUtils.getFileName(resource.mResource);
                        }
                        MimeType resourceType = new MimeType(resource.mType);
                        try {
                            // On success the resource is replaced by the copy's path, name and
                            // type. On IOException only an error is logged and the original
                            // resource is kept.
                            File file = FileTransferUtils.createTempFile(fileName, resourceType.toString());
                            String uniquePath = file.getAbsolutePath();
                            FileUtils.copyFile(path, uniquePath);
                            resource = new SimpleResourceObject(uniquePath, file.getName(), resourceType.toString());
                        }
                        catch (IOException e) {
                            UiLog.error(receiverActivity.tag, "getUniqueFilePath", "IOException occurred");
                        }
                    }
                    // A null entry gets an error toast and is skipped, so it never reaches the
                    // processed list.
                    if (resource == null) {
                        UiLog.error(receiverActivity.tag, "processResources", "convertFileUris. error occurred with file");
                        UiLog.debug(receiverActivity.tag, "showShareFileError", "");
                        receiverActivity.showMessageToast(2131887138);
                        continue;
                    }
                    if (single != 0) {
                        // Three-step choice of type. If the resource's own type isn't generic
                        // binary, its subtype goes through replaceMediaSubtype. Otherwise a
                        // non-generic type from the path extension is used. Otherwise the intent
                        // type is used if it is non-empty and not generic; if all three are
                        // generic the resource stays as it is.
                        if (!MediaTypes.isGenericBinaryType(resource.mType)) {
                            resource = new SimpleResourceObject(resource.mResource, resource.mResourceName, receiverActivity.replaceMediaSubtype(resource.mType, fallbackMimeType));
                        } else {
                            String extensionMimeType = MediaTypes.getMimeType(resource.mResource);
                            if (!MediaTypes.isGenericBinaryType(extensionMimeType)) {
                                UiLog.debug(receiverActivity.tag, "processSingleResourceMimeType", "by extension mimetype=" + extensionMimeType);
                                resource = new SimpleResourceObject(resource.mResource, resource.mResourceName, receiverActivity.replaceMediaSubtype(extensionMimeType, fallbackMimeType));
                            } else {
                                UiLog.debug(receiverActivity.tag, "processSingleResourceMimeType", "intent mimeType=" + fallbackMimeType);
                                if (!(TextUtils.isEmpty((CharSequence)fallbackMimeType) || MediaTypes.isGenericBinaryType(fallbackMimeType))) {
                                    resource = new SimpleResourceObject(resource.mResource, resource.mResourceName, fallbackMimeType);
                                }
                            }
                        }
                    }
                    processed.add(resource);
                }
                BaseActivity currentActivity = BaseActivity.currentActivity;
                // If the foreground activity is no longer a receiver activity, processing stops
                // here without dismissing the dialog or sharing anything.
                if (!(currentActivity instanceof ExternalIntentReceiverActivity)) {
                    UiLog.warn(shareCallback.activity.tag, "processStreamData.onOperationFinish.runOnUiThread", "Activity not available, share process canceled");
                    return;
                }
                WmcDialogHelper.dismissDialogs(currentActivity, "sg.caltevia.tpg4gvoice.EXTERNAL_PROCESSING_FILES");
                // When no resources remain after processing, the activity finishes instead of
                // sharing.
                if (CollectionUtils2.isEmptyCollection(processed)) {
                    ExternalIntentReceiverActivity finishingActivity = shareCallback.activity;
                    UiLog.warn(finishingActivity.tag, "finish", "Invalid action. The files list is empty");
                    finishingActivity.finish();
                    return;
                }
                // Checked after the dismiss, so a dead activity still has its progress dialog
                // dismissed before the share is abandoned.
                if (!CompatUtils.isActivityAlive(currentActivity)) {
                    UiLog.warn(shareCallback.activity.tag, "processStreamData.onOperationFinish.runOnUiThread", "Activity not available, share process canceled");
                    return;
                }
                ArrayList<SimpleResourceObject> sharable = new ArrayList<SimpleResourceObject>();
                for (SimpleResourceObject resource : processed) {
                    File file = new File(resource.mResource);
                    // Files with zero length are dropped. File.length also returns 0 for a path
                    // that doesn't exist, so missing files are dropped too.
                    if (file.length() <= 0L) continue;
                    sharable.add(resource);
                }
                int size = sharable.size();
                UiLog.debug(shareCallback.activity.tag, "processStreamData.onOperationFinish.runOnUiThread", "There are " + size + " sharable resources from " + processed.size() + " requested");
                // When nothing is left to share, a not-available dialog with one positive action
                // replaces the share.
                if (size == 0) {
                    ExternalIntentReceiverActivity dialogActivity = shareCallback.activity;
                    Objects.requireNonNull(dialogActivity);
                    WmcDialog.DialogBuilders.Builder builder3 = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_FILE_TRANSFER_NOT_AVAILABLE");
                    builder3.setTitle(2131886979);
                    builder3.setMessage(2131886978);
                    DialogAction.Companion.Builder builder4 = DialogAction.positive();
                    builder4.setTitleRes(2131886962);
                    builder3.addAction(builder4);
                    WmcDialogHelper.showDialog(dialogActivity, builder3.build());
                    return;
                }
                // Built from the original intent type, not the fallback. For example, a generic
                // intent type with one sharable resource of type "text/x-vcard" takes the
                // resource's type instead.
                MimeType shareType = new MimeType(mimeType);
                if (MediaTypes.isGenericBinaryType(mimeType) && size == 1) {
                    shareType = new MimeType(sharable.get(0).mType);
                }
                // vCards go through the share-contact analytics event and VCardUtils with a
                // VCardCheckCallback, and skip handleSendStream.
                if (MediaTypes.isVcardMime(shareType)) {
                    ExternalIntentReceiverActivity vcardActivity = shareCallback.activity;
                    Objects.requireNonNull(vcardActivity);
                    AnalyticsEvents.trackShareContact(false, "external-action");
                    Objects.requireNonNull((ReportAnalyticsManager)AnalyticsManager.getInstance());
                    VCardUtils.getVCardFromResource(sharable, new VCardCheckCallback(vcardActivity, sharable, shareType, targetUri));
                    return;
                }
                shareCallback.activity.handleSendStream(size, shareType, targetUri, sharable);
                return;
            }
            case 6: {
                ExternalIntentHolder externalIntentHolder = (ExternalIntentHolder)this.first;
                String firstText = (String)this.second;
                String secondText = (String)this.third;
                ArrayList addresses = (ArrayList)this.fourth;
                String[] extras = (String[])this.fifth;
                ExternalIntentReceiverActivity activity = externalIntentHolder.activity;
                String[] placeholderNames = ExternalIntentReceiverActivity.PLACEHOLDER_NAMES;
                // Starts a chat with the given texts, addresses and extras. The fourth argument is
                // always false in this case.
                activity.startChatWithAddresses(firstText, secondText, addresses, false, extras);
                return;
            }
            default: {
                // Handles kind 7 and any other value without a case. The constructor stores
                // street, locality and country in that order, but updateAddressText receives them
                // as country, locality, street.
                MyProfileBaseFragment myProfileBaseFragment = (MyProfileBaseFragment)this.first;
                Geolocation geolocation = (Geolocation)this.second;
                String street = (String)this.third;
                String locality = (String)this.fourth;
                String country = (String)this.fifth;
                int defaultAvailability = MyProfileBaseFragment.DEFAULT_AVAILABILITY;
                UiLog.debug(myProfileBaseFragment.logTag, "setLocationAddress.loadAddress.runOnUiThread", "latitude=" + geolocation.getLatitude() + " | longitude=" + geolocation.getLongitude() + " | street=" + street + " | locality=" + locality + " | country=" + country);
                myProfileBaseFragment.updateAddressText(geolocation, country, locality, street);
                return;
            }
        }
    }

    /**
     * Kind 2: unlike the outgoing-message constructor, the address comes second and the GeoURI
     * last.
     */
    public TaskRunnable4(EnrichedCallIncomingMessage first, String second, ImageView third, TextView fourth, GeoURI fifth) {
        this.kind = 2;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public TaskRunnable4(EnrichedCallOutgoingMessage first, ImageView second, TextView third, GeoURI fourth, String fifth) {
        this.kind = 3;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public TaskRunnable4(ChatBaseFragment first, FileStorePath second, FileStorePath third, HistoryFilter fourth, ChatHistoryTemplate fifth) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Sets kind 7, which has no case of its own and so runs the default branch.
     */
    public TaskRunnable4(MyProfileBaseFragment first, Geolocation second, String third, String fourth, String fifth) {
        this.kind = 7;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public TaskRunnable4(BaseMessageItem first, FileTransferInfo second, View third, ProgressWheel fourth, View fifth) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Kind 5: the resource list, the clip data, the intent MIME type and the target URI for the
     * shared-file pipeline.
     */
    public TaskRunnable4(ShareCallback first, List second, ClipData third, String fourth, URI fifth) {
        this.kind = 5;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }
}
