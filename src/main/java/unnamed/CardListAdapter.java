/*
 * Feeds a RecyclerView with chat cards: each BaseChatbotMessageBinder in cards supplies its own
 * view type, and onCreateViewHolder inflates a matching data binding that bindMessageData later
 * fills together with the adapter-wide display flags. When lockedSelection is set, the adapter
 * also registers itself as a touch listener on each card's suggestions list, so touchEnded follows
 * whether the latest gesture there has finished. Recycled holders unbind their card only when the
 * holder still has a position inside the list.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter that provides the information to each item in the list.
 */
public final class CardListAdapter extends UiThreadSafeAdapter implements RecyclerView.OnItemTouchListener {

  public boolean expanded;

  public List<BaseChatbotMessageBinder> cards;
  public boolean lockedSelection;
  public boolean showHeader;
  public boolean showBadge;
  public boolean showDivider;
  public boolean compact;
  public boolean highlighted;
  public int layout;
  /**
   * Starts true, and each event intercepted on a suggestions list rewrites it: UP or CANCEL make
   * it true, and any other action, such as DOWN or MOVE, makes it false.
   */
  public boolean touchEnded = true;

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean b) {

  }

  @Override
  public int getItemCount() {
    return cards.size();
  }

  @Override
  public int getItemViewType(int position) {
    BaseChatbotMessageBinder card = cards.get(position);
    // The card's layout id doubles as the view type, so it must be one of the values handled in
    // onCreateViewHolder.
    return card.getLayoutResId();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ItemHolder itemHolder = (ItemHolder) holder;
    // Only the final card of a collapsed, unlocked list is flagged as last; with three cards and
    // both flags false, only position 2 gets true.
    boolean isLastItem = !expanded && !lockedSelection && position == getItemCount() - 1;
    cards.get(position).bindMessageData(
        itemHolder.binding,
        position,
        layout,
        isLastItem,
        showDivider,
        showBadge,
        showHeader,
        compact,
        highlighted,
        expanded,
        lockedSelection);

    RecyclerView suggestions = cards.get(position).getSuggestionsView();
    if(suggestions != null) {
      // Removing before adding keeps this adapter registered at most once when the same
      // suggestions list is bound again.
      if(lockedSelection) {
        suggestions.removeOnItemTouchListener(this);
        suggestions.addOnItemTouchListener(this);
      } else {
        suggestions.removeOnItemTouchListener(this);
      }
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    ViewDataBinding binding;
    // Each view type returned by a card's getLayoutResId needs a case here; any other value,
    // including 2, throws.
    switch (viewType) {
      case 0:
        binding = (ChatbotMessageCardTextBinding) DataBindingInflater.inflateBinding(
            parent, 2131558591, parent, false);
        return new ItemHolder(binding);

      case 1:
        binding = (MessageBalloonBindingBase) DataBindingInflater.inflateBinding(
            parent, 2131558587, parent, false);
        return new ItemHolder(binding);

      case 3:
        binding = (ChatbotMessageCardYoutubeBinding) DataBindingInflater.inflateBinding(
            parent, 2131558593, parent, false);
        return new ItemHolder(binding);

      case 4:
        binding = (ChatbotMessageCardTextWitBinding) DataBindingInflater.inflateBinding(
            parent, 2131558592, parent, false);
        return new ItemHolder(binding);

      case 5:
        binding = (ChatbotMessageCardMediaWitBinding) DataBindingInflater.inflateBinding(
            parent, 2131558588, parent, false);
        return new ItemHolder(binding);

      case 6:
        binding = (ChatbotMessageCardYoutubeWitBinding) DataBindingInflater.inflateBinding(
            parent, 2131558594, parent, false);
        return new ItemHolder(binding);

      default:
        throw new IllegalArgumentException("Unsupported general card type: " + viewType);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    // Returning false never claims the gesture, so the suggestions list keeps handling its own
    // scrolls and clicks.
    touchEnded = (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL);
    return false;
  }

  @Override
  public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    // Not implemented
  }

  @Override
  public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    ItemHolder cardHolder = (ItemHolder) holder;
    super.onViewRecycled(cardHolder);

    final int adapterPosition = cardHolder.getAdapterPosition();
    // The position is -1 once the holder has left the adapter, and it can be out of range after
    // the list shrank, so the card is only unbound when the position is valid.
    if (adapterPosition >= 0 && adapterPosition < cards.size()) {
      cards.get(adapterPosition).unbind(false);
    }
  }

  public static class ItemHolder extends RecyclerView.ViewHolder {
    public ViewDataBinding binding;

    public ItemHolder(ViewDataBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }
}
