package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.GenericFileTransferAPI;

/**
 * The {@link GenericFileTransferProvider} offers the means to acquire the {@link GenericFileTransferAPI}.
 */
public final class GenericFileTransferProvider {

    /**
     * Obtain a reference to the {@link GenericFileTransferAPI} of the current COMLib instance.
     */
    public static GenericFileTransferAPI getGenericFileTransferApi() {
        // Looks up the API on every call rather than caching it, so it follows the current COMLib
        // instance.
        return COMLibApp.comLibInstance().apis().genericFileTransfer();
    }
}
