/*
 * Supplies map marker icons and label texts for locations in chats. Peer avatars are loaded
 * through ImageLoader and turned into rounded marker icons, with a dropped-pin icon as the
 * fallback. Location type 0 gets a composited POI icon tinted with the chat theme colour, and
 * other types get a per-type resource icon. The text methods return UiText values chosen from the
 * place name, address, coordinates, path presence or peer display name.
 */
package unnamed

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import androidx.annotation.AttrRes
import androidx.annotation.WorkerThread
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.BitmapUtils

/**
 * 显示在地图上的元素 POI的显示数据
 */
class MapMarkerProvider : MediaLoader {
    /**
     * 用联系人头像生成地图标记图标
     */
    @WorkerThread
    override fun loadImage(peer: URI, avatarSize: ImageSize): BitmapDescriptor {
        var markerIcon: BitmapDescriptor
        // The request is keyed by the peer URI and loads only that URI at the requested size,
        // using the themed avatar placeholder style.
        val imageRequest = ImageRequest(ImageRequest.ImageRequestBuilder().apply {
            size = avatarSize
            key = ImageKeys.forUri(peer)
            placeholderStyle = EnumValues.findPlaceholderStyle(R.attr.uiAvatarPlaceholderStyle)
            uris.add(peer)
        })

        val drawable = ImageLoader.get(imageRequest)
        markerIcon = if (drawable == null) {
            // 头像获取不到时使用放置图钉图标
            BitmapDescriptorFactory.fromResource(AttributeManager.INSTANCE.getResourceId(R.attr.iconLocationEntryDroppedPin))
        } else {
            // 人头像获取图标
            val originalBitmap = BitmapUtils.getBitmapFromDrawable(drawable, avatarSize)
            // The result is force-unwrapped, so a null from createRoundedMarkerIcon throws here.
            LocationUtils.createRoundedMarkerIcon(COMLibApp.getContext(), originalBitmap)!!
        }
        return markerIcon
    }

    final override fun loadPart(entry: MapPlaceItem): LabelledParcelable {
        // Priority is name, then address, then formatted latitude and longitude; the last branch
        // throws if latLng is null.
        return when {
            entry.name.hasText() -> CharSequenceUiText(entry.name!!)
            entry.address.hasText() -> CharSequenceUiText(entry.address!!)
            else ->  CharSequenceUiText(LocationUtils.formatCoordinates(
                    entry.latLng!!.latitude, entry.latLng!!.longitude))
        }
    }

    /**
     * 根据位置类型获取地图标记图标
     */
    override fun loadThumbnail(locationType: Int, chatTheme: ChatTheme): BitmapDescriptor {
        return when (locationType) {
            0 ->  buildPoiMarker(R.attr.uiChatListMapPoi, R.attr.uiChatListMapPoiOver, chatTheme.primaryColor)
            else -> BitmapDescriptorFactory.fromResource(LocationUtils.getLocationIconRes(locationType))
        }
    }

    private fun buildPoiMarker(@AttrRes bgRes: Int, @AttrRes fgRes: Int, tintColor: Int): BitmapDescriptor {
        val res = COMLibApp.getContext().resources
        //获取背景图标和前景图标
        val bgIcon = BitmapFactory.decodeResource(res, AttributeManager.INSTANCE.getResourceId(bgRes))
        val fgIcon = BitmapFactory.decodeResource(res, AttributeManager.INSTANCE.getResourceId(fgRes))
        //颜色不为 0 时用该颜色给前景图标着色
        var fgPaint: Paint? = null
        if (tintColor != 0) {
            fgPaint = Paint()
            // SRC_ATOP paints the tint only over the foreground's opaque pixels, so its shape is
            // kept.
            fgPaint.colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
        }
        // 调整图标偏移位置
        val fgOffsetX = bgIcon.width / 2 - fgIcon.width / 2;
        val fgOffsetY = bgIcon.height / 2 - fgIcon.height / 2;
        // 在新位图上叠加背景图标和前景图标
        val bmp = Bitmap.createBitmap(bgIcon.width , bgIcon.height, Bitmap.Config.ARGB_8888)
        var canvas = Canvas(bmp)
        canvas.drawBitmap(bgIcon, 0f, 0f, null)
        canvas.drawBitmap(fgIcon, fgOffsetX.toFloat(), fgOffsetY.toFloat(), fgPaint)
        return BitmapDescriptorFactory.fromBitmap(bmp)
    }

    /**
     * A non-empty path selects the geo string and an empty or null one the chat location string;
     * the path text itself is not included.
     */
    override fun loadFromPath(path: String?): LabelledParcelable =
        if (TextUtils.isEmpty(path)) {
            StringResUiText(R.string.map_chat_location)
        } else
            StringResUiText(R.string.geo_arg)

    override fun loadFromUri(uri: URI?): LabelledParcelable {
        // A null URI or the user's own URI skips naming and falls back to the generic location
        // string; otherwise the peer's contact, which may be null, feeds the formatter.
        val displayName = uri?.takeIf { it != AppUtils.getMyUri() }?.let { peerUri ->
            ContactDisplayNameFormatter.DisplayNameParams().also { param ->
                param.peer = peerUri
                param.contact = unnamed.getContactByUri(peerUri)
            }.let {
                ContactDisplayNameFormatter().buildDisplayName(it)
            }.toString()
        }
        return displayName?.let(::CharSequenceUiText) ?: StringResUiText(R.string.location)
    }
}
