package unnamed;

public interface ProfileService {
   /**
    * if-none-match carries a previously seen ETag, so the server can answer not-modified.
    */
   @HttpGet
   BaseObservable<ApiResponse<ResponseBody>> getProfile(@UrlParam String path, @QueryParam("hl") String hl, @QueryParam("ho") String ho, @QueryParam("id") String id, @QueryParam("nickname") String nickname, @QueryParam("client_vendor") String clientVendor, @HeaderParam("if-none-match") String ifNoneMatch, @QueryParam("v") Integer version);
}
