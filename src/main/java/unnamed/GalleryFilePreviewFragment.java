/*
 * Shows the items of one gallery folder in a full-screen pager. The user can open the current
 * image in a sketch editor, and the chosen file is handed back to the hosting activity.
 * onActivityCreated reads the arguments and any saved state, then wires up the toolbar, fab and
 * pager. onResume starts a LoadGalleryTask and registers a content observer on image and video
 * media; onPause removes the observer and the page listener. currentPosition is shared by the
 * title, page lookups (pages are tagged with the position as a string) and result building, so it
 * must follow the pager's selection. An edit started with request code 18 ends in
 * setGalleryFileResult, which sets the result and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calmetra.wmc.uicomponents.fab.CustomFab;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.utils.IntentCreator;

/**
 * Gallery File Preview Action.
 */
@UiThread
public final class GalleryFilePreviewFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, Toolbar.OnMenuItemClickListener,
        GalleryLoadListener, FolderLoader.Listener
{
    /**
     * Default position of the view pager in the first page.
     */
    public static final int DEFAULT_PAGE_POSITION = 0;

    /**
     * The view pager which holds all the gallery pages.
     */
    public ViewPager         viewPager;

    /**
     * The gallery adapter.
     */
    public GalleryFilePreviewAdapter adapter;

    /**
     * The path of gallery item file.
     */
    public String filePath;

    /**
     * The name of gallery folder.
     */
    public String folderName;

    /**
     * The type of filter used to display the gallery
     */
    @MediaUtils.MediaType
    public int     filterType;

    /**
     * The current position of gallery.
     */
    public int     currentPosition;

    /**
     * The resource icon of fab sent.
     */
    @AttrRes
    public int     fabSentAttr;

    /**
     * The background color of fab.
     */
    @AttrRes
    public int     fabBackgroundColor;

    /**
     * The toolbar icon of edit.
     */
    @AttrRes
    public int     editToolbarIcon;

    /**
     * The UI component of fab button.
     */
    public CustomFab fab;

    /**
     * Indicates that toolbar should be hidden.
     */
    public boolean hideToolbar;

    /**
     * The UI component of custom toolbar.
     */
    public CustomToolbar toolbar;

    /**
     * The content resolver.
     */
    public ContentResolver contentResolver;

    /**
     * Registers content observers, which will monitor the changes in the gallery content.
     */
    public ContentObserver contentObserver;

    public GalleryFilePreviewFragment()
    {
        // Every UiLog call in this fragment uses this tag.
        logTag = "GalleryFilePreviewFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        // The view is inflated unattached; onActivityCreated later finds the toolbar, fab and
        // pager through getView(), so it depends on this layout already existing.
        return inflater.inflate(R.layout.fragment_gallery_file_preview, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // A restored fragment returns to its saved page and toolbar visibility. A fresh start uses
        // -1, meaning no page is selected yet; with 5 items the title then gets 0 and 5.
        if (savedInstanceState != null)
        {
            currentPosition = savedInstanceState.getInt("BUNDLE_KEY_CURRENT_PAGE_POSITION");
            hideToolbar = savedInstanceState.getBoolean("BUNDLE_KEY_HIDE_TOOLBAR", false);
        }
        else
        {
            currentPosition = -1;
        }

        // The arguments must be present. The filter defaults to 3 when absent, and each attribute
        // defaults to 0, which later means "keep the layout's own look".
        Bundle arguments = getArguments();
        filePath = arguments.getString("ARG_FILE_PATH");
        folderName = arguments.getString("ARG_FOLDER_NAME");
        filterType = arguments.getInt("ARG_FILTER", 3);
        fabSentAttr = arguments.getInt("ARG_FAB_SENT_ATTR", 0);
        fabBackgroundColor = arguments.getInt("ARG_FAB_COLOR_BACKGROUND", 0);
        editToolbarIcon = arguments.getInt("ARG_EDIT_TOOLBAR_ICON", 0);

        contentResolver = getActivity().getContentResolver();
        // The observer is created here but is registered only in onResume and unregistered in
        // onPause. FolderLoader is given this fragment as its listener, and onReloadRequested
        // restarts the load.
        contentObserver = new FolderLoader(null, this);

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        adapter = new GalleryFilePreviewAdapter(getChildFragmentManager());

        //Toolbar
        toolbar = getView().findViewById(R.id.toolbar);
        int id = AttributeManager.INSTANCE.getResourceId(R.attr.closeIcon);
        // The navigation (close) click is delegated to a ClickDispatcher3 that holds this
        // fragment.
        ClickDispatcher3 listener = new ClickDispatcher3(this);
        toolbar.setBackActionIcon(id);
        toolbar.setNavigationOnClickListener(listener);
        toolbar.inflateMenu(R.menu.gallery_preview_toolbar);
        toolbar.setOnMenuItemClickListener(GalleryFilePreviewFragment.this);

        // This restores the visibility that onSaveInstanceState stored, or shows the toolbar on a
        // fresh start.
        toolbar.setVisibility(hideToolbar ? View.GONE : View.VISIBLE);

        updateTitle();

        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(),
                AttributeManager.INSTANCE.getResourceId(R.attr.toolbarTitleColor)));
        // The edit item stays hidden until onPageSelected finds a selected item that supports
        // editing.
        toolbar.setMenuItemVisibility(R.id.gallery_file_preview_toolbar_edit, false);

        // Fab
        fab = getView().findViewById(R.id.fab);
        // A zero icon or colour means the caller supplied none, so the fab keeps its layout
        // defaults.
        if (fabSentAttr != 0)
        {
            fab.setImageResource(fabSentAttr);
        }
        if (fabBackgroundColor != 0)
        {
            ColorStateList colorStateList = ContextCompat.getColorStateList(getContext(), fabBackgroundColor);
            ViewCompat.setBackgroundTintList(fab, colorStateList);
        }
        fab.setSelected(true);
        // The fab starts selected but disabled; its click goes to a ClickHandler3 that holds this
        // fragment.
        fab.setEnabled(false);
        fab.setOnClickListener(new ClickHandler3(this));

        // ViewPager
        viewPager = getView().findViewById(R.id.gallery_files_view_pager);
        // Up to three pages on each side of the current one are kept alive, so swiping back does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new FadeScalePageTransformer());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed edit leaves the preview open on the same page.
        if (resultCode != Activity.RESULT_OK)
        {
            UiLog.debug(logTag, "onActivityResult", "resultCode= " + resultCode);
            return;
        }

        switch (requestCode)
        {
            // 18 is the request code doEditImageAction uses for the sketch editor. The edited
            // file's path replaces the previewed one as the result.
            case 18:
                String outputFilePath = data.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_PATH");
                if (TextUtils.isEmpty(outputFilePath))
                {
                    UiLog.error(logTag, "onActivityResult", "Invalid image file path!");
                    return;
                }
                setGalleryFileResult(outputFilePath);
                break;
            default:
                UiLog.debug(logTag, "onActivityResult", "Invalid requestCode= " + requestCode);
        }
    }

    /**
     * Gets the file path of the displayed gallery item file.
     *
     * @return the file path of the displayed gallery item.
     */
    @Nullable
    public final String getCurrentFilePath()
    {
        // The adapter is null until onActivityCreated has run.
        if (adapter == null)
        {
            UiLog.error(logTag, "getCurrentGalleryItemFilePath", "Invalid adapter!");
            return null;
        }
        GalleryFilePreviewBaseFragment pageFragment = getCurrentPageFragment();
        if (pageFragment == null)
        {
            UiLog.error(logTag, "getCurrentGalleryItemFilePath",
                    "Invalid page fragment! Current position= " + currentPosition);
            return null;
        }

        return pageFragment.getCurrentFilePath();
    }

    /**
     * Gets the current gallery page.
     *
     * @return The current gallery page fragment or {@code null} if is not available.
     */
    @Nullable
    public final GalleryFilePreviewBaseFragment getCurrentPageFragment()
    {
        String tag = String.valueOf(currentPosition);
        // Pages are found by a tag equal to their position; for example, currentPosition 2 looks
        // up tag "2".
        return (GalleryFilePreviewBaseFragment) adapter.findFragment(viewPager, tag);
    }

    /**
     * Sets the result of this Gallery File Preview.
     *
     * @param filePath
     *         The path of the file content.
     */
    public final void setGalleryFileResult(@Nullable String filePath)
    {
        // Guards against setting a result after the view is gone or the activity is finishing.
        if (!CompatUtils.isFragmentAlive(this))
        {
            UiLog.error(logTag, "setGalleryFileResult", "Fragment is not available!");
            return;
        }

        Intent resultIntent = new Intent(
                "sg.caltevia.tpg4gvoice.intent.action.ACTION_SEND_FILE_FROM_GALLERY_FILE_PREVIEW");
        int resultCode;
        // An empty path sends RESULT_CANCELED with an intent that has no extras; otherwise the
        // path and the current item's type are attached.
        if (TextUtils.isEmpty(filePath))
        {
            resultCode = Activity.RESULT_CANCELED;
        }
        else
        {
            resultCode = Activity.RESULT_OK;
            resultIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_PATH", filePath);
            resultIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CONTENT_TYPE",
                    getCurrentGalleryItemType());
        }
        getActivity().setResult(resultCode, resultIntent);
        // The activity is finished in both cases, so this ends the preview.
        getActivity().finish();
    }

    /**
     * Gets the type of the current displayed gallery item.
     *
     * @return the content type of the current gallery item, or {@code 0} if it is not available.
     */
    private int getCurrentGalleryItemType()
    {
        // Mirrors getCurrentFilePath but falls back to 0 instead of null when no page can be
        // found.
        if (adapter == null)
        {
            UiLog.error(logTag, "getCurrentGalleryItemType", "Invalid adapter!");
            return 0;
        }
        GalleryFilePreviewBaseFragment pageFragment = getCurrentPageFragment();
        if (pageFragment == null)
        {
            UiLog.error(logTag, "getCurrentGalleryItemType",
                    "Invalid page fragment! Current position= " + currentPosition);
            return 0;
        }

        return pageFragment.getGalleryItemType();
    }

    public final void updateTitle()
    {
        int photosAmount = adapter.getCount();
        // currentPosition is zero-based, so 1 is added; for example, position 0 of 4 items gives 1
        // and 4 to the title string.
        toolbar.setTitle(getString(R.string.gallery_file_preview_full_screen_title, (currentPosition + 1),
                photosAmount));
    }

    @Override
    public void onReloadRequested()
    {
        UiLog.debug(logTag, "onGalleryContentChanged", "");
        // Each content change starts a new load of the same folder with the same filter.
        LoadGalleryTask task = new LoadGalleryTask(folderName, filterType, GalleryFilePreviewFragment.this);
        task.execute();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    /**
     * Method to perform the edit image action.
     */
    private void doEditImageAction()
    {
        String galleryItemFilePath = getCurrentFilePath();
        // Without a path there is nothing to edit, so no editor is started.
        if (TextUtils.isEmpty(galleryItemFilePath))
        {
            UiLog.error(logTag, "doEditImageAction", "Invalid file path!");
            return;
        }

        IntentCreator intentCreator = SharedHelperHolder.getHelper();
        Context context = getContext();
        Intent intent = intentCreator.createSketchIntent(context);
        intent.putExtra("path", galleryItemFilePath);
        // The sketch editor opens the current file without its background tab, and its result
        // comes back to onActivityResult under request 18.
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_HAS_SKETCH_BACKGROUND_TAB", false);
        intentCreator.addToolbarIcon(intent, editToolbarIcon);
        startActivityForResult(intent, 18);
    }

    @Override
    public void onPageSelected(int position)
    {
        // The old page is looked up before currentPosition changes, so its fade-in is switched off
        // and any GIF on it is stopped.
        String tag = String.valueOf(currentPosition);
        Fragment fragment = adapter.findFragment(viewPager, tag);
        if (fragment instanceof GalleryImagePreviewFragment)
        {
            GalleryImagePreviewFragment page = (GalleryImagePreviewFragment) fragment;
            page.fadeIn = false;

            Drawable drawable = page.imageView.getDrawable();
            if (drawable instanceof WmcGifDrawable)
            {
                ((WmcGifDrawable) drawable).stop();
            }
        }

        // The position is updated before the title and the edit item, because both read
        // currentPosition.
        currentPosition = position;
        updateTitle();
        // The edit item is shown only when the selected item supports editing.
        boolean isActionSupported = adapter.getItem(currentPosition).isEditActionSupported();
        toolbar.setMenuItemVisibility(R.id.gallery_file_preview_toolbar_edit, isActionSupported);

        // The newly selected page gets fade-in, and its GIF, if any, is started.
        tag = String.valueOf(currentPosition);
        fragment = adapter.findFragment(viewPager, tag);
        if (fragment instanceof GalleryImagePreviewFragment)
        {
            GalleryImagePreviewFragment page = (GalleryImagePreviewFragment) fragment;
            page.fadeIn = true;

            Drawable drawable = page.imageView.getDrawable();
            if (drawable instanceof WmcGifDrawable)
            {
                ((WmcGifDrawable) drawable).start();
            }
        }
    }

    @Override
    public void onPause()
    {
        // This undoes exactly what onResume registered, so the listener and observer are never
        // added twice across pause and resume cycles.
        viewPager.removeOnPageChangeListener(GalleryFilePreviewFragment.this);
        contentResolver.unregisterContentObserver(contentObserver);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The folder is reloaded on every resume, so changes made while paused are picked up.
        LoadGalleryTask task = new LoadGalleryTask(folderName, filterType, GalleryFilePreviewFragment.this);
        task.execute();
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
        viewPager.addOnPageChangeListener(GalleryFilePreviewFragment.this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // These keys are the ones onActivityCreated reads back.
        outState.putInt("BUNDLE_KEY_CURRENT_PAGE_POSITION", currentPosition);
        outState.putBoolean("BUNDLE_KEY_HIDE_TOOLBAR", hideToolbar);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // A menu click can arrive after the view has been torn down; it is then ignored.
        if (!CompatUtils.isFragmentAlive(this))
        {
            UiLog.error(logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }
        if (item.getItemId() == R.id.gallery_file_preview_toolbar_edit)
        {
            doEditImageAction();
            return true;
        }
        // Returning false leaves any other item for other handlers.
        return false;
    }
}
