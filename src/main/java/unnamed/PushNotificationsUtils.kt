/*
 * Helpers for push notifications: alias tags for bot peers, file-type labels, bot type checks and
 * the HTTP client used for acknowledgements.
 */
package unnamed

import com.dortatra.wcl.MediaType
import okhttp3.OkHttpClient

val PushPeer.toAliasTag: String
    get() {
        return "@${this.username}"
    }

fun getUriAliasInfo(bot: PushBotInfo): PushPeer {
    val comLibUriHelper = PhoneHelperHolder.getUriHelper()
    if (!comLibUriHelper.isConfigured()) {
        // When the URI helper is not configured, the raw cabUri serves as URI, alias and username
        // alike, so toAliasTag becomes "@" followed by the raw cabUri.
        return PushPeer(bot.cabUri, bot.cabUri, bot.cabUri)
    }

    val cabUri = PhoneHelperHolder.getUriHelper()
        .getUriString(bot.cabUri)
    val aliasUri = PhoneHelperHolder.getUriHelper()
        .getAlias(bot.cabUri)
    val cabUsername = PhoneHelperHolder.getUriHelper()
        .extractUsername(bot.cabUri)

    return PushPeer(cabUri, aliasUri, cabUsername)
}

fun getAliasPrefix(bot: PushBotInfo?): String {
    // Only bot type 1 gets a prefix; for example, username bot1 gives "@bot1:". A null bot or any
    // other type gives an empty string.
    return if (bot != null && bot.type == 1) "${getUriAliasInfo(bot).toAliasTag}:" else ""
}

fun getFileTypeLabelRes(fileMediaType: MediaType): Int {
    return when {
        MediaTypes.isVcardType(fileMediaType) -> R.string.ft_vcard_file
        MediaTypes.isStickerType(fileMediaType) -> R.string.ft_sticker_file
        else -> R.string.file_generic
    }
}

fun getPinningOptions(): PinningOptions {
    return PinningOptions(
        "PushNotifications",
        false, "",
        true,
        "certs/cacert.pem"
    )
}

val PushBotInfo?.isDirectType: Boolean
    get() {
        return this != null && this.type == 0
    }

val PushBotInfo?.isConvertedType: Boolean
    get() {
        // Type 1 counts as converted here, and it is also the only type that getAliasPrefix gives
        // a prefix to.
        return this != null && (this.type == 2 ||
                this.type == 1)
    }

/**
 * Each call builds a new client from the pinning options and the ack credentials read from the
 * config cache at call time.
 */
fun createAckHttpClient(): OkHttpClient {
    return OkHttpClientBuilderFactory.createClientBuilder(
        getPinningOptions(),
        userName = PushNotificationConfigCache.ackUsername,
        password = PushNotificationConfigCache.ackPassword,
        timeout = 5000L
    ).build()
}
