package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import sg.caltevia.tpg4gvoice.settings.ui.SettingsListActivity

/**
 * A group row of the settings list: a click marks the row as selected (tablets) and opens the
 * group's own list, one level deeper, with the group's id as parent id.
 */
class ExpandClickListener(
    val adapter: SettingsListAdapter,
    val item: BaseSetting,
    val holder: RecyclerView.ViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.selectedSettingKey = item.settingId
        adapter.updateSelection(item, holder as SettingsListAdapter.BaseHolder)
        SettingsListActivity.navigateTo(adapter.fragment, item.settingId, CallbackAdapter2(item))
    }
}
