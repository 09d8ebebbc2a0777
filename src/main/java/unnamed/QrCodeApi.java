package unnamed;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface QrCodeApi {

    /**
     * The msisdn fills the path segment. getQrCode fetches the current code, and generateQrCode
     * requests a new one.
     */
    @GET("QrCode/{msisdn}")
    Call<QrCodeToken> getQrCode(@Path("msisdn") String msisdn);

    /**
     * Requests a new QR code for the given msisdn.
     */
    @POST("generateQRCode/{msisdn}")
    Call<QrCodeToken> generateQrCode(@Path("msisdn") String msisdn);

    // Overrides the Accept header in order to get the contact as 'text/vcard'
    @GET
    @Headers("Accept: text/vcard")
    Call<ResponseBody> getVCard(@Url String msisdn);

}
