package unnamed;

import java.io.IOException;

public interface ChatMediaSource extends Initializable2 {

    SourceMedia getPrimaryMedia();

    SourceMedia getSecondaryMedia();

    ByteString2 getStatus();

    int getCount();

    /**
     * Reading into codedSizes can fail with IOException, which callers must handle.
     */
    void loadInto(CodedSizes codedSizes) throws IOException;
}
