/*
 * Runs one short deferred action chosen when the runnable is built. Each constructor pairs a
 * target object with an int type, and run() switches on that type, casts the target back to the
 * class its constructor took, and acts on it. The actions range from view updates and toasts to
 * re-subscribing contact sync, starting address-book monitoring, parsing a device-support XML
 * asset to pick a device entry, pushing files through thumbnail, resize and send handlers, wiring
 * up a photo camera, and trimming a media pager after a deletion. Type and target are final and
 * set only together, so each cast holds as long as each constructor keeps the type of its matching
 * case.
 */
package unnamed;

import android.os.Build;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.NABDefinitions;
import com.calmetra.wmc.uicomponents.font.FontEditText;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.contacts.sync.AccountAuthenticator;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.db.WmcDatabase;
import sg.caltevia.tpg4gvoice.device.DeviceListParser;
import sg.caltevia.tpg4gvoice.media.camera.CameraActivity;
import sg.caltevia.tpg4gvoice.media.camera.CameraController;
import sg.caltevia.tpg4gvoice.media.camera.CameraEffect;
import sg.caltevia.tpg4gvoice.media.camera.CameraPhotoFragment;
import sg.caltevia.tpg4gvoice.media.camera.CameraPreview;
import sg.caltevia.tpg4gvoice.media.camera.CameraPreviewContainer;
import sg.caltevia.tpg4gvoice.media.camera.PhotoCamera;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager;
import sg.caltevia.tpg4gvoice.peers.objects.PeerSettings;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * Runs one of several deferred actions; the constructor used selects the action.
 */
public final class DispatchRunnable6 implements Runnable {
    /**
     * The object the selected action works on. It is stored as Object and cast back inside run()
     * according to type.
     */
    public final Object target;
    /**
     * Selects the case in run(). The values follow no declaration order, and no constructor sets
     * 19 or 20.
     */
    public final int type;

    /**
     * Each constructor fixes type to the case that casts target to this parameter's class. Here 23
     * leads to dismissing the fingerprint overlay.
     */
    public DispatchRunnable6(FingerprintFragment fingerprintFragment) {
        this.type = 23;
        this.target = fingerprintFragment;
    }

    public DispatchRunnable6(NabSecondaryContactManager nabSecondaryContactManager) {
        this.type = 0;
        this.target = nabSecondaryContactManager;
    }

    public DispatchRunnable6(AndroidAddressBookEventsManager addressBookEventsManager2) {
        this.type = 1;
        this.target = addressBookEventsManager2;
    }

    public DispatchRunnable6(ImageShareFragment imageShareFragment) {
        this.type = 2;
        this.target = imageShareFragment;
    }

    public DispatchRunnable6(ContactInfoFragment contactInfoFragment) {
        this.type = 3;
        this.target = contactInfoFragment;
    }

    public DispatchRunnable6(AccountAuthenticator accountAuthenticator) {
        this.type = 4;
        this.target = accountAuthenticator;
    }

    public DispatchRunnable6(ContentSharePageFragment contentSharePageFragment) {
        this.type = 5;
        this.target = contentSharePageFragment;
    }

    public DispatchRunnable6(ControlManagerImpl controlManagerImpl) {
        this.type = 6;
        this.target = controlManagerImpl;
    }

    public DispatchRunnable6(DeviceSupportManagerImpl deviceSupportManager) {
        this.type = 7;
        this.target = deviceSupportManager;
    }

    public DispatchRunnable6(FileProcessorParams fileProcessorParams) {
        this.type = 8;
        this.target = fileProcessorParams;
    }

    public DispatchRunnable6(ProcessorParams processorParams) {
        this.type = 9;
        this.target = processorParams;
    }

    public DispatchRunnable6(SeekBehaviorHelper seekBehaviorHelper) {
        this.type = 10;
        this.target = seekBehaviorHelper;
    }

    public DispatchRunnable6(CameraActivity cameraActivity) {
        this.type = 11;
        this.target = cameraActivity;
    }

    public DispatchRunnable6(CameraPhotoFragment cameraPhotoFragment) {
        this.type = 12;
        this.target = cameraPhotoFragment;
    }

    public DispatchRunnable6(CameraPreviewContainer cameraPreviewContainer) {
        this.type = 13;
        this.target = cameraPreviewContainer;
    }

    public DispatchRunnable6(ImagePreviewFragment imagePreviewFragment) {
        this.type = 14;
        this.target = imagePreviewFragment;
    }

    public DispatchRunnable6(AudioRecorderFragment audioRecorderFragment) {
        this.type = 15;
        this.target = audioRecorderFragment;
    }

    public DispatchRunnable6(MediaExchangePreviewFragment mediaExchangePreviewFragment) {
        this.type = 16;
        this.target = mediaExchangePreviewFragment;
    }

    public DispatchRunnable6(MediaPreviewAudioFragment mediaPreviewAudioFragment) {
        this.type = 17;
        this.target = mediaPreviewAudioFragment;
    }

    public DispatchRunnable6(MediaPreviewPageFragment mediaPreviewPageFragment2) {
        this.type = 18;
        this.target = mediaPreviewPageFragment2;
    }

    public DispatchRunnable6(CallHeadView callHeadView) {
        this.type = 21;
        this.target = callHeadView;
    }

    public DispatchRunnable6(PeerSettings peerSettings) {
        this.type = 22;
        this.target = peerSettings;
    }

    public DispatchRunnable6(ScanQrCodeFragment scanQrCodeFragment) {
        this.type = 26;
        this.target = scanQrCodeFragment;
    }

    public DispatchRunnable6(MyQrCodeFragment myQrCodeFragment) {
        this.type = 25;
        this.target = myQrCodeFragment;
    }

    public DispatchRunnable6(CameraScannerFragment cameraScannerFragment) {
        this.type = 24;
        this.target = cameraScannerFragment;
    }

    public DispatchRunnable6(SettingsInitializer settingsInitializer) {
        this.type = 27;
        this.target = settingsInitializer;
    }

    public DispatchRunnable6(SettingsManagerImpl settingsManager2) {
        this.type = 28;
        this.target = settingsManager2;
    }

    /**
     * 29 has no case of its own and reaches the default branch, the only branch that casts to
     * FontEditText.
     */
    public DispatchRunnable6(FontEditText fontEditText) {
        this.type = 29;
        this.target = fontEditText;
    }

    @Override
    public final void run() {
        // Each case returns or throws on its own, so no case falls through into the next.
        switch (this.type) {
            case 0:
                NabSecondaryContactManager nabSecondaryContactManager = (NabSecondaryContactManager) this.target;
                ThreadGuard.check();
                ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
                // Taking the manager off the control manager's listener list means it gets no
                // further callbacks there. When it is absent, nothing changes.
                if (controlManager.listeners.contains(nabSecondaryContactManager)) {
                    controlManager.listeners.remove(nabSecondaryContactManager);
                }
                // The sync-status subscription for TECH_OMACAB is stored on the manager, so the
                // manager both receives the events and holds the handle.
                nabSecondaryContactManager.contactSyncSubscription = COMLibApp.comLibInstance().apis().nab()
                        .subscribeEventSyncStatusUpdate(nabSecondaryContactManager, NABDefinitions.NABTech.TECH_OMACAB);
                return;
            case 1:
                AndroidAddressBookEventsManager addressBookEventsManager2 = (AndroidAddressBookEventsManager) this.target;
                // destroyed is checked again before every step, so once it is set no later query or
                // observer registration runs.
                if (!addressBookEventsManager2.destroyed) {
                    // The raw contacts load before the photo map. A destroy between the two stops
                    // the later steps but keeps what was already stored.
                    addressBookEventsManager2.contactSnapshot = ContactsDataSource.getAllRawContacts();
                }
                if (!addressBookEventsManager2.destroyed) {
                    addressBookEventsManager2.photoIdMap = ContactsDataSource.loadContactPhotosDataVersion();
                }
                if (!addressBookEventsManager2.destroyed) {
                    // The observer is stored on the manager before registration, so the manager
                    // holds it even when registration is skipped.
                    AddressBookObserver addressBookObserver = new AddressBookObserver(addressBookEventsManager2);
                    addressBookEventsManager2.contactsObserver = addressBookObserver;
                    // mIsRegistered keeps the same observer from being registered twice. It is set
                    // only after registerContentObserver returns.
                    if (!addressBookObserver.mIsRegistered) {
                        UiLog.debug("AndroidAddressBookObserver", "startAddressBookMonitoring",
                                "Starting Address Book monitoring");
                        // With notifyForDescendants false, the observer hears of changes to
                        // ContactsContract.Data.CONTENT_URI itself and not to URIs beneath it.
                        addressBookObserver.mContentResolver.registerContentObserver(ContactsContract.Data.CONTENT_URI, false, addressBookObserver);
                        addressBookObserver.mIsRegistered = true;
                    }
                }
                return;
            case 2:
                ((ImageShareFragment) this.target).updateViews();
                return;
            case 3:
                ((ContactInfoFragment) this.target).refreshHeader();
                return;
            case 4:
                // Duration 0 is Toast.LENGTH_SHORT. The text is a string resource shown through
                // the authenticator's context.
                Toast.makeText(((AccountAuthenticator) this.target).context, 2131886107, 0).show();
                return;
            case 5:
                ContentSharePageFragment contentSharePageFragment = (ContentSharePageFragment) this.target;
                // Visibility 8 is View.GONE, so the view is hidden and no longer takes layout
                // space.
                contentSharePageFragment.getView().findViewById(2131362481).setVisibility(8);
                return;
            case 6:
                ControlManagerImpl controlManagerImpl = (ControlManagerImpl) this.target;
                // Reconfiguration waits for the last call. While any call remains, this run does
                // nothing. Once none remain, the manager stops listening for call events and
                // reapplies its stored configuration.
                if (!CallUtils.hasCalls()) {
                    UiLog.debug("ControlManagerImpl", "onCallEnded.runnable", "All call terminated, reconfigure!");
                    CallsManager.getInstance().removeCallEventListener(controlManagerImpl);
                    controlManagerImpl.applyConfiguration(controlManagerImpl.configuration);
                }
                return;
            case 7:
                DeviceSupportManagerImpl deviceSupportManager = (DeviceSupportManagerImpl) this.target;
                // Start time for the parse duration written to the debug log.
                long currentTimeMillis = System.currentTimeMillis();
                List<DeviceSupportInfo> devices;
                // The labeled block lets a failed asset open leave with an empty device list. That
                // skips both the parse and the close of a stream that was never opened.
                readFile: {
                    InputStream stream;
                    try {
                        stream = COMLibApp.getContext().getAssets().open("device-support.xml");
                    } catch (Exception e) {
                        UiLog.logException(new RuntimeException("Failed to read DeviceSupport file", e));
                        devices = Collections.emptyList();
                        break readFile;
                    }
                    // Any parser or handler failure is logged and also yields an empty list. The
                    // finally block closes the stream on both paths and ignores a failing close.
                    try {
                        InputSource source = new InputSource(stream);
                        XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                        DeviceListParser.DeviceListHandler handler = new DeviceListParser.DeviceListHandler();
                        xmlReader.setContentHandler(handler);
                        xmlReader.parse(source);
                        devices = handler.devices;
                        UiLog.debug("DeviceSupportManagerImpl", "readDeviceSupportFile",
                                "Device support file parsed in " + (System.currentTimeMillis() - currentTimeMillis)
                                + " ms");
                    } catch (Exception e) {
                        UiLog.logException(new RuntimeException("Failed to parse DeviceSupport file", e));
                        devices = Collections.emptyList();
                    } finally {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // The current memoryPolicy is the fallback, kept when no parsed entry matches or
                // the list is empty.
                DeviceSupportInfo deviceInfo = deviceSupportManager.memoryPolicy;
                UiLog.debug("DeviceSupportManagerImpl", "getMatchingDeviceInfo",
                        "Build.MANUFACTURER=" + Build.MANUFACTURER + "; Build.MODEL=" + Build.MODEL);
                // Prefer an entry for this model, then one for this manufacturer; otherwise keep the current info.
                DeviceSupportInfo match = null;
                for (DeviceSupportInfo candidate : devices) {
                    // Matching is case-insensitive and the first entry in file order wins. For
                    // example, with MODEL "A1" an entry whose deviceModel is "a1" is chosen even
                    // if an earlier entry matches only the vendor.
                    if (Build.MODEL.equalsIgnoreCase(candidate.deviceModel)) {
                        match = candidate;
                        break;
                    }
                }
                if (match == null) {
                    for (DeviceSupportInfo candidate : devices) {
                        if (Build.MANUFACTURER.equalsIgnoreCase(candidate.deviceVendor)) {
                            match = candidate;
                            break;
                        }
                    }
                }
                if (match != null) {
                    deviceInfo = match;
                }
                deviceSupportManager.memoryPolicy = deviceInfo;
                // initialized becomes true even when the file could not be read, and only after
                // memoryPolicy holds its final value.
                deviceSupportManager.initialized = true;
                UiLog.debug("DeviceSupportManagerImpl", "DeviceSupportManagerImpl.runnable",
                        "Device info in use: " + deviceSupportManager.memoryPolicy);
                // Listeners are told last, so each reads the final memoryPolicy. They are called
                // on the thread that runs this runnable.
                for (DeviceSupportListener listener : deviceSupportManager.listeners) {
                    listener.onDeviceInfoLoaded();
                }
                return;
            case 8:
                FileProcessorParams fileProcessorParams = (FileProcessorParams) this.target;
                UiLog.debug("FileProcessor", "doStart", "start. processor params=" + fileProcessorParams);
                // mResourcesData is both the list checked below and the list handed on for
                // processing.
                List<Typed> files = fileProcessorParams.mResourcesData;
                // With mShouldShowNotWhitelistedDialog off, the files go straight to
                // processFilesAndCheckRemote. With it on, a non-empty list of rejected types goes
                // to the listener in place of processing, together with the total file count and a
                // MediaWhitelistTask built from the same params and files. An empty list is
                // processed as usual.
                if (fileProcessorParams.mShouldShowNotWhitelistedDialog) {
                    // size counts all files, not only the rejected ones.
                    int size = files.size();
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (Typed wmcFile : files) {
                        wmcFile.getType();
                        Objects.requireNonNull(FileUtils.getWhitelistInfo());
                    }
                    UiLog.debug("FileProcessor", "verifyMediaTypeIsWhitelisted", "files not whitelisted=" + arrayList.size());
                    if (!arrayList.isEmpty()) {
                        fileProcessorParams.mListener.onNotWhitelistedTypes(size, arrayList, new MediaWhitelistTask(fileProcessorParams, files));
                        return;
                    } else {
                        FileProcessor.processFilesAndCheckRemote(fileProcessorParams, files);
                        return;
                    }
                }
                FileProcessor.processFilesAndCheckRemote(fileProcessorParams, files);
                return;
            case 9:
                ProcessorParams processorParams = (ProcessorParams) this.target;
                UiLog.debug("Processor", "doStart", "start. params=" + processorParams);
                // The processor listener holds the running operation and the handler that takes
                // its next state.
                ChatPresenter processorCallback = (ChatPresenter) processorParams.mProcessorListener;
                // Each resource is handled on its own. A missing handler reports an error state
                // for that resource and the loop moves to the next one.
                for (TransferDataSource resource : processorParams.mUnprocessedResources) {
                    // The thumbnail handler is the first entry in ServiceRegistry.providers whose
                    // canHandle accepts this resource, so list order decides when several could.
                    Iterator<ThumbnailHandler> it = ServiceRegistry.providers.iterator();
                    ThumbnailHandler thumbnailHandler = null;
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        ThumbnailHandler candidate = it.next();
                        if (candidate.canHandle(resource)) {
                            thumbnailHandler = candidate;
                            break;
                        }
                    }
                    if (thumbnailHandler == null) {
                        UiLog.warn("Processor", "doStart", "no handlerThumbnail available for resourceData=" + resource.getSessionInfo() + " for recipient=" + resource.getConfig());
                        RuntimeException error = new RuntimeException("No thumbnail handler");
                        // The error state wraps the presenter's current interactor with the
                        // exception and goes to its repository. The loop then continues with the
                        // next resource.
                        processorCallback.repository.updateState(ErrorFileOperationState.wrapError(processorCallback.interactor, error));
                    } else {
                        UiLog.debug("Processor", "doStart", "start. handlerThumbnail=" + thumbnailHandler);
                        AssetData thumbnailResource = null;
                        // A failed getThumbnail is only logged. thumbnailResource stays null, and
                        // that null thumbnail is passed on to createOperation.
                        try {
                            thumbnailResource = thumbnailHandler.getThumbnail(resource, processorParams.mSizeLimit);
                        } catch (IOException e) {
                            UiLog.error("Processor", "doStart", "start. getThumbnail error=" + e);
                        }
                        UiLog.debug("Processor", "doStart", "start. thumbnailResource=" + thumbnailResource);
                        // The resize handler is picked the same way, as the first entry of
                        // ServiceRegistry.observers that accepts the resource.
                        Iterator<MessageFilter2> it2 = ServiceRegistry.observers.iterator();
                        MessageFilter2 resizeHandler = null;
                        while (true) {
                            if (!it2.hasNext()) {
                                break;
                            }
                            MessageFilter2 candidate = it2.next();
                            if (candidate.accepts(resource)) {
                                resizeHandler = candidate;
                                break;
                            }
                        }
                        if (resizeHandler == null) {
                            UiLog.warn("Processor", "doStart", "no handlerResize available for resourceData=" + resource.getSessionInfo() + " for recipient=" + resource.getConfig());
                            RuntimeException error = new RuntimeException("No resize handler");
                            processorCallback.repository.updateState(ErrorFileOperationState.wrapError(processorCallback.interactor, error));
                        } else {
                            UiLog.debug("Processor", "doStart", "start. handlerResize=" + resizeHandler);
                            // The request carries the selected size and the force flag. Its source
                            // is then set to mExtraInfo, the same value later given to the send
                            // listener.
                            ProcessedResource processedResource = resizeHandler.createRequest(resource, processorParams.mSelectedSize, processorParams.mForceSelectedSize);
                            processedResource.source = processorParams.mExtraInfo;
                            UiLog.debug("Processor", "doStart", "start. processedResource=" + processedResource);
                            ChatRecipient recipient = resource.getConfig();
                            // The sender is chosen by the resource's recipient rather than by the
                            // resource, as the first match in ServiceRegistry.filters.
                            Iterator<FileTransferOperationFactory> it3 = ServiceRegistry.filters.iterator();
                            FileTransferOperationFactory senderHandler = null;
                            while (true) {
                                if (!it3.hasNext()) {
                                    break;
                                }
                                FileTransferOperationFactory candidate = it3.next();
                                if (candidate.canHandle(recipient)) {
                                    senderHandler = candidate;
                                    break;
                                }
                            }
                            if (senderHandler == null) {
                                UiLog.warn("Processor", "doStart", "no handlerSender available for recipient=" + resource.getConfig());
                                RuntimeException error = new RuntimeException("No sender handler");
                                processorCallback.repository.updateState(ErrorFileOperationState.wrapError(processorCallback.interactor, error));
                            } else {
                                UiLog.debug("Processor", "doStart", "start. handlerSender=" + senderHandler);
                                // The operation receives the resource's session info, the
                                // recipient, the processed resource and the thumbnail, which may
                                // be null.
                                ComLibSendResult sendResult = senderHandler.createOperation(resource.getSessionInfo(), recipient, processedResource, thumbnailResource);
                                UiLog.debug("Processor", "doStart", "start. sendResult=" + sendResult);
                                CallbackRouter sendListener = processorParams.mSendResultCallback;
                                // sendListener is optional. When it is present, every send result
                                // is forwarded with the params' extraInfo to the operation's chat.
                                if (sendListener != null) {
                                    String extraInfo = processorParams.mExtraInfo;
                                    ((FtPreProcessedOperationState) sendListener.getTarget()).model.onSingleSendComplete(sendResult, extraInfo);
                                }
                            }
                        }
                    }
                }
                // A completed state is always delivered after the loop, even when error states
                // were sent for some resources, or when there were no resources at all.
                FtPreProcessedOperationState request = processorCallback.interactor;
                // The completed state copies type, title and label from the interactor, then its
                // model, so it describes the same operation the error states wrapped.
                FileProcessedOperationState result = new FileProcessedOperationState(request.type, request.title, request.label);
                result.model = request.model;
                processorCallback.repository.updateState(result);
                return;
            case 10:
                ((SeekBehaviorHelper) this.target).updatePlayPauseView();
                return;
            case 11:
                CameraActivity cameraActivity = (CameraActivity) this.target;
                cameraActivity.switchToMode(1);
                return;
            case 12:
                CameraPhotoFragment cameraPhotoFragment = (CameraPhotoFragment) this.target;
                // Setup runs only while the fragment is still alive; otherwise this run does
                // nothing.
                if (CompatUtils.isFragmentAlive(cameraPhotoFragment)) {
                    // The camera reports back through the CallbackDispatcher2 built on the
                    // fragment and through the fragment added as listener. The fragment also takes
                    // the autofocus and autofocus-move callbacks.
                    PhotoCamera photoCamera = new PhotoCamera(new CallbackDispatcher2(cameraPhotoFragment));
                    cameraPhotoFragment.camera = photoCamera;
                    photoCamera.addListener(cameraPhotoFragment);
                    CameraController cameraController = (PhotoCamera) cameraPhotoFragment.camera;
                    cameraController.autoFocusCallback = cameraPhotoFragment;
                    cameraController.autoFocusMoveCallback = cameraPhotoFragment;
                    // Back and front camera availability are both checked with the application
                    // context. The results gate the preview's camera choice and the switch button
                    // below.
                    cameraPhotoFragment.hasBackCamera = cameraController.hasBackCamera(cameraPhotoFragment.getActivity().getApplicationContext());
                    cameraPhotoFragment.hasFrontCamera = cameraPhotoFragment.camera.hasFrontCamera(cameraPhotoFragment.getActivity().getApplicationContext());
                    // The preview is told to use the front camera only when the fragment asked for
                    // it and the device has one, so a front-camera request on a device without one
                    // is passed as false.
                    cameraPhotoFragment.cameraPreview = new CameraPreview(cameraPhotoFragment.getActivity(), cameraPhotoFragment.camera, cameraPhotoFragment.previewContainer, cameraPhotoFragment.frontCamera && cameraPhotoFragment.hasFrontCamera, cameraPhotoFragment.previewWidth, cameraPhotoFragment.previewHeight);
                    cameraPhotoFragment.previewContainer.setOnTouchListener(cameraPhotoFragment.touchListener);
                    if (cameraPhotoFragment.mode == CameraEffect.SELFIE_STICKER) {
                        // In selfie-sticker mode the extra step is posted to the preview
                        // container's queue, so it runs later on the UI thread rather than inside
                        // this call.
                        cameraPhotoFragment.previewContainer.post(new PostRunnable(cameraPhotoFragment, 1));
                    }
                    cameraPhotoFragment.recordIndicator.setEnabled(true);
                    cameraPhotoFragment.recordIndicator.setOnClickListener(new ClickHandler3(cameraPhotoFragment));
                    // Switching cameras is offered only when both cameras are present and
                    // restrictedMode is off. Otherwise the button is set to View.GONE (8).
                    if (cameraPhotoFragment.hasFrontCamera && cameraPhotoFragment.hasBackCamera && !cameraPhotoFragment.restrictedMode) {
                        cameraPhotoFragment.switchCameraButton.setEnabled(true);
                        cameraPhotoFragment.switchCameraButton.setOnClickListener(new ClickDispatcher3(cameraPhotoFragment));
                    } else {
                        cameraPhotoFragment.switchCameraButton.setVisibility(8);
                    }
                    // In preview mode the preview fragment is shown and the camera container
                    // hidden. Otherwise the container is shown only when weakSelf still refers to
                    // an object and a CameraPreview exists.
                    if (cameraPhotoFragment.previewMode) {
                        cameraPhotoFragment.showPreviewFragment();
                        cameraPhotoFragment.previewContainer.setVisibility(8);
                        return;
                    } else if (cameraPhotoFragment.weakSelf.get() == null || cameraPhotoFragment.cameraPreview == null) {
                        return;
                    } else {
                        // 0 is View.VISIBLE. The controls are raised above the preview, and the
                        // options button is not made visible in restricted mode.
                        cameraPhotoFragment.previewContainer.setVisibility(0);
                        cameraPhotoFragment.controlsLayout.bringToFront();
                        if (!cameraPhotoFragment.restrictedMode) {
                            cameraPhotoFragment.optionsButton.setVisibility(0);
                        }
                    }
                }
                return;
            case 13:
                CameraPreviewContainer cameraPreviewContainer = (CameraPreviewContainer) this.target;
                cameraPreviewContainer.requestLayout();
                return;
            case 14:
                ((ImagePreviewFragment) this.target).showProcessingDialog();
                return;
            case 15:
                AudioRecorderFragment audioRecorderFragment = (AudioRecorderFragment) this.target;
                audioRecorderFragment.stopAudioRecording();
                // Duration 1 is Toast.LENGTH_LONG. Recording is stopped before the message is
                // shown.
                Toast.makeText(audioRecorderFragment.getActivity(), 2131888151, 1).show();
                return;
            case 16:
                MediaExchangePreviewFragment mediaExchangePreviewFragment = (MediaExchangePreviewFragment) this.target;
                int position = mediaExchangePreviewFragment.currentPagePosition;
                // The deleted entry's page leaves the pager's list. Removing the last item closes
                // the screen, but only when the fragment is still usable.
                List<HistoryItem> pages = mediaExchangePreviewFragment.pagerAdapter.getTabs();
                // position is an int, so this removes by index, not by object.
                pages.remove(position);
                if (mediaExchangePreviewFragment.pagerAdapter.getCount() == 0) {
                    if (CompatUtils.isFragmentAlive(mediaExchangePreviewFragment)) {
                        mediaExchangePreviewFragment.getActivity().finish();
                    }
                } else {
                    // The removed item was the last one: step back to the new last item.
                    if (position >= mediaExchangePreviewFragment.pagerAdapter.getCount()) {
                        // For example, with three pages and position 2, the removal leaves two; 2
                        // >= 2, so position becomes 1. Removing position 0 keeps 0, which now
                        // shows the former second page.
                        position--;
                    }
                    mediaExchangePreviewFragment.currentPagePosition = position;
                    // The id is read again at the new position because the list has shifted; for
                    // other adapter types the view type is read again as well.
                    mediaExchangePreviewFragment.currentItemId = mediaExchangePreviewFragment.pagerAdapter.getTabId(position);
                    // With the file list adapter (type 1) the current view type is left unchanged.
                    if (mediaExchangePreviewFragment.adapterType != 1) {
                        mediaExchangePreviewFragment.currentItemType = mediaExchangePreviewFragment.pagerAdapter.getTabPosition(mediaExchangePreviewFragment.currentPagePosition);
                    }
                    // The adapter is rebuilt from the shortened list that was just edited in
                    // place.
                    mediaExchangePreviewFragment.setupAdapter(pages);
                }
                return;
            case 17:
                ((MediaPreviewAudioFragment) this.target).updateProgressUi();
                return;
            case 18:
                MediaPreviewPageFragment mediaPreviewPageFragment2 = (MediaPreviewPageFragment) this.target;
                // The parent shows the corrupted-file warning when this page is its current one.
                ((MediaExchangePreviewFragment) mediaPreviewPageFragment2.getParentFragment()).showCorruptedInfo(mediaPreviewPageFragment2.resumed, mediaPreviewPageFragment2.entryHolder.historyId.getEntryId());
                // Only a visible page is made ready and then bound, in that order. A page that is
                // not visible only reports to its parent.
                if (mediaPreviewPageFragment2.visible) {
                    mediaPreviewPageFragment2.onPageReady();
                    mediaPreviewPageFragment2.bindContent();
                }
                return;
            case 19:
                // No constructor selects this action.
                DispatchTargets.verify(this.target);
                Objects.requireNonNull(null);
                throw null;
            case 21:
                ((CallHeadView) this.target).updateAvatar();
                return;
            case 22:
                PeerSettings peerSettings = (PeerSettings) this.target;
                // The settings row is inserted through the address DAO, and the value it returns
                // becomes the settings' local id.
                peerSettings.setLocalId(((PeerSettingsDaoImpl) WmcDatabase.getInstance().getAddressDao()).insertSettings(peerSettings));
                return;
            case 23:
                FingerprintFragment fingerprintFragment = (FingerprintFragment) this.target;
                // Dismisses the fingerprint sheet overlay by its fixed overlay id.
                WmcOverlayHelper.dismissOverlays(fingerprintFragment, "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_FINGERPRINT");
                return;
            case 24:
                CameraScannerFragment cameraScannerFragment = (CameraScannerFragment) this.target;
                // The constructor accepts any CameraScannerFragment, but this case needs a
                // ScanQrCodeFragment, and another subclass would fail the cast with
                // ClassCastException. Scanning stops before applyStatus(false, false) is applied.
                ScanQrCodeFragment scanQrCodeFragment = (ScanQrCodeFragment) cameraScannerFragment;
                scanQrCodeFragment.stopScanning();
                scanQrCodeFragment.applyStatus(false, false);
                return;
            case 25:
                MyQrCodeFragment myQrCodeFragment = (MyQrCodeFragment) this.target;
                // Either branch hands its action to runOnUiThread, so the follow-up UI work is
                // queued for the main thread whichever branch is taken.
                if (myQrCodeFragment.isQrCodeReady()) {
                    myQrCodeFragment.runOnUiThread(new QrCodeReadyAction(myQrCodeFragment));
                } else {
                    myQrCodeFragment.runOnUiThread(new QrCodeRequestAction(myQrCodeFragment));
                }
                return;
            case 26:
                ((ScanQrCodeFragment) this.target).getActivity().finish();
                return;
            case 27:
                // Clears the custom ringtone preference from conversations that
                // ChatbotConversationFilter selects and returns the ids of those conversations.
                List<ConversationId> removedConversations = ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance())
                        .removeSettingByPeer("preference_uri_custom_alert_ringtone", ChatbotConversationFilter.INSTANCE);
                UiLog.debug("SettingsInitializerImpl",
                        "setSettingChatbotNotificationsRingtone.setResetSettingListener.runnable",
                        "Removed " + removedConversations.size() + " ringtones from chatbot conversations");
                // Notification channels exist only from API 26, so older devices skip the
                // deletion. An empty result skips it as well.
                if (CompatUtils.isSdkAtLeast(26) && !removedConversations.isEmpty()) {
                    NotificationChannelUtils.deleteConversationsNotificationChannel(removedConversations);
                }
                return;
            case 28:
                SettingsManagerImpl settingsManager2 = (SettingsManagerImpl) this.target;
                ControlManagerImpl settingsControlManager = (ControlManagerImpl) ControlManager.getInstance();
                // As in case 0, the target is first taken off the control manager's listeners. The
                // SIM slot listener is then registered before the settings observer is ensured.
                if (settingsControlManager.listeners.contains(settingsManager2)) {
                    settingsControlManager.listeners.remove(settingsManager2);
                }
                settingsManager2.registerSimSlotListener();
                settingsManager2.ensureSettingsObserver();
                return;
            default:
                // Reached by type 29 and by any other value without a case. The cast assumes the
                // target is a FontEditText.
                SoftKeyboardUtils.showKeyboard((FontEditText) this.target);
                return;
        }
    }
}
