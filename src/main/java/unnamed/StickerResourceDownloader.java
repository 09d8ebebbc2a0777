package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Keeps the resource download request in flight for each sticker package, so that cancelling a
 * package install also stops its download.
 */
public class StickerResourceDownloader {

    private final Map<String, Call<ResponseBody>> calls = new ConcurrentHashMap<>();

    /**
     * Records the request downloading the resources of the package. A later request for the same
     * package replaces it.
     */
    public void track(@Nullable String packageId, @NonNull Call<ResponseBody> call) {
        if (packageId != null) {
            calls.put(packageId, call);
        }
    }

    /**
     * The request ended: it is forgotten, unless another request for the package replaced it.
     */
    public void release(@Nullable String packageId, @NonNull Call<ResponseBody> call) {
        if (packageId != null) {
            calls.remove(packageId, call);
        }
    }

    /**
     * Cancels the resource download of the package, if one is running. The request then fails and
     * its caller handles it as a failed download.
     */
    public void cancel(@Nullable String packageId) {
        if (packageId == null) {
            return;
        }
        Call<ResponseBody> call = calls.remove(packageId);
        if (call != null) {
            UiLog.debug("StickerResourceDownloader", "cancel", "id = " + packageId);
            call.cancel();
        }
    }
}
