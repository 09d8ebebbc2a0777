/*
 * Builds the "my profile" header row for the settings list and opens the profile screen when that
 * row is tapped. getView needs a non-null fragment with an attached activity and non-null own
 * presence data, and the !! operators throw otherwise. It fills the name and picture from
 * PresenceManager2's own presence data. It hides the status, job info and state message views, and
 * registers this object as click listener on the state message and the chat row. Clicks then go
 * through onClick, which reports a screen analytics event before starting the intent from
 * SharedHelperHolder's helper, and which does nothing once fragment is null.
 */
package sg.caltevia.tpg4gvoice.settings.ui

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar
import sg.caltevia.tpg4gvoice.presence.PresenceManager
import sg.caltevia.tpg4gvoice.settings.ICustomLayoutSettingProvider
import sg.caltevia.tpg4gvoice.utils.BitmapUtils
import unnamed.AnalyticsEvents
import unnamed.CoreUtils
import unnamed.CustomLayoutRequest
import unnamed.EmojiProcessor
import unnamed.ImageCache2
import unnamed.PresenceManager2
import androidx.annotation.Keep
import unnamed.SharedHelperHolder

@Keep
class SettingMyProfile @Keep constructor(@JvmField var fragment: Fragment?) : ICustomLayoutSettingProvider, View.OnClickListener {

    override fun getView(parent: ViewGroup, request: CustomLayoutRequest): View {
        val inflater = LayoutInflater.from(fragment!!.activity)
        val view = inflater.inflate(R.layout.setting_my_profile, parent, false)

        val presenceManager = PresenceManager.getInstance() as PresenceManager2
        val presenceData = presenceManager.getOwnPresenceData()

        //Disables toolbar elevation for settings
        val toolbar  = fragment!!.activity!!.findViewById<CustomToolbar>(R.id.fan_toolbar) as CustomToolbar?

        if (toolbar != null){
            // The toolbar is optional: when the activity has no R.id.fan_toolbar view, nothing is
            // changed.
            toolbar.setElevation(false)
        }


        //Updates FAN Name
        var name = presenceData!!.getName()
        val nameTextview = view.findViewById<TextView>(R.id.tv_setting_fullname)
        // A null name, or one that trims to nothing, shows the localized unknown-name string
        // without emoji processing; any other name has its alternate emoji codes replaced first.
        if (name == null || TextUtils.isEmpty(CoreUtils.trimWhitespace(name))) {
            name = fragment!!.getString(R.string.share_unknow_name)
            nameTextview.text = name
        } else {
            nameTextview.text = EmojiProcessor.replaceAlternateCodes(name)
        }

        //Updates FAN Picture
        val iv_picture = view.findViewById<ImageView>(R.id.iv_setting_profile)
        // The empty listener makes the picture clickable but gives it no action, so taps on it do
        // nothing.
        iv_picture.setOnClickListener { }
        var bitmap: Bitmap? = null
        var updatedImage = false
        // The bitmap and primary-color background are used only when the picture path is non-empty
        // and decoding returns a bitmap; if either check fails, the default avatar below is set.
        if (!TextUtils.isEmpty(presenceData!!.getPicture().getPath())) {
            bitmap = BitmapUtils.decodeFromFileStorePath(presenceData!!.getPicture())
            if (bitmap != null) {
                iv_picture.setImageBitmap(bitmap)
                iv_picture.setBackgroundColor(
                    ContextCompat.getColor(view.getContext(),
                        AttributeManager.INSTANCE.getResourceId(com.airbnb.lottie.R.attr.colorPrimary)))
                updatedImage = true
            }
        }
        if (!updatedImage) {
            iv_picture.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.vector_avatar_user))
        }

        //Updates FAN Status
        val iv_fan_status = view.findViewById<ImageView>(R.id.iv_setting_status)
        // refreshStatus runs whatever the status icon does, and this row always hides that icon.
        ImageCache2.refreshStatus()
        iv_fan_status.visibility = View.GONE

        //Hides FAN job title and department
        val tv_fan_info = view.findViewById<View>(R.id.tv_setting_fullinfos)
        tv_fan_info.visibility = View.GONE

        //Hides & disables FAN statemessage view
        val tv_fan_statemessage = view.findViewById<TextView>(R.id.tv_setting_statemessage)
        tv_fan_statemessage.visibility = View.GONE
        // A GONE view receives no taps, so while it stays hidden the chat row below is the
        // reachable way into onClick.
        tv_fan_statemessage.setOnClickListener(this)

        val settingsChat = view.findViewById<View>(R.id.settings_col_chat)
        settingsChat.setOnClickListener(this)

        return view
    }

    /**
     * ImageCache2.joinTexts merges the two texts; an empty result hides the view, and any other
     * result shows it with that text.
     */
    fun bindOptionalText(view: TextView, text1: String?, text2: String?) {
        val text = ImageCache2.joinTexts(text1, text2)
        if (!TextUtils.isEmpty(text)) {
            view.visibility = View.VISIBLE
            view.text = text
        } else {
            view.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {

        if (fragment == null) {
            return
        }
        // Both listened views lead here and v is not checked, so any click reports the same
        // settings-list screen event and opens the same profile screen.
        val extras = AnalyticsEvents.trackScreen("settings-list")
        AnalyticsManager.getInstance().report(extras)

        // Open my profile screen
        val helper = SharedHelperHolder.getHelper()
        fragment!!.startActivity(helper.createMyProfileIntent(fragment!!.activity))
    }
}
