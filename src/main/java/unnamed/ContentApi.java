package unnamed;

import java.util.List;

/**
 * Interface to content api.
 * It provides methods to perform upload / download of files.
 */
public interface ContentApi {

    /**
     * This is sent as an HTTP DELETE on the path built from the guid.
     */
    @RetainedAnnotation
    @DELETE("{guid}")
    @NonNull2
    Call2<ResponseBody> getContentByGuid(@Path("guid") @NonNull2 String guid);

    @RetainedAnnotation
    @Multipart
    @POST("content/")
    @NonNull2
    Call2<FileListResponse> uploadContent(@Part("tid") @NonNull2 RequestBody tid,
                                         @Part("filename") @NonNull2 RequestBody fileName,
                                         @Part @NonNull2 MultipartBody.BodyPart file);

    /**
     * Each chunk is a PUT carrying its Content-Range and Accept-Ranges headers. The tid goes in
     * the query, not the path.
     */
    @RetainedAnnotation
    @Multipart
    @PUT("content/")
    @NonNull2
    Call2<ResponseBody> uploadContentChunk(@Header("Content-Range") @NonNull2 String contentRange,
                                          @Header("Accept-Ranges") @NonNull2 String acceptRanges,
                                          @Query("tid") @NonNull2 String tid,
                                          @Part @NonNull2 MultipartBody.BodyPart file);

    /**
     * The info argument is sent as the get_upload_info query value exactly as given.
     */
    @RetainedAnnotation
    @GET("content")
    @NonNull2
    Call2<FileResumeInfo> getUploadInfo(@Query("tid") @NonNull2 String tid,
                                       @Query("get_upload_info") @NonNull2 String info);

    /**
     * Both download calls hit the same content/{tid} path. The chunk variant differs only by
     * adding the Range header.
     */
    @RetainedAnnotation
    @Streaming
    @GET("content/{tid}")
    @NonNull2
    Call2<ResponseBody> downloadContent(@Path("tid") @NonNull2 String tid);

    /**
     * Use this method to download partial content.
     *
     * @param range value of the Range header
     * @param tid   tid to download
     * @return response containing the requested part of the tid content
     */
    @RetainedAnnotation
    @Streaming
    @GET("content/{tid}")
    @NonNull2
    Call2<ResponseBody> downloadContentChunk(@Header("Range") @NonNull2 String range,
                                            @Path("tid") @NonNull2 String tid);

    /**
     * The list is fetched without parameters from the backups path.
     */
    @SuppressWildcards
    @GET("backups/")
    @NonNull2
    Call2<List<BackupData>> getBackups();

}
