package unnamed;

public final class LocalFileBody extends ErrorResponseBody {
    @RuntimeDocumented
    public final String mimeTypeName;
    public final long size;
    public final BufferedByteSource source;

    /**
     * Keeps the given source and size as supplied. Nothing is read here.
     */
    public LocalFileBody(@RuntimeDocumented String mimeTypeName, long size, BufferedByteSource source) {
        this.mimeTypeName = mimeTypeName;
        this.size = size;
        this.source = source;
    }

    @Override
    public long getSize() {
        return this.size;
    }

    @Override
    public MediaType2 getMimeType() {
        // Returns null when no MIME type name was given. Otherwise the name is parsed on every
        // call.
        return this.mimeTypeName != null ? MediaType2.parse(this.mimeTypeName) : null;
    }

    @Override
    public BufferedByteSource getSource() {
        return this.source;
    }
}
