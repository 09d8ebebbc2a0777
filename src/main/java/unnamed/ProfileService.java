/*
 * Retrofit API whose single GET call takes its full URL per call. It sends the other values as
 * query parameters plus an if-none-match header, and emits the raw response in a Single.
 */
package unnamed;

import io.reactivex.Single;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ProfileService {
   @GET
   Single<Response<ResponseBody>> getProfile(@Url String path, @Query("hl") String hl, @Query("ho") String ho, @Query("id") String id, @Query("nickname") String nickname, @Query("client_vendor") String clientVendor, @Header("if-none-match") String ifNoneMatch, @Query("v") Integer version);
}
