package sg.caltevia.tpg4gvoice.qrcode.management;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.vcard.VCard;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import unnamed.ChatbotProviderHolder;
import unnamed.FileManagerImpl;
import unnamed.IQRCodeManager;
import unnamed.MyQrCodeListener;
import unnamed.OkHttpClientBuilderFactory;
import unnamed.PinningOptions;
import unnamed.PreferencesManager;
import unnamed.QrCodeApi;
import unnamed.QrCodeSettings;
import unnamed.QrCodeToken;
import unnamed.QrContactLoadCallback;
import unnamed.TaskRunnable3;
import unnamed.ThreadManager;
import unnamed.UiLog;
import unnamed.VCardCallback;
import unnamed.WmcTask;

/**
 * The own QR code and the contacts read from scanned codes.
 * <p>
 * The own code comes from the QR code server (QrCodeApi): fetch() shows the stored one or asks for
 * the current one, generate() asks for a new one. The code image is drawn here and stored by
 * TaskRunnable3 (saveNewQRCodeImage), which hands it back through saveQrCode(). A scanned code names
 * a contact on the server: processScannedCode() loads its vCard (QrContactLoadCallback), which is
 * saved to getVCardFile() (RunnableDispatcher, saveVCardToFile) and reported by onVCardSaved().
 * <p>
 * Listeners: MyQrCodeListener screens get the own code, VCardCallback screens the scanned contacts.
 */
public class DefaultQRCodeManager implements IQRCodeManager {

    private static final String TAG = "QRCodeManager";

    private static final String PREFERENCES_CURRENT_QR_CODE_ID = "preferences_current_qr_code_id";

    private static final String PREFERENCES_CURRENT_QR_CODE_EXPIRATION_DATE = "preferences_current_qr_code_expiration_date";

    /** Width and height of the drawn code, in pixels. */
    private static final int QR_CODE_SIZE = 512;

    private static final String VCARD_FILE_NAME = "qr_code_contact.vcf";

    /** The screens that show the own code (MyQrCodeListener) or scan codes (VCardCallback). */
    public final Set<Object> listeners = new CopyOnWriteArraySet<>();

    /** The own-code request in flight; null when none is, or when its result is no longer wanted. */
    @Nullable
    public Call<QrCodeToken> request;

    /** Posts the refresh of a shown code when it expires. */
    @Nullable
    public Handler handler;

    /** The last own code received from the server. */
    @Nullable
    public QrCodeToken currentQrCode;

    @Nullable
    private QrCodeApi api;

    /**
     * The stored own code: its id, the file id of its image and its expiration (QrCodeSettings.INVALID_ID
     * when it has none).
     */
    public static final class QrCodeInfo {
        @NonNull
        public final String id;
        @NonNull
        public final String fileId;
        public final long expiration;

        QrCodeInfo(@NonNull String id, @NonNull String fileId, long expiration) {
            this.id = id;
            this.fileId = fileId;
            this.expiration = expiration;
        }
    }

    @Nullable
    private synchronized QrCodeApi getApi() {
        if (api == null) {
            String baseUrl = ConfigurationCache.INSTANCE.getQrCodeBaseUrl();
            if (TextUtils.isEmpty(baseUrl)) {
                UiLog.error(TAG, "getApi", "No QR code server configured!");
                return null;
            }
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(OkHttpClientBuilderFactory.INSTANCE.createDefaultBuilder(
                    new PinningOptions(TAG, false, "", false, "")).build());
            retrofitBuilder.baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/");
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()));
            api = retrofitBuilder.build().create(QrCodeApi.class);
        }
        return api;
    }

    @Nullable
    private static String getMsisdn() {
        URI myUri = AppUtils.getMyUri();
        return myUri == null ? null : myUri.getUsername();
    }

    /**
     * The stored own code, or null when no code or no image of it is stored.
     */
    @Nullable
    public QrCodeInfo getQrCodeInfo() {
        PreferencesManager preferences = PreferencesManager.getUserInstance(true);
        String id = preferences.getString(PREFERENCES_CURRENT_QR_CODE_ID, null);
        String fileId = QrCodeSettings.getCurrentQrCodeImageFileId();
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(fileId)) {
            return null;
        }
        long expiration = preferences.getLong(PREFERENCES_CURRENT_QR_CODE_EXPIRATION_DATE, QrCodeSettings.INVALID_ID);
        return new QrCodeInfo(id, fileId, expiration);
    }

    /**
     * Asks for the current own code when none is stored, so that one is ready when it is shown.
     */
    public void checkQrCodeInfo() {
        if (getQrCodeInfo() == null && request == null) {
            requestQrCode(false);
        }
    }

    /**
     * Shows the stored own code to the listeners, or asks the server for the current one.
     */
    public void fetch() {
        QrCodeInfo info = getQrCodeInfo();
        File image = info == null ? null : ((FileManagerImpl) ChatbotProviderHolder.getInstance()).getFile(info.fileId);
        if (image == null || !image.exists()) {
            requestQrCode(false);
            return;
        }
        notifyQrCodeReady(image, info.expiration);
    }

    /**
     * Asks the server for a new own code.
     */
    public void generate() {
        requestQrCode(true);
    }

    public boolean isObserved() {
        return !listeners.isEmpty();
    }

    private void requestQrCode(boolean newCode) {
        QrCodeApi qrCodeApi = getApi();
        String msisdn = getMsisdn();
        if (qrCodeApi == null || TextUtils.isEmpty(msisdn)) {
            UiLog.error(TAG, "requestQrCode", "No QR code server or own number! msisdn=" + msisdn);
            notifyCancel();
            return;
        }
        Call<QrCodeToken> call = newCode ? qrCodeApi.generateQrCode(msisdn) : qrCodeApi.getQrCode(msisdn);
        request = call;
        for (Object listener : listeners) {
            if (listener instanceof MyQrCodeListener) {
                ((MyQrCodeListener) listener).setLoading(true);
            }
        }
        call.enqueue(new Callback<QrCodeToken>() {
            @Override
            public void onResponse(@NonNull Call<QrCodeToken> call, @NonNull Response<QrCodeToken> response) {
                QrCodeToken token = response.body();
                if (!response.isSuccessful() || token == null || TextUtils.isEmpty(token.getQrCode())) {
                    UiLog.info(TAG, "requestQrCode.onResponse", "Invalid response! code=" + response.code());
                    onRequestFailed(call);
                    return;
                }
                Bitmap bitmap;
                try {
                    bitmap = new BarcodeEncoder().encodeBitmap(token.getQrCode(), BarcodeFormat.QR_CODE, QR_CODE_SIZE, QR_CODE_SIZE);
                } catch (WriterException e) {
                    UiLog.error(TAG, "requestQrCode.onResponse", "Failed to draw the QR code! Exception= " + e.getMessage());
                    onRequestFailed(call);
                    return;
                }
                WmcTask.Builder builder = new WmcTask.Builder(TAG.concat(".saveNewQRCodeImage"));
                builder.priority = 6;
                builder.setRunnable(new TaskRunnable3(DefaultQRCodeManager.this, bitmap, token));
                ThreadManager.execute2(builder.build());
            }

            @Override
            public void onFailure(@NonNull Call<QrCodeToken> call, @NonNull Throwable t) {
                UiLog.error(TAG, "requestQrCode.onFailure", "Request failed! Exception= " + t.getMessage());
                onRequestFailed(call);
            }
        });
    }

    private void onRequestFailed(Call<QrCodeToken> call) {
        // A request the screens dropped (request reset) reports nothing.
        if (request != call) {
            return;
        }
        request = null;
        notifyCancel();
    }

    private void notifyCancel() {
        for (Object listener : listeners) {
            if (listener instanceof MyQrCodeListener) {
                ((MyQrCodeListener) listener).setLoading(false);
                ((MyQrCodeListener) listener).onCancel();
            }
        }
    }

    /**
     * The image of the own code is stored (TaskRunnable3, saveNewQRCodeImage); observed tells whether
     * a screen waits for it.
     */
    public void saveQrCode(@Nullable QrCodeToken token, boolean observed) {
        request = null;
        if (!observed || token == null || TextUtils.isEmpty(token.file)) {
            return;
        }
        File image = ((FileManagerImpl) ChatbotProviderHolder.getInstance()).getFile(token.file);
        if (image == null) {
            UiLog.error(TAG, "saveQrCode", "Failed to obtain file. fileId=" + token.file);
            notifyCancel();
            return;
        }
        Long expiration = token.getExpiration();
        notifyQrCodeReady(image, expiration == null ? QrCodeSettings.INVALID_ID : expiration);
    }

    private void notifyQrCodeReady(@NonNull File image, long expiration) {
        Date expirationDate = expiration == QrCodeSettings.INVALID_ID ? null : new Date(expiration);
        long timeLeft = expiration - System.currentTimeMillis();
        boolean expired = expirationDate != null && timeLeft <= 0;
        for (Object listener : listeners) {
            if (listener instanceof MyQrCodeListener) {
                ((MyQrCodeListener) listener).setLoading(false);
                ((MyQrCodeListener) listener).onStateChanged(image.getAbsolutePath(), expirationDate, expired);
            }
        }
        if (expirationDate != null && !expired) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this::notifyRefresh, timeLeft);
        }
    }

    private void notifyRefresh() {
        for (Object listener : listeners) {
            if (listener instanceof MyQrCodeListener) {
                ((MyQrCodeListener) listener).onRefresh();
            }
        }
    }

    /**
     * Loads the contact a scanned code names (a vCard address on the QR code server).
     */
    public void processScannedCode(@Nullable String code, int position) {
        UiLog.debug(TAG, "processScannedCode", "code=" + code + ", position=" + position);
        QrCodeApi qrCodeApi = getApi();
        if (TextUtils.isEmpty(code) || qrCodeApi == null) {
            notifyLoadResult(1);
            return;
        }
        Call<okhttp3.ResponseBody> call;
        try {
            call = qrCodeApi.getVCard(code);
        } catch (IllegalArgumentException e) {
            // Not an address the server can be asked for.
            UiLog.info(TAG, "loadContactFromQRCodeId", "Invalid code! Exception= " + e.getMessage());
            notifyLoadResult(1);
            return;
        }
        call.enqueue(new QrContactLoadCallback(this));
    }

    /**
     * Tells the scanning screens that loading a scanned contact ended with the given error type.
     */
    public void notifyLoadResult(int result) {
        for (Object listener : listeners) {
            if (listener instanceof VCardCallback) {
                ((VCardCallback) listener).onError(result);
            }
        }
    }

    /** The file the vCard of a scanned contact is saved to. */
    @NonNull
    public File getVCardFile() {
        return new File(WmcApplication.getContext().getCacheDir(), VCARD_FILE_NAME);
    }

    /**
     * The vCard of a scanned contact was saved to vCardFile (or could not be: saved false).
     */
    public void onVCardSaved(@NonNull File vCardFile, boolean saved) {
        List<VCard> vCards = saved ? VCard.loadFromFile(vCardFile.getAbsolutePath()) : null;
        if (vCards == null || vCards.isEmpty()) {
            notifyLoadResult(1);
            return;
        }
        for (Object listener : listeners) {
            if (listener instanceof VCardCallback) {
                ((VCardCallback) listener).onVCardReady(vCards.get(0), vCardFile.getAbsolutePath());
            }
        }
    }
}
