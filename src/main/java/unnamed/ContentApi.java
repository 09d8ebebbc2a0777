/*
 * Retrofit service declaring the HTTP calls of a content server. It covers deleting an item by
 * guid, uploading a file whole or in ranged chunks, asking for upload information, downloading
 * whole or ranged content, and listing backups. Paths are resolved against the base URL of the
 * Retrofit instance that creates the implementation. Each method returns a Call that the caller
 * still has to execute or enqueue.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.JvmSuppressWildcards;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * Interface to content api.
 * It provides methods to perform upload / download of files.
 */
public interface ContentApi {

    /**
     * Sends an HTTP DELETE to the path made of the guid alone, outside content/.
     */
    @RetainedAnnotation
    @DELETE("{guid}")
    @androidx.annotation.NonNull
    Call<ResponseBody> getContentByGuid(@Path("guid") @androidx.annotation.NonNull String guid);

    /**
     * Multipart POST in which tid and filename are request-body parts and the file part carries
     * its own headers. The response is parsed as FileListResponse.
     */
    @RetainedAnnotation
    @Multipart
    @POST("content/")
    @androidx.annotation.NonNull
    Call<FileListResponse> uploadContent(@Part("tid") @androidx.annotation.NonNull RequestBody tid,
                                         @Part("filename") @androidx.annotation.NonNull RequestBody fileName,
                                         @Part @androidx.annotation.NonNull MultipartBody.Part file);

    /**
     * Sends one file part by PUT, with its range in the Content-Range header and the tid in the
     * query string rather than in a part.
     */
    @RetainedAnnotation
    @Multipart
    @PUT("content/")
    @androidx.annotation.NonNull
    Call<ResponseBody> uploadContentChunk(@Header("Content-Range") @androidx.annotation.NonNull String contentRange,
                                          @Header("Accept-Ranges") @androidx.annotation.NonNull String acceptRanges,
                                          @Query("tid") @androidx.annotation.NonNull String tid,
                                          @Part @androidx.annotation.NonNull MultipartBody.Part file);

    /**
     * GET with query parameters only, tid and get_upload_info, parsed into FileResumeInfo.
     */
    @RetainedAnnotation
    @GET("content")
    @androidx.annotation.NonNull
    Call<FileResumeInfo> getUploadInfo(@Query("tid") @androidx.annotation.NonNull String tid,
                                       @Query("get_upload_info") @androidx.annotation.NonNull String info);

    @RetainedAnnotation
    @Streaming
    @GET("content/{tid}")
    @androidx.annotation.NonNull
    Call<ResponseBody> downloadContent(@Path("tid") @androidx.annotation.NonNull String tid);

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
    @androidx.annotation.NonNull
    Call<ResponseBody> downloadContentChunk(@Header("Range") @androidx.annotation.NonNull String range,
                                            @Path("tid") @androidx.annotation.NonNull String tid);

    @JvmSuppressWildcards
    @PrimaryAnnotation
    @GET("backups/")
    @androidx.annotation.NonNull
    Call<List<BackupData>> getBackups();

}
