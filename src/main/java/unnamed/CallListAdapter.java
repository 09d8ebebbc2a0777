package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;

import java.util.Iterator;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper;
import sg.caltevia.tpg4gvoice.components.LoadingImageView;

/**
 * Adapter class for call list item view.
 */
public class CallListAdapter extends UiThreadSafeAdapter {

  /**
   * Width and height in pixels for call photos, read once from a dimension resource.
   */
  public final int imageSize;

  /**
   * Listener for the call list.
   */
  public interface CallListListener {
  }

  public static class CallViewHolder extends RecyclerView.ViewHolder {

    public CallViewHolder(@NonNull View itemView) {
      super(itemView);
      icon = itemView.findViewById(R.id.call_entry_icon);
      title = itemView.findViewById(R.id.call_entry_name);
      actionButton = itemView.findViewById(R.id.call_entry_action);
      subtitle = itemView.findViewById(R.id.call_item_sub_info);
    }

    public final ImageView icon;

    public final TextView title;

    public final LoadingImageView actionButton;

    public final TextView subtitle;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new CallViewHolder(
        ViewInflater.inflateView(parent, 2131558493, parent, false));
  }

  @Override
  public void onBindViewHolder(
      @NonNull RecyclerView.ViewHolder holder,
      int position
  ) {
    final CallViewHolder callHolder = (CallViewHolder) holder;
    CallBase call = calls.get(position);
    // Bind call photo.
    UiHelper.bindCallPhoto(call, callHolder.icon, new ImageSize(imageSize, imageSize));

    callHolder.title.setText(UiHelper.getCallDisplayName(call));

    // The action is enabled only when no second call is in state 2, unless this call is in it.
    boolean enabled = false;
    // With an active timer or only one call the button stays disabled.
    if (!CallUtils.hasActiveTimer() && CallUtils.hasMultipleCalls()) {
      boolean allowed = true;
      // Policy support is checked only when some call is in state 2; otherwise allowed stays true.
      if (CallUtils.hasCallInState(2)) {
        AppStateChecker policy = CallsPolicyHelper.getInstance();
        boolean initialized = WmcApplication.initialized;
        allowed = policy.isSupported(COMLibApp.getContext());
      }
      if (allowed) {
        Iterator<CallBase> iterator = CallsManager.getInstance().getCallList().iterator();
        int stateCount = 0;
        boolean multipleInState = false;
        while (iterator.hasNext()) {
          // Counts over all calls of the manager, not this adapter's list, and stops at the second
          // call in state 2.
          if (iterator.next().getState() == 2 && ++stateCount > 1) {
            multipleInState = true;
            break;
          }
        }
        // With two calls in state 2, only their rows stay enabled; every other row is disabled.
        enabled = !multipleInState || call.getState() == 2;
      }
    }
    callHolder.actionButton.setEnabled(enabled);
    // Loading is reset on every bind because holders are reused across rows.
    callHolder.actionButton.setLoading(false);

    // Listeners are replaced on each bind so they point at the call now at this position.
    callHolder.actionButton.setOnClickListener(
        new ActionClickListener4(this, callHolder, call));
    callHolder.actionButton.setOnLongClickListener(
        new CallEntryLongClickListener(callHolder));

    callHolder.subtitle.setText(UiHelper.findCallHandler(call).getDefaultLabelRes());
    // Pick the subtitle icon depending on whether the call can be held.
    int icRes =
        call.isHoldable() ? 2130969784 : 2130969785;
    int res = AttributeManager.INSTANCE.getResourceId(icRes);
    callHolder.subtitle.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
  }

  @Override
  public int getItemCount() {
    return calls.size();
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
  }

  @Override
  public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    this.recyclerView = null;
  }

  /**
   * Shows the action of the row at the position as loading (a swap to its call is under way). The
   * next bind of the row resets it; a row that is not on screen is left as it is.
   */
  public final void markItemLoading(int position) {
    if (recyclerView == null) {
      return;
    }
    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
    if (holder instanceof CallViewHolder) {
      ((CallViewHolder) holder).actionButton.setLoading(true);
    }
  }

  /** The list showing the rows while attached; null otherwise. */
  @Nullable
  private RecyclerView recyclerView;

  public final List<CallBase> calls;

  public final CallListListener listener;

  public CallListAdapter(@NonNull List<CallBase> calls, @NonNull CallListListener listener) {
    this.listener = listener;
    // The list is kept by reference, not copied.
    this.calls = calls;

    boolean initialized = WmcApplication.initialized;
    final Resources res = COMLibApp.getContext().getResources();
    imageSize = res.getDimensionPixelSize(2131165372);
  }
}
