/*
 * Lets a ServiceProvider travel in a Bundle by writing its five string fields to a Parcel and
 * rebuilding a new ServiceProvider from them in CREATOR.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.dortatra.wcl.ServiceProvider

/**
 * A service provider carried in a dialog's data.
 */
class ServiceProviderParcel(val serviceProvider: ServiceProvider) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel; adding or moving a field
     * means changing both sides. Null fields survive, since writeString and readString carry null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(serviceProvider.countryCode)
        dest.writeString(serviceProvider.countryName)
        dest.writeString(serviceProvider.internationalPrefix)
        dest.writeString(serviceProvider.networkCode)
        dest.writeString(serviceProvider.networkName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServiceProviderParcel> = object : Parcelable.Creator<ServiceProviderParcel> {
            override fun createFromParcel(source: Parcel): ServiceProviderParcel {
                // A fresh ServiceProvider is built, so the object read back is a separate instance
                // from the one written.
                val provider = ServiceProvider()
                provider.setCountryCode(source.readString())
                provider.setCountryName(source.readString())
                provider.setInternationalPrefix(source.readString())
                provider.setNetworkCode(source.readString())
                provider.setNetworkName(source.readString())
                return ServiceProviderParcel(provider)
            }

            override fun newArray(size: Int): Array<ServiceProviderParcel?> = arrayOfNulls(size)
        }
    }
}
