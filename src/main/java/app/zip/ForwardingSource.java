/*
 * Passes every EntrySource call to a wrapped source, so a subclass can change only the methods it
 * overrides, as StoredSource does for the raw stream, method and size.
 */
package app.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ForwardingSource implements EntrySource {
    /**
     * Every method reads from this one source, set once in the constructor.
     */
    private EntrySource source;

    public ForwardingSource(EntrySource source) {
        this.source = source;
    }

    @Override
    public String getName() {
        return source.getName();
    }

    @Override
    public long getCrc() {
        return source.getCrc();
    }

    @Override
    public InputStream openStream() throws IOException {
        // Subclasses can call this to reach the wrapped decoded stream even when they override
        // openRawStream.
        return source.openStream();
    }

    @Override
    public InputStream openRawStream() throws IOException {
        return source.openRawStream();
    }

    @Override
    public long getOffset() {
        return source.getOffset();
    }

    @Override
    public int getType() {
        return source.getType();
    }

    @Override
    public boolean isDirectory() {
        return source.isDirectory();
    }

    @Override
    public long getCompressedSize() {
        return source.getCompressedSize();
    }

    @Override
    public File getFile() {
        return source.getFile();
    }

    @Override
    public int getMethod() {
        return source.getMethod();
    }

    @Override
    public long getModifiedTime() {
        return source.getModifiedTime();
    }
}
