/*
 * Retrofit interface for chatbot search. Each method sends a GET to the URL passed as its first
 * argument and turns every other argument into a query parameter. It returns an unexecuted Call
 * that yields a BotPage.
 */
package unnamed;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ChatbotSearchApi {

    /**
     * Retrofit leaves out a query parameter whose argument is null, so callers pass null for
     * filters they don't use. The pl parameter is sent once for each list element. The i value is
     * added without further URL encoding, so the caller must encode it first.
     */
    @GET
    Call<BotPage> searchChatbots(@Url String language, @Query("hl") String hl, @Query("callABot") Boolean callABot, @Query("category") Integer category, @Query("chatbot_version") String chatbotVersion, @Query("client_vendor") String clientVendor, @Query("client_version") String clientVersion, @Query("featured") Boolean featured, @Query("ho") String ho, @Query("new") Boolean isNew, @Query("num") Integer num, @Query("q") String query, @Query("recommended") Boolean recommended, @Query("sort") String sort, @Query("start") Integer start, @Query("subscribed") Boolean subscribed, @Query(value = "i", encoded = true) String encodedId, @Query("pl") List<String> pl, @Query("lat") Double lat, @Query("lon") Double lon);

    /**
     * Works like searchChatbots, but it has no hl parameter and sends category as a string.
     */
    @GET
    Call<BotPage> searchChatbotsByCategory(@Url String language, @Query("callABot") Boolean callABot, @Query("category") String category, @Query("chatbot_version") String chatbotVersion, @Query("client_vendor") String clientVendor, @Query("client_version") String clientVersion, @Query("featured") Boolean featured, @Query("ho") String ho, @Query("new") Boolean isNew, @Query("num") Integer num, @Query("q") String query, @Query("recommended") Boolean recommended, @Query("sort") String sort, @Query("start") Integer start, @Query("subscribed") Boolean subscribed, @Query(value = "i", encoded = true) String encodedId, @Query("pl") List<String> pl, @Query("lat") Double lat, @Query("lon") Double lon);
}
