/*
 * A placeholder call-log row that, when bound, shows a progress wheel and asks the history API for
 * the next page of call groups. It carries an epoch timestamp and a placeholder history id. Every
 * instance equals every other, so a list sees them as one item.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.lottiewrapper.components.WMCLottieImageView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.Date;

import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment;

public class CallsLoadMoreItem extends CallLogEntry {

    /**
     * Load more item constructor
     *
     * @param fragment Parent fragment
     */
    public CallsLoadMoreItem(CallsLogFragment fragment) {
        super(fragment);
        tag = "CallEntryLoadMore";
        this.timestamp = new Date(0);
        historyId = HistoryEntryUtils.getPlaceholderId();
    }

    @Override
    public void bind(@NonNull ViewDataBinding dataBinding) {
        ProgressBinding progressBinding = (ProgressBinding) dataBinding;
        progressBinding.progressWheel.setVisibility(View.VISIBLE);

        // With no parent fragment, only the wheel is shown and nothing is requested.
        final CallsLogFragment callsLogFragment = fragment;
        if (callsLogFragment == null) {
            return;
        }

        // Update loading state and load more items.
        callsLogFragment.isLoadingEntries = true;
        // These settings are written into the fragment's own historyFilter, so they stay set for
        // later requests.
        callsLogFragment.historyFilter.setCount(16);
        // The offset is the adapter's count minus one: with 21 rows, loading starts at offset 20.
        callsLogFragment.historyFilter.setOffset(callsLogFragment.adapter.getItemCount() - 1);
        callsLogFragment.historyFilter.setSpamFilter(HistoryFilter.SpamFilterType.NON_SPAM);
        COMLibApp.comLibCoreInstance().apis().history().loadCallGroups(
                new ExportRequest2(callsLogFragment),
                HistoryDefinitions.CallsFilter.NONE, callsLogFragment.historyFilter);
    }

    @Override
    public void bindIdentity(@Nullable URI myIdentity, @NonNull TextView labelView) {
        // This row has no identity label, so the label is hidden.
        labelView.setVisibility(View.GONE);
    }

    @Override
    public void bindTitle(Contact3 contact, FontTextView titleView) {
        // Nothing to bind.
    }

    @Override
    public void bindSubtitle(Contact3 contact, FontTextView subtitleView) {
        // Nothing to bind.
    }

    @Override
    public int getLayoutResId() {
        return 2;
    }

    @Override
    public void bindIcon(@NonNull WMCLottieImageView iconView) {
        // Nothing to bind.
    }

    /**
     * A constant class hash keeps hashCode consistent with equals, which treats all instances as
     * equal.
     */
    @Override
    public int hashCode() {
        return CallsLoadMoreItem.class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        return obj != null && CallsLoadMoreItem.class == obj.getClass();
    }
}
