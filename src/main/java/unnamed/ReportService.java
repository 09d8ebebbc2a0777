/*
 * Retrofit interface that posts a multipart request to the base URL, carrying one body part and a
 * part named report with 8-bit encoding.
 */
package unnamed;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ReportService {
    @POST("./")
    @Multipart
    Call<Void> sendReport(@Part MultipartBody.Part body, @Part(value = "report", encoding = "8-bit") ReportInfo report);
}
