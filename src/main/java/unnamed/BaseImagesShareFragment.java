/*
 * Runs a search screen that lists results and returns a picked item to its caller as an activity
 * result. onActivityCreated builds the searcher and adapter through the abstract methods, finds
 * the views and restores the saved query and results. onResume then either reruns performSearch,
 * when the input text differs from searchQuery, or shows the cached results again. performSearch
 * clears the list and asks the searcher for results, which come back through onSearchResultsReady
 * on the UI thread. onSaveInstanceState and onActivityCreated share searchQuery and searchResults,
 * and pendingResult blocks a second click while a result is being sent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.core.widget.ImageViewCompat;

import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Subclasses supply the searcher, adapter, column count and hint string, and T ties the adapter
 * and searcher to the same item type.
 */
public abstract class BaseImagesShareFragment<T extends BaseParcelable, E extends BaseSearchController<T>> extends BaseFragment implements View.OnClickListener, SearchResultListener<T> {

    public static final int DEFAULT_POSITION = 0;

    public E searcher;
    public ListAdapterBase<T, E> adapter;
    public EndlessScrollListener scrollListener;
    /**
     * Optional; when set, performSearch calls its loadNextPage each time the search bar is about
     * to be shown.
     */
    public BaseChatFragment searchStateListener;
    public RelativeLayout searchBar;
    public ListRecyclerView recyclerView;
    public TextView emptyView;
    public ProgressWheel progressWheel;
    public EditText searchInput;
    public ImageView clearButton;
    public ImageView backButton;
    /**
     * Set by onClick before a result is sent, and cleared by closeSearch or when the clicked
     * position has no item; while it is true, clicks are ignored.
     */
    public boolean pendingResult;
    /**
     * Starts empty, so hasSearchText is false and onResume hides the search bar until some text
     * has been searched.
     */
    public String searchQuery = "";
    /**
     * Cleared by performSearch, saved and restored across recreation, and given to the adapter by
     * onResume when the query has not changed.
     */
    public ArrayList<T> searchResults;

    public BaseImagesShareFragment() {
        logTag = "BaseImagesShareFragment";
        searchResults = new ArrayList<>();
    }

    public abstract E createSearcher(@Nullable Bundle savedInstanceState);

    public abstract ListAdapterBase<T, E> createAdapter();

    public abstract int getLayoutResId();

    public abstract int getColumnCount();

    @StringRes
    public abstract int getSearchHintResId();

    @Override
    public void onSearchResultsReady(@NonNull String searchQuery, @NonNull List<T> results) {
        runOnUiThread(new ActionRunnable18(this, results));
    }

    /**
     * The empty message shows only for an empty list with a non-blank query: query "cat" with 0
     * items shows it, but query "  " with 0 items hides it.
     */
    public void updateEmptyView() {
        if (adapter.getItemCount() == 0 && hasSearchText(searchQuery)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @UiThread
    public void applyColorScheme(@NonNull ChatTheme colorScheme) {
        ColorStateList chatThemeStateList = colorScheme.getDarkColorStateList();
        ImageViewCompat.setImageTintList(clearButton, chatThemeStateList);
        ImageViewCompat.setImageTintList(backButton, chatThemeStateList);

        progressWheel.setBarColor(colorScheme.getPrimaryColor());
        progressWheel.setRimColor(colorScheme.getPrimaryColor());
    }

    /**
     * The exit animation plays only if the bar is not already gone, and GONE is set when it ends
     * so the bar stays visible while it animates; the clear button is hidden at once either way.
     */
    public void hideSearchBar() {
        if (searchBar.getVisibility() != View.GONE) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), 2130772017);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    searchBar.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

            });

            searchBar.startAnimation(anim);
        }
        clearButton.setVisibility(View.GONE);
    }

    /**
     * Clears pendingResult and sends the "Search closed" result, either after the exit animation
     * ends or at once when the bar is already gone; on the animated path, clicks stay blocked
     * until the animation finishes.
     */
    public void closeSearch() {
        if (searchBar.getVisibility() != View.GONE) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), 2130772017);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    searchBar.setVisibility(View.GONE);
                    pendingResult = false;
                    dispatchActivityResult(Activity.RESULT_OK, new Intent("Search closed"));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

            });
            searchBar.startAnimation(anim);
        } else {
            pendingResult = false;
            dispatchActivityResult(Activity.RESULT_OK, new Intent("Search closed"));
        }
    }

    public boolean hasSearchText(String searchText) {
        return !AppUtils.isWhitespaceOnly(searchText);
    }

    /**
     * Always closes the search, which sends its closed result, before returning true.
     */
    @Override
    public boolean hasContent() {
        closeSearch();
        return true;
    }

    /**
     * A blank query only stores the text and hides the bar, leaving the old list in place. Any
     * other query clears the list, the loading item and the cached results before the new request,
     * so older items do not show while it runs.
     */
    public void performSearch(@NonNull String searchQuery) {
        this.searchQuery = searchQuery;
        if (!hasSearchText(searchQuery)) {
            hideSearchBar();
            return;
        }

        adapter.setLoadingItem(false);
        adapter.setItems(new ArrayList<T>());
        searchResults.clear();

        // The query is non-blank here, so this always makes the clear button visible.
        clearButton.setVisibility(AppUtils.isWhitespaceOnly(this.searchQuery) ? View.GONE : View.VISIBLE);
        progressWheel.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        // The enter animation runs only when the bar is not yet visible, so searches made while
        // typing do not restart it.
        if (searchBar.getVisibility() != View.VISIBLE) {
            if (searchStateListener != null) {
                ((BaseChatFragment) searchStateListener).loadNextPage();
            }
            Animation anim = AnimationUtils.loadAnimation(getActivity(), 2130772008);
            searchBar.startAnimation(anim);
            searchBar.setVisibility(View.VISIBLE);
        }

        searcher.search(this.searchQuery, DEFAULT_POSITION, this);
    }

    public void focusSearchField() {
        if (searchInput == null) {
            return;
        }
        searchInput.requestFocus();
        SoftKeyboardUtils.showKeyboard(searchInput);
    }

    /**
     * The views are looked up after super, through getView, which returns the layout inflated in
     * onCreateView; the searcher is created before the saved fields are read.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        searcher = createSearcher(savedInstanceState);

        // On recreation, the saved results and query replace the defaults so that onResume can
        // show them without a new request.
        if (savedInstanceState != null) {
            searchResults = savedInstanceState.getParcelableArrayList("parcel_current_search_result");
            searchQuery = savedInstanceState.getString("current_search_query");
        }

        searchBar = (RelativeLayout) (getView().findViewById(2131362777));
        recyclerView = (ListRecyclerView) getView().findViewById(2131362799);
        emptyView = (TextView) getView().findViewById(2131363105);
        progressWheel = (ProgressWheel) getView().findViewById(2131362656);
        clearButton = (ImageView) getView().findViewById(2131361975);
        backButton = (ImageView) getView().findViewById(2131361968);
        searchInput = (EditText) getView().findViewById(2131362129);

        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        TextFieldBinder textFieldBinder = new TextFieldBinder(800L, new CallbackRouter(this));
        textFieldBinder.attach(searchInput);
        searchInput.setOnEditorActionListener(EditorActionConsumer.INSTANCE);
        // The text is restored only when it has content, so a blank query is never written back
        // into the field.
        if (hasSearchText(searchQuery)) {
            searchInput.setText(searchQuery);
        }

        clearButton.setVisibility(AppUtils.isWhitespaceOnly(searchQuery) ? View.GONE : View.VISIBLE);
        clearButton.setOnClickListener(new ClickHandler2(this));
        backButton.setOnClickListener(new ClickDispatcher2(this));

        searchInput.setHint(getSearchHintResId());

        // The scroll listener is built here, but it is only registered with the list between
        // onResume and onPause.
        scrollListener = new LoadMoreHandler(this,
                getColumnCount(), 16);
    }

    /**
     * pendingResult is set first, so a second tap is ignored until closeSearch runs. The item is
     * sent as a one-element list under the images extra, and then closeSearch sends its own closed
     * result.
     */
    @Override
    public void onClick(View view) {
        if (pendingResult) {
            return;
        }
        pendingResult = true;

        int elementPosition = recyclerView.getChildAdapterPosition(view);
        BaseParcelable element = adapter.mItems.get(elementPosition);
        if (element == null) {
            LogUtils.logWithPrefix("image not found in the dataset. position=", elementPosition, logTag, "onClick");
            pendingResult = false;
            return;
        }
        Intent result = new Intent("Image result");
        ArrayList<BaseParcelable> images = new ArrayList<>();
        images.add(element);
        result.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_IMAGES_RESULT_SHARE", images);
        dispatchActivityResult(Activity.RESULT_OK, result);
        closeSearch();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558463, container, false);
    }

    /**
     * Removing the listener before super stops load-more paging while the fragment is paused;
     * onResume adds it back.
     */
    @Override
    public void onPause() {
        recyclerView.removeOnScrollListener(scrollListener);
        super.onPause();
    }

    /**
     * If the field text differs from searchQuery, a new search runs; otherwise the cached results
     * are shown. Example: saved "dog" with the field showing "dog" shows searchResults again,
     * while "dogs" calls performSearch("dogs"). In both cases the field then gets focus.
     */
    @Override
    public void onResume() {
        super.onResume();
        recyclerView.addOnScrollListener(scrollListener);

        if (!TextUtils.equals(searchQuery, searchInput.getText())) {
            performSearch(searchInput.getText().toString());
        } else {
            adapter.setItems(searchResults);
            progressWheel.setVisibility(View.GONE);
            updateEmptyView();
            if (!hasSearchText(searchQuery)) {
                hideSearchBar();
            }
            clearButton.setVisibility(AppUtils.isWhitespaceOnly(searchQuery) ? View.GONE : View.VISIBLE);
        }
        focusSearchField();
    }

    /**
     * The keys match the ones onActivityCreated reads back.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelableArrayList("parcel_current_search_result", searchResults);
        outState.putString("current_search_query", searchQuery);
        super.onSaveInstanceState(outState);
    }
}
