/*
 * Presents a source as stored: the raw stream is the decoded stream, the method is STORED and the
 * size is the decoded length.
 */
package app.zip;

import java.io.IOException;
import java.io.InputStream;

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

    /**
     * Stored data is the decoded stream, so its size is counted from that stream.
     */
    @Override
    public long getCompressedSize() {
        try (InputStream in = openStream()) {
            long size = 0;
            // skip may stop short, so counts are summed until it returns 0; each call reads
            // through the whole stream.
            for (long n; (n = in.skip(Long.MAX_VALUE)) > 0; ) {
                size += n;
            }
            return size;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
