/*
 * A Retrofit interface for two GET requests sent to a full URL supplied on each call, returning
 * the raw response body. Each parameter maps to a query key. Retrofit leaves out a key whose value
 * is null and adds one pl entry for each element of the list.
 */
package unnamed;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface PagedResultApi {
    @GET
    Call<ResponseBody> search(@Url String url, @Query("num") Integer num, @Query("start") Integer start, @Query("ho") String ho, @Query("pl") List<String> pl, @Query("client_vendor") String clientVendor, @Query("client_version") String clientVersion);

    @GET
    Call<ResponseBody> searchLocalized(@Url String url, @Query("hl") String hl, @Query("num") Integer num, @Query("start") Integer start, @Query("ho") String ho, @Query("client_vendor") String clientVendor, @Query("client_version") String clientVersion);
}
