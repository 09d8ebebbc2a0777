package unnamed;

public interface QrCodeApi {

    /**
     * The msisdn fills the path segment. getQrCode fetches the current code, and generateQrCode
     * requests a new one.
     */
    @GET("QrCode/{msisdn}")
    Call2<QrCodeToken> getQrCode(@Path("msisdn") String msisdn);

    /**
     * Requests a new QR code for the given msisdn.
     */
    @POST("generateQRCode/{msisdn}")
    Call2<QrCodeToken> generateQrCode(@Path("msisdn") String msisdn);

    // Overrides the Accept header in order to get the contact as 'text/vcard'
    @GET
    @Headers("Accept: text/vcard")
    Call2<ResponseBody> getVCard(@ParamMarker String msisdn);

}
