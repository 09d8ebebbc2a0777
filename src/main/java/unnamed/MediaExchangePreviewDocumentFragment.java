package unnamed;

/**
 * The preview page of a document (see MediaTypes.isDocumentType): the file page, showing the
 * document's name and icon and opening it on a tap.
 */
public class MediaExchangePreviewDocumentFragment extends MediaExchangePreviewFilePageFragment {

    public MediaExchangePreviewDocumentFragment() {
        logTag = "MediaExchangePreviewDocumentPageFragment";
    }
}
