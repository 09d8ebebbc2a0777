package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.dortatra.wcl.HistoryID;

import java.util.List;

import sg.caltevia.tpg4gvoice.chats.links.LinksManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageTheme;

/**
 * Callback to execute when the link objects are loaded.
 */
public class LinkObjectsCallback implements HistoryLoadListener {

  /** Message item whose text views receive the links. */
  public final MmsTextPartBalloonBase host;
  /**
   * Chooses which text view receives the links and which extra tag is accepted.
   */
  public final boolean isSubject;

  /**
   * @param isSubject TRUE if the link objects are retrieved for the subject. FALSE in case
   *     it is for message body.
   */
  public LinkObjectsCallback(MmsTextPartBalloonBase host, boolean isSubject) {
    this.host = host;
    this.isSubject = isSubject;
  }

  @Override
  @UiThread
  public void onHistoryLoaded(@NonNull HistoryID historyId, @Nullable String extra,
      @NonNull List<UrlSpan> urls) {

    // Verify if the event is for the right entry. It may get recycled and the recycled view
    // may be receiving the events from the previous one.
    if (!historyId.equals(host.historyId)) {
      return;
    }

    // SUBJECT_EXTRA marks subject loads; a null or any other extra counts as message body.
    if (isSubject && !"SUBJECT_EXTRA".equals(extra)) {
      return;
    } else if (!isSubject && "SUBJECT_EXTRA".equals(extra)) {
      return;
    }

    // Stop listening for this tag
    ((LinksManagerImpl) LinksManager.getInstance()).activeListeners.remove(this);

    // The listener is already removed here, so the early returns below do not keep it registered.
    final TextView textView =  isSubject ? host.getSecondaryTextView() : host.getPrimaryTextView();

    // If the text view is not available then don't do anything.
    if (textView == null) {
      UiLog.warn(host.mLogTag, "createLinkObjectsLoadedCallback.onLinkObjectsLoaded",
            "Invalid text view! isSubject=" + isSubject);
      return;
    } else if (TextUtils.isEmpty(textView.getText())) {
      UiLog.warn(host.mLogTag, "createLinkObjectsLoadedCallback.onLinkObjectsLoaded",
            "Invalid text! isSubject=" + isSubject);
      return;
    }

    // No links found
    if (urls.isEmpty()) {
      return;
    }

    // Attach the retrieved links for the content to be displayed and
    // linkified.
    LinkifyUtils.addLinksToView(textView, urls, new LinkifyActionListener(host), ChatMessageTheme.INSTANCE
        .getColorRes(!host.mIsIncoming));

  }
}
