/*
 * Screen for creating a group chat or, when creationMode is 4, saving changes to the chat found
 * through contactUri. The user enters a subject capped at a configured length and picks a photo
 * from camera, gallery, sketch, a built-in asset or none. onActivityCreated reads arguments, then
 * saved state, then builds the views; onResume attaches text watchers and shows the current photo;
 * onPause detaches the watchers again. Photo picks arrive through dispatchOverlayAction and
 * onActivityResult, and many end in setGroupPhoto, which hands the display to PhotoLoadTask. The
 * toolbar's create item runs performDoneAction, which acts according to creationMode.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.report.ReportGenericData;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.uicomponents.CustomTextInputLayout;
import com.calmetra.wmc.uicomponents.font.FontTextInputEditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

/**
 * Fragment to display the group chat creator screen.
 */
public class NewGroupChatFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener, ViewCallback, PermissionUtils.PermissionCallback {

    public static final int ZERO = 0x0;

    /**
     * Created in onActivityCreated, attached to the view in onResume and detached in onPause.
     */
    public SoftKeyboardHelper inputHelper;

    public ImageView avatarView;

    public AppBarLayout appBarLayout;

    public FontTextInputEditText subjectInput;

    public CustomTextInputLayout subjectLayout;

    /**
     * Initial subject from the arguments, used only to prefill the input. performDoneAction reads
     * the text back from the input instead.
     */
    public String subject;

    /**
     * The chosen photo. Null means nothing has been chosen. The NONE tile stores an empty path,
     * which GroupInfoListener does not count as a photo. PhotoLoadListener writes the path here
     * once an image has loaded.
     */
    public FileStorePath photoPath;

    /**
     * Maximum subject length, read from the configuration key /wcl/groupchat/subjectlimit. It
     * falls back to 50 when there is no configuration or no such key.
     */
    public int subjectLimit;

    /**
     * Set only from the PHONE_NUMBER argument. In mode 4, onResume looks up this chat's picture
     * through it.
     */
    public URI contactUri = null;

    /**
     * Marked by the size-change listener and the text watcher. It is saved and restored with the
     * other flags.
     */
    public boolean subjectChanged;

    /**
     * Path of a photo being shown that has not yet been recorded in photoPath. setGroupPhoto sets
     * it, PhotoLoadListener clears it once the image is ready, and onResume shows it again if it
     * is still set.
     */
    public String backgroundPath = null;

    /**
     * Set as soon as a photo source is picked, before any result comes back. It is kept across
     * recreation.
     */
    public boolean photoChanged = false;

    /**
     * List of participants to associate with group chat
     */
    public Set<URI> phoneNumbers = null;

    /**
     * group chat creation mode
     */
    public int creationMode;

    /**
     * Both watchers are created once in onResume and added again on every resume. onPause removes
     * both, so neither is attached twice.
     */
    public TextChangeWatcher2 textWatcher;
    public TextChangeWatcher2 lengthWatcher;

    public CustomToolbar toolbar;

    /**
     * Sends the chat's URI back to the calling activity as a RESULT_OK extra and closes it.
     * getActivity is used without a null check, so the fragment must still be attached.
     */
    @UiThread
    public static void finishWithResult(@NonNull NewGroupChatFragment fragment, @NonNull GroupChatInfoWrapper info) {
        Activity activity = fragment.getActivity();
        Intent result = new Intent();
        result.putExtra("sg.caltevia.tpg4gvoice.intent.extra.GROUP_CHAT_INFO_URI", info.uri);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    public NewGroupChatFragment() {
        logTag = "NewGroupChatFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558755, container, false);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the addCallback made in onResume.
        PermissionUtils.removeCallback(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Every argument is optional. A missing key leaves the field at its default; for example,
        // creationMode stays 0.
        final Bundle arguments = getArguments();
        if(arguments != null && !arguments.isEmpty()) {
            if(arguments.containsKey("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE")) {
                creationMode =  arguments.getInt("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE");
            }
            if (arguments.containsKey("sg.caltevia.tpg4gvoice.intent.extra.SUBJECT")) {
                subject = arguments.getString("sg.caltevia.tpg4gvoice.intent.extra.SUBJECT");
            }
            if(arguments.containsKey("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GROUP_CHAT_AVATAR")) {
                photoPath = (FileStorePath)arguments.get("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GROUP_CHAT_AVATAR");
            }
            if(arguments.containsKey("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER")) {
                contactUri = ChatUtils2.getContactNumberFromBundle(arguments);
            }
            if(arguments.containsKey("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBERS")) {
                // Copied into a HashSet, so duplicate numbers collapse into one.
                phoneNumbers = new HashSet<>(ChatUtils2.getPhoneNumbersFromBundle(arguments));
            }
        }
        // Saved state is read after the arguments, so a restored photo path and flags replace the
        // ones passed in. photoPath is replaced even when no path was saved, leaving it null.
        if(savedInstanceState != null) {
            photoPath = savedInstanceState.getParcelable("group_chat_photo_file_path");
            photoChanged = savedInstanceState.getBoolean("group_chat_photo_changed", false);
            subjectChanged = savedInstanceState.getBoolean("group_chat_subject_changed");
            backgroundPath = savedInstanceState.getString("group_chat_background_path");
        }

        inputHelper = new SoftKeyboardHelper();

        final Configuration config = ConfigurationCache.INSTANCE.configuration;
        // For example, with no configuration loaded the limit stays 50; a present key overrides
        // it.
        int limit = 50;
        if(config != null) {
            try {
                limit = config.getInt("/wcl/groupchat/subjectlimit");
            } catch (Configuration.ConfigNotFound ignored) { }
        }
        subjectLimit = limit;

        final View view = getView();
        if (view == null) {
            return;
        }

        appBarLayout = view.findViewById(R.id.create_groupchat_appbar);
        avatarView = view.findViewById(R.id.create_groupchat_avatar);

        subjectInput = view.findViewById(R.id.input_edittext);
        subjectInput.setText(!TextUtils.isEmpty(subject) ? subject.replaceAll("\\n", " ") : subject); // TO AVOID DISPLAYING NEW LINE CHARACTER IF SUBJECT CONTAINS
        // Puts the cursor after the prefilled text.
        subjectInput.setSelection(subjectInput.getText().length());

        subjectLayout = view.findViewById(R.id.input_layout);
        subjectLayout.setHint(getString(2131887523));
        subjectLayout.setCounterEnabled(true);
        // The layout's counter shows the typed length against the same limit that the length
        // watcher in onResume enforces.
        subjectLayout.setCounterMaxLength(subjectLimit);

        this.subjectInput.setLimitCharacters(subjectLimit, getString(2131887298));

        // A size change of the input counts as an edit. It marks the subject changed and places
        // the overflow counter at the end of the layout.
        this.subjectInput.setListener(new InputEditTextListener() {
            @Override
            public void onSizeChanged(int width, int height) {
                subjectChanged = true;
                CustomTextInputLayout.LayoutParams params = new CustomTextInputLayout.LayoutParams(CustomTextInputLayout.LayoutParams.WRAP_CONTENT, CustomTextInputLayout.LayoutParams.WRAP_CONTENT, Gravity.END);
                subjectLayout.setCounterOverflowTextAppearanceWithPadding(params);
            }

            @Override
            public void onDeleteKeyPressed() {
            }
        });

        View photoSection = view.findViewById(R.id.create_groupchat_photo_section);
        photoSection.setVisibility(View.VISIBLE);
        photoSection.setOnClickListener(new ClickDispatcher4(this));

        if(getView() != null) {
            toolbar = getView().findViewById(R.id.toolbar);
            toolbar.inflateMenu(2131623987);
            // Mode 4 gets its own title string; every other mode shares the second one.
            toolbar.setTitle(creationMode == 4 ? 2131886965 : 2131886723);
            toolbar.setOnMenuItemClickListener(this);
            toolbar.setBackActionIcon(0);
            // Navigation closes the whole activity without saving anything.
            toolbar.setNavigationOnClickListener(view1 -> getActivity().finish());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Undoes what onResume attached, so the next onResume can add the watchers again without
        // doubling them.
        inputHelper.detach();
        subjectInput.removeTextChangedListener(textWatcher);
        subjectInput.removeTextChangedListener(lengthWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        PermissionUtils.addCallback(this);
        inputHelper.attach(getView(), this);

        // Created only on the first resume and reused afterwards.
        if(textWatcher == null) {
            // Any change reported through this watcher marks the subject changed.
            textWatcher = new MentionTextWatcher(EmojiProcessor.INSTANCE, new PathConsumer() {
                @Override
                public void accept(String text) {
                    subjectChanged = true;
                }
            });
        }
        subjectInput.addTextChangedListener(textWatcher);
        if(lengthWatcher == null) {
            // Cuts text past subjectLimit after each change. For example, with a limit of 50,
            // pasting to 53 characters deletes positions 50 to 52. The selection is then reset
            // with its start moved back by one.
            lengthWatcher = new TextChangeWatcher(new UploadStatusListener() {
                @Override
                public void onUploadStatus(String text, String previousText, boolean notBlank) {
                    final Editable editable = subjectInput.getText();
                    int maxCharacters = NewGroupChatFragment.this.subjectLimit;
                    int charactersLength = editable.length();

                    if(charactersLength > maxCharacters) {
                        int selectionStartPosition = subjectInput.getSelectionStart() - 1;
                        int selectionEndPosition = subjectInput.getSelectionEnd();

                        editable.delete(maxCharacters, charactersLength);
                        subjectInput.setSelection(selectionStartPosition, selectionEndPosition);
                    }
                }
            });
        }
        subjectInput.addTextChangedListener(lengthWatcher);

        // Outside mode 4, a passed or restored photoPath is shown first. If its path is non-empty,
        // onResume returns here, so backgroundPath is not shown over it. An empty path, as left by
        // the NONE tile, falls through.
        if(creationMode != 4) {
            if (photoPath != null ){
                setGroupPhoto(photoPath.getPath());
                if(!photoPath.getPath().isEmpty()) {
                    return;
                }
            }
        } else if(contactUri != null) {
            // In mode 4, the existing chat's picture is looked up. With no picture, the chat URI's
            // string is used as the path. An empty result becomes null, which shows the default
            // image, and the app bar then collapses.
            GroupChatInfoCache.getInstance().getGroupChatInfo2(contactUri, new GroupChatInfoListener() {
                @Override
                public void onGroupChatInfo(@NonNull GroupChatInfoWrapper groupChatInfoWrapper) {
                    final FileStorePath file = groupChatInfoWrapper.picture;
                    String path = groupChatInfoWrapper.uri.toString();
                    if(file != null) {
                        path = FileStore.fullpath(file);
                    }
                    final String finalPath = !TextUtils.isEmpty(path) ? path : null;
                    NewGroupChatFragment.this.setGroupPhoto(finalPath);
                    NewGroupChatFragment.this.backgroundPath = finalPath;
                    appBarLayout.setExpanded(false,true);
                }
            });
        }
        // Shows a photo whose load had not finished when the screen was paused or recreated, since
        // PhotoLoadListener clears backgroundPath on success.
        if(backgroundPath != null) {
            setGroupPhoto(backgroundPath);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelable("group_chat_photo_file_path", photoPath);
        outState.putBoolean("group_chat_photo_changed", photoChanged);
        outState.putBoolean("group_chat_subject_changed", subjectChanged);
        outState.putString("group_chat_background_path", backgroundPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPermissionsRequested() {
        // Nothing to do: the request's results arrive in onPermissionResults.
    }

    @Override
    public void onPermissionResults(@NonNull Map<String, Boolean> permissions) {
        // An empty result map is ignored; any other map goes to PermissionUtils with this
        // fragment.
        if (permissions.isEmpty()) {
            return;
        }
        PermissionUtils.onPermissionResult(permissions, this);
    }

    /**
     * Trims whitespace, then cuts to subjectLimit. For example, with a limit of 50, a 60-character
     * subject keeps its first 50 characters.
     */
    public final String getTrimmedSubject() {
        final String subject = CoreUtils.trimWhitespace(this.subjectInput.getText());
        return subject.length() > subjectLimit ? subject.substring(0, subjectLimit) : subject;
    }

    @Override
    public void onSizeChanged2(int w, int h) {
        /* no-op */
    }

    @Override
    public void clear() {
        /* no-op */
    }

    @Override
    public void reset() {
        /* no-op */
    }

    @Override
    public void refresh() {
        if (getView() != null) {
            SoftKeyboardUtils.setKeyboardVisible(true, this.subjectInput);
        }
        // Runs even when there is no view, so appBarLayout must already have been set by
        // onActivityCreated.
        this.appBarLayout.setExpanded(false,true);
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean hasContent() {
        return false;
    }

    @Override
    public boolean handleFileRequest(@NonNull String overlayId) {
        // Claims only the photo-selection sheet; every other overlay id returns false.
        return "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_SELECT_PHOTO".equals(overlayId);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Clicks that arrive after the fragment is gone are dropped and reported as not handled.
        if(!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }

        boolean handled = false;

        if (item.getItemId() == R.id.create_groupchat){
            // Modes 0, 1 and 2 ask for confirmation before creating a chat with an empty subject;
            // mode 4 and any other mode go straight on. The dialog's answer comes back through
            // dispatchDialogAction.
            if(TextUtils.isEmpty(getTrimmedSubject()) && (creationMode == 0 || creationMode == 1 || creationMode == 2)) {
                final WmcDialog dialog = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.CHAT_GROUP_COMPOSER_EMPTY_SUBJECT", 2131887287, 2131887288)
                        .addAction(DialogAction.negative()
                                .setTitleRes(2131886941))
                        .addAction(DialogAction.positive()
                                .setTitleRes(2131886953))
                        .build();

                WmcDialogHelper.showDialog(this, dialog);
            } else {
                performDoneAction();
            }
            // The create item counts as handled whether the dialog was shown or the action ran.
            handled = true;
        }

        return handled;
    }

    @Override
    public boolean dispatchDialogAction(@NonNull String dialogId, @NonNull String actionId, @NonNull BundleParcel data) {
        switch (dialogId) {
            case "sg.caltevia.tpg4gvoice.CHAT_GROUP_COMPOSER_EMPTY_SUBJECT":
                // Only the positive button continues the creation; other actions fall through to
                // the base class.
                if("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(actionId)) {
                    performDoneAction();
                    return true;
                }
                break;

            case "sg.caltevia.tpg4gvoice.CHAT_FILE_DOWNLOADING_IN_PROGRESS":
            case "sg.caltevia.tpg4gvoice.CHAT_DOWNLOAD_FILE_CONFIRMATION":
                // File dialogs go to FileOperationHelper first and to the base class when it does
                // not handle them.
                if(FileOperationHelper.processDialogResult(dialogId, actionId, data)) {
                    return true;
                }
                break;
        }
        return super.dispatchDialogAction(dialogId, actionId, data);
    }


    @Override
    public boolean dispatchOverlayAction(@NonNull String overlayId, @NonNull String tile, @NonNull BundleParcel data) {
        switch (overlayId) {
            case "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_SELECT_PHOTO":
                switch (tile) {
                    case "sg.caltevia.tpg4gvoice.CAMERA":
                        // Asks the camera for a cropped image. The result arrives in
                        // onActivityResult as request 51.
                        Intent intent = SharedHelperHolder.getHelper().createCameraRecorderIntent(getActivity(), AttributeManager.INSTANCE.getResourceId(2130969543));
                        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CAMERA_CROP_IMAGE", true);
                        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.FAB_BACKGROUND", AttributeManager.INSTANCE.getResourceId(2130969542));

                        // With the permission held, the camera starts at once. Otherwise it starts
                        // from the permission callback, only when the permission is granted and
                        // the fragment is still alive. The pick is reported in both cases, even if
                        // the permission is later refused.
                        if(PermissionUtils.hasPermissions(Manifest.permission.CAMERA)) {
                            startActivityForResult(intent, 51);
                            photoChanged = true;
                            trackPictureSource(tile, "");
                        } else {
                            PermissionUtils.requestPermissionsWithCallback(
                                    58,
                                    getActivity(),
                                    new SettingsGroup(this, Manifest.permission.CAMERA) {
                                        @Override
                                        public void apply(@NonNull Map<String, Boolean> permissions, @NonNull BaseFragment fragment) {
                                            if(!permissions.get(Manifest.permission.CAMERA)) {
                                                UiLog.debug(logTag, "processOnOverlayResult.onPermissionRequestResult", "permission not granted or not the requested by this");
                                                return;
                                            }

                                            if (CompatUtils.isFragmentAlive(fragment)) {
                                                photoChanged = true;
                                                fragment.startActivityForResult(intent, 51);
                                            }
                                        }
                                    },
                                    Manifest.permission.CAMERA);
                            trackPictureSource(tile, "");
                        }

                        return true;

                    case "sg.caltevia.tpg4gvoice.GALLERY":
                        // Gallery results arrive as request 52. Without the permission, the pick
                        // is still reported now, and photoChanged is not set on that path.
                        if (PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            startActivityForResult(SharedHelperHolder.getHelper().createPickImageIntent(), 52);
                            photoChanged = true;
                            trackPictureSource(tile, "");
                        } else {
                            // DeferredActionRunnable's NewGroupChatFragment kind starts the same pick (request 52).
                            PermissionUtils.requestPermissionsWithAction(62, getActivity(), new DeferredActionRunnable(this),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            trackPictureSource(tile, "");
                        }

                        return true;

                    case "sg.caltevia.tpg4gvoice.SKETCH":
                        // The sketch result arrives as request 18 with a file path extra.
                        photoChanged = true;
                        startActivityForResult(SharedHelperHolder.getHelper().createSketchIntent(getActivity()), 18);
                        trackPictureSource(tile, "");
                        return true;

                    case "sg.caltevia.tpg4gvoice.ASSET":
                        // An asset is shown straight away from the path in the data. The same path
                        // goes to trackPictureSource, which sends only its last segment.
                        String path = (String)data.getSerializable("sg.caltevia.tpg4gvoice.ASSET_PATH");
                        setGroupPhoto(path);
                        photoChanged = true;
                        trackPictureSource(tile, path);
                        return true;

                    case "sg.caltevia.tpg4gvoice.NONE":
                        // Stores an empty path rather than null, so onResume and GroupInfoListener
                        // see a choice made with no photo. The null passed to setGroupPhoto shows
                        // the default image.
                        photoPath = new FileStorePath("");
                        setGroupPhoto(null);
                        photoChanged = true;
                        trackPictureSource(tile, "");
                        return true;
                }
        }
        return super.dispatchOverlayAction(overlayId, tile, data);
    }

    /**
     * Sends one analytics event per pick, naming its source. For an asset, the image name is the
     * text after the last slash; for example, a/b/c.png gives c.png, and a path with no slash is
     * sent whole, since lastIndexOf gives -1 and the substring starts at 0. SELFIE_STICKER sends
     * the event with no source. Any other tile logs an assertion, but the event is still sent.
     */
    public final void trackPictureSource(String tile, @NonNull String assetId){
        ReportGenericData report = AnalyticsEvents.createEvent("ux-chat-group-set-picture");
        switch (tile){
            case "sg.caltevia.tpg4gvoice.CAMERA":
                report.addPayload("picture-source", "camera");
                break;

            case "sg.caltevia.tpg4gvoice.GALLERY":
                report.addPayload("picture-source", "gallery");
                break;

            case "sg.caltevia.tpg4gvoice.ASSET":
                report.addPayload("picture-source", "pre-loaded-image");
                String assetName = assetId.substring(assetId.lastIndexOf("/") + 1);
                report.addPayload("image-name", assetName);
                break;

            case "sg.caltevia.tpg4gvoice.NONE":
                report.addPayload("picture-source", "none");
                break;

            case "sg.caltevia.tpg4gvoice.SKETCH":
                report.addPayload("picture-source", "sketch");
                break;

            case "sg.caltevia.tpg4gvoice.SELFIE_STICKER":
                break;

            default:
                UiLog.logAssertException(new IllegalArgumentException(StringConcat5.concat("Unsupported OverlayTileType value: ", tile)));
                break;
        }
        AnalyticsManager.getInstance().report(report);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results that carry data, received while the fragment is added, are
        // handled; everything else is only logged.
        if(resultCode == Activity.RESULT_OK && data != null && isAdded()) {
            UiLog.debug(logTag, "onActivityResult", StringConcatUtil.concatParts("requestCode=", requestCode, " | resultCode=", resultCode, " | ").append(ToStringUtils.describeIntent(data)).toString());

            switch (requestCode) {
                // Clearing photoPath makes PhotoLoadListener create a new path object for the
                // sketch instead of rewriting the previous one in place.
                case 18:
                    photoPath = null;// Reset path before save sketch image
                    String photoFilePath = data.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_PATH");
                    setGroupPhoto(photoFilePath);
                    break;

                case 52: {
                    final Uri imageUri = data.getData();
                    // The picked image goes on as a one-item list to the file transfer code with
                    // GalleryFileHandler; a result with no URI is skipped.
                    if (imageUri != null) {
                        final ArrayList<Uri> mediaUris = CollectionUtils2.singletonArrayList(imageUri);
                        FileTransferUtils.sendUris(mediaUris, new GalleryFileHandler(this));
                    }
                    break;
                }
                // Camera requests 51 and 91, and request 2 below, all read the same CAMERA_PICTURE
                // extra.
                case 51:
                case 91:
                    handleCameraPicture(data.getParcelableExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE"));
                    break;
                case 2:
                    if(data.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.IMAGE_SIZE")){
                        handleCameraPicture(data.getParcelableExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE"));
                    }else {
                        handleCameraPicture(data.getParcelableExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE"));
                    }
            }
        } else {
            UiLog.warn(logTag, "onActivityResult", TextBuilder.build("resultCode= ", resultCode, " | ").append(ToStringUtils.describeIntent(data)).toString());
        }
    }

    /**
     * A missing picture URI is ignored. Otherwise it goes on as a one-item list to the transfer
     * code with AvatarSelectionFragment.
     */
    public final void handleCameraPicture(Uri mediaUri) {
        if (mediaUri == null) {
            return;
        }

        final ArrayList<Uri> mediaUris = CollectionUtils2.singletonArrayList(mediaUri);
        FileTransferUtils.sendUris(mediaUris, new AvatarSelectionFragment(this));
    }

    /**
     * Perform the right action depending on the current creation mode.
     */
    public final void performDoneAction() {
        // The trimmed subject is kept as is for GroupInfoListener, which reports whether a subject
        // was given. The copy that is sent has each newline turned into a space; for example, a
        // line break between two words becomes one space.
        final String originalSubject = getTrimmedSubject();
        String subject = originalSubject;
        if (!TextUtils.isEmpty(subject)) {
            subject = subject.replaceAll("\\n", " ");
        }
        switch (creationMode) {
            // Mode 1 ends with the new chat's URI as the activity result. A dismissal only logs,
            // leaving the screen open.
            case 1:

                ChatControllerUtils.fetchGroupChatInfo(phoneNumbers, subject, photoPath, new EventCallback() {
                    @Override
                    public void onEventReceived(GroupChatInfoWrapper info) {
                        finishWithResult(NewGroupChatFragment.this, info);
                    }

                    @Override
                    public void onDismissed() {
                        UiLog.debug(logTag, "performDoneAction.onGroupChatCreationCanceled", "Group Chat creation canceled");
                    }
                });
                break;

            // Mode 4 saves in a background task at priority 10 and closes the screen at once,
            // without waiting for the task.
            case 4:
                WmcTask.Builder builder = new WmcTask.Builder(logTag + ".saveGroupChatInfo");
                builder.priority = 10;
                builder.setRunnable(new UiTaskRunnable(this, subject));
                ThreadManager.execute(new WmcTask(builder));
                getActivity().finish();
                break;

            // Modes 0 and 2 go through GroupInfoListener, which reports analytics before the
            // screen finishes.
            case 0:
            case 2:
                ChatControllerUtils.fetchGroupChatInfo(phoneNumbers, subject, photoPath, new GroupInfoListener(this, originalSubject));
                break;
            // Any other mode closes the screen without creating anything.
            default:
                getActivity().finish();
        }
    }

    /**
     * Set group chat photo.
     *
     * @param path
     *          path of group chat photo.
     */
    public final void setGroupPhoto(@Nullable String path) {
        // An asset path gets a last-modified time of 0 and a file path its modification time.
        // PhotoLoadTask keys the image cache on this value, so a rewritten file at the same path
        // loads again. backgroundPath holds the path until the load succeeds; a null or empty path
        // stores null.
        final boolean isAsset = StoreUtils.isAssetPath(path);
        final long lastUpdate = isAsset ? 0 : FileUtils.getLastModified(path);
        backgroundPath = TextUtils.isEmpty(path) ? null : path;
        runOnUiThread(new PhotoLoadTask(this, path, isAsset, lastUpdate));
    }

    /**
     * The group chat created by modes 0 and 2 of performDoneAction: reports the creation, then
     * finishes the screen with the new group chat on the UI thread.
     */
    public static final class GroupInfoListener implements EventCallback {

        public final NewGroupChatFragment fragment;
        public final String originalSubject;

        public GroupInfoListener(NewGroupChatFragment fragment, String originalSubject) {
            this.fragment = fragment;
            this.originalSubject = originalSubject;
        }

        @Override
        public void onEventReceived(GroupChatInfoWrapper info) {
            // originalSubject must be non-null here; it is the value getTrimmedSubject returned in
            // performDoneAction.
            final boolean enableSubject = !originalSubject.isEmpty();
            // Only a non-empty photoPath counts as a photo. The empty one left by the NONE tile
            // does not.
            final boolean enablePhoto = fragment.photoPath != null && !fragment.photoPath.getPath().isEmpty();
            // phoneNumbers must be non-null here. It is assigned only from the PHONE_NUMBERS
            // argument.
            final int otherParticipantsSize = fragment.phoneNumbers.size();
            final ReportGenericData data = AnalyticsEvents.createGroupChatReport(enableSubject, enablePhoto, otherParticipantsSize, "group-chat");
            AnalyticsManager.getInstance().report(data);
            // The analytics report is sent on the calling thread. Finishing with the chat is
            // posted to the UI thread through UiTaskRunnable.
            fragment.runOnUiThread(new UiTaskRunnable(this, info));
        }

        @Override
        public void onDismissed() {
            UiLog.debug(fragment.logTag, "performDoneAction.onGroupChatCreationCanceled", "Group chat creation canceled");
        }
    }
}
