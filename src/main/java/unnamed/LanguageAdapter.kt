/*
 * Shows language search items in a RecyclerView, drawing each item as an add-language row or a
 * selectable language row according to its type. Clicks go to PositionClickListener with the row
 * position and a kind tag of 0 or 1. Long clicks on language rows go to LongClickListener, and the
 * listener decides which rows appear selected.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.calmetra.wmc.uicomponents.font.FontTextView

class LanguageAdapter(val listener: SearchLanguageItemListener) :
    UiThreadSafeAdapter<RecyclerView.ViewHolder>() {

  val languages: MutableList<SearchLanguageItem> = ArrayList()

  override fun getItemCount() = languages.size

  // 0: add-language row, 1: language row
  override fun getItemViewType(position: Int) =
      if (languages[position].type == 0) 0
      else 1

  /**
   * Listeners are created anew on each bind, so each one carries the position the row had at bind
   * time.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is AddLanguageViewHolder) {
      holder.label.setText(languages[position].languageItem.description)
      holder.container.setOnClickListener(
          PositionClickListener(this, position, 0)
      )
    } else {
      holder as LanguageViewHolder
      holder.label.setText(languages[position].languageItem.description)
      holder.container.setOnLongClickListener(LongClickListener(this, position))
      holder.container.setOnClickListener(
          PositionClickListener(this, position, 1)
      )
      // Selection reflects listener.isItemEnabled at bind time, so a change shows only after the
      // row is bound again.
      holder.container.isSelected = listener.isItemEnabled(languages[position])
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val holder =
        when (viewType) {
          0 ->
              AddLanguageViewHolder(parent.inflateLayout(R.layout.chat_translate_add_language_item))
          1 -> LanguageViewHolder(parent.inflateLayout(R.layout.chat_translate_search_language_item))
          else -> super.createViewHolder(parent, viewType)
        }
    return holder
  }

  class AddLanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val label: FontTextView = itemView.findViewById(R.id.tv_add_language)
    val container: RelativeLayout = itemView.findViewById(R.id.rl_add_language_container)
  }

  class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val label: FontTextView = itemView.findViewById(R.id.tv_language_name)
    val container: RelativeLayout = itemView.findViewById(R.id.rl_language_container)
  }
}
