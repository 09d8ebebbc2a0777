/*
 * Handles the HTTP reply for a contact loaded from a QR code id. Only a successful response with a
 * body, a vCard Content-Type and non-empty text goes on. That text is handed to a background task
 * that passes it, with the manager, to RunnableDispatcher. Every other outcome is logged and
 * reported to the manager with notifyLoadResult(1): a failed request, a non-vCard type, a read
 * error or empty text.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.MediaType;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Headers;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sg.caltevia.tpg4gvoice.qrcode.management.DefaultQRCodeManager;

public class QrContactLoadCallback implements Callback<ResponseBody> {
    public final DefaultQRCodeManager manager;

    public QrContactLoadCallback(DefaultQRCodeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
        String vCardText;
        if (response.body() != null && response.isSuccessful()) {
            Headers headers = response.headers();
            String header = null;
            // With no headers, the media type is built from a null header.
            if (headers != null) {
                header = headers.get("Content-Type");
            }
            MediaType mediaType = new MediaType(header);
            if (MediaTypeUtils.isVCard(mediaType)) {
                vCardText = null;
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // string() reads the whole body into memory. An IOException is logged and
                        // leaves vCardText null, which the emptiness check below treats as
                        // invalid.
                        vCardText = body.string();
                    }
                } catch (IOException e) {
                    UiLog.error("QRCodeManager", "loadContactFromQRCodeId.onResponse", StringBuilderUtils.builderOf("Exception= ").append(e.getMessage()).toString());
                }
                if (TextUtils.isEmpty(vCardText)) {
                    UiLog.info("QRCodeManager", "loadContactFromQRCodeId.onResponse", "Invalid vCardText!");
                    this.manager.notifyLoadResult(1);
                    return;
                }
                DefaultQRCodeManager qRCodeManager = manager;
                Objects.requireNonNull(qRCodeManager);
                WmcTask.Builder builder = new WmcTask.Builder("QRCodeManager".concat(".saveVCardToFile"));
                // The text is saved off the callback thread at priority 6.
                builder.priority = 6;
                builder.setRunnable(new RunnableDispatcher(qRCodeManager, vCardText));
                ThreadManager.execute2(builder.build());
                return;
            }

            UiLog.debug("QRCodeManager", "loadContactFromQRCodeId.onResponse", "Invalid contact - not a vcard! - " + header);
            this.manager.notifyLoadResult(1);
            return;
        }
        UiLog.info("QRCodeManager", "loadContactFromQRCodeId.onResponse", "Invalid response!");
        this.manager.notifyLoadResult(1);
    }

    @Override
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
        UiLog.error("QRCodeManager", "loadContactFromQRCodeId.onFailure", StringBuilderUtils.builderOf("loadResultFromQRCodeId. Request failed! Exception= ").append(t.getMessage()).toString());
        this.manager.notifyLoadResult(1);
    }
}
