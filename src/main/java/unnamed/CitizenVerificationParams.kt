package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Parcelable class with the required data to configure a CitizenVerification call */
@Parcelize
data class CitizenVerificationParams(
    val accessToken: String,
    val redirectUri: String,
    val botId: String,
    val userKey: String,
    val methodType: Int,
    val apiKey: String,
    val openUri: Int,
    val subApiKey: String,
) : Parcelable
