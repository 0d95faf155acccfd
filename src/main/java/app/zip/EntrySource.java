/*
 * Read-only view of an entry: its metadata plus two ways to read its bytes, decoded through
 * openStream or as stored through openRawStream; TYPE_FILE is the type CentralEntry reports.
 */
package app.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface EntrySource {
    public static final int TYPE_FILE = 11;

    public String getName();

    public long getCrc();

    public InputStream openStream() throws IOException;

    public InputStream openRawStream() throws IOException;

    public long getOffset();

    public int getType();

    public boolean isDirectory();

    public long getCompressedSize();

    public File getFile();

    public int getMethod();

    public long getModifiedTime();
}
