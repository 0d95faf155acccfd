/*
 * An entry read from an existing archive's central directory, exposed as an EntrySource. The
 * central header is parsed at construction, while the local header and data descriptor are read on
 * first use and cached. Streams are opened through the owning ZipFile. Entries are ordered by data
 * offset, which ZipArchive uses to re-add them in file order.
 */
package app.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class CentralEntry implements ZipConstants, EntrySource, Comparable<CentralEntry> {
    public CentralHeader centralHeader;
    public LocalHeader localHeader;
    public static final int STORED = 0;
    public static final int DEFLATED = 8;
    public ZipFile archive;
    public String name;
    public DataDescriptor dataDescriptor;

    /**
     * Copies the shared headers and the name but not the data descriptor, which is read again on
     * demand.
     */
    public CentralEntry(CentralEntry e) {
        this.archive = e.archive;
        this.localHeader = e.localHeader;
        this.centralHeader = e.centralHeader;
        this.name = e.name;
    }

    public CentralEntry(ZipFile archive, ByteBuffer b) {
        this.archive = archive;
        centralHeader = new CentralHeader(b);
    }

    @Override
    public String getName() {
        if (name == null) {
            // Decoded with the platform default charset and cached for later calls.
            name = new String(centralHeader.name);
        }
        return name;
    }

    @Override
    public long getCrc() {
        return centralHeader.crc;
    }

    @Override
    public InputStream openStream() throws IOException {
        return archive.openEntry(this);
    }

    @Override
    public InputStream openRawStream() throws IOException {
        return archive.openRawEntry(this);
    }

    @Override
    public long getOffset() {
        // Reads and caches the local header on the first call.
        return getLocalHeader().getDataOffset();
    }

    @Override
    public int getType() {
        return TYPE_FILE;
    }

    @Override
    public boolean isDirectory() {
        return getName().endsWith("/");
    }

    @Override
    public long getCompressedSize() {
        return centralHeader.compressedSize;
    }

    @Override
    public File getFile() {
        return archive.getFile();
    }

    @Override
    public int getMethod() {
        return centralHeader.method;
    }

    @Override
    public long getModifiedTime() {
        return centralHeader.modifiedTime;
    }

    @Override
    public int compareTo(CentralEntry o) {
        // Compares by sign rather than casting the difference to int, which would misorder offsets
        // more than Integer.MAX_VALUE apart.
        long diff = getOffset() - o.getOffset();
        if (diff > 0) {
            return 1;
        } else if (diff < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    public synchronized DataDescriptor getDescriptor() throws IOException {
        // flag bit 8: sizes and crc follow the data in a data descriptor
        if ((getFlags() & 8) == 8 && dataDescriptor == null) {
            LocalHeader header = getLocalHeader();
            dataDescriptor = new DataDescriptor(this, header);
        }
        return dataDescriptor;
    }

    public int getFlags() {
        return centralHeader.flags;
    }

    public synchronized LocalHeader getLocalHeader() {
        if (localHeader == null) {
            try {
                localHeader = new LocalHeader(this);
            } catch (IOException e) {
                // Wrapped because callers like getOffset and compareTo cannot throw IOException.
                throw new RuntimeException(e);
            }
        }
        return localHeader;
    }

    public long getDiskOffset() {
        return centralHeader.diskOffset;
    }
}
