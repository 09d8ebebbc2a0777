/*
 * Handles the Retrofit result of sending a contact report. Success and failure alike log the
 * outcome and delete the temporary report file. A successful response then sets pinned to false
 * for the reporter's server URI through historySetPinned and calls onBackgroundStop. A
 * non-successful response, or a call failure, calls onBackgroundStart instead.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Report Contact Callback
 */
public class ReportContactCallback implements Callback<Void> {

    public final ReportContactTask reporter;
    public final File reportFile;
    public final BackgroundCallbacks callback;

    public ReportContactCallback(ReportContactTask reporter, File reportFile,
                                 BackgroundCallbacks callback) {
        this.reporter = reporter;
        this.reportFile = reportFile;
        this.callback = callback;
    }

    @Override
    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
        String responseText;
        if (response == null) {
            responseText = "Response: []";
        } else {
            Object body = response.body();
            // For a Void call the body is normally null, giving text such as "Response<null>
            // [message=OK, errorBody=null, code=200, isSuccessful=true]".
            responseText = "Response<" + (body != null ? body.getClass().getSimpleName() : "null")
                    + "> [message=" + response.raw().message()
                    + ", errorBody=" + response.errorBody()
                    + ", code=" + response.raw().code()
                    + ", isSuccessful=" + response.isSuccessful() + "]";
        }
        UiLog.debug("ReportContactTask", "sendRequestToServer.onResponse", responseText);

        // Delete temporary file
        reportFile.delete();

        // Retrofit reports HTTP error codes here too; isSuccessful is true only for codes 200 to
        // 299.
        if (response.isSuccessful()) {

            COMLibApp.comLibCoreInstance().apis().peer().historySetPinned(null, reporter.serverUri, false);
            callback.onBackgroundStop();

        } else {
            callback.onBackgroundStart();
        }
    }

    @Override
    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

        // Retrofit calls onFailure when no HTTP response arrived, such as on a network error, so
        // no status code is available.
        UiLog.warn("ReportContactTask", "sendRequestToServer.onFailure", "errorMessage= " + t.getMessage());

        // Delete temporary file
        reportFile.delete();

        callback.onBackgroundStart();
    }
}
