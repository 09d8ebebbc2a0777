/*
 * Uploads a contact report. sendReport() writes the attachment text to report_contact.txt under
 * the storage manager's misc path and wraps it as a text/plain multipart part named file. It then
 * enqueues the upload through Retrofit against the configured report URL, on an OkHttp client
 * built with the report username and password from configuration. The response goes to a
 * ReportContactCallback that holds this task, the file and the caller's callbacks. When the URL is
 * empty or the file is not created, callbacks.onBackgroundStart() is called and no request is
 * made.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.URI;

import java.io.File;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.storage.StorageManager;

/**
 * Task for handling the sending of report contact attachment
 */
public class ReportContactTask {
    /**
     * The listener passed along with the report request
     */
    @NonNull
    public ReportInfo requestListener;

    @NonNull
    public URI serverUri;

    /**
     * Constructor
     *
     * @param listener {@link ReportInfo}
     * @param uri      The URI
     */
    public ReportContactTask(@NonNull final ReportInfo listener,
                             @NonNull final URI uri) {
        requestListener = listener;
        serverUri = uri;
    }

    @WorkerThread
    public void sendReport(@NonNull final String attachment,
                           @NonNull final BackgroundCallbacks callbacks) {
        final ConfigurationCache configurationManager = ConfigurationCache.INSTANCE;
        String apiUrl = configurationManager.getReportUrl();
        // TextUtils.isEmpty treats null and "" alike, so both cases end here.
        if (TextUtils.isEmpty(apiUrl)) {
            UiLog.warn("ReportContactTask",
                    "sendReportRequest", "Invalid api url!");
            callbacks.onBackgroundStart();
            return;
        }

        File reportFile = new File(((StoragePathProvider) StorageManager.getInstance())
                .getMiscPath(), "report_contact.txt");
        // The File returned by createFileWithBytes replaces the original, so the existence check
        // below tests that result. getBytes() uses the platform default charset, which is UTF-8 on
        // Android.
        reportFile = FileUtils.createFileWithBytes(reportFile.getAbsolutePath(),
                attachment.getBytes());

        if (!reportFile.exists()) {
            UiLog.warn("ReportContactTask",
                    "sendReportRequest", "Invalid request");
            callbacks.onBackgroundStart();
            return;
        }

        final String fileName = reportFile.getName();
        final MediaType type = MediaType.parse("text/plain");
        MultipartBody.Part multipartBody = null;
        // The part carries the form field name file, the file's own name and its contents, typed
        // text/plain.
        multipartBody = multipartBody.createFormData("file",
                fileName,
                RequestBody.create(reportFile, type));

        // Both stay empty when there is no configuration or the key is missing, and the empty
        // strings are still passed to the client builder.
        String username = "";
        String password = "";
        final Configuration configuration = configurationManager.configuration;
        if (configuration != null) {
            try {
                username = configuration.getString(
                        "/application/serviceproviderext/wcas-profile/report/username");
            } catch (Configuration.ConfigNotFound ignore) {
                // Keep the empty default
            }
        }
        final Configuration passwordConfiguration = ConfigurationCache.INSTANCE.configuration;
        if (passwordConfiguration != null) {
            try {
                password = passwordConfiguration.getString(
                        "/application/serviceproviderext/wcas-profile/report/password");
            } catch (Configuration.ConfigNotFound ignore) {
                // Keep the empty default
            }
        }

        // Create OkHttpClient
        final OkHttpClient.Builder okHttpClientBuilder =
                OkHttpClientBuilderFactory.INSTANCE.createCredentialedBuilder(
                        new PinningOptions("Blacklist", false, "", false, ""),
                        HttpLoggingInterceptor.Level.BASIC,
                        username,
                        password);
        // Create Retrofit builder
        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Retrofit requires the base URL's path to end in '/'. baseUrl() throws
        // IllegalArgumentException when it does not, or when the URL cannot be parsed.
        retrofitBuilder.baseUrl(apiUrl);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(okHttpClientBuilder.build());

        // The service call is enqueued, not run here, so sendReport() returns before the upload
        // finishes and ReportContactCallback receives the outcome later.
        final Retrofit retrofit = retrofitBuilder.build();
        // Get service instance and issue the request
        retrofit.create(ReportService.class)
                .sendReport(multipartBody, requestListener)
                .enqueue(new ReportContactCallback(this, reportFile, callbacks));
    }
}
