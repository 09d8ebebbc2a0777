package unnamed;

public interface ReportService {
    /**
     * Posts a multipart report. The second part is named report and uses 8-bit encoding.
     */
    @RequestPath("./")
    @DocumentedMethodMarker2
    Call2<Void> sendReport(@RequestPart MultipartContent.Part body, @RequestPart(value = "report", encoding = "8-bit") RequestContent report);
}
