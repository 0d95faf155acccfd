/*
 * Copies an entry from another EntrySource into the archive. The local header is filled from the
 * source's name, time, CRC and compressed size, using the chosen method. No data descriptor
 * follows, because these values are known before the data is written.
 */
package app.zip;

import java.io.IOException;
import java.io.InputStream;

public class SourceEntry extends AbstractEntry {
    private EntrySource source;
    private int method;

    public SourceEntry(EntrySource source) {
        this(source, source.getMethod());
    }

    public SourceEntry(EntrySource source, int method) {
        this.source = source;
        this.method = method;
    }

    @Override
    public String getName() {
        return source.getName();
    }

    @Override
    public void writeData() throws IOException {
        InputStream inputStream;
        // Stored entries take the decoded bytes; any other method copies the source's raw bytes
        // unchanged, without recompressing.
        if (method == CentralEntry.STORED)
            inputStream = source.openStream();
        else {
            inputStream = source.openRawStream();
        }
        // Shares the archive's file and pointer, so the data lands right after the header, and
        // closing it leaves the archive's file open.
        RandomAccessOutput os = archive.newWriter();
        IoUtils.copy(inputStream, os);
        inputStream.close();


        os.close();
    }

    @Override
    public DataDescriptor createDescriptor(LocalHeader header) throws IOException {
        return null;
    }

    @Override
    public LocalHeader createHeader() throws IOException {
        LocalHeader header = new LocalHeader(getName());

        // attach has already set the offset before it calls createHeader.
        header.offset = getOffset();
        header.method = method;
        header.setInfo(source.getModifiedTime(), source.getCrc(), source.getCompressedSize());
        return header;
    }

    @Override
    public void write(byte[] bytes, int offset, int len) throws IOException {

    }
}
