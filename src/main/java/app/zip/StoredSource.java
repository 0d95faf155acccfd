package app.zip;

import java.io.IOException;
import java.io.InputStream;

/**
 * Presents a source as STORED, so its raw stream is the decoded stream.
 */
public class StoredSource extends ForwardingSource {
    public StoredSource(EntrySource source) {
        super(source);
    }

    @Override
    public InputStream openRawStream() throws IOException {
        return openStream();
    }

    @Override
    public int getMethod() {
        return CentralEntry.STORED;
    }
}
