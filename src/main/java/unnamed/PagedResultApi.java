package unnamed;

import java.util.List;

public interface PagedResultApi {
    /**
     * num and start page the results. searchLocalized adds hl and drops the pl list.
     */
    @GetRequest
    Call2<SearchResponse> search(@ParamMarker String url, @QueryParam("num") Integer num, @QueryParam("start") Integer start, @QueryParam("ho") String ho, @QueryParam("pl") List<String> pl, @QueryParam("client_vendor") String clientVendor, @QueryParam("client_version") String clientVersion);

    @GetRequest
    Call2<SearchResponse> searchLocalized(@ParamMarker String url, @QueryParam("hl") String hl, @QueryParam("num") Integer num, @QueryParam("start") Integer start, @QueryParam("ho") String ho, @QueryParam("client_vendor") String clientVendor, @QueryParam("client_version") String clientVersion);
}
