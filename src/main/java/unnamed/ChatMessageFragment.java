package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.api.HistoryAPI;

/**
 * Screen that shows history entries and an enriched call view, named only by the dispatchers: it
 * hears the entries loaded for it as changed entries (ExportRequest2 kind 17) and hides its
 * enriched call view (DispatchRunnable9 kind 10).
 */
public abstract class ChatMessageFragment extends BaseFragment implements HistoryAPI.EventEntriesChangedCallback {

    public abstract void hideEnrichedCallView(@NonNull View view, @Nullable String tag);
}
