package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;

import com.dortatra.wcl.HistoryID;

import java.util.List;

import sg.caltevia.tpg4gvoice.mediaexchange.preview.MediaExchangePreviewActivity;

/**
 * Defines a media preview fragment.
 */
public abstract class MediaPreviewPageFragment extends BaseFragment {

    public static final int INITIAL_POSITION = 0;

    /**
     * The mime type of the shown media.
     */
    public MimeType conversation;

    /**
     * Holder of the history entry for the shown media.
     */
    public MediaExchangeItem entryHolder;

    /**
     * The media conversation id.
     */
    public String conversationId;

    /**
     * The history type used when loading the entries.
     */
    public int historyType;

    /**
     * True if the history has to be loaded as a chatbot message.
     */
    public boolean isChatbot;

    /**
     * The created position with the argument
     */
    public int position = INITIAL_POSITION;

    /**
     * True once the fragment has been marked visible.
     */
    public boolean visible = false;

    public boolean resumed;

    public abstract void bindContent();

    @UiThread
    public void onPageReady() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The position changes only when the key is present; otherwise it keeps its current value,
        // INITIAL_POSITION (0) on first creation.
        if ((getArguments() != null) && !getArguments().isEmpty() && getArguments().containsKey("media_exchanged_preview_position")) {
            position = getArguments().getInt("media_exchanged_preview_position");
        }

    }

    public void onPageSelected() {
        LogUtils.appendAndLog(StringBuilderUtils.builderOf("position="), position, logTag, "onPageSelected");
    }

    public void onPageUnselected() {
        LogUtils.appendAndLog(StringBuilderUtils.builderOf("position="), position, logTag, "onPageUnselected");
    }

    public final void toggleInfoVisibility() {
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.w(logTag, "toggleHideInfo", "Fragment is no longer available!");
            return;
        }

        // The toolbars belong to the preview fragment in the activity's content container, not to
        // this page's parent. The cast throws if the host is not a MediaExchangePreviewActivity.
        MediaExchangePreviewFragment parent = (MediaExchangePreviewFragment) ((MediaExchangePreviewActivity) getActivity()).getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (parent == null) {
            return;
        }

        // The flag is flipped before animating, so repeated taps alternate between hiding and
        // showing.
        boolean hideInfo = !parent.hideToolbars;
        parent.hideToolbars = hideInfo;
        if (hideInfo) {
            ViewAnimations.slideOut(parent.toolbar, false, false);
            ViewAnimations.slideOut(parent.footerLayout, true, false);
        } else {
            ViewAnimations.slideIn(parent.toolbar);
            ViewAnimations.slideIn(parent.footerLayout);
        }
    }


    /**
     * Gets the mime type from the history entry, the stored value or the conversation id.
     *
     * @return The mime type or null in case one could not be obtained
     */
    @Nullable
    public final MimeType getConversation() {
        // Precedence is holder, then stored type, then parsed id. A non-null holder wins even when
        // its mediaType is null.
        if (entryHolder != null) {
            return entryHolder.mediaType;
        }
        if (conversation != null) {
            return conversation;
        }
        if (!TextUtils.isEmpty(conversationId)) {
            return MediaTypes.parseMimeType(conversationId);
        }
        return null;
    }

    /**
     * Marks the fragment as visible.
     */
    public void markVisible() {
        visible = true;
    }

    /**
     * Checks if the current fragment is the selected one in the parent {@link MediaExchangePreviewFragment}.
     *
     * @return True if the current fragment is the selected one in the parent, or if the parent is not a
     * {@link MediaExchangePreviewFragment}, false otherwise
     */
    public boolean isSelectedInParent() {
        Fragment fragment = getParentFragment();
        if (!(fragment instanceof MediaExchangePreviewFragment)) {
            return true; // Always return true if there is no preview parent
        }

        // Fragments created without the position argument keep 0, so they match only the first
        // page.
        return ((MediaExchangePreviewFragment) fragment).currentPagePosition == position;
    }

    /**
     * Launch a request to load the history entries for a given media and conversation.
     *
     * @param historyID id of the history entry that contain the media
     */
    public final void loadHistory(int historyID) {
        // Chatbot messages are loaded by a HistoryID pairing the id with historyType. Other
        // entries are filtered to that single type. Either result comes back through a
        // CallbackDispatcher2 wrapping this fragment.
        if (isChatbot) {
            HistoryApiProvider.getHistoryApi().loadChatbotMessage(new CallbackDispatcher2(this), new com.dortatra.wcl.HistoryID(historyID, historyType));
        } else {
            List<Integer> types = CollectionUtils2.singletonArrayList(historyType);
            HistoryApiProvider.getHistoryApi().loadEntries(new CallbackDispatcher2(this), historyID, types);
        }
    }
}
