/*
 * Turns a WebResourceObject into a one-item list holding either UrlData or UrlThumbData, while
 * isSupported always returns false.
 */
package unnamed

import android.content.Context
import java.net.MalformedURLException
import java.net.URL

class WebResourceDecoder : UrlMessageProvider {

    override fun isSupported(resource: ValueHolder2<*>): Boolean {
        return false
    }

    @Throws(MalformedURLException::class)
    override fun loadItems(context: Context, resource: ValueHolder2<*>): List<Typed> {
        // The cast throws ClassCastException if the holder's value is not a WebResourceObject.
        val webResourceObject = resource.value as WebResourceObject
        // Throws MalformedURLException for an invalid resource string, before any data object is
        // built.
        val url = URL(webResourceObject.resource)

        val thumbnailResource = webResourceObject.thumbnailResource
        // A null or empty thumbnail selects plain UrlData, so the !! below only ever sees a
        // non-empty value.
        val data: UrlData = if (thumbnailResource.isNullOrEmpty())
            UrlData(webResourceObject.resourceName, webResourceObject.mimetype, webResourceObject.resource, url)
        else
            UrlThumbData(
                webResourceObject.resourceName,
                webResourceObject.mimetype,
                webResourceObject.resource,
                url,
                webResourceObject.thumbnailResource!!,
                webResourceObject.thumbnailMimetype,
                true
                )
        return CollectionUtils2.singletonArrayList<Typed>(data)
    }
}
